/*
 * Loads the bundled share page into the inherited web view, exposes a NativeComJSInterface named
 * ComNative to its scripts, and registers itself with Social.
 */
package www.conduit.app.pgplugins.social;

import android.os.Bundle;

import www.conduit.app.pgplugins.Social;
import www.conduit.app.pgplugins.appcreator.NativeComJSInterface;

public class SharePageAct extends BaseSocialPage {

	private static final String SHARE_PAGE_ID = "sharePageId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Social.setSharePageAct(this);
		
		m_webView.addJavascriptInterface(new NativeComJSInterface(SHARE_PAGE_ID, m_webView, this, false), "ComNative");
		
		m_webView.loadUrl("file:///android_asset/www/pages/share/index.html");
	}
	
	@Override
	public void onBackPressed() {
		// Back does not finish the activity; it asks the page's close function to handle it.
		m_webView.loadUrl("javascript:sharPageView.close();");
	}
}
