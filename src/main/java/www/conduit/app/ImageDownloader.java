package www.conduit.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches images off the UI thread and sets them on their views on the UI thread.
 */
public class ImageDownloader
{
	/** The picture sits in its view as the layout sets it. */
	public static final int NO_PLACEMENT = 0;
	/** Tab and list icons are fitted inside their view. */
	public static final int TAB_PLACEMENT = 1;
	public static final int LIST_PLACEMENT = 2;

	private static final String LOG_TAG = "ImageDownloader";
	private static ImageDownloader s_instance;

	public static synchronized ImageDownloader getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new ImageDownloader();
		}
		return s_instance;
	}

	public void download(final String url, final ImageView view, final int placement)
	{
		if (url == null || url.length() == 0)
		{
			return;
		}
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap;
					try
					{
						bitmap = BitmapFactory.decodeStream(in);
					}
					finally
					{
						in.close();
					}
					if (bitmap == null)
					{
						throw new IOException("not an image");
					}
					uiHandler.post(new Runnable()
					{
						public void run()
						{
							if (placement != NO_PLACEMENT)
							{
								view.setScaleType(ImageView.ScaleType.FIT_CENTER);
							}
							view.setImageBitmap(bitmap);
						}
					});
				}
				catch (IOException e)
				{
					Log.w(LOG_TAG, "Could not fetch " + url + ": " + e.toString());
				}
			}
		}).start();
	}
}
