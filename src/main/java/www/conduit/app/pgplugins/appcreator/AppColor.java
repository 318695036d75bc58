/*
 * Turns one JSON color entry into either a solid color or a top-to-bottom gradient, both reached
 * through the shared BaseColor type that yields a Drawable and a packed int. The constructor reads
 * "type" and "meta". A "background" entry whose meta type is "gradient" becomes a GradientColor,
 * and any other non-empty meta becomes a SolidColor. A JSONException is logged and leaves the
 * fields as they were when it was thrown.
 */
package www.conduit.app.pgplugins.appcreator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppColor
{
	private static final String LOG_TAG = "AppColor";
	
	private static final String ATTR_TYPE = "type";
	private static final String ATTR_META = "meta";
	private static final String ATTR_COLOR = "color";
	private static final String ATTR_LOCATION = "location";
	
	private static final String TYPE_BACKGROUND = "background";
	private static final String TYPE_GRADIENT = "gradient";
	
	private BaseColor mColor;
	private String mType;
	
	public AppColor(JSONObject objColor)
	{
		try
		{
			mType = objColor.getString(ATTR_TYPE);
			JSONObject objMeta = objColor.getJSONObject(ATTR_META);
			
			// An empty meta object creates no color at all, so getColor() returns null for this
			// entry.
			if(objMeta.length() > 0)
			{
				if(mType.equals(TYPE_BACKGROUND))
				{
					// Only "background" entries can become gradients; a non-background entry is
					// always read as one solid "color" string.
					if(objMeta.getString(ATTR_TYPE).equals(TYPE_GRADIENT))
					{
						mColor = new GradientColor(objMeta);
					}
					else
					{
						mColor = new SolidColor(objMeta);
					}
				}
				else
				{
					mColor = new SolidColor(objMeta);
				}
			}
		}
		catch(JSONException e)
		{
			Log.w(LOG_TAG, "Problem creating color object." + e.toString());
		}
	}
	
	public String getType()
	{
		return mType;
	}
	
	public BaseColor getColor()
	{
		return mColor;
	}
	
	public abstract class BaseColor
	{
		public abstract Drawable getDrawable();
		public abstract int getColor();
	}

	public class GradientColor extends BaseColor
	{
		private int[] mColors;
		private float[] mPositions;
		
		/**
		 * Each array element is one gradient stop with a "location" fraction and a "color" string,
		 * stored at the same index in the two parallel arrays that LinearGradient needs; for
		 * example [{location:0,color:"#FF0000"},{location:1,color:"#0000FF"}] gives red at the top
		 * fading to blue at the bottom.
		 */
		public GradientColor(JSONObject objMeta)
		{
			try
			{
				JSONArray arrColor = objMeta.getJSONArray(ATTR_COLOR);
				
				mColors = new int[arrColor.length()];
				mPositions = new float[arrColor.length()];
				
				for(int i = 0; i < arrColor.length(); ++i)
				{
					JSONObject objColor = arrColor.getJSONObject(i);
					mPositions[i] = (float)objColor.getDouble(ATTR_LOCATION);
					mColors[i] = Color.parseColor(objColor.getString(ATTR_COLOR));
				}
			}
			catch(JSONException e)
			{
				Log.w(LOG_TAG, "Problem creating color object." + e.toString());
			}
		}
		
		@Override
		public Drawable getDrawable()
		{
			// Each call returns a new Drawable, and all of them read this object's shared stop
			// arrays.
			return new GradientDrawable();
		}
		
		@Override
		public int getColor()
		{
			// A gradient has no single color value, so 0 is returned.
			return 0;
		}

		private class GradientDrawable extends Drawable
		{
			@Override
			public void draw(Canvas canvas)
			{
				Rect rect = getBounds();
				// The gradient runs vertically from y=0 to the bounds height with x fixed, and
				// CLAMP repeats the end colors outside that span; drawPaint fills the whole clip
				// area, not only the bounds.
				LinearGradient gradient = new LinearGradient(0, 0, 0, rect.height(), mColors, mPositions, Shader.TileMode.CLAMP);
				
				Paint paint = new Paint();
				paint.setShader(gradient);
				
				canvas.drawPaint(paint);
			}

			@Override
			public void setAlpha(int alpha)
			{
				
			}

			@Override
			public void setColorFilter(ColorFilter cf)
			{
				
			}

			@Override
			public int getOpacity()
			{
				// Reported as opaque whatever alpha the stop colors carry.
				return PixelFormat.OPAQUE;
			}
		}
	}
	
	public class SolidColor extends BaseColor
	{
		private int mColor;
		
		/**
		 * If "color" is missing, the exception is logged and mColor keeps its default of 0.
		 */
		public SolidColor(JSONObject objMeta)
		{
			try
			{
				String strColor = objMeta.getString(ATTR_COLOR);
				mColor = Color.parseColor(strColor);
			}
			catch(JSONException e)
			{
				Log.w(LOG_TAG, "Problem creating color object." + e.toString());
			}
		}

		@Override
		public Drawable getDrawable()
		{
			return new ColorDrawable(mColor);
		}
		
		@Override
		public int getColor()
		{
			return mColor;
		}
	}
	
	public class ShadowColor
	{
		
	}
}
