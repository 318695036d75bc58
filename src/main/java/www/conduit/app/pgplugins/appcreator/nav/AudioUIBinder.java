package www.conduit.app.pgplugins.appcreator.nav;

import android.app.Activity;

/**
 * Binds the audio player's UI to the activity now in front.
 */
public class AudioUIBinder {

	private static AudioUIBinder s_instance;
	private Activity m_activity;

	public static synchronized AudioUIBinder getInstance() {
		if (s_instance == null) {
			s_instance = new AudioUIBinder();
		}
		return s_instance;
	}

	/** Replaces the activity that the audio UI was bound to before. */
	public void attachUI(Activity activity) {
		m_activity = activity;
	}
}
