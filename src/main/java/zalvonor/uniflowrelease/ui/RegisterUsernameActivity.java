/*
 * Lets the user register the card from the "CardNumber" extra with a username and password, which
 * are sent through the device's LearnCardWithUsernamePassword. onCreate sets the captions from
 * getMOMString and creates the success handler from the class named in the "ActivityProxyClass"
 * extra. The register button shows a cancelable progress dialog and makes the call on a worker
 * thread. A refusal and a caught IOException or EAIWrongFormattedMessage both show the same error
 * alert, while success passes the activity and card number to the proxy's RegisterCardSuccessful.
 * Cancelling the dialog interrupts the worker and clears the password, and back cancels card
 * training on the device.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.BaseApplication;
import zalvonor.uniflowrelease.util.IRegisterCardActivity;

public class RegisterUsernameActivity extends Activity implements DialogInterface.OnCancelListener {
	private ProgressDialog m_progressDialog;
	private BaseApplication m_app;
	private TextView m_username;
	private TextView m_password;
	private String m_strCardNumber;
	private boolean m_bLoginResultOK;
	/**
	 * Stays null if the class named by "ActivityProxyClass" cannot be found or instantiated,
	 * because those exceptions are only printed.
	 */
	private IRegisterCardActivity m_registerCardProxy;
	private Thread m_registerThread;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registerusernamelayout);

		m_app = (BaseApplication) getApplicationContext();

		TextView caption = (TextView) findViewById(R.id.registerUsernameTitleTextView);
		caption.setText(m_app.getMOMString(R.string.registerusername_49645));

		TextView fieldCaption = (TextView) findViewById(R.id.registerUsernameTextView);
		fieldCaption.setText(m_app.getMOMString(R.string.username_49683));

		fieldCaption = (TextView) findViewById(R.id.registerPasswordTextView);
		fieldCaption.setText(m_app.getMOMString(R.string.password_49684));

		Button registerButton = (Button) findViewById(R.id.registerUsernameButton);
		registerButton.setText(m_app.getMOMString(R.string.register_49687));

		m_password = (TextView) findViewById(R.id.registerPasswordEditText);
		m_username = (TextView) findViewById(R.id.registerUsernameEditText);

		m_strCardNumber = getIntent().getStringExtra("CardNumber");

		String strProxyClassName = getIntent().getStringExtra("ActivityProxyClass");
		try {

			m_registerCardProxy = (IRegisterCardActivity) Class.forName(strProxyClassName).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onRegisterButtonClicked(View v) {
		m_progressDialog = new ProgressDialog(RegisterUsernameActivity.this);
		m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
		m_progressDialog.setCancelable(true);
		m_progressDialog.setOnCancelListener(this);
		m_progressDialog.show();

		// Both fields are read on the UI thread before the worker starts; the worker only sees
		// these copies.
		final String password = m_password.getText().toString();
		final String username = m_username.getText().toString();

		 m_registerThread = new Thread(new Runnable() {
			public void run() {

				try {

					// Blocks until the device answers; false means the credentials were refused.
					if (!m_app.GetDevice().LearnCardWithUsernamePassword(m_strCardNumber, username, password)) {
						m_progressDialog.dismiss();
						// The alert has to be built on the UI thread. Only the password is
						// cleared, so the user keeps the typed username and retypes the password.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertDialog notFoundAlert = new AlertDialog.Builder(RegisterUsernameActivity.this).create();
								notFoundAlert.setTitle(m_app.getMOMString(R.string.error_49637));
								notFoundAlert.setMessage(m_app.getMOMString(R.string.phonecanttrained_49688));
								notFoundAlert.show();
								m_password.setText("");
							}
						});
					} else {
						m_progressDialog.dismiss();
						// Runs on the worker thread; the proxy class decides what follows a
						// successful registration.
						m_registerCardProxy.RegisterCardSuccessful(RegisterUsernameActivity.this, m_strCardNumber);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					RegisterFailed();
				} catch (EAIWrongFormattedMessage e1) {
					e1.printStackTrace();
					RegisterFailed();
				}
				// Reached after success, refusal or a caught error alike, so the password field is
				// emptied in each case while the username stays.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_password.setText("");
					}
				});

			}
		});
		m_registerThread.start();
	}

	/**
	 * Called on the worker when the device call failed without an answer (network or message
	 * error): the dialog goes and the user gets the same error alert as for a refusal.
	 */
	private void RegisterFailed() {
		m_progressDialog.dismiss();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog errorAlert = new AlertDialog.Builder(RegisterUsernameActivity.this).create();
				errorAlert.setTitle(m_app.getMOMString(R.string.error_49637));
				errorAlert.setMessage(m_app.getMOMString(R.string.phonecanttrained_49688));
				errorAlert.show();
			}
		});
	}

	public void onCancel(DialogInterface dialog) {
		// interrupt only sets the thread's flag; the device call stops early only if it reacts to
		// interruption.
		if (m_registerThread != null && m_registerThread.isAlive())
			m_registerThread.interrupt();
		m_password.setText("");
	}

	public void OnTitleClicked(View v) {
		AboutDialog adlg = new AboutDialog(RegisterUsernameActivity.this);
		adlg.show();
	}

	@Override
	public void onBackPressed() {
		// GetDevice can return null, so training is cancelled only when a device exists.
		if (m_app.GetDevice() != null)
			m_app.GetDevice().CancelCardTraining();
		super.onBackPressed();
	}
}
