/*
 * Reads the app description from the asset into an AppData on first use and keeps it for later
 * calls. Ad banners are coloured from that data. The class also keeps the header and navigation
 * bar views that activities register, so the buttons that pages put into the shared header can be
 * stripped later. setHeaderLayout must be called before removeAllInfoBarButtons has anything to
 * clear; with no header set, removal does nothing.
 */
package www.conduit.app;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

import ads.AdBanner;
import www.conduit.app.pgplugins.appcreator.AppData;

/**
 * The application: holds the app's data, read from the asset www/app.json, and the header and
 * navigation bar now on screen.
 */
public class ConduitApp extends Application
{
	/**
	 * A path inside the APK's assets, opened through getAssets(), not a file system path.
	 */
	private static final String APP_DATA_FILE = "www/app.json";

	private AppData m_appData;
	private ViewGroup m_headerLayout;
	private View m_navBar;

	public AppData getAppData()
	{
		// If a read fails, m_appData stays null and this call returns null. The next call tries
		// the read again.
		if (m_appData == null)
		{
			try
			{
				InputStream in = getAssets().open(APP_DATA_FILE);
				try
				{
					// With the "\\A" (start of input) delimiter, next() returns the whole stream
					// as one token. An empty file makes next() throw, and the catch below handles
					// it.
					m_appData = new AppData(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
				}
				finally
				{
					// Runs whether or not the JSON parses, so the asset stream is closed on both
					// paths.
					in.close();
				}
			}
			catch (Exception e)
			{
				Log.e("Conduit", "Could not read " + APP_DATA_FILE + ": " + e.toString());
			}
		}
		return m_appData;
	}

	public void putAd(Activity activity, FrameLayout container)
	{
		AppData.AppColors colors = getAppData().getColors();
		container.setBackgroundDrawable(colors.getAdBGColor().getDrawable());
		AdBanner banner = new AdBanner(activity);
		banner.setTextColor(colors.getAdTextColor().getColor());
		container.addView(banner);
	}

	public void setHeaderLayout(ViewGroup headerLayout)
	{
		m_headerLayout = headerLayout;
	}

	public void setNavBar(View navBar)
	{
		m_navBar = navBar;
	}

	/** Removes the page buttons placed in the header now on screen. */
	public void removeAllInfoBarButtons()
	{
		removeButtons(m_headerLayout);
	}

	private static void removeButtons(ViewGroup group)
	{
		if (group == null)
		{
			return;
		}
		// Walks from the last child to the first, so removing index i does not shift the indexes
		// still to visit. Nested groups are searched recursively, so buttons at any depth are
		// removed.
		for (int i = group.getChildCount() - 1; i >= 0; i--)
		{
			View child = group.getChildAt(i);
			if (child instanceof Button || child instanceof ImageButton)
			{
				group.removeViewAt(i);
			}
			else if (child instanceof ViewGroup)
			{
				removeButtons((ViewGroup) child);
			}
		}
	}
}
