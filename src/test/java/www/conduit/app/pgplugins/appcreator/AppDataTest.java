/*
 * Parses the sample description, edited per test, into AppData and checks what it reads: header
 * types, the page list, solid and gradient colours, and state-list drawables for tabs, list items
 * and grid buttons. The colour values expected here are the ones the sample asset holds.
 */
package www.conduit.app.pgplugins.appcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import www.conduit.app.TestApps;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest
{
	/**
	 * State arrays passed to setState and getColorForState to pick out the selected and pressed
	 * entries of a state list.
	 */
	private static final int[] SELECTED = { android.R.attr.state_selected };
	private static final int[] PRESSED = { android.R.attr.state_pressed };

	@Test
	public void readsEachHeaderType() throws Exception
	{
		JSONObject app = TestApps.sample();
		// Header type 0 keeps its text in "content" and type 1 keeps an image URL in "content".
		// Type 2 instead uses separate "text" and "imageUrl" keys. The same object is reused, and
		// "header" is replaced before each new AppData.
		app.put("header", new JSONObject("{type: 0, content: 'Bakery'}"));
		AppData text = new AppData(app);
		assertEquals("Bakery", text.getHeaderLabel());
		assertNull(text.getHeaderIconUrl());

		app.put("header", new JSONObject("{type: 1, content: 'http://127.0.0.1/logo.png'}"));
		AppData icon = new AppData(app);
		assertEquals("http://127.0.0.1/logo.png", icon.getHeaderIconUrl());
		assertNull(icon.getHeaderLabel());

		app.put("header", new JSONObject("{type: 2, text: 'Bakery', imageUrl: 'http://127.0.0.1/logo.png'}"));
		AppData both = new AppData(app);
		assertEquals(AppData.HEADER_TYPE_TEXT_IMAGE, both.getHeaderType());
		assertEquals("Bakery", both.getHeaderLabel());
		assertEquals("http://127.0.0.1/logo.png", both.getHeaderIconUrl());
	}

	@Test
	public void readsPagesAndTakesTheLabelNullAsEmpty() throws Exception
	{
		JSONObject app = TestApps.sample();
		// The literal string "null" as a label must read back as an empty label, not as the four
		// letters.
		app.getJSONArray("pages").getJSONObject(0).put("label", "null");
		AppData.PageData[] pages = new AppData(app).getPages();
		// The sample has four pages. The third page's "item" object carries the phone number that
		// the dial entry uses.
		assertEquals(4, pages.length);
		assertEquals("", pages[0].getLabel());
		assertEquals("home", pages[0].getUrl());
		assertEquals("Menu", pages[1].getLabel());
		assertEquals("5550100", pages[2].getItem().getString("phone"));
	}

	@Test
	public void readsSolidAndGradientColours() throws Exception
	{
		AppData.AppColors colors = new AppData(TestApps.sample()).getColors();
		assertEquals(Color.parseColor("#F4F6FA"), colors.getAppBGColor().getColor());
		assertEquals(Color.parseColor("#F4F6FA"), ((ColorDrawable) colors.getAppBGColor().getDrawable()).getColor());
		assertEquals(Color.WHITE, colors.getHeaderTextColor().getColor());
		// A gradient header background must give a drawable other than a plain ColorDrawable,
		// while solid colours give one.
		assertTrue(colors.getHeaderBGColor() instanceof AppColor.GradientColor);
		assertFalse(colors.getHeaderBGColor().getDrawable() instanceof ColorDrawable);
	}

	@Test
	public void buildsStateListsForTabsListItemsAndGridButtons() throws Exception
	{
		AppData.AppColors colors = new AppData(TestApps.sample()).getColors();
		// Each call passes the colour expected with no state first, then the colour expected when
		// selected or pressed.
		assertStates(colors.getTabBGColor(), "#2B2B2B", "#1E4A8C");
		assertStates(colors.getListItemBGColor(), "#FFFFFF", "#C8D8F0");
		assertStates(colors.getGridButtonBGColor(), "#DDDDDD", "#1E4A8C");

		ColorStateList tabText = colors.getTabTextColor();
		// An empty state array picks the default colour; the 0 is returned only if no entry
		// matches.
		assertEquals(Color.parseColor("#BBBBBB"), tabText.getColorForState(new int[0], 0));
		assertEquals(Color.WHITE, tabText.getColorForState(SELECTED, 0));
	}

	/**
	 * Sets no state, then selected, then pressed, and reads the colour of the current layer each
	 * time. Pressed must show the same colour as selected, so a list that maps only the selected
	 * state fails the last check.
	 */
	private static void assertStates(Drawable drawable, String unselected, String selected)
	{
		drawable.setState(new int[0]);
		assertEquals(Color.parseColor(unselected), ((ColorDrawable) drawable.getCurrent()).getColor());
		drawable.setState(SELECTED);
		assertEquals(Color.parseColor(selected), ((ColorDrawable) drawable.getCurrent()).getColor());
		drawable.setState(PRESSED);
		assertEquals(Color.parseColor(selected), ((ColorDrawable) drawable.getCurrent()).getColor());
	}
}
