/*
 * Shows a form for creating or editing one location row through the application's DB connector.
 * onCreate fills three option spinners from array resources, each with a listener that copies the
 * chosen position into a field. It also fills a mail-client spinner from the activities that
 * answer a mailto SENDTO intent. In edit mode, the row named by the "idlocations_tbl" extra seeds
 * those fields and the widgets. onClick writes them back with UpdateLocation or AddLocation. The
 * clear buttons delete stored credentials or recent printers for the same id.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.net.URLEncoder;
import java.util.List;
import java.util.StringTokenizer;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.util.MailClientAdapter;

public class LocationEditActivity extends Activity implements View.OnClickListener
{	
	/**
	 * Set from the "EditMode" extra. It decides whether onCreate loads an existing row and whether
	 * onClick updates that row or adds a new one.
	 */
	private boolean m_bEditMode;
	
	private String m_strLocationID;
	
	private TextView m_txtViewName;
	private TextView m_txtViewURL;
	private TextView m_txtViewJobSubmissionEmail;
	
	private Spinner m_spinLogin;
	
	/**
	 * Kept in step with the spinner's position by its listener, and seeded from the row in edit
	 * mode. The spinner position is what gets stored in the "defaultlogin" column.
	 */
	private int m_nSelectedLoginMethod;
	
	private Spinner m_spinTabsSettings;
	
	private Spinner m_spinPrinter;
	private int m_nSelectedPrinterSelection;
	
	private Spinner m_spinCostcenter;
	private int m_nSelectedCostCenterSelection;
	
	private ToggleButton m_btnStartWithPrinters;
	
	private UniFLOWReleaseApplication m_app;
	
	private Button m_btnClearCredentials;
	private Button m_btnClearRecentPrinters;
	
	/**
	 * Read from the "startprinter" column. Only the value 1 turns the toggle on.
	 */
	private int m_nStartPrinter;
	
	private Spinner m_spinMailClients;
	/**
	 * Filled by loadSendActionIntents. It is both the data behind the mail-client spinner and the
	 * list searched to find the stored client's index.
	 */
	private List<ResolveInfo> m_mailIntentsList;
	private String m_jobSubmissionEmail;
	private String m_strMailClientPackage;
	private String m_strMailClientClass;
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
        
        setContentView(R.layout.editlocation);
        
        m_app = (UniFLOWReleaseApplication)getApplicationContext();
        
        TextView tv = (TextView)findViewById(R.id.locationNameTextView);
        tv.setText(m_app.getMOMString(R.string.name_49677)); // MOM Name string id
        
        TextView title = (TextView)findViewById(R.id.editLocationTitleTextView);
        title.setText(m_app.getMOMString(R.string.location_49703));
        
        Button addButton = (Button)findViewById(R.id.addButton);
        addButton.setText(android.R.string.ok);
        
        m_txtViewName = (TextView)findViewById(R.id.nameEditBox);
        m_txtViewURL = (TextView)findViewById(R.id.urlEditBox);
        m_txtViewJobSubmissionEmail = (TextView)findViewById(R.id.jobSubmissionEmailEditText);
        
        m_spinLogin = (Spinner)findViewById(R.id.loginSpinner);
        
        ArrayAdapter<CharSequence> loginAdapter = ArrayAdapter.createFromResource(
                this, R.array.loginarray, android.R.layout.simple_spinner_item);
        
        loginAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
           
        m_spinLogin.setAdapter(loginAdapter);
        
        // Each listener copies the selected position into its field, so onClick saves whatever
        // position is showing at that moment.
        m_spinLogin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) 
			{
				m_nSelectedLoginMethod = pos;
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
        });
        
        m_spinTabsSettings = (Spinner)findViewById(R.id.tabConfigSpinner);
        ArrayAdapter<CharSequence> tabSettingsAdapter = ArrayAdapter.createFromResource(this, R.array.tabconfig, android.R.layout.simple_spinner_item);
        tabSettingsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spinTabsSettings.setAdapter(tabSettingsAdapter);
        // Position 2 is the default. In edit mode, a stored tabconfig outside 1 to 3 leaves it in
        // place.
        m_spinTabsSettings.setSelection(2);
        
        m_spinPrinter = (Spinner)findViewById(R.id.printerSpinner);
        ArrayAdapter<CharSequence> printerAdapter = ArrayAdapter.createFromResource(this, R.array.printerselectionarray, android.R.layout.simple_spinner_item);
        printerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spinPrinter.setAdapter(printerAdapter);
        m_spinPrinter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) 
			{
				m_nSelectedPrinterSelection = pos;
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
        });
        
        m_spinCostcenter = (Spinner)findViewById(R.id.costCenterSpinner);
        ArrayAdapter<CharSequence> costcenterAdapter = ArrayAdapter.createFromResource(this, R.array.costcenterselectionarray, android.R.layout.simple_spinner_item);
        costcenterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spinCostcenter.setAdapter(costcenterAdapter);
        m_spinCostcenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id)
			{
				m_nSelectedCostCenterSelection = pos;
			}

			public void onNothingSelected(AdapterView<?> arg0) 
			{
				
			}
        });
        
        m_btnStartWithPrinters = (ToggleButton)findViewById(R.id.startWithPrintersToggleButton);
        
        m_strLocationID = getIntent().getStringExtra("idlocations_tbl");
        
        m_bEditMode = getIntent().getBooleanExtra("EditMode", false);
        
        addButton.setOnClickListener(this);
        
        // This must run before the adapter is built on the next lines and before the edit-mode
        // search, because both read m_mailIntentsList.
        loadSendActionIntents();
        
        m_spinMailClients = (Spinner)findViewById(R.id.mailClientSpinner);
        MailClientAdapter mcAdapter = new MailClientAdapter(this, m_mailIntentsList);
        m_spinMailClients.setAdapter(mcAdapter);
        
        if (m_bEditMode)
        {
        	// Only the first row is used. If there are no rows, every field keeps its default of 0
        	// and the spinners are still set to those positions below.
        	Cursor result = m_app.GetDBConnector().GetLocation(m_strLocationID);
        	
        	if (result.getCount() > 0)
        	{
	        	result.moveToFirst();
	        	
	        	m_nSelectedLoginMethod = result.getInt(result.getColumnIndex("defaultlogin"));
	        	
	        	m_nSelectedPrinterSelection = result.getInt(result.getColumnIndex("printerselection"));
	        	
	        	m_nSelectedCostCenterSelection = result.getInt(result.getColumnIndex("costcenterselection"));
	        	
	        	m_nStartPrinter = result.getInt(result.getColumnIndex("startprinter"));
	        	
	        	int nTabConfig = result.getInt(result.getColumnIndex("tabconfig"));
	        	// Stored values 1, 2 and 3 map to spinner positions 0, 1 and 2. For example, a
	        	// stored 3 selects position 2. onClick applies the reverse mapping.
	        	if (nTabConfig == 1)
	        		m_spinTabsSettings.setSelection(0);
	        	else if (nTabConfig == 2)
	        		m_spinTabsSettings.setSelection(1);
	        	else if (nTabConfig == 3)
	        		m_spinTabsSettings.setSelection(2);
	        	
	        	m_jobSubmissionEmail = result.getString(result.getColumnIndex("submissionemail"));
	        	
	        	String strMailClient = result.getString(result.getColumnIndex("mailclient"));
	        	
	        	if (strMailClient != null && strMailClient.length() > 0)
	        	{
	        		// The column holds "package|class", the same format onClick writes, and it is
	        		// split back into its two parts here.
	        		StringTokenizer strtok = new StringTokenizer(strMailClient, "|" );
	        		
	        		if(strtok.hasMoreElements())
	        			m_strMailClientPackage = (String)strtok.nextElement();
	        		
	        		if(strtok.hasMoreElements())
	        			m_strMailClientClass = (String)strtok.nextElement();
	        		
	        		if ((m_strMailClientPackage != null && m_strMailClientPackage.length() != 0) || (m_strMailClientClass != null  && m_strMailClientClass.length() != 0))
	        		{
	        			int nIndex = -1;
	        			for(int nCurrent = 0; nCurrent < m_mailIntentsList.size(); nCurrent++)
	        			{
	        				ResolveInfo ri = m_mailIntentsList.get(nCurrent);
	        				
	        				// Both the class name and the package name must match, ignoring case.
	        				// If only a package was stored, the class is null, equalsIgnoreCase
	        				// returns false, and nothing is selected.
	        				if (ri.activityInfo.name.equalsIgnoreCase(m_strMailClientClass) && ri.activityInfo.packageName.equalsIgnoreCase(m_strMailClientPackage))
	        				{
	        					nIndex = nCurrent;
	        					break; 
	        				}
	        			}
	        			
	        			// If the stored client is no longer installed, the spinner stays on its
	        			// first entry. Saving again will then store that entry instead.
	        			if (nIndex != -1)
	        			{
	        				m_spinMailClients.setSelection(nIndex);
	        			}
	        		}
	        	}
        	}
        	result.close();
            
            // The toggle mirrors the 1/0 encoding that onClick writes to the "startprinter"
            // column.
            if (m_nStartPrinter == 1)
            {
            	m_btnStartWithPrinters.setChecked(true);
            } 
            else 
            {
            	m_btnStartWithPrinters.setChecked(false);
            }
            
            m_spinLogin.setSelection(m_nSelectedLoginMethod);
            m_spinCostcenter.setSelection(m_nSelectedCostCenterSelection);
            m_spinPrinter.setSelection(m_nSelectedPrinterSelection);
            
            // display clear credentials buttons
            
            m_btnClearCredentials = (Button)findViewById(R.id.clearCredentialsButton);
            // These two buttons are made visible only in edit mode, where m_strLocationID comes
            // from the intent. Their handlers parse that id.
            m_btnClearCredentials.setVisibility(View.VISIBLE);
            
            m_btnClearRecentPrinters = (Button)findViewById(R.id.clearRecentPrinters);
            m_btnClearRecentPrinters.setVisibility(View.VISIBLE);
            
            // The name and the URL come from intent extras, not from the loaded row. The
            // submission email comes from the row.
            String strName = getIntent().getStringExtra("name");
            
            if (strName != null)
            {
            	m_txtViewName.setText(strName);
            }
            
            String strURL = getIntent().getStringExtra("url");
            
            if (strURL != null)
            {
            	m_txtViewURL.setText(strURL);
            }
            
            if (m_jobSubmissionEmail != null)
            {
            	m_txtViewJobSubmissionEmail.setText(m_jobSubmissionEmail);
            }
        }
    }
    
    @Override
	public void onClick(View v) 
	{
		int nStartPrinter = 0;
		
		if (m_btnStartWithPrinters.isChecked())
		{
			nStartPrinter = 1;
		}
		
		String strMailClientPackageClass = "";
		// The selected ResolveInfo is saved as "package|activity". When no client is selected, an
		// empty string is saved.
		ResolveInfo defaultClient = (ResolveInfo)m_spinMailClients.getSelectedItem();
		if (defaultClient != null)
		{
			String strActivityName = defaultClient.activityInfo.name;
			String strPackageName = defaultClient.activityInfo.packageName;
			strMailClientPackageClass = strPackageName + '|' + strActivityName;
		}
		
		int nTabConfig = 0;
		
		// A position outside 0 to 2, such as -1 when nothing is selected, leaves nTabConfig at 0.
		switch(m_spinTabsSettings.getSelectedItemPosition())
		{
		case 0:
			nTabConfig = 1;
			break;
		case 1:
			nTabConfig = 2;
			break;
		case 2:
			nTabConfig = 3;
			break;
		}
		
		// With an empty name, nothing is saved and the activity stays open, with no message shown.
		if (m_txtViewName.getText().length() != 0) // mandatory input
		{		
			if (m_bEditMode)
			{
				m_app.GetDBConnector().UpdateLocation(m_strLocationID, m_txtViewName.getText().toString(), m_txtViewURL.getText().toString(), m_nSelectedLoginMethod, m_nSelectedPrinterSelection, m_nSelectedCostCenterSelection, nStartPrinter, nTabConfig, strMailClientPackageClass, m_txtViewJobSubmissionEmail.getText().toString());
			}
			else
			{
				m_app.GetDBConnector().AddLocation(m_txtViewName.getText().toString(), m_txtViewURL.getText().toString(), m_nSelectedLoginMethod, m_nSelectedPrinterSelection, m_nSelectedCostCenterSelection, nStartPrinter, nTabConfig, strMailClientPackageClass, m_txtViewJobSubmissionEmail.getText().toString(), "");
			}
			
			// This result code is the value the caller receives after a save. A form left without
			// saving never sets it.
			setResult(33314);
			
			finish();
		}
	}
	
	public void onClearCredentialsClicked(View v)
	{
		// Integer.parseInt throws if the id extra is missing or not numeric. Clearing credentials
		// also clears the stored card number for the same location.
		int nLocationID = Integer.parseInt(m_strLocationID);
		
		m_app.GetDBConnector().DeleteCredentialsForLocationID(nLocationID);
		m_app.GetDBConnector().PutCardNumberForLocationID(nLocationID, null);
	}
	
	public void onClearRecentPrintersClicked(View v)
	{
		m_app.GetDBConnector().DeletePrintersForLocationID(Integer.parseInt(m_strLocationID));
	}
	
	// Collects the activities that can handle a mailto intent
	private void loadSendActionIntents()
	{
		 PackageManager packageManager = getPackageManager();
		
		 Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		 // The mailto URI only shapes the SENDTO query below. The address and text it carries are
		 // not used anywhere else.
		 String uriText =	"mailto:" + "youremail@gmail.com" +
		            "?subject=" + URLEncoder.encode("some subject text here") +
		            "&body=" + URLEncoder.encode("some text here");
		
		 Uri uri = Uri.parse(uriText);
		 emailIntent.setData(uri);

		 // MATCH_DEFAULT_ONLY limits the result to activities whose filters include the default
		 // category. An empty list leaves the spinner empty, and onClick then saves an empty
		 // client.
		 m_mailIntentsList = packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
	}
	
	public void OnTitleClicked (View v)
	{
		// Tapping the title opens the about dialog. It does not affect the form.
		AboutDialog dialog = new AboutDialog (this);
		dialog.show();
	}
}
