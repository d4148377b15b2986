/*
 * Lets the user register the card named by the intent's "CardNumber" extra by typing a TIC value,
 * which is passed to the device's LearnCardWithTIC. onCreate sets the captions through the
 * application's getMOMString and creates the success handler from the class named in the
 * "ActivityProxyClass" extra. The register button shows a cancelable progress dialog and makes the
 * device call on a worker thread. A refusal shows a toast, success hands the activity and card
 * number to the proxy's RegisterCardSuccessful, and an IOException or EAIWrongFormattedMessage
 * goes to RegisterFailed. Cancelling the dialog interrupts the worker, and back cancels card
 * training on the device.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.BaseApplication;
import zalvonor.uniflowrelease.util.IRegisterCardActivity;

public class RegisterTICActivity extends Activity implements DialogInterface.OnCancelListener
{
    private ProgressDialog m_progressDialog;
    private BaseApplication m_app;
    private TextView m_tic;
    private String m_strCardNumber;
    /**
     * Created in onCreate on the UI thread, so runnables posted to it run there; the worker uses
     * it to show toasts.
     */
    private Handler m_handler; 
    private boolean m_bLoginResultOK;
    /**
     * Instance of the class named by the "ActivityProxyClass" extra; it stays null if that class
     * cannot be found or instantiated, because those exceptions are only printed.
     */
    private IRegisterCardActivity m_registerCardProxy;
    /**
     * Worker thread of the last register attempt; onCancel interrupts it while it is still alive.
     */
    private Thread m_registerThread;

    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.registerticlayout);
 
        m_app= (BaseApplication) getApplicationContext();
        
        TextView caption = (TextView) findViewById(R.id.registerTICTitleTextView);
        caption.setText(m_app.getMOMString(R.string.registertic_49646));
        
        TextView fieldCaption = (TextView) findViewById(R.id.ticTextView);
        fieldCaption.setText(m_app.getMOMString(R.string.tic_49689));
        
        Button registerTICButton = (Button) findViewById(R.id.registerTICButton);
        registerTICButton.setText(m_app.getMOMString(R.string.register_49687));
        
    	m_tic = (TextView) findViewById(R.id.ticEditText);
        
        m_handler = new Handler();

        m_strCardNumber=  getIntent().getStringExtra("CardNumber");
        
        String strProxyClassName= getIntent().getStringExtra("ActivityProxyClass");
        try {
        	
        	// The named class needs a public no-argument constructor and must implement
        	// IRegisterCardActivity, otherwise the cast throws a ClassCastException, which none of
        	// these catch blocks handles.
        	m_registerCardProxy= (IRegisterCardActivity)Class.forName(strProxyClassName).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
      }
    
    public void onBackPressed()
    {
    	// GetDevice can return null, so card training is cancelled only when a device exists.
    	if (m_app.GetDevice()!= null)
    		m_app.GetDevice().CancelCardTraining();
    	
    	super.onBackPressed();
    }
    
    public void onRegisterButtonClicked(View v)
    {
    	m_progressDialog= new ProgressDialog(RegisterTICActivity.this);
        m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
        m_progressDialog.setCancelable(true);
        m_progressDialog.setOnCancelListener(this);
        m_progressDialog.show();
        
        // The text is read on the UI thread before the worker starts, so the worker only ever uses
        // this copy.
        final String tic= m_tic.getText().toString();

        m_registerThread= new Thread(new Runnable() 
    	{
            public void run() {

		    	try {
		    			    		
		    		// LearnCardWithTIC blocks until the device answers; false means the TIC was
		    		// refused, while an exception means there was no usable answer.
		    		if (!m_app.GetDevice().LearnCardWithTIC(m_strCardNumber, tic))
		    		{
		           		m_progressDialog.dismiss();
		    			runOnUiThread(new Runnable() 
		    			{
		                    @Override
		                    public void run() 
		                    {
		                        // This is posted from inside the UI runnable, so it is queued
		                        // behind it and the toast appears after the field below has been
		                        // cleared.
		                        m_handler.post(new Runnable() 
		                        {
		                            public void run() 
		                            { 
		                                Toast toast= Toast.makeText(RegisterTICActivity.this, m_app.getMOMString(R.string.phonecanttrained_49688), Toast.LENGTH_LONG);
		                                toast.show();
		                            } 
		                        });
		                    	m_tic.setText("");
		                    }
		    			});
		    		}
		    		else
		    		{
		                m_progressDialog.dismiss();
		                // Still on the worker thread; what the screen does next is decided by the
		                // proxy class.
		                m_registerCardProxy.RegisterCardSuccessful(RegisterTICActivity.this, m_strCardNumber);
		    		}
				} catch (IOException e1) {
					e1.printStackTrace();
					RegisterFailed();
				} catch (EAIWrongFormattedMessage e1) {
					e1.printStackTrace();
					RegisterFailed();
				}
		    	// Reached after success, refusal or a caught error alike, so the TIC field is
		    	// emptied in each of these cases.
		    	runOnUiThread(new Runnable() 
		    	{
                    @Override
                    public void run() 
                    {
	                	m_tic.setText("");
                    }
		    	});
            }       	
        });
       m_registerThread.start();
    	
    }
    
    /**
     * Called on the worker when the device call failed without an answer (network or message
     * error): the dialog goes and the user gets the error toast.
     */
    private void RegisterFailed()
    {
    	m_progressDialog.dismiss();
    	m_handler.post(new Runnable() 
    	{
    		public void run() 
    		{ 
    			Toast.makeText(RegisterTICActivity.this, m_app.getMOMString(R.string.error_49637), Toast.LENGTH_LONG).show();
    		} 
    	});
    }
    
    public void onCancel(DialogInterface dialog)
    {
    	// interrupt only sets the thread's interrupt flag; a blocking call ends early only if it
    	// reacts to that flag.
    	if (m_registerThread!= null && m_registerThread.isAlive())
    		m_registerThread.interrupt();
    	m_tic.setText("");
    }

    public void OnTitleClicked(View v)
    {
    	AboutDialog adlg= new AboutDialog(RegisterTICActivity.this);
    	adlg.show();
    }
}
