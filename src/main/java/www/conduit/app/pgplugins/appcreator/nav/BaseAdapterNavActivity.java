/*
 * Base for navigation screens built on a list adapter. onCreate loads the app data and its
 * colours. Subclasses supply the item layout, icon placement and item background, and they must
 * create m_navAdapter before any addPage call. Each addPage call appends one entry; the adapter
 * then inflates a row with the label and a downloaded icon, and the row starts the page's intent
 * when tapped.
 */
package www.conduit.app.pgplugins.appcreator.nav;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import www.conduit.app.ConduitApp;
import www.conduit.app.ImageDownloader;
import www.conduit.app.R;
import www.conduit.app.pgplugins.appcreator.AppData;

/**
 * Navigation shown through a list adapter: one entry per page, each starting its page's intent
 * when tapped.
 */
public abstract class BaseAdapterNavActivity extends Activity implements NavigationActivityItf {

	protected AppData mAppData;
	protected AppData.AppColors mAppColors;
	protected BaseNavAdapter m_navAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before any subclass sets its content view, because Android requires window
		// features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAppData = ((ConduitApp)getApplication()).getAppData();
		mAppColors = mAppData.getColors();
	}

	/**
	 * Starts an asynchronous download of the background image into imageId and paints the app
	 * background colour on colorLayoutId right away. A null or empty image URL leaves the image
	 * view unchanged.
	 */
	protected void setBackground(int imageId, int colorLayoutId) {
		ImageDownloader.getInstance().download(mAppData.getBgImgUrl(),
				(ImageView)findViewById(imageId),
				ImageDownloader.NO_PLACEMENT);
		findViewById(colorLayoutId).setBackgroundDrawable(mAppColors.getAppBGColor().getDrawable());
	}

	@Override
	public void addPage(Intent intent, String pageIconUrl, String pageLabel, boolean externalIntent) {
		// externalIntent is not used here, so every page becomes an ordinary list entry.
		m_navAdapter.add(intent, pageIconUrl, pageLabel);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	protected abstract int getItemLayout();

	protected abstract int getIconPlacement();

	protected abstract Drawable getItemBG();

	protected class BaseNavAdapter extends BaseAdapter {

		/**
		 * Three parallel lists that add keeps in step: index i in each list describes the same
		 * entry.
		 */
		private ArrayList<Intent> m_intents = new ArrayList<Intent>();
		private ArrayList<String> m_iconUrls = new ArrayList<String>();
		private ArrayList<String> m_labels = new ArrayList<String>();

		void add(Intent intent, String iconUrl, String label) {
			m_intents.add(intent);
			m_iconUrls.add(iconUrl);
			m_labels.add(label);
			// Tells the attached list to redraw, so an entry added after the list is shown appears
			// without further calls.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return m_intents.size();
		}

		@Override
		public Object getItem(int position) {
			return m_intents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since entries are only appended, never reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView. As a result, each call
			// attaches a new listener and starts a new icon download.
			View itemView = getLayoutInflater().inflate(getItemLayout(), parent, false);
			((TextView)itemView.findViewById(R.id.nav_item_label)).setText(m_labels.get(position));
			ImageDownloader.getInstance().download(m_iconUrls.get(position),
					(ImageView)itemView.findViewById(R.id.nav_item_icon),
					getIconPlacement());
			itemView.setBackgroundDrawable(getItemBG());
			// Captured as final so the click listener starts this row's intent, not whatever
			// position is current when the tap happens.
			final Intent intent = m_intents.get(position);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(intent);
				}
			});
			return itemView;
		}
	}
}
