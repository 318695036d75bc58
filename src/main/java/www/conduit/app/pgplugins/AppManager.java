package www.conduit.app.pgplugins;

import android.app.Activity;

/**
 * Keeps the page now in front.
 */
public class AppManager
{
	private static AppManager s_instance;
	private static Activity s_currentPage;

	public static synchronized AppManager getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new AppManager();
		}
		return s_instance;
	}

	public static void setCurrentPage(Activity page)
	{
		s_currentPage = page;
	}

	/** Forgets the experience's current page. */
	public void resetExperience()
	{
		s_currentPage = null;
	}
}
