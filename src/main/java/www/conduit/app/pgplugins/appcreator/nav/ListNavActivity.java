/*
 * Shows the app's pages as a vertical list. onCreate sets the layout, background, list color and
 * header, and puts a BaseNavAdapter on the ListView. It then creates a NavigationBuilder, which
 * fills the list with pages. The three getters give the base class the row layout, icon placement
 * and row background.
 */
package www.conduit.app.pgplugins.appcreator.nav;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import www.conduit.app.ImageDownloader;
import www.conduit.app.R;

public class ListNavActivity extends BaseAdapterNavActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_layout);
		
		//set background image
		setBackground(R.id.list_background_img,
					  R.id.app_color_layout);
		
		View listColorView = 
			findViewById(R.id.list_color_layout);
		listColorView.setBackgroundDrawable(mAppData.getColors().getListBGColor().getDrawable());
		// Build header
		
		HeaderBuilder.build(this, (ViewGroup)findViewById(R.id.list_header_layout));
		
		//create adapter
		m_navAdapter = new BaseNavAdapter();
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(m_navAdapter);
		
		// This comes last because the NavigationBuilder constructor calls this activity's addPage
		// for each page and looks up the ad container straight away. The layout and the adapter
		// must already be in place.
		new NavigationBuilder(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AudioUIBinder.getInstance().attachUI(this);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.list_item_view;
	}

	@Override
	protected int getIconPlacement() {
		return ImageDownloader.LIST_PLACEMENT;
	}

	@Override
	protected Drawable getItemBG() {
		return mAppColors.getListItemBGColor();
	}
}
