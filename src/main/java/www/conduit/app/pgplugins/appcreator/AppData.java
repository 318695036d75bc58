/*
 * Parses the app's configuration JSON into app mode, header content, navigation layout, background
 * image URL, a set of named colors and the list of pages. AppColors wraps each named color entry
 * in an AppColor and combines normal/selected pairs into state-dependent drawables and color lists
 * for tabs, list items and grid buttons. PageData holds the fields of one page. All parsing
 * happens in constructors, and an exception stops parsing at the point where it is thrown, leaving
 * every later field at its default. Getters return the stored objects directly.
 */
package www.conduit.app.pgplugins.appcreator;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppData
{
	/**
	 * Values of the header "type" key; they decide which header keys the constructor reads.
	 */
	public static final int HEADER_TYPE_TEXT = 0;
	public static final int HEADER_TYPE_IMAGE = 1;
	public static final int HEADER_TYPE_TEXT_IMAGE = 2;

	/**
	 * Values of "layoutType"; hasNavBar() is true only for the two tab layouts.
	 */
	public static final int NAV_TAB = 0;
	public static final int NAV_TOP_TAB = 1;
	public static final int NAV_LIST = 2;
	public static final int NAV_GRID = 3;

	private static final String KEY_APP_MODE = "app_mode";
	private static final String KEY_LAYOUT_TYPE = "layoutType";
	private static final String KEY_BACKGROUND_IMAGE_URL = "background_image_url";
	private static final String KEY_COLORS = "colors";

	private static final String KEY_HEADER = "header";
	private static final String KEY_HEADER_TYPE = "type";
	private static final String KEY_HEADER_CONTENT = "content";
	private static final String KEY_HEADER_IMAGE = "imageUrl";
	private static final String KEY_HEADER_TEXT = "text";

	private static final String KEY_PAGES = "pages";
	private static final String KEY_ACTIVITY_TEXT = "activityText";
	/**
	 * The "app_mode" value that isExperienceMode() tests for.
	 */
	private static final int EXPERIENCE_MODE = 1;

	public static class AppColors
	{
		private AppColor mHeaderBackground, mHeaderText;
		private AppColor mTabBackground, mTabBackgroundSelected;
		private AppColor mTabTitle, mTabTitleSelected;
		private AppColor mAdBackground, mAdText;
		private AppColor mAudioPlayerBackgroundExpanded, mAudioPlayerBackgroundCollapsed, mAudioPlayerText, mAudioPlayerTitle;
		private AppColor mAppBackground, mListBackground, mListItemBackground, mListItemBackgroundSelected;
		private AppColor mGridBackground, mGridButtonBackground, mGridButtonBackgroundSelected;

		/**
		 * A negative attribute means that state must be absent, so each array requires one exact
		 * combination of selected, focused and pressed.
		 */
		private int[] mUnselectedState = new int[] { -android.R.attr.state_selected, -android.R.attr.state_focused, -android.R.attr.state_pressed };
		private int[] mSelectedState = new int[] { android.R.attr.state_selected, -android.R.attr.state_focused, -android.R.attr.state_pressed };
		private int[] mPressedState = new int[] { -android.R.attr.state_selected, -android.R.attr.state_focused, android.R.attr.state_pressed };
		
		/**
		 * The entries are read in this order, so the first missing key throws and leaves that
		 * field and every later one null; the matching getters then dereference null.
		 */
		public AppColors(JSONObject colors)
		{
			try
			{	
				mHeaderBackground = new AppColor(colors.getJSONObject("infobar_background"));
				mHeaderText = new AppColor(colors.getJSONObject("infobar_title"));
				mTabBackground = new AppColor(colors.getJSONObject("navbar_item_background"));
				mTabBackgroundSelected = new AppColor(colors.getJSONObject("navbar_item_background_selected"));
				mTabTitle = new AppColor(colors.getJSONObject("navbar_item_title"));
				mTabTitleSelected = new AppColor(colors.getJSONObject("navbar_item_title_selected"));
				mAdBackground = new AppColor(colors.getJSONObject("item_b_background"));
				mAdText = new AppColor(colors.getJSONObject("item_b_title"));
				mAudioPlayerBackgroundExpanded = new AppColor(colors.getJSONObject("audio_player_background"));
				mAudioPlayerBackgroundCollapsed = new AppColor(colors.getJSONObject("audio_player_background_minimize"));
				mAudioPlayerText = new AppColor(colors.getJSONObject("audio_player_text"));
				mAudioPlayerTitle = new AppColor(colors.getJSONObject("audio_player_title"));
				mAppBackground = new AppColor(colors.getJSONObject("app_background"));
				mListBackground = new AppColor(colors.getJSONObject("navlist_background"));
				mListItemBackground = new AppColor(colors.getJSONObject("navlist_item_background"));
				mListItemBackgroundSelected = new AppColor(colors.getJSONObject("navlist_item_background_selected"));
				mGridBackground = new AppColor(colors.getJSONObject("navgrid_background"));
				mGridButtonBackground = new AppColor(colors.getJSONObject("navgrid_button_background"));
				mGridButtonBackgroundSelected = new AppColor(colors.getJSONObject("navgrid_button_background_selected"));
			}
			catch(JSONException e)
			{
				Log.w("Guy", e.toString());
			}
		}
		
		/**
		 * StateListDrawable uses the first state set that matches the view, and each set here
		 * requires the focused state to be absent, so a focused view matches none of them.
		 */
		private StateListDrawable getColorStateDrawable(Drawable unselected, Drawable selected)
		{
			StateListDrawable stl = new StateListDrawable();
			stl.addState(mUnselectedState, unselected);
			stl.addState(mSelectedState, selected);
			// Pressed and selected share the same Drawable instance.
			stl.addState(mPressedState, selected);
			
			return stl;
		}
		
		/**
		 * Only the unselected and selected sets are listed; the pressed set is not used for text
		 * colors.
		 */
		private ColorStateList getColorStateList(int unselected, int selected)
		{
			return new ColorStateList(
					new int[][] { mUnselectedState, mSelectedState }, 
					new int[] { unselected, selected }
					);
		}
		
		/**
		 * Returns null when the app_background entry had an empty meta.
		 */
		public AppColor.BaseColor getAppBGColor()
		{
			return mAppBackground.getColor();
		}

		public AppColor.BaseColor getHeaderBGColor()
		{
			return mHeaderBackground.getColor();
		}

		public AppColor.BaseColor getHeaderTextColor()
		{
			return mHeaderText.getColor();
		}

		public AppColor.BaseColor getAudioPlayerBGExpandedColor()
		{
			return mAudioPlayerBackgroundExpanded.getColor();
		}

		public AppColor.BaseColor getAudioPlayerBGCollapsedColor()
		{
			return mAudioPlayerBackgroundCollapsed.getColor();
		}

		public AppColor.BaseColor getAudioPlayerTextColor()
		{
			return mAudioPlayerText.getColor();
		}

		public AppColor.BaseColor getAudioPlayerTitleColor()
		{
			return mAudioPlayerTitle.getColor();
		}

		public AppColor.BaseColor getAdBGColor()
		{
			return mAdBackground.getColor();
		}

		public AppColor.BaseColor getAdTextColor()
		{
			return mAdText.getColor();
		}

		public Drawable getTabBGColor()
		{
			// Builds a new state drawable on every call from the tab background pair, so each tab
			// can get its own instance.
			return getColorStateDrawable(mTabBackground.getColor().getDrawable(), mTabBackgroundSelected.getColor().getDrawable());
		}

		public ColorStateList getTabTextColor()
		{
			// Reads the int value of each entry through BaseColor.getColor(); a gradient entry
			// would contribute 0 here.
			return getColorStateList(mTabTitle.getColor().getColor(), mTabTitleSelected.getColor().getColor());
		}

		public AppColor.BaseColor getListBGColor()
		{
			return mListBackground.getColor();
		}

		public Drawable getListItemBGColor()
		{
			return getColorStateDrawable(mListItemBackground.getColor().getDrawable(), mListItemBackgroundSelected.getColor().getDrawable());
		}

		public AppColor.BaseColor getGridBGColor()
		{
			return mGridBackground.getColor();
		}

		public Drawable getGridButtonBGColor()
		{
			return getColorStateDrawable(mGridButtonBackground.getColor().getDrawable(),mGridButtonBackgroundSelected.getColor().getDrawable());
		}
	}

	/**
	 * 
	 * Holds data of a single page
	 */
	public static class PageData
	{
		private static final String KEY_PAGE_ID = "pageId";
		private static final String KEY_PAGE_FOLDER_OR_URL = "pageFolder";
		private static final String KEY_PAGE_ICON = "icon";
		private static final String KEY_PAGE_LABEL = "label";
		private static final String KEY_PAGE_ITEM = "item";

		private String m_url;
		private String m_id;
		private String m_iconUrl;
		private String m_label;
		private JSONObject mItem;

		/**
		 * Only pageId is read with getString; the opt calls give "" for a missing string and null
		 * for a missing item. If pageId is missing, the exception is swallowed after m_url is set,
		 * leaving id, icon, label and item null.
		 */
		public PageData(JSONObject pageDataObj)
		{
			try
			{
				m_url = pageDataObj.optString(KEY_PAGE_FOLDER_OR_URL);
				m_id = pageDataObj.getString(KEY_PAGE_ID);
				m_iconUrl = pageDataObj.optString(KEY_PAGE_ICON);
				m_label = pageDataObj.optString(KEY_PAGE_LABEL);
				if (m_label.equals(JSONObject.NULL.toString())) // a label given as the
																// string "null" is
																// treated as empty
				{
					m_label = "";
				}
				mItem = pageDataObj.optJSONObject(KEY_PAGE_ITEM);
			}
			catch (Exception e)
			{

			}
		}

		// GETTERS:
		public String getUrl()
		{
			return m_url;
		}

		public String getId()
		{
			return m_id;
		}

		public JSONObject getItem()
		{
			return mItem;
		}

		public String getIconUrl()
		{
			return m_iconUrl;
		}

		public String getLabel()
		{
			return m_label;
		}
	}

	private int m_appMode;
	private AppColors m_appColors;
	private PageData[] m_pages;
	private String m_bgImgUrl;
	private int m_headerType;
	private String m_headerLabel;
	private String m_headerIconUrl;
	private String m_activityText;
	private int m_navigationType;

	/**
	 * Fields are filled in read order, so a failure stops all later reads; for example a missing
	 * "layoutType" leaves m_navigationType at 0, which equals NAV_TAB, and leaves colors and pages
	 * null.
	 */
	public AppData(JSONObject appDataObj)
	{
		try
		{
			m_appMode = appDataObj.getInt(KEY_APP_MODE);
			m_activityText = appDataObj.getString(KEY_ACTIVITY_TEXT);
			JSONObject header = appDataObj.getJSONObject(KEY_HEADER);
			m_headerType = header.getInt(KEY_HEADER_TYPE);
			// A header type outside the three constants reads no content, leaving both label and
			// icon URL null.
			switch(m_headerType)
			{
			// Image-only and text-only headers share the "content" key, used as a URL or as a
			// label; the combined type uses separate "text" and "imageUrl" keys.
			case HEADER_TYPE_IMAGE:
				{
					m_headerIconUrl = header.getString(KEY_HEADER_CONTENT);
					break;
				}
			case HEADER_TYPE_TEXT:
				{
					m_headerLabel = header.getString(KEY_HEADER_CONTENT);
					break;
				}
			case HEADER_TYPE_TEXT_IMAGE:
				{
					m_headerLabel = header.getString(KEY_HEADER_TEXT);
					m_headerIconUrl = header.getString(KEY_HEADER_IMAGE);
					break;
				}
			}
			
			m_navigationType = appDataObj.getInt(KEY_LAYOUT_TYPE);
			m_bgImgUrl = appDataObj.getString(KEY_BACKGROUND_IMAGE_URL);
			m_appColors = new AppColors(appDataObj.getJSONObject(KEY_COLORS));
			JSONArray pages = appDataObj.getJSONArray(KEY_PAGES);
			int length = pages.length();
			// The array is sized to the JSON length before filling, and each PageData catches its
			// own errors, so one bad page does not stop the loop.
			m_pages = new PageData[length];
			for (int i = 0; i < length; i++)
			{
				// getJSONObject throws if an element is not an object, which ends parsing with the
				// remaining slots left null.
				m_pages[i] = new PageData(pages.getJSONObject(i));
			}
		}
		catch (Exception e)
		{
			Log.w("Guy", e.toString());
		}
	}
	
	// GETTERS:
	public AppColors getColors()
	{
		return m_appColors;
	}

	public int getAppMode()
	{
		return m_appMode;
	}
	
	public boolean isExperienceMode()
	{
		// True only when "app_mode" was read as EXPERIENCE_MODE; a failed read leaves 0.
		return getAppMode() == EXPERIENCE_MODE;
	}

	public PageData[] getPages()
	{
		return m_pages;
	}

	public String getBgImgUrl()
	{
		return m_bgImgUrl;
	}

	public boolean hasNavBar()
	{
		// True for NAV_TAB and NAV_TOP_TAB, false for list and grid layouts.
		return (getNavType() == NAV_TAB || getNavType() == NAV_TOP_TAB);
	}

	public int getHeaderType()
	{
		return m_headerType;
	}

	public CharSequence getHeaderLabel()
	{
		// Null for an image-only header or an unknown header type.
		return m_headerLabel;
	}

	public String getHeaderIconUrl()
	{
		return m_headerIconUrl;
	}

	public int getNavType()
	{
		return m_navigationType;
	}

	public String getActivityText()
	{
		return m_activityText;
	}
}
