package ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner, which is not part of this project: it shows a plain
 * "Ad" placeholder where the banner goes, and fetches nothing.
 */
public class AdBanner extends TextView
{
	public AdBanner(Context context)
	{
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setPadding(0, 16, 0, 16);
	}
}
