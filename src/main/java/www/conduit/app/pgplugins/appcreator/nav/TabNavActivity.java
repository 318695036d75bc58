package www.conduit.app.pgplugins.appcreator.nav;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;

import www.conduit.app.ConduitApp;
import www.conduit.app.ImageDownloader;
import www.conduit.app.R;
import www.conduit.app.pgplugins.appcreator.AppData;

/**
 * Tab navigation. Dial and email pages get a placeholder tab whose intent is started when
 * selected.
 */
public class TabNavActivity extends TabActivity implements NavigationActivityItf {

	private String mLastTabId;
	private boolean m_isTop = false;
	private boolean mIsCreated = false;
	/**
	 * Keyed by tab tag, which is the page label, so two pages with the same label share one entry.
	 */
	private HashMap<String, Intent> mExternalIntents = new HashMap<String, Intent>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//No Title bar for activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//determine layout
		ConduitApp app = (ConduitApp)getApplication();
		// NAV_TOP_TAB puts tabs on top; any other value uses the bottom tab layout.
		m_isTop = (app.getAppData().getNavType() == AppData.NAV_TOP_TAB);
		
		setContentView(m_isTop ? R.layout.top_tabs_layout : R.layout.tabs_layout);
		
		//update background
		ImageView bgView = (ImageView) findViewById( 
				m_isTop ? R.id.top_tabs_background_img : R.id.tabs_background_img);
		
		//set the background image
		ImageDownloader.getInstance().download(app.getAppData().getBgImgUrl(),
                bgView, 
                ImageDownloader.NO_PLACEMENT);
        
		View colorLayout = findViewById(R.id.color_layout);
		colorLayout.setBackgroundDrawable(app.getAppData().getColors().getAppBGColor().getDrawable());
  
		//save NAV bar
		app.setNavBar(findViewById(android.R.id.tabs));
		
		// Registered before NavigationBuilder adds tabs, so every tab change passes through it.
		getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Intent extIntent= mExternalIntents.get(tabId);
				if (extIntent != null) {
					// Selecting an external tab switches back to the last content tab and launches
					// the intent. mLastTabId only ever holds content tabs. The selection that addTab
					// makes while the tabs are built launches nothing.
					if (mIsCreated) {
						getTabHost().setCurrentTabByTag(mLastTabId);
						startActivity(extIntent);
					}
				} else {
					mLastTabId = tabId;
				}
			}
		});
		
		new NavigationBuilder(this);
		mIsCreated = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Top tabs are the only tab layout that gets the audio UI.
		if (m_isTop) {
			AudioUIBinder.getInstance().attachUI(this);
		}
	}
		
	@Override
	public void addPage(Intent intent, String pageIconUrl, String pageLabel, boolean externalIntent) {
		// The label doubles as the tab tag that onTabChanged uses to find external intents.
		TabHost.TabSpec spec = getTabHost().newTabSpec(pageLabel);
		View indicatorView = createTabView(pageLabel, pageIconUrl);
		spec.setIndicator(indicatorView);
		if (m_isTop) {
			// With top tabs the header lives in this activity, so the page activity is told not to
			// add its own.
			intent.putExtra("addHeader", false);
			ViewGroup headerRootView = (ViewGroup)findViewById(R.id.tob_bar_header_layout);
			// One header serves all the pages.
			if (headerRootView.getChildCount() == 0) {
				HeaderBuilder.build(this, headerRootView);
			}
			ConduitApp app = (ConduitApp)getApplication();
			app.setHeaderLayout(headerRootView);
		}
		
		if (externalIntent) {
			// External pages show an empty view; their intent runs from the tab change listener
			// instead.
			spec.setContent(R.id.empty_tab);
			mExternalIntents.put(pageLabel, intent);
		} else {
			// This activity already shows the background and ad, so content pages skip theirs.
			intent.putExtra("putBackground", false);
			intent.putExtra("putAd", false);
			spec.setContent(intent);
		}
		getTabHost().addTab(spec);
		// An external first tab was selected on adding it; the first content tab is shown instead.
		if (mLastTabId == null && !externalIntent) {
			getTabHost().setCurrentTabByTag(pageLabel);
		}
	}
	
	private View createTabView(String label, String iconUrl) {

		View tabView = getLayoutInflater().inflate(R.layout.tab_view, null);
		final TextView labelTextView = (TextView)tabView.findViewById(R.id.tabsText);
		labelTextView.setText(label);
		// Don't show text when empty 
		labelTextView.setVisibility(label.length() == 0 ? View.GONE : View.VISIBLE);
        
		ImageView iconImageView = (ImageView)tabView.findViewById(R.id.tabsIcon);
 
        //set the icon image
        ImageDownloader.getInstance().download(iconUrl,
        									   iconImageView, 
                                               ImageDownloader.TAB_PLACEMENT);
        
        //update colors
        ConduitApp app = (ConduitApp)getApplication();
        AppData.AppColors appColors = app.getAppData().getColors(); 
		tabView.setBackgroundDrawable(appColors.getTabBGColor());
		labelTextView.setTextColor(appColors.getTabTextColor());
		
		return tabView;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
