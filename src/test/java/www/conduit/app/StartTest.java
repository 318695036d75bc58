/*
 * For each navigation type, checks that the launcher opens the expected screen: both tab types
 * lead to TabNavActivity and the list type leads to ListNavActivity.
 */
package www.conduit.app;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import www.conduit.app.pgplugins.appcreator.AppData;
import www.conduit.app.pgplugins.appcreator.nav.ListNavActivity;
import www.conduit.app.pgplugins.appcreator.nav.TabNavActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void opensTheNavigationThatTheAppNames() throws Exception
	{
		int[] navTypes = { AppData.NAV_TAB, AppData.NAV_TOP_TAB, AppData.NAV_LIST };
		Class<?>[] screens = { TabNavActivity.class, TabNavActivity.class, ListNavActivity.class };
		for (int i = 0; i < navTypes.length; i++)
		{
			// sample() reads the asset again on each turn, so each case changes only layoutType on
			// a fresh description.
			JSONObject app = TestApps.sample().put("layoutType", navTypes[i]);
			assertEquals(screens[i], TestApps.start(app).getClass());
		}
	}
}
