/*
 * Lets the user send a shared item to a print job in one of two ways: by email, or through
 * PrintDialogActivity. For email, onCreate keeps the incoming URI, scheme, MIME type and
 * EXTRA_TEXT. onLocationsButtonClicked opens the location list. onActivityResult then moves
 * through two steps, told apart by result code. The location result stores the recipient and the
 * mail client, then opens the finishing-options screen. The finishing result builds the email from
 * the stored fields and finishes. onGoogleCloudPrintClicked instead works out a document title and
 * hands the URI to PrintDialogActivity.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.StringTokenizer;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.util.BaseApplication;

public class JobSubmissionActivity extends Activity
{
	public static final String BOOLEAN_EXTRA_SUBMISSIONMODE_STRING = "SubmissionMode";
	/**
	 * These constants are compared with the resultCode, not the requestCode, in onActivityResult,
	 * because every child activity here is started with request code 0.
	 */
	public static final int LOCATIONS_ACTIVITY_RESULT = 1;
	public static final int FISNIHINGOPTIONS_ACTIVITY_RESULT = 4;
	public static final int LOGIN_ACTIVITY_RESULT = 8;
	public static final String STRING_EXTRA_FINISHINGOPTIONS_STRING = "FinishingOptionsText";
	public static final String STRING_EXTRA_USEREMAIL_STRING = "UserEmail";
	
	/**
	 * The location step sets these fields and the finishing step reads them in a later callback,
	 * so they carry state from one result to the next.
	 */
	private String m_strUFJobSubmissionAddress;
	private String m_strMailClientPackage;
	private String m_strMailClientClass;
	private Uri m_uriPath;
	private String m_strScheme;
	private String m_strType;
	private String m_strLink;
	
	private UniFLOWReleaseApplication m_app;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.jobsubmission);
		
		m_app = (UniFLOWReleaseApplication)getApplicationContext();
		
		// A VIEW-style intent carries the file in getData, while a SEND share carries it in
		// EXTRA_STREAM, so the code tries both.
		m_uriPath = getIntent ().getData ();
		if (m_uriPath == null)
		{
			m_uriPath = (Uri)getIntent().getParcelableExtra (Intent.EXTRA_STREAM);
		}
		
		m_strScheme = getIntent().getScheme(); // can be null if EXTRA_STREAM is used 
		m_strType = getIntent().getType(); // can be "text/plain"
		m_strLink = getIntent().getStringExtra(Intent.EXTRA_TEXT);
	}
	
	public void onLocationsButtonClicked(View v)
	{		
		Intent locations = new Intent(this, LocationsListActivity.class);
		
		locations.putExtra (BOOLEAN_EXTRA_SUBMISSIONMODE_STRING, true);
		
		startActivityForResult(locations, 0);
	}
	
	public void onGoogleCloudPrintClicked(View v)
	{	
		// The runnable is posted to this thread's queue and finish() runs first, so the print
		// activity is started after this activity has already been asked to finish.
		Handler handler = new Handler();
		handler.post(new Runnable() { 
		    public void run() { 
		    	String strTitle = null;
		    	
		    	Intent printIntent = new Intent (JobSubmissionActivity.this, PrintDialogActivity.class);	
    	
		    	printIntent.setDataAndType (m_uriPath, m_strType);
		    	
		    	// Try to find the name of the document from the URI
		    	// This works for files and content provider URIs.
		    	if (m_uriPath != null) {
		    		String scheme = m_uriPath.getScheme();
		    		if (scheme != null && scheme.equals("file")) {
		    			strTitle = m_uriPath.getLastPathSegment();
			    	    // A title such as "report.pdf" becomes "report". Because extIndex must be
			    	    // greater than 0, a name such as ".config" keeps its leading dot and is
			    	    // left whole.
			    	    int extIndex = strTitle.lastIndexOf(".");
			    	    if (extIndex > 0 && extIndex < strTitle.length()) {
			    	    	// strip off the extension
			    	        strTitle = strTitle.substring(0, extIndex);
			    	    }
	    		    } else if (scheme != null && scheme.equals("content")) {
	    		    	String[] proj = { "title" };
	    		    	// Content URIs are asked for a "title" column, and the first row is used
	    		    	// when the cursor has any rows. An empty or null cursor leaves strTitle
	    		    	// null.
	    		    	Cursor cursor = getContentResolver().query(m_uriPath, proj, null, null, null);
	    		    	if (cursor != null && cursor.getCount() != 0) {
	    		    		int columnIndex = cursor.getColumnIndexOrThrow("title");
	    		    		cursor.moveToFirst();
	    		    		strTitle = cursor.getString(columnIndex);
	    		    	}
	    		    	if (cursor != null)
	    		    		cursor.close();
	    		    }
		    	}
		    	// Any other scheme, a null URI, or a failed lookup falls through to this fixed
		    	// label.
		    	if (strTitle == null)
		    		strTitle = "document name";
		    		    	
		    	printIntent.putExtra("title", strTitle);
        	
		    	startActivity(printIntent);
		    } 
		});
		finish();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == LOCATIONS_ACTIVITY_RESULT)
		{ 
			String strServerURL = data.getStringExtra ("url");
			
			if (strServerURL == null)
			{
				finish();				
				return;
			}
			
			// A missing url or a missing location id (default -1) ends the whole submission flow
			// without an email.
			int locationDBID = data.getIntExtra("idlocations_tbl", -1);
			
			if (locationDBID == -1)
			{
				finish();
				return;
			}
			
			m_strUFJobSubmissionAddress = data.getStringExtra("submissionemail");
			
			// When the location has an empty submission address, the application-wide default is
			// used instead.
			if (m_strUFJobSubmissionAddress.length() == 0)
			{
				m_strUFJobSubmissionAddress = m_app.GetJobSubmissionEmailAddress();
			}
			
			String strMailClientPackageClass = data.getStringExtra("mailclient");
			
			// The stored value has the form "package|class". For example, "pkg.mail|pkg.mail.Send"
			// gives the package "pkg.mail" and the class "pkg.mail.Send". With one token, only the
			// package is set.
			StringTokenizer strtok = new StringTokenizer(strMailClientPackageClass, "|" );
				
			if(strtok.hasMoreElements())
				m_strMailClientPackage = (String)strtok.nextElement();
			
			if(strtok.hasMoreElements())
				m_strMailClientClass = (String)strtok.nextElement();
			
			// The finishing screen's class is looked up by id through the application and loaded
			// by name. If it cannot be found, the method returns and this activity stays open.
			String strClassName = ((UniFLOWReleaseApplication)getApplicationContext()).GetClassName(BaseApplication.EClassId.EFinishingOptionsActivity);
			Intent finishing;
			
			try {
				finishing = new Intent(this, Class.forName(strClassName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
			
			finishing.putExtra("ReleaseMode", false);
			
			startActivityForResult(finishing, 0);
		}
		else if (resultCode == FISNIHINGOPTIONS_ACTIVITY_RESULT)
		{
			String finishingOptionsStringForBody = data.getStringExtra(STRING_EXTRA_FINISHINGOPTIONS_STRING);
			Intent emailSenderIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailSenderIntent.setType("message/rfc822");			
			emailSenderIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{m_strUFJobSubmissionAddress});       
			emailSenderIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Print Job from uniFLOW Android App");
			// Shared plain text has no scheme and no file. In that case the link goes into the
			// body, and otherwise the URI is attached as EXTRA_STREAM.
			if (m_strScheme == null && m_strType.equalsIgnoreCase("text/plain") && m_strLink != null)
			{
				// Case with no URI file to add to the mail (sharing text from other app) 
				finishingOptionsStringForBody += '\n' + m_strLink;
			}
			else
			{
				emailSenderIntent.putExtra(android.content.Intent.EXTRA_STREAM, m_uriPath);
			}
			emailSenderIntent.putExtra(android.content.Intent.EXTRA_TEXT, finishingOptionsStringForBody);
						
			// The stored client is launched directly only when both parts are non-empty. Otherwise
			// the system chooser lets the user pick a mail app.
			if (m_strMailClientPackage != null && m_strMailClientPackage.length() != 0 && m_strMailClientClass != null && m_strMailClientClass.length() != 0)
			{			
				emailSenderIntent.setClassName(m_strMailClientPackage, m_strMailClientClass);
				
				startActivity(emailSenderIntent);				
			}
			else
			{
				startActivity(Intent.createChooser(emailSenderIntent, "Submit Job..."));
			}
			
			finish();
		}
	}
}
