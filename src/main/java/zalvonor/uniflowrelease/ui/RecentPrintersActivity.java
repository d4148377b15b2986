package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.SocketTimeoutException;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.DBConnector;
import zalvonor.uniflowrelease.util.RecentPrintersCursorAdapter;

/**
 * Lists printers recently used at the current location. Picking one verifies it with the server,
 * stores it as the release printer, then opens the job list if a session exists or the login
 * screen otherwise.
 */
public class RecentPrintersActivity extends Activity 
{
	// Handle to the ListView
    private ListView m_listView;
    
    // Handle to the Cursor adapter
    private RecentPrintersCursorAdapter m_adapter;
    
	// Queries Handler
	private Handler m_handler;
	
	// Handle to the UniFLOWRelease Application Global Data
	private UniFLOWReleaseApplication m_app;
	
	// ID of the Calling Location
	private int m_nLocationID;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set the layout of the activity
        setContentView(R.layout.recentprinters);
        
        // Get a refence to the global stored information
        m_app = (UniFLOWReleaseApplication) getApplicationContext();
        // Keep a reference to the list view for future usage
        m_listView = (ListView)findViewById(R.id.recentPrintersListView);
        // Create a handler
        m_handler = new Handler();
        
		// Get DB connector
		DBConnector connector = m_app.GetDBConnector();
		
		// Get the current location ID
		m_nLocationID = m_app.GetLocationID();
		
		// Get list of most recent printers used for the current location
		Cursor printers = connector.GetPrintersForLocation(m_nLocationID);
		
		// Create a cursor adapter and connect it to the list view
		m_adapter = new RecentPrintersCursorAdapter(this, printers);
        m_listView.setAdapter(m_adapter);
        
        // Set the listener for item pick events
        m_listView.setOnItemClickListener(new ListView.OnItemClickListener()
        {
        	// ItemClick event handler.
        	   public void onItemClick(AdapterView<?> parent, View item, int position, long id)
        	      {
        	         // Get the recent printer's name
        	         TextView printerNameTextView = (TextView)((LinearLayout)item).getChildAt(0);
        	         // Relies on the row layout: a LinearLayout whose first child is the TextView
        	         // holding the printer name.
        	         final String printerName = (String)printerNameTextView.getText();
        	         
        	         // Validate the printer and and if persists, go to the job list
        	         new Thread(new Runnable()
        	         {
        	        	 // The verification runs on this worker thread, because Android does not allow
        	        	 // network access on the main thread; what follows it is posted to m_handler,
        	        	 // which was created on the main thread.
        	        	 public void run()
        	        	 {
        	        		 
        					DBConnector connector = m_app.GetDBConnector();
        					// For each printer, we need to find the asset number stored for it
        					String printerID = connector.FindPrinterUniFLOWIDByName(printerName, m_nLocationID);
        					// Once we have it, we verify the printer; if it is allowed for the user,
        					// we mark it as selected and then navigate to the next activity (the job list)
        					EAIPrinter verified = null;
        		        	try 
        		        	{
        		        		// Try to verify the current printer with the server
        		        		verified = m_app.GetDevice().VerifyPrinter(printerID, EAIPrinter.FIELD.ASSETNUMBER);
        		        	} 
        		        	catch (SocketTimeoutException e) 
        		        	{
        					}
        		            catch (IOException e)
        		            {
        		            }
        		        	catch (EAIWrongFormattedMessage e)
        		            {
        		            }
        		        	// Timeout, I/O and format errors leave the printer null, so they are
        		        	// shown as a printer that cannot be identified.
        		        	final EAIPrinter printer = verified;
        		        	m_handler.post(new Runnable()
        		        	{
        		        	 public void run()
        		        	 {
    		            		if(printer == null)
    		            		{
    		            			// While finishing, no dialog is shown and control falls
    		            			// through, storing null as the release printer.
    		            			if( !isFinishing() ){
	    		            			// Printer was not found or allowed for this user/location/costcenter combination
	    		            			// Alert the user that the printer cannot be verified for this task
	    		            			AlertDialog notFoundDialog = new AlertDialog.Builder(RecentPrintersActivity.this).create();
	    		            			notFoundDialog.setTitle(m_app.getMOMString(R.string.error_49637));
	    		            			notFoundDialog.setMessage(m_app.getMOMString(R.string.printercantid_49634));
	    		            			notFoundDialog.show();
	    		            			// Returning keeps the user on the list; the release
	    		            			// printer is left as it was.
	    		            			return;
    		            			}
    		            		}
    		            		m_app.SetReleasePrinter(printer);
        					// Activate the next activity
        		        	if( !isFinishing() ){
        		        		// Get the current session data
        			    		if ( m_app.GetDevice().GetSessionData() != null)
        			    		{
        			    			// Launch Jobs List Activity with the new dialog
        			    			Intent anIntent = new Intent(RecentPrintersActivity.this, JobListActivity.class);
        			    			startActivityForResult(anIntent, 0);
        			    		}
        			    		else
        			    		{
        			    			Intent intent = new Intent(RecentPrintersActivity.this, LoginActivity.class);
        			    			// NO_HISTORY keeps the login screen off the back stack once
        			    			// the user leaves it.
        			    			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        			    			startActivityForResult(intent, 0);
        			    		}
        		        	}
        		        	 }
        		        	});
   
        	        	 }
        	         }).start();
        	      }
       });
    }
    
	// The list's cursor lives as long as the screen
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		m_adapter.getCursor().close();
	}
	
	// Handles return to this activity from any other
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The activity started from here has finished
		// So we call our own finish to return to the parent of ourselves
		finish();
	}
}
