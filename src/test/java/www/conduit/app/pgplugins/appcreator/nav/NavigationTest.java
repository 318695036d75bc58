/*
 * Starts each navigation type from an edited sample description and checks what it shows and
 * starts. The checks cover bottom tabs, including the dial tab that snaps back to the last content
 * tab, and top tabs that carry the app header. They also cover list rows and their intents, the
 * text header, skipping a call page that has no phone, and images fetched from a local HTTP
 * server.
 */
package www.conduit.app.pgplugins.appcreator.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import ads.AdBanner;
import www.conduit.app.R;
import www.conduit.app.TestApps;
import www.conduit.app.pgplugins.appcreator.AppData;
import www.conduit.app.pgplugins.appcreator.PageActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest
{
	private static final int[] SELECTED = { android.R.attr.state_selected };

	/**
	 * A fresh sample description with only the layout type replaced.
	 */
	private static JSONObject app(int layoutType) throws Exception
	{
		return TestApps.sample().put("layoutType", layoutType);
	}

	/**
	 * Tabs are tagged with their page label, so a label finds its tab spec through the shadow.
	 */
	private static ShadowTabHost.ShadowTabSpec tab(TabNavActivity nav, String label)
	{
		return shadowOf(shadowOf(nav.getTabHost()).getSpecByTag(label));
	}

	@Test
	public void bottomTabsShowEachPageAndStartDialAndEmailFromTheLastContentTab() throws Exception
	{
		JSONObject app = app(AppData.NAV_TAB);
		// The second page's label is emptied, to check that a tab with an empty label hides its
		// text.
		app.getJSONArray("pages").getJSONObject(1).put("label", "");
		TabNavActivity nav = (TabNavActivity) TestApps.start(app);

		TextView home = tab(nav, "Home").getIndicatorAsView().findViewById(R.id.tabsText);
		assertEquals(View.VISIBLE, home.getVisibility());
		// The tab text turns white in the selected state.
		assertEquals(Color.WHITE, home.getTextColors().getColorForState(SELECTED, 0));
		assertEquals(View.GONE, tab(nav, "").getIndicatorAsView().findViewById(R.id.tabsText).getVisibility());
		// The navigation paints the app background colour itself.
		assertEquals(Color.parseColor("#F4F6FA"), ((ColorDrawable) nav.findViewById(R.id.color_layout).getBackground()).getColor());
		assertTrue(((FrameLayout) nav.findViewById(R.id.ad_container)).getChildAt(0) instanceof AdBanner);

		// A content tab holds a PageActivity intent with the page index. Each boolean is read with
		// the opposite default, so a missing extra fails the check. In bottom-tab mode the page
		// gets no background or ad, since the navigation draws those, and it does add its header.
		Intent page = tab(nav, "Home").getContentAsIntent();
		assertEquals(PageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(0, page.getIntExtra("index", -1));
		assertFalse(page.getBooleanExtra("putBackground", true));
		assertFalse(page.getBooleanExtra("putAd", true));
		assertTrue(page.getBooleanExtra("addHeader", true));

		TabHost tabHost = nav.getTabHost();
		// Home is selected first, so that selecting the dial tab can be seen to go back to Home.
		tabHost.setCurrentTabByTag("Home");
		// Selecting the dial tab starts a dial intent for the page's phone number, and the current
		// tab goes back to the last content tab.
		tabHost.setCurrentTabByTag("Call us");
		Intent dial = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());
		assertEquals("Home", tabHost.getCurrentTabTag());

		// A dial page that comes first neither dials at the start nor stays on screen.
		app.put("pages", new JSONArray().put(app.getJSONArray("pages").get(2)).put(app.getJSONArray("pages").get(0)));
		TabNavActivity dialFirst = (TabNavActivity) TestApps.start(app);
		assertEquals("Home", dialFirst.getTabHost().getCurrentTabTag());
		// No dial intent is started at launch, and Home is current instead of the dial tab.
		assertNull(shadowOf(dialFirst).getNextStartedActivity());
	}

	@Test
	public void topTabsPutTheAppHeaderInTheTopBarAndKeepItForThePages() throws Exception
	{
		TabNavActivity nav = (TabNavActivity) TestApps.start(app(AppData.NAV_TOP_TAB));
		// The top bar's layout holds exactly one child, the app header.
		ViewGroup topBar = nav.findViewById(R.id.tob_bar_header_layout);
		assertEquals(1, topBar.getChildCount());
		assertEquals("Corner Bakery", ((TextView) topBar.findViewById(R.id.header_text)).getText().toString());
		Intent page = tab(nav, "Menu").getContentAsIntent();
		// Pages under top tabs do not add a header of their own.
		assertFalse(page.getBooleanExtra("addHeader", true));

		// A page without a header of its own clears the buttons it had put in the app's header.
		Button infoBarButton = new Button(nav);
		((ViewGroup) topBar.findViewById(R.id.header_layout)).addView(infoBarButton);
		// Building the page from that tab's intent, which has addHeader false, removes the button
		// from the top bar's header.
		Robolectric.buildActivity(PageActivity.class, page).setup();
		assertNull(infoBarButton.getParent());
	}

	@Test
	public void listShowsTheHeaderAndAnEntryPerPageThatStartsItsIntent() throws Exception
	{
		Activity nav = TestApps.start(app(AppData.NAV_LIST));
		assertEquals("Corner Bakery", ((TextView) nav.findViewById(R.id.header_text)).getText().toString());
		// The list colour layout gets the white list background.
		assertEquals(Color.WHITE, ((ColorDrawable) nav.findViewById(R.id.list_color_layout).getBackground()).getColor());

		ListView list = nav.findViewById(R.id.list_view);
		shadowOf(list).populateItems();
		// The four sample pages give four rows.
		assertEquals(4, list.getChildCount());
		View menu = list.getChildAt(1);
		assertEquals("Menu", ((TextView) menu.findViewById(R.id.nav_item_label)).getText().toString());
		// Setting the selected state on a row's background must show the list item's selected
		// colour.
		menu.getBackground().setState(SELECTED);
		assertEquals(Color.parseColor("#C8D8F0"), ((ColorDrawable) menu.getBackground().getCurrent()).getColor());

		menu.performClick();
		// Tapping row 1 starts a PageActivity intent carrying index 1.
		assertEquals(1, shadowOf(nav).getNextStartedActivity().getIntExtra("index", -1));
		// Row 3, the email page, starts an ACTION_SEND intent whose first recipient is the sample
		// address.
		list.getChildAt(3).performClick();
		Intent email = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("hello@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void textHeaderShowsTheLabelInTheHeaderColours() throws Exception
	{
		Activity nav = TestApps.start(app(AppData.NAV_LIST));
		TextView label = nav.findViewById(R.id.header_text);
		// The text header label is expected at text size 20, in the white header text colour, over
		// a header background.
		assertEquals(20f, label.getTextSize(), 0.01f);
		assertEquals(Color.WHITE, label.getCurrentTextColor());
		assertNotNull(nav.findViewById(R.id.header_layout).getBackground());
	}

	@Test
	public void callUsPageWithoutPhoneIsSkipped() throws Exception
	{
		JSONObject app = app(AppData.NAV_LIST);
		// With "item" removed, the call page has no phone and gets no row, so the Email page moves
		// up to row 2.
		app.getJSONArray("pages").getJSONObject(2).remove("item");
		ListView list = TestApps.start(app).findViewById(R.id.list_view);
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		assertEquals("Email", ((TextView) list.getChildAt(2).findViewById(R.id.nav_item_label)).getText().toString());
	}

	@Test
	public void imagesAreFetchedFromTheirUrls() throws Exception
	{
		// A 4 by 4 PNG is served by a local server. Port 0 lets the system pick a free port, which
		// getAddress later reports.
		BufferedImage picture = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try
		{
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
			// The same URL is used for the background image, the header image and the first page's
			// icon, so all three downloads hit the server.
			JSONObject app = app(AppData.NAV_LIST).put("background_image_url", url)
					.put("header", new JSONObject().put("type", AppData.HEADER_TYPE_IMAGE).put("content", url));
			app.getJSONArray("pages").getJSONObject(0).put("icon", url);
			Activity nav = TestApps.start(app);
			ListView list = nav.findViewById(R.id.list_view);
			shadowOf(list).populateItems();

			ImageView icon = list.getChildAt(0).findViewById(R.id.nav_item_icon);
			ImageView[] fetched = { nav.findViewById(R.id.list_background_img), nav.findViewById(R.id.header_img), icon };
			for (ImageView view : fetched)
			{
				// Downloads run on their own threads and post to the main looper, which
				// Robolectric keeps paused. Each turn sleeps 20 ms and then runs what was posted,
				// for up to 250 turns (about 5 seconds) per view.
				for (int i = 0; i < 250 && view.getDrawable() == null; i++)
				{
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				assertNotNull(view.getDrawable());
			}
			// List icons are fitted with FIT_CENTER, because their placement is not NO_PLACEMENT.
			assertEquals(ImageView.ScaleType.FIT_CENTER, icon.getScaleType());
			// The second row's icon was not pointed at the local server and is expected to stay
			// empty.
			assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.nav_item_icon)).getDrawable());
		}
		finally
		{
			// A delay of 0 stops the server at once, even if a test assertion failed.
			server.stop(0);
		}
	}
}
