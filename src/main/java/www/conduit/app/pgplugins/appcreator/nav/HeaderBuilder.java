/*
 * Builds the app header inside a container the caller supplies, using the AppData held by the
 * ConduitApp application. The single static build method inflates the header layout into that
 * container. It then fills in a text label or a downloaded icon, depending on the header type, and
 * paints the header background from the app colors.
 */
package www.conduit.app.pgplugins.appcreator.nav;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import www.conduit.app.ConduitApp;
import www.conduit.app.ImageDownloader;
import www.conduit.app.R;
import www.conduit.app.pgplugins.appcreator.AppData;

public class HeaderBuilder {

	private static final float HEADER_TEXT_SIZE = 20f;
	
	public static void build(Activity activity, ViewGroup rootView) {
		ConduitApp app = (ConduitApp)activity.getApplication();
		AppData appData = app.getAppData();
		// This has to come first, because the header_text, header_img and header_layout lookups
		// below only succeed once this layout is attached to the activity.
		activity.getLayoutInflater().inflate(R.layout.header, rootView);
        
        // A text header shows its label and an image header its icon; any other type leaves both
        // untouched and only the background is set.
        switch (appData.getHeaderType()) {
		case AppData.HEADER_TYPE_TEXT:
			TextView headerLabel = (TextView)activity.findViewById(R.id.header_text);
	       	headerLabel.setText(appData.getHeaderLabel());
			// setTextSize with a bare float treats the value as scaled pixels, so the header text
			// follows the user's font scale.
			headerLabel.setTextSize(HEADER_TEXT_SIZE);
			headerLabel.setTextColor(appData.getColors().getHeaderTextColor().getColor());
			break;
		case AppData.HEADER_TYPE_IMAGE:
	    	ImageView headerIcon = 	(ImageView)activity.findViewById(R.id.header_img);
	    	ImageDownloader.getInstance().download(
	    						appData.getHeaderIconUrl(),
	    						headerIcon,
	    						ImageDownloader.NO_PLACEMENT);
			break;
		}
        
		ViewGroup headerLayout = (ViewGroup)activity.findViewById(R.id.header_layout);
        headerLayout.setBackgroundDrawable(appData.getColors().getHeaderBGColor().getDrawable());
	}
}
