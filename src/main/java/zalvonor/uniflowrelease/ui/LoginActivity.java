/*
 * Runs a four-tab login screen (PIN, username and password, job code, phone ID) and picks the
 * starting tab from the stored location's "defaultlogin" value. The fields m_loginType,
 * m_btnLogin, m_txtViewPass, m_txtViewUser and m_btnStoreCredentials point at the widgets of the
 * current tab. onCreate, onResume and onTabChanged reassign them with the same index switch, then
 * loadCredentials fills those widgets from decrypted stored credentials. onClick sends PIN and
 * username logins to LoginActivityHelper, passing this activity, which implements LoginSuccessful
 * and LoginFailed. Phone-ID and job-code logins run on a worker thread that calls the device
 * directly and posts toasts through m_handler. After a good login the next screen is cost centres,
 * printer choice or the job list; finish logs the device out.
 */
package zalvonor.uniflowrelease.ui;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.net.SocketTimeoutException;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAISessionData;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.CryptoHelper;
import zalvonor.uniflowrelease.util.DBConnector;
import zalvonor.uniflowrelease.util.ILoginActivity;
import zalvonor.uniflowrelease.util.LoginActivityHelper;

/**
 * 
 * Main activity to authenticate users.
 * Displays a Tab-Host with: PIN / Username / JobCode / TIC
 * 
 **/
public class LoginActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener, CompoundButton.OnCheckedChangeListener, DialogInterface.OnCancelListener, ILoginActivity
{
	/**
	 * Location whose stored credentials, card number and default login drive the screen; -1 means
	 * none, and onCreate then applies no default login.
	 */
	private int						m_nLocationID;
	private TabHost					m_tabHost;
	//LoginButton -> Context dependent
	private Button 					m_btnLogin;
	/**
	 * Code field (PIN, password, job code or phone ID) and username field of the current tab;
	 * m_txtViewUser is only assigned for the username tab.
	 */
	private TextView				m_txtViewPass, m_txtViewUser;
	private UniFLOWReleaseApplication m_app;
	/**
	 * Store toggle of the PIN or username tab; only those two tabs assign it.
	 */
	private ToggleButton 			m_btnStoreCredentials;
	/**
	 * Encrypted credential rows for m_nLocationID, queried again in onCreate and onResume and
	 * walked by loadCredentials.
	 */
	private Cursor					m_credentialsCursor;
	/**
	 * Set by loadCredentials when a stored row matches the current login type; onCreate then logs
	 * in by itself and LoginSuccessful skips storing again.
	 */
	private boolean					m_bCredentialsFound;
	/**
	 * Card number stored for the location. When it is non-null the phone-ID tab shows one login
	 * button instead of the register buttons; it is cleared when a card login is rejected.
	 */
	private String					m_strCardNumber;
	/**
	 * Login method of the selected tab; it picks the branch onClick takes.
	 */
	private LoginActivityHelper.LOGINTYPE	m_loginType;
	/**
	 * Worker for phone-ID and job-code logins; onCancel interrupts it.
	 */
	private Thread 					m_loginThread;
	private ProgressDialog 			m_progressDialog;
	/**
	 * Written by the worker thread and read right after the device call; onResume resets it.
	 */
	private boolean 				m_bLoginResultOK;
	/**
	 * Created in onCreate on the UI thread, so runnables posted to it run there; the workers use
	 * it for toasts and dialog dismissal.
	 */
	private Handler					m_handler;
	
	
	/**
	 * Sets the layout
	 * Sets the button actions
	 * Sets the title
	 * 
	 **/
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// No login has succeeded yet for this instance.
		m_bLoginResultOK = false;
		m_handler = new Handler();
		
		setContentView(R.layout.login);
				
		// The application object supplies the device, the database connector, configuration values
		// and the localized strings used throughout.
		m_app = (UniFLOWReleaseApplication)getApplicationContext();
		
		TextView title = (TextView)findViewById(R.id.loginTitleTextView);
		title.setText(m_app.getMOMString(R.string.login_49657)); //"Login"
		
		m_tabHost = getTabHost();

		// Tabs config 1 gives icon-only tabs, 2 text-only tabs and any other value icon plus text.
		// The order is the same in every case: 0 PIN, 1 username, 2 job code, 3 phone ID. The
		// index switches in onCreate, onResume, onTabChanged and onCheckedChanged rely on that
		// order.
		if(m_app.GetTabsConfig() == 1)
		{
			Drawable pinSelectorB = getResources().getDrawable(R.drawable.pinselector);
			Drawable usernameSelectorB = getResources().getDrawable(R.drawable.usernameselector);
			Drawable phoneIDSelectorB = getResources().getDrawable(R.drawable.phoneidselector);
			Drawable jobCodeSelectorB = getResources().getDrawable(R.drawable.jobcodeselector);
			
			m_tabHost.addTab(m_tabHost.newTabSpec("pinLoginTab").setIndicator("",
					pinSelectorB).setContent(R.id.pinLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("usernameLoginTab").setIndicator("",
					usernameSelectorB).setContent(R.id.usernameLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("jobCodeTab").setIndicator("",
					jobCodeSelectorB).setContent(R.id.jobCodeLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("phoneIDTab").setIndicator("",
					phoneIDSelectorB).setContent(R.id.phoneIDLoginTabContents));
	     }
		else if(m_app.GetTabsConfig() == 2)
		{
			m_tabHost.addTab(m_tabHost.newTabSpec("pinLoginTab").setIndicator(m_app.getMOMString(R.string.pin_49654)).setContent(R.id.pinLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("usernameLoginTab").setIndicator(m_app.getMOMString(R.string.username_49683)).setContent(R.id.usernameLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("jobCodeTab").setIndicator(m_app.getMOMString(R.string.jobcode_49655)).setContent(R.id.jobCodeLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("phoneIDTab").setIndicator(m_app.getMOMString(R.string.phoneid_49656)).setContent(R.id.phoneIDLoginTabContents));
		}
		else
		{
			Drawable pinSelector = getResources().getDrawable(R.drawable.pinselector);
			Drawable usernameSelector = getResources().getDrawable(R.drawable.usernameselector);
			Drawable phoneIDSelector = getResources().getDrawable(R.drawable.phoneidselector);
			Drawable jobCodeSelector = getResources().getDrawable(R.drawable.jobcodeselector);
			
			m_tabHost.addTab(m_tabHost.newTabSpec("pinLoginTab").setIndicator(m_app.getMOMString(R.string.pin_49654),
					pinSelector).setContent(R.id.pinLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("usernameLoginTab").setIndicator(m_app.getMOMString(R.string.username_49683),
					usernameSelector).setContent(R.id.usernameLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("jobCodeTab").setIndicator(m_app.getMOMString(R.string.jobcode_49655),
					jobCodeSelector).setContent(R.id.jobCodeLoginTabContents));
			m_tabHost.addTab(m_tabHost.newTabSpec("phoneIDTab").setIndicator(m_app.getMOMString(R.string.phoneid_49656),
					phoneIDSelector).setContent(R.id.phoneIDLoginTabContents));

		}
		
		// Registered after the tabs exist, so later tab switches re-target the current-tab fields.
		m_tabHost.setOnTabChangedListener(this);

		m_bCredentialsFound = false;
		m_nLocationID = m_app.GetLocationID();
		// With no location, m_loginType stays null and no login button gets a click listener here.
		if(m_nLocationID != -1)
		{
			m_credentialsCursor = m_app.GetDBConnector().GetEncryptedCredentialsForLocationID(m_nLocationID);
			
			Cursor loc = m_app.GetDBConnector().GetLocation(Integer.toString(m_nLocationID));
			if(loc.getCount() > 0)
			{
				loc.moveToFirst();	
				// The "defaultlogin" number is also the tab index: 1 username, 2 job code, 3 phone
				// ID, and any other value, 0 included, falls to PIN.
				int loginMethod = loc.getInt(loc.getColumnIndex("defaultlogin"));
				// Read here so the phone-ID auto login below can use it.
				m_strCardNumber = m_app.GetDBConnector().GetCardNumberForLocationID(m_nLocationID); 
				switch (loginMethod)
				{
					case 1:
						m_loginType = LoginActivityHelper.LOGINTYPE.USERNAME;
						m_btnLogin = (Button)findViewById(R.id.loginUsernameButton);
						m_txtViewPass = (TextView)findViewById(R.id.passEditText);
						m_txtViewUser = (TextView)findViewById(R.id.usernameEditText);
						m_btnStoreCredentials = (ToggleButton)findViewById(R.id.storeUsernameCredentialsButton);
						m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
						break;
					case 2:
						m_loginType = LoginActivityHelper.LOGINTYPE.JOBID;
						m_txtViewPass = (TextView)findViewById(R.id.jobCodeEditText);
						m_btnLogin = (Button)findViewById(R.id.loginJobCodeButton);
						m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
						break;
					// The phone-ID tab starts with both register buttons shown and the login
					// button hidden.
					case 3:
						m_loginType = LoginActivityHelper.LOGINTYPE.PHONEID;
						m_txtViewPass = (TextView)findViewById(R.id.ticEditText);
						m_btnLogin = (Button)findViewById(R.id.loginPhoneIDButton);
						m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
						Button regTICBtn = (Button)findViewById(R.id.regTICButton);
						regTICBtn.setText(m_app.getMOMString(R.string.registertic_49646));
						Button regUserBtn = (Button)findViewById(R.id.regUsernameButton);
						regUserBtn.setText(m_app.getMOMString(R.string.registerusername_49645));
						regTICBtn.setVisibility(View.VISIBLE);
						regUserBtn.setVisibility(View.VISIBLE);
						m_btnLogin.setVisibility(View.GONE);
						break;
					default: 
						m_loginType = LoginActivityHelper.LOGINTYPE.PIN;
						m_btnLogin = (Button)findViewById(R.id.loginPinButton);
						m_txtViewPass = (TextView)findViewById(R.id.pinEditText);
						m_btnStoreCredentials = (ToggleButton)findViewById(R.id.storePINCredentialsButton);
						m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
				}
				// Selecting the tab by the same number keeps the visible tab and m_loginType in
				// step.
				m_tabHost.setCurrentTab(loginMethod);
				m_btnLogin.setOnClickListener(this);
			}
		}
		
		// Fills the current tab's fields and sets m_bCredentialsFound for the auto-login check.
		loadCredentials();
		
		// Logs in at once when a stored credential matched the default tab, or when the default is
		// phone ID and a card number is stored. && binds tighter than ||, so the card check only
		// applies to the phone-ID part. onClick ignores its view, so null is passed.
		if(m_bCredentialsFound || (m_loginType == LoginActivityHelper.LOGINTYPE.PHONEID) && (m_strCardNumber != null))
			onClick(null);
		
		// The remaining labels on all tabs take localized text from the application.
		TextView pinStore = (TextView)findViewById(R.id.pinStoreTextView);
		pinStore.setText(m_app.getMOMString(R.string.store_49685)); //"Store"

		TextView userStore = (TextView)findViewById(R.id.usernameStoreTextView);
		userStore.setText(m_app.getMOMString(R.string.store_49685)); //"Store"
		
		TextView pinTextView = (TextView)findViewById(R.id.pinTextView);
		pinTextView.setText(m_app.getMOMString(R.string.pin_49654)); //"PIN"
		
		TextView usernameTextView = (TextView)findViewById(R.id.usernameTextView);
		usernameTextView.setText(m_app.getMOMString(R.string.username_49683)); //"Username"

		TextView passTextView = (TextView)findViewById(R.id.passTextView);
		passTextView.setText(m_app.getMOMString(R.string.password_49684));//"Password"
		
		TextView jobcodeTextView = (TextView)findViewById(R.id.jobCodeTextView);
		jobcodeTextView.setText(m_app.getMOMString(R.string.jobcode_49655)); //"JobCode"

	}
	
	/**
	 *  
	 * Is triggered when Login button is pressed
	 * Calls the according LoginHelper for logging in
	 * 
	 **/
	@Override
	public void onClick(View v) 
	{
		// Read on the UI thread and made final so the phone-ID worker can use it.
		final boolean costCenterActive = m_app.IsCostCenterSelectionActive();
		
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		String strCode = "";
		// For the typed methods, take the entered code and hide the keyboard before logging in;
		// phone ID uses the stored card number instead.
		if(m_loginType  == LoginActivityHelper.LOGINTYPE.PIN || m_loginType  == LoginActivityHelper.LOGINTYPE.USERNAME || m_loginType  == LoginActivityHelper.LOGINTYPE.JOBID )
		{
			strCode = m_txtViewPass.getText().toString();
			m_txtViewPass.clearFocus();
			mgr.hideSoftInputFromWindow(m_txtViewPass.getWindowToken(), 0);
		}
		
		switch (m_loginType)
		{	
		case PIN:
			// PIN logins send an empty username. The helper answers through LoginSuccessful or
			// LoginFailed, and the field is cleared once the call returns.
			LoginActivityHelper.GetInstance().Login(this, m_loginType, "", strCode);
			m_txtViewPass.setText("");
			break;
		case USERNAME:
			String strUsername = m_txtViewUser.getText().toString();
			LoginActivityHelper.GetInstance().Login(this, m_loginType, strUsername, strCode);
			
			m_txtViewPass.setText("");
			break;
		
		case PHONEID:	
			// With no stored card number this branch does nothing.
			if(m_strCardNumber != null)
			{
				m_progressDialog = new ProgressDialog(this);
		 		m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
				// Cancelling the dialog calls onCancel, which interrupts the worker.
				m_progressDialog.setCancelable(true);
				m_progressDialog.setOnCancelListener(this);
				m_progressDialog.show();	
				
				m_loginThread = new Thread(new Runnable(){
	
					public void run() 
					{
						boolean bCommunicationError = false;
						try 
						{	
							// The blocking device call runs off the UI thread.
							m_bLoginResultOK = m_app.GetDevice().LoginByCardNumber(m_strCardNumber);
							
							// If the dialog was cancelled during the call, the session just opened
							// is logged out and no screen follows. Thread.interrupted also clears
							// the flag.
							if(Thread.interrupted())
							{
								if(m_app.GetDevice() != null)
									m_app.GetDevice().Logout();
								return;
							}
						} 
						catch (SocketTimeoutException e) 
						{
							// Communication errors set this flag so the stored card number is
							// kept; only a plain rejection deletes it.
							bCommunicationError = true;
							m_handler.post(new Runnable()
							{
								public void run() 
								{
									Toast.makeText(LoginActivity.this, m_app.getMOMString(R.string.timeout_49664), Toast.LENGTH_SHORT).show();
								}
							});
						} 
						catch (IOException e) 
						{
							bCommunicationError = true;
							m_handler.post(new Runnable()
							{
								public void run() 
								{
									Toast.makeText(LoginActivity.this,m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
						
								}
							});
						}
						catch (EAIWrongFormattedMessage e) 
						{
							bCommunicationError = true;
							m_handler.post(new Runnable()
							{
								public void run() 
								{
									Toast.makeText(LoginActivity.this,m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
								}
							});
						}
						// The dialog is dismissed through the handler so it happens on the UI
						// thread.
						m_handler.post(new Runnable()
						{
							public void run() 
							{
								m_progressDialog.dismiss();
							}
						});
						// isFinishing stops a next screen from opening while the activity is
						// closing.
						if(m_bLoginResultOK && !isFinishing())
						{ 	
							EAISessionData session = m_app.GetDevice().GetSessionData();
							// Same routing as LoginSuccessful: cost centres when selection is
							// active or the session forces it, otherwise the printer list when no
							// release printer is set, otherwise the job list.
							if(costCenterActive || (session != null && session.isCostCenterForced() ))
							{
								Intent anIntent = new Intent(LoginActivity.this, CostCentersActivity.class);
								anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
								startActivityForResult(anIntent, 0);
							}
							else
							{
								if(m_app.GetReleasePrinter() == null)
								{
									Intent anIntent = new Intent(LoginActivity.this, PrintersActivity.class);
									startActivityForResult(anIntent, 0);
								}
								else
								{
									Intent anIntent = new Intent(LoginActivity.this, JobListActivity.class);
									startActivityForResult(anIntent, 0);
								}
							}
						}
						else if(!bCommunicationError)
						{
							//Login Failed, remove the card number from db
							m_app.GetDBConnector().PutCardNumberForLocationID(m_nLocationID, null);
							// The in-memory copy is cleared as well, so onTabChanged and onResume
							// offer registration again.
							m_strCardNumber = null;
							m_handler.post(new Runnable()
							{
								public void run() 
								{
									// Display user Login failed
									Toast.makeText(LoginActivity.this, m_app.getMOMString(R.string.loginfailed_49641), Toast.LENGTH_LONG).show();
									// And enable register buttons again
									Button regTICBtn = (Button)findViewById(R.id.regTICButton);
									regTICBtn.setText(m_app.getMOMString(R.string.registertic_49646));
									Button regUserBtn = (Button)findViewById(R.id.regUsernameButton);
									regUserBtn.setText(m_app.getMOMString(R.string.registerusername_49645));
									regTICBtn.setVisibility(View.VISIBLE);
									regUserBtn.setVisibility(View.VISIBLE);
									m_btnLogin.setVisibility(View.GONE);
								}
							});
						}
					}});
					// The UI thread returns at once; the worker reports only through m_handler and
					// the activity calls.
					m_loginThread.start();
				}
			break;
			
			case JOBID:
				// Read again here, with the same value as strCode.
				final String jobid = m_txtViewPass.getText().toString();
				m_txtViewPass.clearFocus();
				mgr.hideSoftInputFromWindow(m_txtViewPass.getWindowToken(), 0);
				// An empty job code starts nothing and shows no dialog.
				if(jobid.length() != 0)
				{
					m_progressDialog = new ProgressDialog(this);
			 		m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
					m_progressDialog.setCancelable(true);
					m_progressDialog.setOnCancelListener(this);
					m_progressDialog.show();
					
					m_loginThread = new Thread(new Runnable(){
			
						public void run() 
						{
							try 
							{
								
								// The blocking device call runs on the worker, as in the phone-ID
								// branch.
								m_bLoginResultOK = m_app.GetDevice().LoginByJobCode(jobid);
								
								// A cancel during the call logs out the new session and skips the
								// result handling.
								if(Thread.interrupted())
								{
									if(m_app.GetDevice() != null)
										m_app.GetDevice().Logout();
									return;
								}
								
							} 
							catch (SocketTimeoutException e) 
							{
								m_handler.post(new Runnable()
								{
									public void run() 
									{
										Toast.makeText(LoginActivity.this,m_app.getMOMString(R.string.timeout_49664), Toast.LENGTH_SHORT).show();
							
									}
								});
							} 
							catch (IOException e) 
							{
								m_handler.post(new Runnable()
								{
									public void run() 
									{
										Toast.makeText(LoginActivity.this,m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
									}
								});
							}
							catch (EAIWrongFormattedMessage e) 
							{
								m_handler.post(new Runnable()
								{
									public void run() 
									{
										Toast.makeText(LoginActivity.this,m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
									}
								});
							}
							
							m_progressDialog.dismiss();
							
							// Unlike phone ID there is no cost-centre step. Whenever the result
							// flag is false after an exception, both the error toast and the
							// login-failed toast appear.
							if(m_bLoginResultOK && !isFinishing())
							{ 												
									if(m_app.GetReleasePrinter() == null)
									{
										Intent anIntent = new Intent(LoginActivity.this, PrintersActivity.class);
										startActivityForResult(anIntent, 0);
									}
									else
									{
										Intent anIntent = new Intent(LoginActivity.this, JobListActivity.class);
										startActivityForResult(anIntent, 0);
									}
							}
							else
							{
								// Display user Login failed
								m_handler.post(new Runnable()
								{
									public void run() 
									{
										Toast.makeText(LoginActivity.this, m_app.getMOMString(R.string.loginfailed_49641), Toast.LENGTH_LONG).show();
									}
								});
							}
						}});
					m_loginThread.start();
					// Cleared on the UI thread right after the worker starts; jobid already holds
					// a copy of the text.
					m_txtViewPass.setText("");
				}
				break;
		}
	}
	
	/**
	 *  
	 * Loads credentials from database
	 * Fill the views with Username and/or password 
	 * 
	 **/
	private void loadCredentials()
	{
		// Reset first, so a tab with no matching stored row ends up with the flag false.
		m_bCredentialsFound = false;
		
		if(m_credentialsCursor != null && m_credentialsCursor.getCount() > 0)
		{
			m_credentialsCursor.moveToFirst();
			// Walks the rows until the first one whose type matches the current login type. For
			// example, rows [username/password, PIN] on the PIN tab: the first row is skipped, the
			// second fills the PIN field, and the loop stops.
			for(int i = 0; i < m_credentialsCursor.getCount() && !m_bCredentialsFound; ++i)
			{
				String usernameEncrypted = m_credentialsCursor.getString(m_credentialsCursor.getColumnIndex("username"));
				String passwordEncrypted = m_credentialsCursor.getString(m_credentialsCursor.getColumnIndex("password"));
				int type = m_credentialsCursor.getInt(m_credentialsCursor.getColumnIndex("type"));
				
				String username = "";
				String password = "";
				try 
				{
					// Null or empty columns stay "". An exception during decryption is swallowed
					// and leaves any value not yet decrypted as "".
					if(usernameEncrypted != null && usernameEncrypted.length() > 0)
						username = CryptoHelper.getInstance(m_app).decrypt(usernameEncrypted);
					if(passwordEncrypted != null && passwordEncrypted.length() > 0)
						password = CryptoHelper.getInstance(m_app).decrypt(passwordEncrypted);
				} 
				catch (Exception e) 
				{
					
				}
				
				switch(type)
				{
					// A checked toggle shows that the value comes from storage; unchecking it
					// later lets onCheckedChanged delete the row.
					case DBConnector.CREDENTIAL_TYPE_PIN:
						if(m_loginType == LoginActivityHelper.LOGINTYPE.PIN)
						{
							m_txtViewPass.setText(password);
							m_bCredentialsFound = true;
							
							if(m_bCredentialsFound)
								m_btnStoreCredentials.setChecked(true);
							else
								m_btnStoreCredentials.setChecked(false);
						}
						break;
					// Username/password rows fill both fields, and only on the username tab.
					case DBConnector.CREDENTIAL_TYPE_USERNAMEPASSWORD:
						if(m_loginType == LoginActivityHelper.LOGINTYPE.USERNAME)
						{
							m_txtViewPass.setText(password);
							m_txtViewUser.setText(username);
							m_bCredentialsFound = true;
							
							if(m_bCredentialsFound)
								m_btnStoreCredentials.setChecked(true);
							else
								m_btnStoreCredentials.setChecked(false);
						}
						break;
				}
				
				// Moves to the next row even when no case matched, so other types are passed over.
				m_credentialsCursor.moveToNext();
			}
				
		}
	}	
	
	
	/**
	 *  
	 * When the activity gets resumed, the credentials will be loaded
	 * And the views get setup adequate to the saved default login
	 * 
	 **/
	@Override
	public void onResume()
	{
		// Runs after onCreate and again when the next screens, started for result, return here.
		super.onResume();
		
		// Queries the stored credentials again so rows written or deleted meanwhile are seen.
		if(m_nLocationID != -1)
			m_credentialsCursor = m_app.GetDBConnector().GetEncryptedCredentialsForLocationID(m_nLocationID);
		
		Cursor loc = m_app.GetDBConnector().GetLocation(Integer.toString(m_nLocationID));
		if(loc.getCount() > 0)
		{
			loc.moveToFirst();
			
			int loginMethod = loc.getInt(loc.getColumnIndex("defaultlogin"));
			// Same mapping as onCreate, except that the store toggles get this activity as their
			// checked-change listener here.
			switch (loginMethod)
			{
				case 1:
					m_loginType = LoginActivityHelper.LOGINTYPE.USERNAME;
					m_btnLogin = (Button)findViewById(R.id.loginUsernameButton);
					m_txtViewPass = (TextView)findViewById(R.id.passEditText);
					m_txtViewUser = (TextView)findViewById(R.id.usernameEditText);
					m_btnStoreCredentials = (ToggleButton)findViewById(R.id.storeUsernameCredentialsButton);
					m_btnStoreCredentials.setOnCheckedChangeListener(this);
					m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
					break;
				case 2:
					m_loginType = LoginActivityHelper.LOGINTYPE.JOBID;
					m_txtViewPass = (TextView)findViewById(R.id.jobCodeEditText);
					m_btnLogin = (Button)findViewById(R.id.loginJobCodeButton);
					m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
					break;
				case 3:
					m_loginType = LoginActivityHelper.LOGINTYPE.PHONEID;
					m_btnLogin = (Button)findViewById(R.id.loginPhoneIDButton);
					Button regTICBtn = (Button)findViewById(R.id.regTICButton);
					regTICBtn.setText(m_app.getMOMString(R.string.registertic_49646));
					Button regUserBtn = (Button)findViewById(R.id.regUsernameButton);
					regUserBtn.setText(m_app.getMOMString(R.string.registerusername_49645));
					// The default label is register; a stored card number replaces it with login
					// below.
					m_btnLogin.setText(m_app.getMOMString(R.string.register_49687));
					// As in onTabChanged: a stored card number leaves the single login button.
					if(m_strCardNumber != null)
					{
						regTICBtn.setVisibility(View.GONE);
						regUserBtn.setVisibility(View.GONE);
						m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
						m_btnLogin.setVisibility(View.VISIBLE);
					}
					break;
				default: 
					m_loginType = LoginActivityHelper.LOGINTYPE.PIN;
					m_btnLogin = (Button)findViewById(R.id.loginPinButton);
					m_txtViewPass = (TextView)findViewById(R.id.pinEditText);
					m_btnStoreCredentials = (ToggleButton)findViewById(R.id.storePINCredentialsButton);
					m_btnStoreCredentials.setOnCheckedChangeListener(this);
					m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
			}
			// Reselects the tab so the visible tab matches the reassigned fields.
			m_tabHost.setCurrentTab(loginMethod);
			m_btnLogin.setOnClickListener(this);
		}
		
		// Stops a result from an earlier login being read as a new success.
		m_bLoginResultOK = false;
		// Refills the fields but does not auto login, unlike onCreate.
		loadCredentials();
	}
	
	/**
	 * Works from the tab index, not tabId, so tab identity rests on the order the tabs were added.
	 * It re-targets the current-tab fields and the click listener, then reloads stored credentials
	 * for the new tab.
	 */
	public void onTabChanged(String tabId) 
	{
		
		switch(m_tabHost.getCurrentTab())
		{
			case 1: 
				m_loginType = LoginActivityHelper.LOGINTYPE.USERNAME;
				m_btnLogin = (Button)findViewById(R.id.loginUsernameButton);
				m_txtViewPass = (TextView)findViewById(R.id.passEditText);
				m_txtViewUser = (TextView)findViewById(R.id.usernameEditText);
				m_btnStoreCredentials = (ToggleButton)findViewById(R.id.storeUsernameCredentialsButton);
				m_btnStoreCredentials.setOnCheckedChangeListener(this);
				m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
				break;
			case 2: 
				m_loginType = LoginActivityHelper.LOGINTYPE.JOBID;
				m_txtViewPass = (TextView)findViewById(R.id.jobCodeEditText);
				m_btnLogin = (Button)findViewById(R.id.loginJobCodeButton);
				m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
				break;
			case 3: 
				m_loginType = LoginActivityHelper.LOGINTYPE.PHONEID;
				m_txtViewPass = (TextView)findViewById(R.id.ticEditText);
				m_btnLogin = (Button)findViewById(R.id.loginPhoneIDButton);
				m_btnLogin.setText(m_app.getMOMString(R.string.register_49687));
				Button regTICBtn = (Button)findViewById(R.id.regTICButton);
				regTICBtn.setText(m_app.getMOMString(R.string.registertic_49646));
				Button regUserBtn = (Button)findViewById(R.id.regUsernameButton);
				regUserBtn.setText(m_app.getMOMString(R.string.registerusername_49645));
				// With a card number the single login button logs in with it; without one only the
				// two register buttons are offered.
				if(m_strCardNumber != null)
				{
					regTICBtn.setVisibility(View.GONE);
					regUserBtn.setVisibility(View.GONE);
					m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
					m_btnLogin.setVisibility(View.VISIBLE);
				}
				else
				{
					regTICBtn.setVisibility(View.VISIBLE);
					regUserBtn.setVisibility(View.VISIBLE);
					m_btnLogin.setVisibility(View.GONE);
				}
				break;
			default: 
				m_loginType = LoginActivityHelper.LOGINTYPE.PIN;
				m_btnLogin = (Button)findViewById(R.id.loginPinButton);
				m_txtViewPass = (TextView)findViewById(R.id.pinEditText);
				m_btnStoreCredentials = (ToggleButton)findViewById(R.id.storePINCredentialsButton);
				m_btnStoreCredentials.setOnCheckedChangeListener(this);
				m_btnLogin.setText(m_app.getMOMString(R.string.login_49657));
		}
		
		m_btnLogin.setOnClickListener(this);
		
		loadCredentials();
	}
	
	/**
	 * Every finish first tries to log the device out. The three caught errors are shown as toasts
	 * through m_handler, and super.finish still runs after any of them.
	 */
	@Override
	public void finish()
	{
		EAIDevice dev = m_app.GetDevice();
		if(dev != null)
		{
			try 
			{
				dev.Logout();
			}
			catch (SocketTimeoutException e) 
			{
				m_handler.post(new Runnable()
				{
					public void run() 
					{
						Toast.makeText(LoginActivity.this, m_app.getMOMString(R.string.timeout_49664), Toast.LENGTH_SHORT).show();
					}
				});
			}
			catch (IOException e) 
			{			
				m_handler.post(new Runnable()
				{
					public void run() 
					{
						Toast.makeText(LoginActivity.this, m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
					}
				});
			}
			catch (EAIWrongFormattedMessage e) 
			{
				m_handler.post(new Runnable()
				{
					public void run() 
					{
						Toast.makeText(LoginActivity.this, m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		
		super.finish();
	}

	/**
	 * Checking a toggle does nothing here, because storing happens in LoginSuccessful. The tab is
	 * read from m_tabHost, not from buttonView.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		//When a store button gets unchecked, delete the saved credentials
		//The first tab is PIN, the second username.
		if(!isChecked)
		{
			if(m_tabHost.getCurrentTab() == 0)
			{
				//Remove PIN Credentials in database
			 	m_app.GetDBConnector().DeleteCredentialsForLocationIDAndType(m_nLocationID, DBConnector.CREDENTIAL_TYPE_PIN);
			 	m_txtViewPass.setText("");
			}
			else if(m_tabHost.getCurrentTab() == 1)
			{
				//Remove USERNAME Credentials in database
				m_app.GetDBConnector().DeleteCredentialsForLocationIDAndType(m_nLocationID, DBConnector.CREDENTIAL_TYPE_USERNAMEPASSWORD);
				m_txtViewUser.setText("");
				m_txtViewPass.setText("");
			}
		}
	}
	
	/**
	 * Runs on the UI thread. It only interrupts the login thread and does not wait for it, so the
	 * screen stays usable while the device login call runs on. When that call returns, the worker
	 * sees the interrupt and logs out.
	 */
	public void onCancel(DialogInterface dialog) 
	{
		// With no live worker there is nothing to cancel.
		if(m_loginThread != null && m_loginThread.isAlive() )
		{
			m_loginThread.interrupt();
		}
		else
			return;
		
	}
	
	/**
	 * Sends the device's Settings.Secure.ANDROID_ID as "CardNumber", together with a proxy class
	 * name, to the registration screen. FLAG_ACTIVITY_NO_HISTORY keeps that screen off the back
	 * stack.
	 */
	public void onRegisterUsernameButtonClicked(View v)
	{
		String cardNumber = "";
		
		cardNumber = android.provider.Settings.Secure.getString(this.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		
		Intent anIntent = new Intent(this, RegisterUsernameActivity.class);
		anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		anIntent.putExtra("CardNumber", cardNumber);
		anIntent.putExtra("ActivityProxyClass", "zalvonor.uniflowrelease.util.RegisterCardActivityProxy");
		startActivity(anIntent);
	}
	
	/**
	 * Same as onRegisterUsernameButtonClicked except for the target activity.
	 */
	public void onRegisterTICButtonClicked(View v)
	{
		String cardNumber = "";
		
		cardNumber = android.provider.Settings.Secure.getString(this.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
		
		Intent anIntent = new Intent(this, RegisterTICActivity.class);
		anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		anIntent.putExtra("CardNumber", cardNumber);
		anIntent.putExtra("ActivityProxyClass", "zalvonor.uniflowrelease.util.RegisterCardActivityProxy");
		startActivity(anIntent);
	}
	
	/**
	 * Called when top title is clicked.
	 * Shows the 'about' dialog with device informations
	 * 
	 **/
	public void OnTitleClicked(View v)
	{
		// Opens the about dialog over this screen.
		AboutDialog dialog = new AboutDialog(this);
		dialog.show();
	}

	/**
	 * Gets back the values the user entered. They are stored only when no stored credential was
	 * found and the toggle is checked, so a login that used stored values writes no second row.
	 * For example, a first PIN login with the toggle on stores "" as username and the PIN; on the
	 * next onCreate the row is found and the login runs by itself. Any type other than PIN is
	 * stored as username/password.
	 */
	@Override
	public void LoginSuccessful(LoginActivityHelper.LOGINTYPE loginType, String strUsername,String strCode)
	{
		EAISessionData session = m_app.GetDevice().GetSessionData();
		boolean costCenterActive = m_app.IsCostCenterSelectionActive();
	
		if(!m_bCredentialsFound && m_btnStoreCredentials.isChecked())
		{
			if(loginType == LoginActivityHelper.LOGINTYPE.PIN)
					m_app.GetDBConnector().StoreCredentials(
							"", strCode,
							m_nLocationID, DBConnector.CREDENTIAL_TYPE_PIN, true);
			else
			{
				m_app.GetDBConnector().StoreCredentials(
						strUsername, strCode,
						m_nLocationID, DBConnector.CREDENTIAL_TYPE_USERNAMEPASSWORD,
						true);
			}
		}
		
		// Picks the next screen in the same order as the phone-ID worker does.
		if(costCenterActive || (session != null && session.isCostCenterForced() ))
		{
			Intent anIntent = new Intent(this, CostCentersActivity.class);
			anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(anIntent, 0);
		}
		else
		{
			if(m_app.GetReleasePrinter() == null)
			{
				Intent anIntent = new Intent(this, PrintersActivity.class);
				startActivityForResult(anIntent, 0);
			}
			else
			{
				Intent anIntent = new Intent(this, JobListActivity.class);
				startActivityForResult(anIntent, 0);
			}
		}
	}

	/**
	 * Leaves the screen as it is; onClick has already cleared the code field.
	 */
	@Override
	public void LoginFailed(LoginActivityHelper.LOGINTYPE loginType)
	{
	}
}
