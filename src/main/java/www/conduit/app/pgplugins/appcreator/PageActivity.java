/*
 * Shows one configured page of the app in a WebView. onCreate looks the page up in the
 * application's AppData by the intent's "index" and, depending on intent extras, adds a header, an
 * ad and the background image with its color overlay. It then sets up the WebView clients and two
 * JavaScript bridges and loads either a remote URL or a bundled asset page. onResume re-registers
 * the header, audio UI and current page, and on every resume after the first asks the page script
 * to select its page. Back handling is shared with the page script through setHasBackBtn.
 */
package www.conduit.app.pgplugins.appcreator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import www.conduit.app.ConduitApp;
import www.conduit.app.ConduitMainAct;
import www.conduit.app.ImageDownloader;
import www.conduit.app.R;
import www.conduit.app.pgplugins.AppManager;
import www.conduit.app.pgplugins.appcreator.nav.AudioUIBinder;
import www.conduit.app.pgplugins.appcreator.nav.HeaderBuilder;
import www.conduit.app.pgplugins.exbrowse.ExternalBrowserListenerItf;

public class PageActivity extends Activity
{
	/**
	 * When a page load finishes at a URL with this prefix, onPageFinished reloads m_pageUrl.
	 */
	private static final String FACEBOOK_CONNECT_URL = "http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php";

	/**
	 * A local page folder such as "about" resolves to FILE_PREFIX + "about/index.html" in the
	 * bundled assets.
	 */
	private static final String FILE_PREFIX = "file:///android_asset/www/pages/";
	private static final String LOG_TAG = "Web Console";

	/**
	 * Static, so one listener is shared by every instance; it is notified on each onResume.
	 */
	private static ExternalBrowserListenerItf s_exBrowserListener;

	private AppData m_appData;
	private String m_pageId;
	private String m_pageUrl;
	/**
	 * Set by the page script through setHasBackBtn and cleared by the next back press.
	 */
	private boolean m_hasBackBtn = false;
	private WebView m_webView;
	private ViewGroup m_headerLayout;
	/**
	 * True only from the end of onCreate until the first onResume, so the resume that directly
	 * follows creation skips the selectPage call.
	 */
	private boolean mIsCreated = false;

	/**
	 * Non-null only while a remote page is loading; the picture listener dismisses it once.
	 */
	ProgressDialog m_activityIndicator;
	private AppManager m_appManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		requestWindowFeature(Window.FEATURE_NO_TITLE); // NOTE: needs to be
														// before setContentView
		setContentView(R.layout.page);

		ConduitApp app = (ConduitApp) getApplication();
		// The index defaults to 0 and must be within getPages(), or the array access below throws.
		int pageIndex = intent.getIntExtra("index", 0);
		m_appData = app.getAppData();
		AppData.PageData pageData = m_appData.getPages()[pageIndex];
		m_pageId = pageData.getId();
		String pageUrl = pageData.getUrl();

		// Add the header if necessary
		if (intent.getBooleanExtra("addHeader", true))
		{
			m_headerLayout = (ViewGroup) findViewById(R.id.page_header_layout);
			HeaderBuilder.build(this, m_headerLayout);
		}

		// Add an ad if necessary
		if (intent.getBooleanExtra("putAd", true))
		{
			FrameLayout container = (FrameLayout) findViewById(R.id.ad_container);
			app.putAd(this, container);
		}

		// get the background.
		View rootLayout = findViewById(R.id.root_layout);
		if (intent.getBooleanExtra("putBackground", true))
		{
			// place the app background image
			ImageView appBgImg = (ImageView) findViewById(R.id.page_background_img);
			// The image sits behind color_layout, whose drawable comes from the app_background
			// entry and may be a gradient.
			ImageDownloader.getInstance().download(m_appData.getBgImgUrl(), appBgImg,
				ImageDownloader.NO_PLACEMENT);

			View colorLayout = findViewById(R.id.color_layout);

			// Place the color overlay
	        colorLayout.setBackgroundDrawable(m_appData.getColors().getAppBGColor().getDrawable());
			// White is under the image and the overlay; without a background, the transparent root
			// shows what lies behind the activity.
			rootLayout.setBackgroundColor(Color.WHITE);
		}
		else
		{
			/// Make the root layout transparent
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}		

		// Setting up the webview
		m_webView = (WebView) findViewById(R.id.webView);
		m_webView.getSettings().setJavaScriptEnabled(true);

		// Setting up the webview to support Facebook
		m_webView.setWebViewClient(new PageWebViewClient());
		m_webView.setWebChromeClient(new PageWebChromeClient());

		// Making the background of the webView transparent
		m_webView.setBackgroundColor(Color.TRANSPARENT);
		m_webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// Exposes two bridge objects to page scripts, "ComNative" and this activity as
		// "ConduitMenuManager"; on current WebView versions only methods marked
		// @JavascriptInterface, such as setHasBackBtn, can be called.
		m_webView.addJavascriptInterface(new NativeComJSInterface(m_pageId, m_webView, this, true), "ComNative");
		m_webView.addJavascriptInterface(this, "ConduitMenuManager");
		m_webView.setPictureListener(new PagePictureListener());

		// The page can load from internet or from file in the sandBox
		if (pageUrl.startsWith("http://") || pageUrl.startsWith("https://"))
		{
			m_pageUrl = pageUrl;
			// Shows an indeterminate, cancelable dialog with the configured activity text and no
			// title.
			m_activityIndicator = ProgressDialog.show(this, "", m_appData.getActivityText(), true, true);
		}
		else
		{
			m_pageUrl = FILE_PREFIX + pageUrl + "/index.html";
		}

		m_appManager = AppManager.getInstance();
		m_webView.loadUrl(m_pageUrl);
		
		mIsCreated = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (s_exBrowserListener != null)
		{
			// Notify external browser that his link was closed
			s_exBrowserListener.onLinkClosed(null, true);
		}
		
		// Reads the same extra as onCreate: with a header, the application gets this activity's
		// header layout; without one, its info bar buttons are removed.
		if (getIntent().getBooleanExtra("addHeader", true))
		{
			((ConduitApp) getApplication()).setHeaderLayout(m_headerLayout);
		}
		else
		{
			((ConduitApp) getApplication()).removeAllInfoBarButtons();
		}
		
		AppManager.setCurrentPage(this);
		// The audio UI is attached only when onCreate built a header.
		if (null != m_headerLayout)
		{
			AudioUIBinder.getInstance().attachUI(this);
		}
		
		// Select the current page
		if(!mIsCreated)
		{
			// Runs only when returning to an existing activity; resetting the flag below makes
			// every later resume do this.
			m_webView.loadUrl("javascript:templateModel.selectPage();");
		}
		mIsCreated = false;
	}

	@Override
	public void onBackPressed()
	{
		// If the page script registered a back button, one press goes to the script and clears the
		// flag, so the script must call setHasBackBtn(true) again to catch the next press.
		if (m_hasBackBtn)
		{
			m_hasBackBtn = false;
			m_webView.loadUrl("javascript:conduitApi.__BCAPI.app.backBtnPressed()");
		}
		else if (m_appData.hasNavBar())
		{ // The created application has a navigation bar
			// With a navigation bar, experience mode resets the experience and goes back normally;
			// otherwise the activity finishes and the whole app is closed.
			if (m_appData.isExperienceMode())
			{
				m_appManager.resetExperience();
				super.onBackPressed();
			}
			else
			{
				finish();
				ConduitMainAct.closeApp();
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	@JavascriptInterface
	public void setHasBackBtn(boolean value)
	{
		// Called from page script through the WebView bridge, which runs on a WebView thread
		// rather than the UI thread.
		m_hasBackBtn = value;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * @param externalBrowserListener
	 *            the external browser listener
	 */
	public static void setExternalBrowserListener(ExternalBrowserListenerItf externalBrowserListener)
	{
		s_exBrowserListener = externalBrowserListener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also passed to the main activity's static handler.
		ConduitMainAct.onActivityResultStat(requestCode, resultCode, data);
	}

	private class PageWebViewClient extends WebViewClient
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
		 * java.lang.String)
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Only mailto: and tel: links are taken over; returning false lets the WebView load
			// every other URL itself.
			boolean handled = false;
			if (url.startsWith("mailto:"))
			{
				handled = true;
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
				catch (ActivityNotFoundException anfe)
				{
				}
			}
			else if (url.startsWith("tel:"))
			{
				handled = true;
				try
				{
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					System.out.println("Error dialing " + url + ": " + e.toString());
				}
			}

			return handled;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.webkit.WebViewClient#onReceivedError(android.webkit.WebView,
		 * int, java.lang.String, java.lang.String)
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			Log.e(LOG_TAG, "PageWebViewClient.onReceivedError: Error code=" + errorCode + " Description=" + description + " URL=" + failingUrl);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
		 * java.lang.String)
		 */
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// After Facebook connect finishes
			if (url.startsWith(FACEBOOK_CONNECT_URL))
			{
				//back to the site Facebook was called from...
				view.loadUrl(m_pageUrl);
			}
			else
			{
				super.onPageFinished(view, url);
			}
		}
	}

	private class PagePictureListener implements WebView.PictureListener
	{
		public void onNewPicture(WebView view, Picture picture)
		{
			// The first new picture closes the dialog, and setting it to null makes later pictures
			// skip this step.
			if (m_activityIndicator != null)
			{
				m_activityIndicator.dismiss();
				m_activityIndicator = null;
			}

		}
	}

	private class PageWebChromeClient extends WebChromeClient
	{

		/**
		 * Forwards page console output to the log under the same tag used for load errors.
		 */
		public void onConsoleMessage(String message, int lineNumber, String sourceID)
		{
			Log.d(LOG_TAG, sourceID + ": Line " + Integer.toString(lineNumber) + " : " + message);
		}
	}
}
