/*
 * Hosts two tabs, recent and browse cost centers, each running its own activity, plus an up button
 * and a previous-level label that the browse tab drives through ICostCenterActivity. onCreate
 * builds both tabs with indicators chosen by the app's tabs config, then opens the tab index
 * stored for the current location. When the browse tab becomes current, its activity receives this
 * one as its ICostCenterActivity and becomes the up button's listener, linking the shared button
 * to the browse level.
 */
package zalvonor.uniflowrelease.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.util.DBConnector;
import zalvonor.uniflowrelease.util.ICostCenterActivity;

public class CostCentersActivity extends TabActivity implements TabHost.OnTabChangeListener, ICostCenterActivity {
	
	public enum COSTCENTER_SELECTION_MODE
	{
		RECENT,
		BROWSE
	};
	
	/**
	 * Tags passed to newTabSpec; onTabChanged checks its argument against BROWSE_COSTCENTERS_TAB.
	 */
	private static final String RECENT_COSTCENTERS_TAB = "Recent";
    private static final String BROWSE_COSTCENTERS_TAB = "Browse";
    
    private TabHost m_tabHost;
	private Button m_btnUp;
    private TextView m_previousLevelCCTextView;
    
    private UniFLOWReleaseApplication m_app;
    
    private int m_locationID;
	private DBConnector m_connector;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.costcenterlayout);

        m_app = (UniFLOWReleaseApplication)this.getApplicationContext();
        
    	m_btnUp = (Button) findViewById(R.id.upButton);
    	// The up button and label stay hidden until the browse tab reports a level below the root.
    	m_btnUp.setVisibility(View.GONE);
        
        m_previousLevelCCTextView = (TextView) findViewById(R.id.previousCCTextView);
        m_previousLevelCCTextView.setVisibility(View.GONE);
                
        // Title Bar
        TextView title = (TextView) findViewById(R.id.costCentersTitleTextView);
		title.setText(m_app.getMOMString(R.string.costcenter_49658));

    	
    	// Initialize Tab View
    	m_tabHost = getTabHost();
    	// One intent variable serves both tabs: first the recent activity, then it is replaced by
    	// the browse activity.
    	Intent intent = new Intent().setClass(this, RecentCostCentersActivity.class);

    
    	// Config 1 gives icon-only indicators, 2 gives text-only ones, and any other value gives
    	// text with an icon.
    	if (m_app.GetTabsConfig() == 1){
    		Drawable browseSelector = getResources().getDrawable(R.drawable.browseselector);
    		Drawable recentSelector = getResources().getDrawable(R.drawable.recentselector);
	        TabHost.TabSpec recent = m_tabHost.newTabSpec(RECENT_COSTCENTERS_TAB).setIndicator("", recentSelector).setContent(intent);
	        m_tabHost.addTab(recent);
	        
	        intent = new Intent().setClass(this, BrowseCostCentersActivity.class);
	        TabHost.TabSpec browse = m_tabHost.newTabSpec(BROWSE_COSTCENTERS_TAB).setIndicator("", browseSelector).setContent(intent);
	        m_tabHost.addTab(browse);
    	}else if(m_app.GetTabsConfig() == 2){
    		TabHost.TabSpec recent = m_tabHost.newTabSpec(RECENT_COSTCENTERS_TAB).setIndicator(m_app.getMOMString(R.string.recent_49649)).setContent(intent);
	        m_tabHost.addTab(recent);
	        
	        intent = new Intent().setClass(this, BrowseCostCentersActivity.class);
	        TabHost.TabSpec browse = m_tabHost.newTabSpec(BROWSE_COSTCENTERS_TAB).setIndicator(m_app.getMOMString(R.string.browse_49659)).setContent(intent);
	        m_tabHost.addTab(browse);
    	}else{
    		Drawable browseSelector = getResources().getDrawable(R.drawable.browseselector);
    		Drawable recentSelector = getResources().getDrawable(R.drawable.recentselector);
	        TabHost.TabSpec recent = m_tabHost.newTabSpec(RECENT_COSTCENTERS_TAB).setIndicator(m_app.getMOMString(R.string.recent_49649), recentSelector).setContent(intent);
	        m_tabHost.addTab(recent);

	        intent = new Intent().setClass(this, BrowseCostCentersActivity.class);
	        TabHost.TabSpec browse = m_tabHost.newTabSpec(BROWSE_COSTCENTERS_TAB).setIndicator(m_app.getMOMString(R.string.browse_49659), browseSelector).setContent(intent);
	        m_tabHost.addTab(browse);
    	}
    	
    	m_tabHost.setOnTabChangedListener(this);
    	
    	// Get the selected tab from the stored location
    	m_locationID = m_app.GetLocationID();
    	m_connector = m_app.GetDBConnector();
    	
    	// The location row's "costcenterselection" column holds the tab index to open, 0 for
    	// recent and 1 for browse by the order the tabs were added; with no row the first tab
    	// stays selected.
    	Cursor location = m_connector.GetLocation(Integer.toString(m_locationID));
    	if (location.getCount() > 0)
    	{
    		location.moveToFirst();
    		int costcentersSelection = location.getInt(location.getColumnIndex("costcenterselection"));
    		m_tabHost.setCurrentTab(costcentersSelection);
    	}
    	location.close();
    }

    
    @Override
    public void onResume()
    {
    	super.onResume();
    }
    
    /**
     * This function is called sequently on level changes by the Browse Tab
     * @param visible Whether the button should be displayed or not
     */
    public void SetUpButtonVisible(boolean visible)
    {
    	// Hiding makes the button INVISIBLE, so it keeps its space in the layout, while the label
    	// is set to GONE.
    	if (visible)
    	{
	    	m_btnUp.setVisibility(View.VISIBLE);
	    	m_previousLevelCCTextView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		m_btnUp.setVisibility(View.INVISIBLE);
    		m_previousLevelCCTextView.setVisibility(View.GONE);
    	}
    }
    
    
    public void SetPreviousLevelName(String prevLevelName)
    {
    	// The browse tab passes the name of the last center on its path, the level whose children
    	// are listed.
    	m_previousLevelCCTextView.setText(prevLevelName);
    }

    public void onTabChanged(String tabId)
    {
    	// Set the button to the top of the stack
    	if (tabId == BROWSE_COSTCENTERS_TAB)
    	{
    		// Here the current activity is the browse tab's, so the cast holds; linking happens on
    		// every switch to that tab.
    		BrowseCostCentersActivity bccActivity = (BrowseCostCentersActivity)getCurrentActivity();
    		bccActivity.SetCostCentersActivity(this);
    		m_btnUp.setOnClickListener(bccActivity);
    	}
    }
    
    public void OnTitleClicked(View v)
	{
    	AboutDialog aboutDlg = new AboutDialog(this);
		aboutDlg.show();
	}
}
