/*
 * Prints a readable tour of the app described by the asset. It starts the launcher through
 * TestApps.open, prints the navigation screen's class and header text, then prints what each tab
 * or list entry starts. describe turns an intent into words: dial and send intents are named
 * directly, and any other intent is opened as a PageActivity so the URL its web view loaded can be
 * reported.
 */
package www.conduit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;

import www.conduit.app.pgplugins.appcreator.AppData;
import www.conduit.app.pgplugins.appcreator.PageActivity;
import www.conduit.app.pgplugins.appcreator.nav.TabNavActivity;

/**
 * The README's start: opens the app described by www/app.json and prints what its navigation
 * screen shows. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start() throws Exception
	{
		Activity nav = TestApps.open();
		System.out.println("Screen: " + nav.getClass().getSimpleName());
		TextView header = nav.findViewById(R.id.header_text);
		// The header text view can be absent, for example when the header shows only an image, so
		// it is printed only when found.
		if (header != null)
		{
			System.out.println("Header: " + header.getText());
		}
		if (nav instanceof TabNavActivity)
		{
			TabHost tabHost = ((TabNavActivity) nav).getTabHost();
			ShadowTabHost shadowTabHost = shadowOf(tabHost);
			for (AppData.PageData pageData : ((ConduitApp) nav.getApplication()).getAppData().getPages())
			{
				// Tabs are tagged with the page label. A page that got no tab gives null here and
				// is skipped.
				TabHost.TabSpec tabSpec = shadowTabHost.getSpecByTag(pageData.getLabel());
				if (tabSpec == null)
				{
					continue;
				}
				ShadowTabHost.ShadowTabSpec spec = shadowOf(tabSpec);
				String label = ((TextView) spec.getIndicatorAsView().findViewById(R.id.tabsText)).getText().toString();
				Intent page = spec.getContentAsIntent();
				// A tab without a content intent starts an activity when it is selected, so the
				// tab is selected and the next started activity is read as what it opens.
				if (page == null)
				{
					tabHost.setCurrentTabByTag(label);
					page = shadowOf(nav).getNextStartedActivity();
				}
				else
				{
					tabHost.setCurrentTabByTag(label);
				}
				System.out.println("Tab \"" + label + "\" opens " + describe(page));
			}
		}
		else
		{
			ListView list = nav.findViewById(R.id.list_view);
			// Robolectric does not create list rows until populateItems runs, so getChildCount
			// would otherwise be zero.
			shadowOf(list).populateItems();
			for (int i = 0; i < list.getChildCount(); i++)
			{
				View item = list.getChildAt(i);
				item.performClick();
				String label = ((TextView) item.findViewById(R.id.nav_item_label)).getText().toString();
				System.out.println("Entry \"" + label + "\" opens " + describe(shadowOf(nav).getNextStartedActivity()));
			}
		}
	}

	private static String describe(Intent intent)
	{
		if (Intent.ACTION_DIAL.equals(intent.getAction()))
		{
			return "the dialer with " + intent.getData();
		}
		if (Intent.ACTION_SEND.equals(intent.getAction()))
		{
			// Only the first address in the EXTRA_EMAIL array is printed.
			return "an email to " + intent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
		}
		// setup runs the page through its create-to-resume steps, so its web view has loaded a URL
		// before it is read.
		PageActivity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
		return "the page " + shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}
}
