/*
 * Drives PageActivity through Robolectric with the description installed by TestApps.use. It
 * checks which parts a page adds for given intent extras, how a web page loads behind a progress
 * dialog, which links leave the page, and how back behaves for each navigation type. It also
 * checks what resume does, that activity results reach the root, and how the share page loads.
 */
package www.conduit.app.pgplugins.appcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import www.conduit.app.ConduitMainAct;
import www.conduit.app.R;
import www.conduit.app.TestApps;
import www.conduit.app.pgplugins.exbrowse.ExternalBrowserListenerItf;
import www.conduit.app.pgplugins.social.SharePageAct;

@RunWith(RobolectricTestRunner.class)
public class PageTest
{
	/**
	 * The URL that page 0 of the sample loads, since that page's folder is "home".
	 */
	private static final String HOME_URL = "file:///android_asset/www/pages/home/index.html";

	/** Opens page 0 as the navigation does, with the given extras ("putAd", false, ...). */
	private static ActivityController<PageActivity> page(Object... extras)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("index", 0);
		// Extras come in name/value pairs, read as extras[i] and extras[i + 1]. For example,
		// page("putAd", false) adds putAd=false next to index 0. An odd count throws
		// ArrayIndexOutOfBoundsException, and a value that is not a Boolean throws
		// ClassCastException.
		for (int i = 0; i < extras.length; i += 2)
		{
			intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
		}
		// setup takes the activity through create, start and resume, so the layout and the first
		// load have happened on return.
		return Robolectric.buildActivity(PageActivity.class, intent).setup();
	}

	private static String lastLoaded(Activity activity, int webViewId)
	{
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	@After
	public void forgetListener()
	{
		// The listener is static on PageActivity and outlives each activity. Clearing it stops one
		// test's listener from hearing pages built in later tests.
		PageActivity.setExternalBrowserListener(null);
	}

	@Test
	public void pageShowsHeaderAdAndBackgroundUnlessTold() throws Exception
	{
		TestApps.use(TestApps.sample());
		PageActivity full = page().get();
		// With no extras, the page adds one header view and one ad banner, and paints the root
		// background.
		assertEquals(1, ((ViewGroup) full.findViewById(R.id.page_header_layout)).getChildCount());
		assertEquals(1, ((ViewGroup) full.findViewById(R.id.ad_container)).getChildCount());
		assertEquals(-1, ((ColorDrawable) full.findViewById(R.id.root_layout).getBackground()).getColor());
		assertNotNull(full.findViewById(R.id.color_layout).getBackground());
		assertEquals(HOME_URL, lastLoaded(full, R.id.webView));
		WebView webView = full.findViewById(R.id.webView);
		assertNotNull(shadowOf(webView).getJavascriptInterface("ComNative"));
		// The activity itself is registered under the second script name, not a separate helper
		// object.
		assertSame(full, shadowOf(webView).getJavascriptInterface("ConduitMenuManager"));

		// All three extras turned off: the header and ad containers stay empty and the root
		// background colour is 0.
		PageActivity bare = page("addHeader", false, "putAd", false, "putBackground", false).get();
		assertEquals(0, ((ViewGroup) bare.findViewById(R.id.page_header_layout)).getChildCount());
		assertEquals(0, ((ViewGroup) bare.findViewById(R.id.ad_container)).getChildCount());
		assertEquals(0, ((ColorDrawable) bare.findViewById(R.id.root_layout).getBackground()).getColor());
	}

	@Test
	public void webPageLoadsAsItIsBehindAProgressDialogThatItsFirstPictureDismisses() throws Exception
	{
		JSONObject app = TestApps.sample();
		// A folder that is an http URL is loaded as given, not as an asset path.
		app.getJSONArray("pages").getJSONObject(0).put("pageFolder", "http://127.0.0.1/news");
		TestApps.use(app);
		PageActivity page = page().get();
		assertEquals("http://127.0.0.1/news", lastLoaded(page, R.id.webView));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading...", shadowOf(dialog).getMessage().toString());

		// PagePictureListener is a private inner class, so it is built by reflection with the
		// outer page as the constructor argument. Calling onNewPicture by hand must dismiss the
		// loading dialog.
		Constructor<?> listener = Class.forName(PageActivity.class.getName() + "$PagePictureListener").getDeclaredConstructor(PageActivity.class);
		listener.setAccessible(true);
		((WebView.PictureListener) listener.newInstance(page)).onNewPicture((WebView) page.findViewById(R.id.webView), null);
		assertFalse(dialog.isShowing());

		// A folder with https is also loaded as given.
		app.getJSONArray("pages").getJSONObject(0).put("pageFolder", "https://127.0.0.1/news");
		TestApps.use(app);
		assertEquals("https://127.0.0.1/news", lastLoaded(page().get(), R.id.webView));
	}

	@Test
	public void mailAndPhoneLinksOpenTheirAppsAndOtherLinksStayInThePage() throws Exception
	{
		TestApps.use(TestApps.sample());
		PageActivity page = page().get();
		WebView webView = page.findViewById(R.id.webView);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// A true return means the client handled the URL itself. A mailto link starts an
		// ACTION_VIEW intent and a tel link starts ACTION_DIAL. An http link returns false, so the
		// web view loads it.
		assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:hello@example.com"));
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertEquals("mailto:hello@example.com", mail.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:5550100"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/other"));

		// After that widget URL finishes loading, the client is expected to reload the page's own
		// home URL.
		webView.loadUrl("http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php?id=1");
		client.onPageFinished(webView, "http://www.facebook.com/connect/connect_to_external_page_widget_loggedin.php?id=1");
		assertEquals(HOME_URL, lastLoaded(page, R.id.webView));
	}

	@Test
	public void backAsksThePageOnceThenFollowsTheNavigation() throws Exception
	{
		// Each case is {layoutType, app_mode}. A new root is built for each case, so
		// ConduitMainAct's static root points at an instance whose finishing state can be read.
		int[][] cases = { { AppData.NAV_TAB, 0 }, { AppData.NAV_TOP_TAB, 1 }, { AppData.NAV_LIST, 0 } };
		for (int[] c : cases)
		{
			TestApps.use(TestApps.sample().put("layoutType", c[0]).put("app_mode", c[1]));
			Activity root = Robolectric.buildActivity(ConduitMainAct.class).setup().get();
			PageActivity page = page().get();
			// With a back button set, the first press runs the page script's back handler and
			// leaves the activity open.
			page.setHasBackBtn(true);
			page.onBackPressed();
			assertEquals("javascript:conduitApi.__BCAPI.app.backBtnPressed()", lastLoaded(page, R.id.webView));
			assertFalse(page.isFinishing());

			// The second press finishes the page itself.
			page.onBackPressed();
			assertTrue(page.isFinishing());
			// Only a tab app outside experience mode ends with its page.
			assertEquals(c[0] == AppData.NAV_TAB, root.isFinishing());
		}
	}

	@Test
	public void resumeTellsTheListenerKeepsTheHeaderAndReselectsThePage() throws Exception
	{
		TestApps.use(TestApps.sample());
		final List<String> heard = new ArrayList<String>();
		// Set before the page is built, because building it already reports once: a null URL with
		// closed true.
		PageActivity.setExternalBrowserListener(new ExternalBrowserListenerItf()
		{
			public void onLinkClosed(String url, boolean closed)
			{
				heard.add(url + " " + closed);
			}
		});
		ActivityController<PageActivity> controller = page();
		assertEquals("[null true]", heard.toString());
		assertEquals(HOME_URL, lastLoaded(controller.get(), R.id.webView));

		// The page's header became the app's: a page without one clears its buttons.
		Button infoBarButton = new Button(controller.get());
		((ViewGroup) controller.get().findViewById(R.id.header_layout)).addView(infoBarButton);
		// Building this second page, with no header of its own, removes the button that was added
		// to the first page's header.
		page("addHeader", false);
		assertEquals(null, infoBarButton.getParent());

		// Going through pause and resume again makes the page run the selectPage script.
		controller.pause().resume();
		assertEquals("javascript:templateModel.selectPage();", lastLoaded(controller.get(), R.id.webView));
	}

	/**
	 * A root that records request codes instead of handling them. Building it through setup runs
	 * ConduitMainAct.onCreate, which makes it the static root.
	 */
	public static class RecordingRoot extends ConduitMainAct
	{
		final List<Integer> results = new ArrayList<Integer>();

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			results.add(requestCode);
		}
	}

	@Test
	public void activityResultsGoOnToTheRoot() throws Exception
	{
		TestApps.use(TestApps.sample());
		RecordingRoot root = Robolectric.buildActivity(RecordingRoot.class).setup().get();
		// A result delivered to the page reaches the root's onActivityResult with the same request
		// code.
		page().get().onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals("[7]", root.results.toString());
	}

	@Test
	public void sharePageLoadsFullScreenAndBackAsksItToClose() throws Exception
	{
		TestApps.use(TestApps.sample());
		// The share page is built without intent extras.
		SharePageAct share = Robolectric.buildActivity(SharePageAct.class).setup().get();
		WebView webView = share.findViewById(R.id.webview_ext_browser);
		assertEquals("file:///android_asset/www/pages/share/index.html", shadowOf(webView).getLastLoadedUrl());
		assertNotNull(shadowOf(webView).getJavascriptInterface("ComNative"));
		// The share web view fills the height of its parent.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// Back on the share page runs its close script instead of finishing the activity.
		share.onBackPressed();
		assertEquals("javascript:sharPageView.close();", shadowOf(webView).getLastLoadedUrl());
		assertFalse(share.isFinishing());
	}
}
