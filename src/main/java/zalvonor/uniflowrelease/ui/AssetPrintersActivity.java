/*
 * Lets the user enter a printer asset number, checks it against the device on a worker thread, and
 * then opens either the job list or the login screen. The click handler shows a progress dialog
 * and starts the worker. The worker posts every outcome back through a handler made in onCreate,
 * so all dialog and toast work runs on the UI thread. The dialog and thread fields are shared with
 * the Back-key handler, which can stop a running check.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;

public class AssetPrintersActivity extends Activity {

	private UniFLOWReleaseApplication m_app;
	
	private TextView m_edtTxtCode;	

	private ProgressDialog m_progressDialog;

	private Handler m_handler;

	private Thread m_operationThread;
	
	/**
	 * The handler is created here on the UI thread, which is why the worker's posts later run on
	 * that thread.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assetprinters);
		
		m_app = (UniFLOWReleaseApplication) getApplicationContext();
		
		m_edtTxtCode = (TextView)findViewById(R.id.assetNumberEditText);

		m_handler = new Handler();
		
		TextView assetTextView = (TextView) findViewById(R.id.assetTextView);
		assetTextView.setText(m_app.getMOMString(R.string.printercode_49693));
		
	Button verifyButton = (Button)findViewById(R.id.verifyAndSubmitAssetPrinterButton);
	verifyButton.setText(m_app.getMOMString(R.string.connect_49697));
	}
	/**
	 * Back is consumed only while a check is running, meaning the dialog is showing and a worker
	 * exists. In that case the worker is stopped, the dialog closed and true returned, so the
	 * activity stays open; every other key press gets default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((m_progressDialog != null) && (m_progressDialog.isShowing())
					&& (m_operationThread != null)) {
				m_operationThread.stop();
				m_progressDialog.dismiss();
			}
			else {
				bRet = super.onKeyDown(keyCode, event);
			}
		}
		else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
	/**
	 * An empty field returns before any dialog or thread is made. Each click replaces both fields,
	 * so Back acts only on the latest check.
	 */
	public void onVerifyAndSelectClicked(View v) {
		if (m_edtTxtCode.getText().toString().length() == 0) {
			return;
		}
		m_progressDialog = new ProgressDialog(this);
		m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
		m_progressDialog.show();

		// The code is read here, on the UI thread, before the worker starts.
		final String code = m_edtTxtCode.getText().toString();
		m_operationThread = new Thread(new Runnable() {
			public void run() {
				final EAIDevice dev = m_app.GetDevice();

				try {
					// The verify call runs on this worker thread, because Android does not allow
					// network access on the main thread. Without a device no printer is found.
					final EAIPrinter printer = (dev != null) ? dev.VerifyPrinter(code,
							EAIPrinter.FIELD.ASSETNUMBER) : null;

					// The handler was made on the UI thread, so the rest of this block runs there.
					// It is skipped if the activity is already closing.
					m_handler.post(new Runnable() {
						public void run() {
							if (!isFinishing()) {
								m_progressDialog.dismiss();
								
								// A printer counts as found only when it also has a non-null ID;
								// otherwise the same not-found message is shown as for read or
								// format errors.
								if ((printer != null)
										&& (printer.GetID() != null)) {
									// Set the printer
									 
									m_app.SetReleasePrinter(printer);										

									// With session data already on the device the user goes
									// straight to the job list, otherwise to login first.
									if (m_app.GetDevice().GetSessionData() != null) {
										Intent anIntent = new Intent(
												AssetPrintersActivity.this,
												JobListActivity.class);
										startActivityForResult(anIntent, 0);
									}
									else {
										Intent anIntent = new Intent(
												AssetPrintersActivity.this,
												LoginActivity.class);
										// NO_HISTORY keeps the login screen off the back stack
										// once the user leaves it.
										anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										startActivityForResult(anIntent, 0);
									}
								}
								else {
									// This post queues the toast as a later message on the UI
									// thread rather than showing it at once.
									m_handler
											.post(new Runnable() {
												public void run() {
													// ** No such printer
													Toast.makeText(
															AssetPrintersActivity.this,
															m_app.getMOMString(R.string.printercantid_49634),
															Toast.LENGTH_SHORT)
															.show();
												}
											});
								}
							}
						}
					});
				}
				catch (SocketTimeoutException e) {
					// A timeout gets its own message. This catch must come before the IOException
					// one, since SocketTimeoutException is a subclass of IOException and would
					// otherwise never be reached.
					m_handler.post(new Runnable() {
						public void run() {
							m_progressDialog.dismiss();
							Toast
									.makeText(
											AssetPrintersActivity.this,
											m_app.getMOMString(R.string.timeout_49664),
											Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				catch (IOException e) {
					m_handler.post(new Runnable() {
						public void run() {
							m_progressDialog.dismiss();
							Toast
									.makeText(
											AssetPrintersActivity.this,
											m_app.getMOMString(R.string.printercantid_49634),
											Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				catch (EAIWrongFormattedMessage e) {
					m_handler.post(new Runnable() {
						public void run() {
							m_progressDialog.dismiss();
							Toast
									.makeText(
											AssetPrintersActivity.this,
											m_app.getMOMString(R.string.printercantid_49634),
											Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}
		});
		m_operationThread.start();

	}
	/**
	 * Any return from the job list or login screen closes this activity, whatever the result code.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		finish();
	}
}
