package www.conduit.app.pgplugins.appcreator.nav;

import android.app.Activity;
import android.content.Intent;

/**
 * An activity that shows the app's navigation, one entry per page.
 */
public interface NavigationActivityItf {

	void addPage(Intent intent, String pageIconUrl, String pageLabel, boolean externalIntent);

	Activity getActivity();
}
