package zalvonor.uniflowrelease.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.util.DBConnector;

// Master Activity of the Printer Select Process
public class PrintersActivity extends TabActivity
{
	// Constants to represent the different tabs.
	private static final String RECENT_PRINTER_TAB = "Recent";
	/**
	 * These strings only tag the tabs; selection elsewhere is by index, so the add order below
	 * decides what each number opens, not the tag.
	 */
	private static final String ALL_PRINTER_TAB = "All";
	private static final String ASSET_PRINTER_TAB = "Asset";
	private static final String SCAN_PRINTER_TAB = "Scan";
	
	// A handle to the TabHost class
	private TabHost m_tabHost;
	
	// Selected Printer Selection Mode
	public enum PRINTER_SELECTION_MODE { RECENT, SEARCH, NUMBER, SCAN };
	
	// ID of the Calling Location
	private int m_nLocationID;
	
	// Handle of the the Application Global Store
	private UniFLOWReleaseApplication m_app;
	
	// Handle to the Database Management Class
	private DBConnector m_connector;
	
	// Sets the current tab
    protected void SetTab(int tab)
    {
      // tab is a position in add order (0 Recent, 1 All, 2 Asset, 3 Scan), not one of the tag
      // strings.
      m_tabHost.setCurrentTab(tab);
    }
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.printers);
        
        // Set the Title
        m_app = (UniFLOWReleaseApplication) getApplicationContext();
        TextView title = (TextView)findViewById(R.id.printersTitleTextView);
        title.setText(m_app.getMOMString(R.string.printers_49642));
        
        // getTabHost needs the layout set above to hold a TabHost with the id android:id/tabhost,
        // so setContentView must run first.
        m_tabHost = getTabHost();
              
        // Tab1 Recent Printers
        Intent intent = new Intent().setClass(this, RecentPrintersActivity.class);
        
        // Config 1 shows icons with empty labels, 2 shows text labels only, and any other value
        // shows both. Every branch adds the same tabs in the same order.
        if (m_app.GetTabsConfig() == 1)
        {        
        	Drawable allprintersSelector = getResources().getDrawable(R.drawable.allprintersselector);
        	Drawable recentSelector = getResources().getDrawable(R.drawable.recentselector);
        	Drawable numberSelector = getResources().getDrawable(R.drawable.assetnumberselector);
        	Drawable scanSelector = getResources().getDrawable(R.drawable.scanselector);
	        TabHost.TabSpec spec = m_tabHost.newTabSpec(RECENT_PRINTER_TAB).setIndicator("", recentSelector).setContent(intent);
	        m_tabHost.addTab(spec);
	        
	        //Tab2 All Printers
	        intent = new Intent().setClass(this, AllPrintersActivity.class);
	        spec = m_tabHost.newTabSpec(ALL_PRINTER_TAB).setIndicator("", allprintersSelector).setContent(intent);
	        m_tabHost.addTab(spec);
	        
	        //Tab3 Asset Printing
	        intent = new Intent().setClass(this, AssetPrintersActivity.class);
	        spec = m_tabHost.newTabSpec(ASSET_PRINTER_TAB).setIndicator("", numberSelector).setContent(intent);
	        m_tabHost.addTab(spec);
	
	    	//Tab4 Code Scan
	        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) 
	        {
	        	// This device has a camera 
	        	intent = new Intent().setClass(this, DummyScanPrintersActivity.class);
		        // The scan tab exists only on devices with a camera, so there are three or four
		        // tabs and index 3 is valid only here.
		        spec = m_tabHost.newTabSpec(SCAN_PRINTER_TAB).setIndicator("", scanSelector).setContent(intent);
		        m_tabHost.addTab(spec);
	        } 
	    } 
        else
        if (m_app.GetTabsConfig() == 2)
        {
        	TabHost.TabSpec spec = m_tabHost.newTabSpec(RECENT_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.recent_49649)).setContent(intent);
	        m_tabHost.addTab(spec);
	        
	        //Tab2 All Printers
	        intent = new Intent().setClass(this, AllPrintersActivity.class);
	        spec = m_tabHost.newTabSpec(ALL_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.allprinters_49650)).setContent(intent);
	        m_tabHost.addTab(spec);
	        
	        //Tab3 Asset Printing
	        intent = new Intent().setClass(this, AssetPrintersActivity.class);
	        spec = m_tabHost.newTabSpec(ASSET_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.entercode_49651)).setContent(intent);
	        m_tabHost.addTab(spec);
	
	    	//Tab4 Code Scan
	        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) 
	        {
	        	// This device has a camera 
	        	intent = new Intent().setClass(this, DummyScanPrintersActivity.class);
		        spec = m_tabHost.newTabSpec(SCAN_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.scan_49652)).setContent(intent);
		        m_tabHost.addTab(spec);
	        } 	        
        }
        else
        {
        	Drawable allprintersSelector = getResources().getDrawable(R.drawable.allprintersselector);
        	Drawable recentSelector = getResources().getDrawable(R.drawable.recentselector);
        	Drawable numberSelector = getResources().getDrawable(R.drawable.assetnumberselector);
        	Drawable scanSelector = getResources().getDrawable(R.drawable.scanselector);
        	TabHost.TabSpec spec = m_tabHost.newTabSpec(RECENT_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.recent_49649), recentSelector).setContent(intent);
	        m_tabHost.addTab(spec);
	        
	        //Tab2 All Printers
	        intent = new Intent().setClass(this, AllPrintersActivity.class);
	        spec = m_tabHost.newTabSpec(ALL_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.allprinters_49650), allprintersSelector).setContent(intent);
	        m_tabHost.addTab(spec);
	        
	        //Tab3 Asset Printing
	        intent = new Intent().setClass(this, AssetPrintersActivity.class);
	        spec = m_tabHost.newTabSpec(ASSET_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.entercode_49651), numberSelector).setContent(intent);
	        m_tabHost.addTab(spec);
	
	    	//Tab4 Code Scan
	        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) 
	        {
	        	// This device has a camera 
	        	intent = new Intent().setClass(this, DummyScanPrintersActivity.class);
		        spec = m_tabHost.newTabSpec(SCAN_PRINTER_TAB).setIndicator(m_app.getMOMString(R.string.scan_49652), scanSelector).setContent(intent);
		        m_tabHost.addTab(spec);
	        } 
        }
         
        // Get current Location ID
        m_nLocationID = m_app.GetLocationID();
        
        // Get DB Connector
        m_connector = m_app.GetDBConnector();
        
        // Get the currently selected printing mode and set the corresponding tab
        Cursor loc = m_connector.GetLocation(Integer.toString(m_nLocationID));
        // A missing location row leaves the first tab (Recent) current. The stored
        // printerselection is used directly as a tab index; the tabs are added in the same order
        // as PRINTER_SELECTION_MODE (RECENT, SEARCH, NUMBER, SCAN).
        if (loc.getCount() > 0)
        {
        	loc.moveToFirst();
        	int printerSelection = loc.getInt(loc.getColumnIndex("printerselection"));
        	m_tabHost.setCurrentTab(printerSelection);
        }
        loc.close();
    }
    
    public void setTabColor() 
    {
    }
    
    // Clears the current printer when the activity finishes
 	public void finish()
 	{
 		// Clear current printer
 		m_app.SetReleasePrinter(null);
 		
 		// Call parent in order to let it do all his stuff
 		super.finish();
 	}
 	
 	public void onPause()
 	{
 		super.onPause();
	}
 	
    /**
     * Public with a single View parameter, the form a layout android:onClick attribute binds to by
     * name; renaming it or changing the signature breaks such a binding.
     */
    public void OnTitleClicked(View view)
    {
    	AboutDialog aDlg = new AboutDialog(this);
    	aDlg.show();
    }
}
