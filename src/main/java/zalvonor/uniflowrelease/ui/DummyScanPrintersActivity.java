/*
 * Launches ScanPrintersActivity for a result every time it resumes. When that activity returns, it
 * reads the stored printer selection for the application's current location from the database and
 * switches the parent PrintersActivity to the matching tab. A stored selection of 3 is mapped to
 * the first tab.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import zalvonor.uniflowrelease.util.DBConnector;

public class DummyScanPrintersActivity extends Activity 
{
	/**
	 * The result code that counts as a completed scan, and any other code finishes this activity.
	 */
	public final static int SCAN_ACTIVITY_RESULT = 1058;
	
	private UniFLOWReleaseApplication m_app;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        m_app = (UniFLOWReleaseApplication) getApplicationContext();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		Intent realScanActivity = new Intent(this, ScanPrintersActivity.class);
		// NO_HISTORY keeps the scanner off the back stack once the user leaves it.
		realScanActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivityForResult(realScanActivity, 0);
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		if(resultCode != SCAN_ACTIVITY_RESULT)
		{
			// user has canceled. close the activity
    		finish();
		}
		
		// getParent returns the activity this one is embedded in, which is cast here to
		// PrintersActivity.
		PrintersActivity parent = (PrintersActivity) getParent();
		int nLocationID = m_app.GetLocationID();
        DBConnector connector = m_app.GetDBConnector();
		Cursor loc = connector.GetLocation(Integer.toString(nLocationID));
		// An empty cursor leaves the current tab unchanged, and the cursor is closed on both
		// paths.
		if(loc.getCount() > 0)
        {
        	loc.moveToFirst();
        	// The stored value is used directly as a tab index, for example 1 selects tab 1, while
        	// 3 selects tab 0.
        	int printerSelection = loc.getInt(loc.getColumnIndex("printerselection"));
        	if(printerSelection != 3)
        		parent.SetTab(printerSelection);
        	else
        	{
        		// in case of 3, fall back to the first tab
        		parent.SetTab(0);
        	}
        }
		loc.close();
	}

}
