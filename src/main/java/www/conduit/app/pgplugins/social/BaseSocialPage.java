/*
 * Base screen for the social pages. It shows a full-screen WebView with JavaScript enabled and no
 * title bar, and sends load errors and JavaScript console messages to the Android log. Subclasses
 * call super.onCreate first and then use the protected m_webView to add their own JavaScript
 * bridge and load content. It also registers itself with AppManager as the current page.
 */
package www.conduit.app.pgplugins.social;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import www.conduit.app.R;
import www.conduit.app.pgplugins.AppManager;

public class BaseSocialPage extends Activity {

	protected WebView m_webView;
	private static final String LOG_TAG = "Web Console";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.external_browser);
		
		m_webView = (WebView)findViewById(R.id.webview_ext_browser);
		m_webView.getSettings().setJavaScriptEnabled(true);
		m_webView.setWebViewClient(new PageWebViewClient());
		m_webView.setWebChromeClient(new PageWebChromeClient());
		m_webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		// Let the web view fill the screen
		ViewGroup.LayoutParams  pageLayoutParams = m_webView.getLayoutParams();
	    // Both dimensions are overwritten whatever the layout file sets, so the web view always
	    // fills its parent.
	    pageLayoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
	    pageLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
	    m_webView.setLayoutParams(pageLayoutParams);
	        
		AppManager.setCurrentPage(this);
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private class PageWebViewClient extends WebViewClient {
        
        @Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
        	// Errors are only logged; the web view keeps whatever it is showing.
        	Log.e(LOG_TAG, "PageWebViewClient.onReceivedError: Error code=" + errorCode
        			+ " Description=" + description + " URL=" + failingUrl);
		}
    }
	
    private class PageWebChromeClient extends WebChromeClient {
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.d(LOG_TAG, sourceID  + ": Line " + Integer.toString(lineNumber) + " : " + message);
        }
    }
}
