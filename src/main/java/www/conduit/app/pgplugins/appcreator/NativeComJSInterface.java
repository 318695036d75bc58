/*
 * Stores the page id, web view, activity and app-page flag given to the constructor. The class
 * shown here does nothing more with them.
 */
package www.conduit.app.pgplugins.appcreator;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The object a page's scripts reach as ComNative.
 */
public class NativeComJSInterface
{
	private String m_pageId;
	private WebView m_webView;
	private Activity m_activity;
	private boolean m_isAppPage;

	public NativeComJSInterface(String pageId, WebView webView, Activity activity, boolean isAppPage)
	{
		m_pageId = pageId;
		m_webView = webView;
		m_activity = activity;
		m_isAppPage = isAppPage;
	}
}
