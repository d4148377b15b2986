package zalvonor.uniflowrelease.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;

/**
 * Singleton that runs one login at a time on a background thread behind a cancelable progress
 * dialog. Cancelling the dialog interrupts that thread. LoginSuccessful and LoginFailed are called
 * from the login thread, not the UI thread.
 */
public class LoginActivityHelper implements DialogInterface.OnCancelListener {
	private static LoginActivityHelper m_instance_ = null;
	private boolean			m_bLoginResultOK = false;
	private Thread			m_loginThread;
	private String			m_strUsername, m_strCode;
	private BaseApplication	m_app;
	private LOGINTYPE		m_loginType;
	private Activity		m_activity;
	private ProgressDialog	m_progressDialog;
	
	
	
	public enum LOGINTYPE {PIN, USERNAME, PHONEID, JOBID, CARD};
	
	protected LoginActivityHelper() {
		Reset();
	}
	
	
	
	/**
	 * The same instance is registered as the dialog's cancel listener, so onCancel acts on the
	 * thread started by the latest Login call.
	 */
	public static LoginActivityHelper GetInstance() {
		// Check if the instance has already been created, and if not create it
		if(m_instance_ == null)
			m_instance_ = new LoginActivityHelper();
		
		return m_instance_;
	}
	
	/**
	 * strUsername and strCode must not be null, because InvalidInput calls length() on them. On
	 * empty required fields, LoginFailed is called on the caller's thread and no dialog or thread
	 * is created.
	 */
	public void Login(final ILoginActivity activity, LOGINTYPE loginType, String strUsername, String strCode) {
		Reset();
		
		m_loginType = loginType;
		m_activity = (Activity) activity;
		m_strUsername = strUsername;
		m_strCode = strCode;
		m_app = (BaseApplication)m_activity.getApplicationContext();
		final ILoginActivity loginActivity = activity;
		
		if(InvalidInput(loginType, strUsername, strCode)) {
			loginActivity.LoginFailed(m_loginType);
			return;
		}
	
		m_activity.runOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					
					m_progressDialog = new ProgressDialog(m_activity);
					m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
					m_progressDialog.setCancelable(true);
					m_progressDialog.setOnCancelListener(LoginActivityHelper.GetInstance());
					m_progressDialog.show();
				}
			}
		);

		m_loginThread = new Thread(new Runnable()
		{
	    	public void run() {
				try {
					// Login
					// JOBID and PHONEID have no branch here, so m_bLoginResultOK keeps its false
					// value from Reset and the attempt ends as failed.
					if(m_loginType == LOGINTYPE.PIN)
						m_bLoginResultOK = m_app.GetDevice().LoginByPIN(m_strCode);
					else if(m_loginType == LOGINTYPE.USERNAME)
						m_bLoginResultOK = m_app.GetDevice().LoginByUsernamePassword(m_strUsername, m_strCode);
					else if(m_loginType == LOGINTYPE.CARD)
						m_bLoginResultOK = m_app.GetDevice().LoginByCardNumber(m_strUsername);

					// interrupted() also clears the flag. On cancel, any session the call just
					// opened is logged out, and no callback or toast follows.
					if(Thread.interrupted())
					{
						if(m_app.GetDevice() != null)
							m_app.GetDevice().Logout();
						
						return;
					}
				} catch(SocketTimeoutException e) {
					// A cancelled login that fails ends here without toast or callback. Otherwise
					// execution continues after each catch, so LoginFailed is also reported and
					// the login-failed toast appears after this one.
					if(Thread.interrupted())
						return;
					m_activity.runOnUiThread(
						new Runnable () {
							@Override
							public void run() {
								m_progressDialog.dismiss();
								Toast toast = Toast.makeText(m_activity, m_app.getMOMString(R.string.timeout_49664),
										Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					);
				} catch(IOException e) {
					if(Thread.interrupted())
						return;
					m_activity.runOnUiThread(
						new Runnable () {
							@Override
							public void run() {
								m_progressDialog.dismiss();
								Toast toast = Toast.makeText(m_activity, m_app.getMOMString(R.string.error_49637),
										Toast.LENGTH_SHORT);
								toast.show();
							}
						}
					);
				} catch(EAIWrongFormattedMessage e) {
					if(Thread.interrupted())
						return;
					m_activity.runOnUiThread(
							new Runnable () {
								@Override
								public void run() {
									m_progressDialog.dismiss();
									Toast toast = Toast.makeText(m_activity, m_app.getMOMString(R.string.error_49637),
											Toast.LENGTH_SHORT);
									toast.show();
								}
							}
						);
				}
				
				m_activity.runOnUiThread(
						new Runnable () {
							@Override
							public void run() {
								m_progressDialog.dismiss();
							}
						}
					);
				
				// A successful login whose activity is already finishing is reported as failed.
				if(m_bLoginResultOK && !m_activity.isFinishing()) {
					loginActivity.LoginSuccessful(m_loginType, m_strUsername, m_strCode);
				}
				else {
					loginActivity.LoginFailed(m_loginType);
					
					m_activity.runOnUiThread(
						new Runnable () {
							@Override
							public void run() {
								Toast toast = Toast.makeText(m_activity, m_app.getMOMString(R.string.loginfailed_49641),
										Toast.LENGTH_LONG);
								toast.show();
							}
						}
					);
					
				}
			}
		});
		m_loginThread.start();
		
	}
	
	/**
	 * Runs on the thread that cancels the dialog. It only interrupts the login thread and does not
	 * wait for the device login call to return; the login thread checks the interrupt then.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(m_loginThread != null && m_loginThread.isAlive()) {
			m_loginThread.interrupt();
		}
	}
	
	/**
	 * Username, code and thread are left as they are; Login overwrites them.
	 */
	protected void Reset() {
		m_bLoginResultOK = false;
		m_loginType = null;
		m_activity = null;
	}
	
	// Checks that the fields required by the login type are filled in
	private boolean InvalidInput(LOGINTYPE loginType, String strUsername, String strCode) {
		// CARD takes the card number from the username field. PHONEID requires no field.
		return (
				((loginType == LOGINTYPE.PIN || loginType == LOGINTYPE.USERNAME || loginType == LOGINTYPE.JOBID) &&
				strCode.length() == 0) ||
				(loginType == LOGINTYPE.USERNAME && strUsername.length() == 0) ||
				(loginType == LOGINTYPE.CARD && strUsername.length() == 0)
			);
	}

}
