package www.conduit.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import www.conduit.app.pgplugins.appcreator.AppData;

/** Gives the app under test the app description of a test, and starts it as the launcher does. */
public class TestApps
{
	/** The sample app description, www/app.json. */
	public static JSONObject sample() throws Exception
	{
		return new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/www/app.json")), StandardCharsets.UTF_8));
	}

	public static void use(JSONObject description) throws Exception
	{
		Field appData = ConduitApp.class.getDeclaredField("m_appData");
		appData.setAccessible(true);
		appData.set(RuntimeEnvironment.getApplication(), new AppData(description));
	}

	/** Starts ConduitMainAct with the given description and returns the navigation that it opens. */
	public static Activity start(JSONObject description) throws Exception
	{
		use(description);
		return open();
	}

	/** Starts ConduitMainAct with the app description it has and returns the navigation that it opens. */
	public static Activity open() throws Exception
	{
		Activity root = Robolectric.buildActivity(ConduitMainAct.class).setup().get();
		Intent navIntent = shadowOf(root).getNextStartedActivity();
		Class<? extends Activity> navClass = Class.forName(navIntent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(navClass, navIntent).setup().get();
	}
}
