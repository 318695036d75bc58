/*
 * Launch activity. It stores itself as the static root, reads the app description, and starts the
 * list navigation or the tab navigation on top of itself. Other code later reaches this root
 * through the static methods to finish it or to pass it activity results.
 */
package www.conduit.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import www.conduit.app.pgplugins.appcreator.AppData;
import www.conduit.app.pgplugins.appcreator.nav.ListNavActivity;
import www.conduit.app.pgplugins.appcreator.nav.TabNavActivity;

/**
 * The start: opens the navigation that the app data names and stays below it as the app's root.
 */
public class ConduitMainAct extends Activity
{
	private static ConduitMainAct s_root;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before the navigation starts, so closeApp and onActivityResultStat reach this
		// instance; before any root is created, both do nothing.
		s_root = this;
		AppData appData = ((ConduitApp) getApplication()).getAppData();
		// Any navigation type other than NAV_LIST, including NAV_TAB and NAV_TOP_TAB, opens the
		// tab navigation.
		boolean list = appData.getNavType() == AppData.NAV_LIST;
		startActivity(new Intent(this, list ? ListNavActivity.class : TabNavActivity.class));
	}

	public static void closeApp()
	{
		if (s_root != null)
		{
			s_root.finish();
		}
	}

	/**
	 * Hands a result that was delivered elsewhere to the root's own onActivityResult, keeping the
	 * same request code.
	 */
	public static void onActivityResultStat(int requestCode, int resultCode, Intent data)
	{
		if (s_root != null)
		{
			s_root.onActivityResult(requestCode, resultCode, data);
		}
	}
}
