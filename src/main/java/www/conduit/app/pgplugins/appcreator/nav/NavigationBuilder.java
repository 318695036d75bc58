/*
 * Turns the page list in AppData into navigation entries for a hosting activity and places the ad
 * banner. All the work happens in the constructor: for each page it builds an Intent and passes
 * it, with the icon URL and label, to the activity's addPage. A page whose Intent has an action is
 * flagged as external. If building a page throws, the page is logged and skipped, and the other
 * pages are still added.
 */
package www.conduit.app.pgplugins.appcreator.nav;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import org.json.JSONException;

import www.conduit.app.ConduitApp;
import www.conduit.app.R;
import www.conduit.app.pgplugins.AppManager;
import www.conduit.app.pgplugins.appcreator.AppData;
import www.conduit.app.pgplugins.appcreator.PageActivity;

public class NavigationBuilder {

	private static final String CALL_US_PAGE =  "callUs";
	private static final String EMAIL_US_PAGE =  "mailUs";
	private static final String PHONE= "phone";
	private static final String EMAIL= "email";
	
	
	NavigationActivityItf m_navActivityItf;
	
	public NavigationBuilder(NavigationActivityItf navActivityItf) {
		m_navActivityItf = navActivityItf;
		
		// Enable ad
		ConduitApp conduitApp = (ConduitApp)m_navActivityItf.getActivity().getApplication();
		AppData appData = conduitApp.getAppData();
		conduitApp.putAd(m_navActivityItf.getActivity(), 
				(FrameLayout)m_navActivityItf.getActivity().findViewById(R.id.ad_container));
		
		//create pages
		Intent intent;
		AppData.PageData[] pages = appData.getPages();
		// A null page array counts as empty, so no pages are added.
		int pageArrLen = (pages != null) ? pages.length : 0;
		
		for (int i=0; i < pageArrLen; i++) {
			try {
				//create icon
				String pageIconUrl = pages[i].getIconUrl();
				
				//create label
				String pageLabel = pages[i].getLabel();
			
				//create intent
				intent = createIntent(i, pages[i]);
				
				// Only the dial and send intents carry an action. The PageActivity intent is built
				// from a class, has no action, and is added as an internal page.
				navActivityItf.addPage(intent, pageIconUrl, pageLabel, intent.getAction() != null);
			} catch (Exception ex) {
				Log.w("Conduit", "Caught exception while creating page. "+ex.toString());
			}
		}
	}
	
	public void onResume() {
		AppManager.setCurrentPage(m_navActivityItf.getActivity());
	}
	
	
	private Intent createIntent(int pageIndex, AppData.PageData pageData) throws JSONException {
		Intent intent = null;
		if (pageData.getUrl().equals(CALL_US_PAGE)) {
			try {
				// If the page item has no phone value, the exception is swallowed and the intent
				// stays null. Reading its action then throws, and the catch in the constructor
				// skips the page.
				String phone = pageData.getItem().getString(PHONE);
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone)); 
			} catch (JSONException e) {
			}
		} else if (pageData.getUrl().equals(EMAIL_US_PAGE)) {
			String email = pageData.getItem().getString(EMAIL);
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
			intent.setType("plain/text");
		} else {
			intent = new Intent(m_navActivityItf.getActivity(), PageActivity.class);
			// PageActivity receives the page's position in the array, for example 2 for the third
			// page.
			intent.putExtra("index", pageIndex);
		}
		return intent;
	}
}
