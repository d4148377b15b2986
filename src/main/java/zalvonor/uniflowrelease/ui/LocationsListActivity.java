package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIDeviceException;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.AppConnectConfigService;
import zalvonor.uniflowrelease.util.LocationCursorAdapter;

/**
 * The main activity. Contains the list of the stored locations,
 * allowing user intervention for editing them all, and an area for the about information
 */
public class LocationsListActivity extends Activity 
{
	private UniFLOWReleaseApplication m_app;
	private LocationCursorAdapter m_locationAdapter;
	private ListView m_listView;
	
	private boolean m_bIsEditMode;
	
	/**
	 * List of the broadcast actions supported by this activity
	 */
	public static final String LOCATIONS_UPDATED_ACTION = "zalvonor.uniflowrelease.actions.locationsupdated";
	
	/**
	 * Return code received in the intent when the QR Code activity is done
	 */
	public static final int RESULT_QRCODE_RETURN_VALUE = 512;
    /**
     * Intent extra key value
     */
	public static final String  EXTRA_QR_RESULT_STRING = "QRResult";
	
	/**
	 * Intent extra key that tells the edit activity to edit an existing location
	 */
	public static final String BOOLEAN_EXTRA_EDITMODE_STRING = "EditMode";
	
	/**
	 * String that contains the URL of the location selected by the user
	 */
	private String m_strLocationURL;
	/**
	 * Int value containing the ID of the location selected by the user
	 */
	private int m_nLocationID;
	
	/**
	 * String containing the job submission email address
	 */
	private String m_strJobSubmissionEmailAddress;
	
	private String m_strPrinterAssetNumber;
	private boolean m_bVerifyPrinter;

	private boolean m_bSubmissionModeActive;
	
	/**
	 * Receiver that refreshes the list when the locations are updated
	 */
	BroadcastReceiver m_locationActionsReceiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (LOCATIONS_UPDATED_ACTION.equals(intent.getAction())) {
				LocationsListActivity.this.runOnUiThread(new Runnable() { 
		            public void run() 
		            { 
		            	update();
		            } 
				});				
			}
		}
	};
    
  @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.locations);
        
        m_app = (UniFLOWReleaseApplication)getApplicationContext();
        
        Cursor c = m_app.GetDBConnector().GetLocations();
        m_locationAdapter = new LocationCursorAdapter(this, c, this);
        
        m_listView = (ListView) findViewById(R.id.mylist);
        
        m_listView.setAdapter(m_locationAdapter);

        m_bIsEditMode = false;
        
    	// Absent extra means normal mode.
    	m_bSubmissionModeActive = getIntent().getBooleanExtra("SubmissionMode", false);
        
    	TextView title = (TextView)findViewById(R.id.locationsTitleTextView);
    	title.setText(m_app.getMOMString(R.string.location_49703));
    	
    	//verify if the device has camera, if not hide the QR scan button
    	PackageManager pm = getPackageManager();
    	// INVISIBLE hides the scan button but keeps its space in the layout.
    	if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
    	{
    		findViewById(R.id.scanQRButton).setVisibility(View.INVISIBLE);
    	}
    	
    	AppConnectConfigService.requestConfig(getApplicationContext());
		
		//register the receiver for the location updates
		IntentFilter filter = new IntentFilter();
		filter.addAction(LOCATIONS_UPDATED_ACTION);
		// Registered here and unregistered in onDestroy. The two calls must stay paired.
		registerReceiver(m_locationActionsReceiver, filter);    	
    }
 
  @Override
  protected void onDestroy() 
  {
	  unregisterReceiver(m_locationActionsReceiver);
	  m_locationAdapter.changeCursor(null);
	  super.onDestroy();
  }
      
  public void onAddButtonClicked(View v) 
  {
	  Intent anIntent = new Intent(v.getContext(), LocationEditActivity.class);
	  startActivityForResult(anIntent, 0);
  }
  
  /**
   * Called when the user presses the open button. Contacts the server of the location,
   * or prepares the job submission when there is only a submission email address.
   */
  public void onOpenButtonClicked(long locationID, String locationURL, String jobSubmissionEmailAddress) 
  {
 	 // These fields are read later by the background tasks on a worker thread, so they must not
 	 // change while a task runs.
 	 m_nLocationID = (int)locationID;
 	 m_strLocationURL = locationURL;
 	 // Rows stored before the submission email column was added hold null there.
 	 m_strJobSubmissionEmailAddress = jobSubmissionEmailAddress == null ? "" : jobSubmissionEmailAddress;
 	 
 	 // The URL must be non-null. A location with a submission email and an empty URL skips
 	 // the server contact in submission mode. Every other case connects to the server first.
 	 if (m_bSubmissionModeActive && m_strJobSubmissionEmailAddress.length() > 0 && (m_strLocationURL.length() == 0))
 	 {
 		 m_prepareSubmissionTask = new PrepareSubmissionTask(this);
 		 m_prepareSubmissionTask.execute(m_strLocationURL);
 	 }
 	 else
 	 {
 		 m_serverInitialContactTask = new ContactServerTask(this);
 		 m_serverInitialContactTask.execute(m_strLocationURL);
 	 }
  }
  
  public void OnScanQRButtonClicked(View v)
  		throws Exception
  {
	  Intent anIntent = new Intent(v.getContext(), QRCaptureActivity.class);
	  startActivityForResult(anIntent, 0);
  }
  
  public void onEditButtonClicked(View v) 
  {
	  String locationName = "";
	  String locationURL = "";
	  String locationID = "";
	  
	  // This relies on the row layout: the button's grandparent is a LinearLayout whose child 0
	  // holds the name and child 1 the id, and that layout's parent holds the URL at child 1.
	  // Reordering the row views breaks these casts.
	  LinearLayout llayout = (LinearLayout)v.getParent().getParent();
	   
	   TextView textView = (TextView)llayout.getChildAt(0);
	   TextView idTextView = (TextView)llayout.getChildAt(1);
	   
	   if (textView != null)
	   {
		   locationName = (String)textView.getText();
	   }
	   
	   if (idTextView != null)
	   {
		   locationID = (String)idTextView.getText();
	   }
	   
	   LinearLayout parentLayout = (LinearLayout)llayout.getParent();
	   
	   TextView urlTextView = (TextView)parentLayout.getChildAt(1);
	   
	   if (urlTextView != null)
	   {
		   locationURL = (String)urlTextView.getText();
	   }
	   
	  Intent anIntent = new Intent(v.getContext(), LocationEditActivity.class);

	  //the locationID is passed to create the "edit action" in the Edit Activity
	  anIntent.putExtra("idlocations_tbl", locationID);
	  anIntent.putExtra("name", locationName);
	  anIntent.putExtra("url", locationURL);
	  anIntent.putExtra(BOOLEAN_EXTRA_EDITMODE_STRING, true);
	  
	  startActivityForResult(anIntent, 0);
  }
  
  public void onDeleteButtonClicked(View v) 
  {
	  // Same row layout rule as the edit handler: the button's grandparent holds the location id
	  // at child 1.
	  LinearLayout parentLayout = (LinearLayout)v.getParent().getParent();
	  TextView idTextView = (TextView)parentLayout.getChildAt(1);
	  
	 final String locationID = (String)idTextView.getText();

	 AlertDialog confirmDialog = new AlertDialog.Builder(this).create(); 
	 confirmDialog.setTitle(m_app.getMOMString(R.string.pleaseconfirm_49673));
	 
	 String strYes = getString(android.R.string.yes);
	 String strNo = getString(android.R.string.no);

	 confirmDialog.setButton(strYes, new DialogInterface.OnClickListener() 
	 {
		public void onClick(DialogInterface arg0, int arg1) 
		{
			 m_app.GetDBConnector().DeleteLocation(locationID);
			 update();
		}
	  });   
		 
		confirmDialog.setButton2(strNo, new DialogInterface.OnClickListener() 
		{	      
		public void onClick(DialogInterface arg0, int arg1) 
		{
		}
	});

		//make sure the activity still exist since we are using a modal dialog 
		if (!isFinishing())
		{
			confirmDialog.show();
		}
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) 
  {	 
	  // In submission mode every result is ignored, including the list refresh.
	  if (!m_bSubmissionModeActive)
	  {
		  boolean bSuccess = false;

		  //only process return values it the QR code was captured
		  if (resultCode == RESULT_QRCODE_RETURN_VALUE)
		  {
			  String result = data.getStringExtra(EXTRA_QR_RESULT_STRING);
			  String name;
			  String strParams;
			  String strType = "";
			  String strSiteName = "";
			  String strPrinter = "";
			  String strServer = "";
			  String strServerIP = "";
			  String strPort = "";

			  int tagPos1 = result.indexOf(',');
			  if (tagPos1 == -1)
			  {
				//URL format: scheme://server/path?type=...&printer=...&site=...
			  	int hostEndPos = result.indexOf('?');

			  	if (hostEndPos != -1)
			  	{
			  		strServer = result.substring(0, hostEndPos);
			  		strParams = result.substring(hostEndPos + 1);
			  		
			  		int protocolPos = strServer.indexOf("://");

			  		if (protocolPos != -1)
			  		{
			  			strServer = strServer.substring(protocolPos + "://".length());
			  			int slashPos = strServer.indexOf('/');

			  			if (slashPos != -1)
			  			{
			  				strServer = strServer.substring(0, slashPos);

					    	// Parameters without '=' are ignored. Keys match case-insensitively,
					    	// and a repeated key overwrites the earlier value.
					    	String[] lstParams = strParams.split("\\&");
					    	
					    	if (lstParams.length > 0)
					    	{
					    		String strKey = "";
					    		String strValue = "";
					    		String strParam = "";
					    				    		
					    		for (int i = 0; i < lstParams.length; i++)
					    		{
					    			strParam = lstParams[i];
					    			
						            int valuePos = strParam.indexOf('=');
						            if (valuePos != -1)
						            {
						                strKey = strParam.substring(0, valuePos);
						                strValue = strParam.substring(valuePos+1);

						                if (strKey.compareToIgnoreCase("type") == 0)
						                {
						                	strType = strValue.trim();
						                }
						                else if (strKey.compareToIgnoreCase("printer") == 0)
						                {
						                	strPrinter = strValue.trim();
						                }
						                else if (strKey.compareToIgnoreCase("site") == 0)
						                {
						                	// Only the site value is URL-decoded, so
						                	// "Main%20Office" becomes "Main Office". Type and
						                	// printer are taken literally.
						                	strSiteName = URLDecoder.decode(strValue.trim());
						                }
						            }
					    		}

					        	String strUrl;
					        	
					    		if (strType.compareToIgnoreCase("ig") == 0)
					    		{
					    			// For type "ig" no port is added, so the default http port
					    			// applies.
					    			strUrl = "http://" + strServer + "/mom/eai.php";
						    	}
					    		else
					    		{
					    			strPort = "8000";

					    		    strServerIP = strServer;
						    	    
								  	// Bracketed host with port, e.g. "[fe80::1]:9000": the bracket
								  	// is at 8, the IP becomes "[fe80::1]" and the port is read
								  	// from index 10, giving "9000". One character after the
								  	// bracket is skipped, so a ':' is assumed to follow it.
								  	int nBracketsPos = strServer.indexOf("]");
								  	    
								  	if (nBracketsPos != -1)
								  	{
								  		strServerIP = strServer.substring(0, nBracketsPos + 1);
									  	
									  	if (strServer.length() > nBracketsPos + 1)
									  	{
									  		strPort = strServer.substring(nBracketsPos + 2);
									  	}
								  	}
								  	else
								  	{
							    	    // Plain host, e.g. "host:9100" gives IP "host" and port
							    	    // "9100". "host:" leaves the port empty, and the check
							    	    // below turns it back into 8000.
							    	    int nPortPos = strServer.indexOf(":");
							    	    if (nPortPos != -1)
							    	    {
							    	    	strPort = strServer.substring(nPortPos + 1);
							    	    	strServerIP = strServer.substring(0, nPortPos);
							    	    }
								  	}
							    	    
							    	if (strPort.length() == 0)
							    		strPort = "8000";

							    	strUrl = "http://" + strServerIP + ":" + strPort + "/mom/eai.htm";
						    	}

					    		// The new row's id is looked up by URL and name right after
					    		// inserting. The background tasks read that id from m_nLocationID.
					    		m_app.GetDBConnector().AddLocation(strSiteName, strUrl, "");
					    		m_nLocationID = (int)m_app.GetDBConnector().GetLocationID(strUrl, strSiteName);
					    		m_strLocationURL = strUrl;
					    		m_strPrinterAssetNumber = strPrinter;

					    		if (m_strPrinterAssetNumber.length() == 0)
				      			{
				      				m_bVerifyPrinter = false;
					      		}
					      		else
					      		{
					      			m_bVerifyPrinter = true;
					      		}
				
            					bSuccess = true;
					    	}
					    }
			  		}
			    }

			  	if (!bSuccess)
		    	{
	    			Toast.makeText(this, m_app.getMOMString(R.string.codenotreadcorrectly_49695), Toast.LENGTH_SHORT).show();
	    		}
			  }
			  else
			  {
				  name = result.substring(0, tagPos1);
				  name = name.trim();
				  int tagPos2 = result.indexOf(',', tagPos1 +1);
				  if (tagPos2 == -1)
				  {
					  //done with error show dialog to user and exit early from the qr code processing
					  Toast.makeText(this, m_app.getMOMString(R.string.codenotreadcorrectly_49695), Toast.LENGTH_SHORT).show();
					  // Nothing has been stored yet, so returning before the list refresh loses
					  // nothing.
					  return;
				  }
				  else
				  {
					  // Anything after the second comma, including further commas, becomes the
					  // asset number.
					  String url = result.substring(tagPos1 +1 , tagPos2).trim();
					  m_app.GetDBConnector().AddLocation(name, url, "");
					  m_nLocationID = (int)m_app.GetDBConnector().GetLocationID(url, name);
					  m_strLocationURL = url;
								  
					  //At this point the tagPos2 is the final step so check to see if the last position is greater than the lenght
					  if (tagPos2 >= result.length())
					  {
						  //done with error show dialog to user and exit early from the qr code processing
						  Toast.makeText(this, m_app.getMOMString(R.string.codenotreadcorrectly_49695), Toast.LENGTH_SHORT).show();
						  return;
					  }
            
					  //If we get here the QR was read correctly and the location added correctly
					  bSuccess = true;
            
					  //Get the Printer asset number
					  m_strPrinterAssetNumber = result.substring(tagPos2 +1 , result.length()).trim();
            
					  //if m_strPrinterAssetNumber.length() == 0 the user must enter it manually so we don't need to
					  //verify the printer
					  if (m_strPrinterAssetNumber.length() == 0)
					  {
						  m_bVerifyPrinter = false;
					  }
					  else
					  {
						  m_bVerifyPrinter = true;
					  }
				  }
			  }

			  // Only a successful QR scan opens the location straight away, using the URL set
			  // above.
			  if (bSuccess)
			  {
				  m_serverInitialContactTask = new ContactServerTask(this);
				  m_serverInitialContactTask.execute(m_strLocationURL);
			  }
		  }
		// Refreshing after every result makes locations added or edited in LocationEditActivity
		// appear.
		update();

        }
  }
	
	public void onResume()
    {
		super.onResume();
		// Returning to this screen drops the server connection, unless ContactServerTask is still
		// opening a location (a scanned one is opened before onResume). Opening a location
		// reconnects in ContactServerTask.
		if (m_serverInitialContactTask == null || m_serverInitialContactTask.getStatus() == AsyncTask.Status.FINISHED)
		{
			m_app.Disconnect();
		}
    }    
	
  /**
   * Updates the list
   */
  public void update()
  {
	  Cursor c = m_app.GetDBConnector().GetLocations();
	  // changeCursor closes the previous cursor, so each refresh does not leave the old query
	  // open.
	  m_locationAdapter.changeCursor(c);
	  m_locationAdapter.notifyDataSetChanged();
	  m_listView.setAdapter(m_locationAdapter);
  }
  
  /**
  * Callback called when the edit mode button is clicked
  * @param v - the view of this application window
  * @return - returns nothing
  */
  public void OnEditButtonClicked(View v)
  {
	  Button b = (Button)v;
	  
	  // Toggles edit mode and pushes it to the adapter, which redraws the rows.
	  m_bIsEditMode = !m_bIsEditMode;
 
	  m_locationAdapter.SetEditMode(m_bIsEditMode);
	  if (m_bIsEditMode)
	  {
		  b.setText(R.string.done);
	  }
	  else
	  {
		  b.setText(R.string.edit);
	  }
	  
	  m_locationAdapter.notifyDataSetChanged();
  }
  
  private ContactServerTask m_serverInitialContactTask;
  private PrepareSubmissionTask m_prepareSubmissionTask;
  
  
  /**
   * Called when the title of the activity is clicked. Shows the about dialog.
   * 
   * @param v
   */
  public void OnTitleClicked(View v)
  {
	  AboutDialog dialog = new AboutDialog(this);
	  dialog.show();
  }
  
  
  /**
   * preparation task for job submission
   */
  private class PrepareSubmissionTask extends AsyncTask<String, Void, String> implements DialogInterface.OnDismissListener
  {
	    private ProgressDialog m_progressDlg;
	    private LocationsListActivity m_parentActivity;

	    PrepareSubmissionTask(LocationsListActivity activity) 
	    {
	        m_progressDlg = new ProgressDialog(activity);
	        m_progressDlg.setOnDismissListener(this);
	        m_parentActivity = activity;
	    }

	    /** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	    protected String doInBackground(String... url) 
	    {
	    	m_app.SetLocationID(m_nLocationID);
	    	   
	    	Cursor c = m_app.GetDBConnector().GetLocation(Integer.toString(m_nLocationID));
	    	
		   	// No stored row for the id gives an error string, which onPostExecute shows as a
		   	// toast.
		   	if (c.getCount() <= 0)
		   	{
		   		c.close();
		   		return m_app.getMOMString(R.string.printercantid_49634);
		   	}
		   	else
		   	{
		   		c.moveToFirst();
		   		
		   	    int tabConfig = c.getInt(c.getColumnIndex("tabconfig"));
		   	    m_app.SetTabsConfig(tabConfig);
		   		
	   	    	if (m_bSubmissionModeActive)
	    	    {
		    			Intent anIntent = new Intent();
		    			
		    			anIntent.putExtra("url", m_strLocationURL);
		    			anIntent.putExtra("idlocations_tbl", m_nLocationID);
		    			anIntent.putExtra("submissionemail", m_strJobSubmissionEmailAddress);
		    			
		    			String mailClient = c.getString(c.getColumnIndex("mailclient"));
		    			if (mailClient != null)
		    			{
		    				anIntent.putExtra("mailclient", mailClient);
		    			}
		    			
		    			// Result code 1 carries url, id, submission email and the optional mail
		    			// client back to the caller.
		    			m_parentActivity.setResult(JobSubmissionActivity.LOCATIONS_ACTIVITY_RESULT, anIntent);
		    			
		    			m_parentActivity.finish();
	    	    }		   	
		   	}	
		   	c.close();
		     
	    	return null;
	    }

	    /** The system calls this to perform work in the UI thread before 
	      * processing starts */
	    protected void onPreExecute() 
	    {
	        m_progressDlg.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
	        m_progressDlg.show();        
	    }

	    /** The system calls this to perform work in the UI thread and delivers
	      * the result from doInBackground() */
	    protected void onPostExecute(String errorMessage) 	    
	    {
	    	// The verify flag is cleared after every attempt, so opening a location from the list
	    	// later does not reuse a scanned asset number.
	    	m_bVerifyPrinter = false;
	    	
	    	if (m_progressDlg.isShowing())
	    	{
	    		m_progressDlg.dismiss();
	    	}
	    	
	    	if (errorMessage != null)
	    	{
		    	Toast.makeText(m_parentActivity, errorMessage, Toast.LENGTH_SHORT).show();
	    	}
	    }

	    public void onDismiss(DialogInterface arg0) 
	    {
	        // Dismissing the progress dialog cancels the task without interrupting the worker
	        // thread.
	        cancel(false);
	    }
  }  
  
  
  /**
   * server initial contact task
   */
  private class ContactServerTask extends AsyncTask<String, Void, String> implements DialogInterface.OnDismissListener
  {
	    private ProgressDialog m_progressDlg;
	    private LocationsListActivity m_parentActivity;

	    ContactServerTask(LocationsListActivity activity) 
	    {
	        m_progressDlg = new ProgressDialog(activity);
	        m_progressDlg.setOnDismissListener(this);
	        m_parentActivity = activity;
	    }

	    /** The system calls this to perform work in a worker thread and
	      * delivers it the parameters given to AsyncTask.execute() */
	    protected String doInBackground(String... url) 
	    {
	     Cursor c = null;
	     try 
	     {
	    	//Connecting to the server
			m_app.Connect(url[0]);
			
			// Once the progress dialog is cancelled, the location is not opened.
			if (isCancelled())
			{
				return null;
			}
 
			m_app.SetLocationID(m_nLocationID);
		    
		    c = m_app.GetDBConnector().GetLocation(Integer.toString(m_nLocationID));
		    
		   	// No stored row for the id gives an error string, which onPostExecute shows as a
		   	// toast.
		   	if (c.getCount() <= 0)
		   	{
		   		return m_app.getMOMString(R.string.printercantid_49634);
		   	}
		   	else
		   	{
		   		c.moveToFirst();
		   		
		   	    int startPrinters = c.getInt(c.getColumnIndex("startprinter"));
		   	    int tabConfig = c.getInt(c.getColumnIndex("tabconfig"));
		   	    m_app.SetTabsConfig(tabConfig);
		   	    
		   	    if (!m_bSubmissionModeActive)
		   	    {
			   	    if (m_bVerifyPrinter && (!isFinishing()))
			   	    {
			   	    	// Looks up the printer by asset number. A null printer or a printer
			   	    	// without an id is reported as unidentified.
			   	    	EAIPrinter printer = m_app.GetDevice().VerifyPrinter(m_strPrinterAssetNumber, EAIPrinter.FIELD.ASSETNUMBER);
			   	    	
			   	    	if (printer == null || printer.GetID() == null)
			   	    	{
			   	    		return m_app.getMOMString(R.string.printercantid_49634);
			   	    	}
			   	    	else if (!isCancelled())
			   	    	{
			   	    		//now that we found the printer store it in the app via the release printer instance
			   	    		m_app.SetReleasePrinter(printer);
			   	    		
				 			Intent anIntent = new Intent(m_parentActivity, LoginActivity.class);
	    		  			// With NO_HISTORY the login screen is not kept on the back stack.
	    		  			anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    		  			m_parentActivity.startActivityForResult(anIntent, 0);
			   	    	}
			   	    }
			   	    else if (startPrinters == 1)
			   	    {
						Intent anIntent = new Intent(m_parentActivity, PrintersActivity.class);
						m_parentActivity.startActivityForResult(anIntent, 0);
			   	    }
			   	    else
			   	    {
			   	    	Intent anIntent = new Intent(m_parentActivity, LoginActivity.class);
	    		  		anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    		  		m_parentActivity.startActivityForResult(anIntent, 0);
			   	    }
		   	    }
		   	    else
		   	    {
		   	    	//Go back to the "Capture" activity and return the job info
	    			Intent anIntent = new Intent();
	    			
	    			anIntent.putExtra("url", m_strLocationURL);
	    			anIntent.putExtra("idlocations_tbl", m_nLocationID);
	    			anIntent.putExtra("submissionemail", m_strJobSubmissionEmailAddress);
	    			
	    			String mailClient = c.getString(c.getColumnIndex("mailclient"));
	    			if (mailClient != null)
	    			{
	    				anIntent.putExtra("mailclient", mailClient);
	    			}
	    			
	    			// Result code 1 carries url, id, submission email and the optional mail client
	    			// back to the caller.
	    			m_parentActivity.setResult(JobSubmissionActivity.LOCATIONS_ACTIVITY_RESULT, anIntent);
	    			
	    			m_parentActivity.finish();
		   	    }
		   	}		     
		} 
        catch (SocketTimeoutException e) 
    	{
        	return m_app.getMOMString(R.string.timeout_49664);
        } 
        catch (IOException e) 
        {
        	// The message may be null, in which case onPostExecute shows no toast.
        	return e.getMessage();
        } 
        catch (EAIDeviceException e) 
        {
        	return e.getMessage();
        } 
        catch (EAIWrongFormattedMessage e) 
        {
        	return e.getMessage();
        }
        finally
        {
        	if (c != null)
        	{
        		c.close();
        	}
        }
	     
	    	return null;
	    }

	    /** The system calls this to perform work in the UI thread before 
	      * processing starts */
	    protected void onPreExecute() 
	    {
	        m_progressDlg.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
	        m_progressDlg.show();        
	    }

	    /** The system calls this to perform work in the UI thread and delivers
	      * the result from doInBackground() */
	    protected void onPostExecute(String errorMessage) 	    
	    {
	    	// Cleared after each attempt so only the open that follows a QR scan verifies the
	    	// printer.
	    	m_bVerifyPrinter = false;
	    	
	    	if (m_progressDlg.isShowing())
	    	{
	    		m_progressDlg.dismiss();
	    	}
	    	
	    	if (errorMessage != null)
	    	{
		    	Toast.makeText(m_parentActivity, errorMessage, Toast.LENGTH_SHORT).show();
	    	}
	    }

	    /** Runs instead of onPostExecute once the task was cancelled and the worker is done */
	    protected void onCancelled(String result)
	    {
	    	m_bVerifyPrinter = false;
	    }

	    public void onDismiss(DialogInterface arg0) 
	    {
	        // Dismissing the progress dialog cancels the task without interrupting the worker
	        // thread. The dismiss in onPostExecute also lands here after the work is done.
	        cancel(false);
	    }
  }
}
