package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.StringTokenizer;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAICostCenter;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.CostCentersCursorAdapter;
import zalvonor.uniflowrelease.util.DBConnector;

/**
 * Lists the cost centers recently used at the current location. Picking one logs in with that cost
 * center path, then opens printer selection or, if a release printer is already set, the job list.
 */
public class RecentCostCentersActivity extends Activity implements AdapterView.OnItemClickListener
{
	// Handle to the Progress Dialog
	private ProgressDialog m_progressDialog;
	
	// Handle to the ListView
	private ListView m_listView;
	
	// Handle to the Cursor Adapter
	private CostCentersCursorAdapter m_adapter;
	
	// Handle to the UniFLOWRelease Application Global Store
	private UniFLOWReleaseApplication m_app;
	
	// ID of the Calling Location
	private int m_nLocationID;
	
	// Handle to the Handler
    private Handler m_handler;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Get a refence to the global stored information
        m_app = (UniFLOWReleaseApplication) getApplicationContext();
        
        // Set the layout of the activity
        setContentView(R.layout.recentcostcenters);
        
        // Keep a reference to the list view for future usage
        m_listView = (ListView)findViewById(R.id.recentCostCentersList);
        
		// Get DB connector
		DBConnector connector = m_app.GetDBConnector();
		
		// Get the current location ID
		m_nLocationID = m_app.GetLocationID();
		
		// Get list of most recent cost centers used for the current location
		Cursor cc = connector.GetCostCentersForLocation(m_nLocationID);
		
		// Create a cursor adapter and connect it to the list view
		m_adapter = new CostCentersCursorAdapter(this, cc);
        m_listView.setAdapter(m_adapter);
        
        // Set the listener for item pick events
        m_listView.setOnItemClickListener(this);
        
        // Create the handler
        m_handler = new Handler();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Closes the cursor of the list
    	m_adapter.changeCursor(null);
    }
    
    @Override
	public synchronized void onItemClick(AdapterView<?> parent, View view, int pos, long id) 
	{
		// Get the cursor reference from the clicked element
		Cursor cursor = (Cursor)m_adapter.getItem(pos);
		
		// Show dialog
		m_progressDialog = new ProgressDialog(this);
		m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
		m_progressDialog.setCancelable(false);
		// The dialog is not cancelable, so further clicks are blocked until the worker thread
		// dismisses it on every path.
		m_progressDialog.show();
		
		// Get the path information
		final String path = cursor.getString(cursor.getColumnIndex("path"));
		
		// Create a new thread to handle the requests
		Thread thread = new Thread(new Runnable() 
		{
			// Runs off the main thread because the login does network I/O; toasts and navigation
			// go through m_handler, which was created on the main thread.
			@Override
			public void run() 
			{
				// When a cost center selected, make the login request to get a new session
				try 
				{
					// Set the cost center path and login to create a new session
					m_app.GetDevice().SetCostCenterPathAndAttemptLogin(ConvertPathStringToCostCentersList(path));
				} 
				catch (SocketTimeoutException e) 
				{
					m_progressDialog.dismiss();
					m_handler.post(new Runnable(){
						
						@Override
						public void run() 
						{
							Toast.makeText(RecentCostCentersActivity.this, RecentCostCentersActivity.this.m_app.getMOMString(R.string.timeout_49664), Toast.LENGTH_SHORT).show();	
						}
					});
					// Returning here keeps the user on the list; no next activity is started after
					// a failed login.
					return;
				} 
				catch (IOException e) 
				{
					m_progressDialog.dismiss();
					m_handler.post(new Runnable(){
						
						@Override
						public void run() 
						{
							Toast.makeText(RecentCostCentersActivity.this, RecentCostCentersActivity.this.m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();	
						}
					});
					return;
				} 
				catch (EAIWrongFormattedMessage e) 
				{
					m_progressDialog.dismiss();
					m_handler.post(new Runnable(){
						
						@Override
						public void run() 
						{
							Toast.makeText(RecentCostCentersActivity.this, RecentCostCentersActivity.this.m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();	
						}
					});
					return;
				}
				m_progressDialog.dismiss();
				
				// No error processing the request, so launch the next activity
				m_handler.post(new Runnable(){
					
					@Override
					public void run() 
					{
						Intent anIntent;
						// The user may have left while the login ran; no activity is started from
						// a finishing one.
						if( !isFinishing() ){
							// PrintersActivity clears the release printer when it finishes, so
							// null here means a printer must still be chosen.
							if (m_app.GetReleasePrinter() == null)
							{
								// Launch printers activity with the new dialog
								anIntent = new Intent(RecentCostCentersActivity.this, PrintersActivity.class);
								startActivityForResult(anIntent, 0);
							}
							else
							{
								// Launch Jobs List Activity with the new dialog
								anIntent = new Intent(RecentCostCentersActivity.this, JobListActivity.class);
								startActivityForResult(anIntent, 0);
							}
						}
					}
				});
			}
		});
		thread.start();
	}
    
    /**
     * Splits the comma-separated path into cost centers in order; StringTokenizer drops empty
     * tokens, so "A,,B" gives two entries and an empty path gives an empty list.
     */
    LinkedList<EAICostCenter> ConvertPathStringToCostCentersList(String path)
	{
		LinkedList<EAICostCenter> list = new LinkedList<EAICostCenter>();
		//Separate each cost center
		StringTokenizer elements = new StringTokenizer(path, ",");
		//For each token extract the cost center info
		while (elements.hasMoreTokens())
		{
			String e = elements.nextToken();
			EAICostCenter c = new EAICostCenter(e, "dummy");
			list.add(c);
		}
		return list;
	}
}
