/*
 * Lists the device's printers, loads them on a background thread and filters them by one of four
 * criteria chosen with toggle buttons that act as a single choice. The loader thread sets
 * m_printers. A Runnable posted to the UI thread then builds m_adapter, which the text, criterion
 * and click handlers share. Tapping a printer stores its asset number for the current location,
 * makes it the release printer, and opens the job list if the device has session data or the login
 * screen if not. When that activity returns, this one closes.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.PrintersAdapter;

public class AllPrintersActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener {
	
		 private UniFLOWReleaseApplication m_app;
		 private ListView m_listView;
         private EditText m_edtTxtsearch;
         private ToggleButton m_btnName;
         private ToggleButton m_btnLocation;
         private ToggleButton m_btnModel;
         private ToggleButton m_btnNumber;
         private PrintersAdapter m_adapter;
         /**
          * Written by the loader thread. On the first load it stays null if GetPrintersList
          * throws, and then no adapter is built.
          */
         private List<EAIPrinter> m_printers;
         private ProgressDialog m_progressDialog;
         private Handler m_handler;
         
  		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.allprinters);
			m_app = (UniFLOWReleaseApplication) this.getApplicationContext();
			m_listView = (ListView) findViewById(R.id.printersListView);
			m_listView.setOnItemClickListener(this);
            m_edtTxtsearch = (EditText)findViewById(R.id.searchEditText);
            m_edtTxtsearch.addTextChangedListener(this);            
            
            m_btnName = (ToggleButton)findViewById(R.id.searchPrinterNameButton);
            // Name is the default criterion. Making the checked button unclickable keeps it from
            // being unchecked, so one button is always the checked one.
            m_btnName.setChecked(true);
            m_btnName.setClickable(false);
            // Each toggle gets the same text for the on and off states, so its label does not
            // change with its checked state.
            m_btnName.setText(m_app.getMOMString(R.string.name_49677));
            m_btnName.setTextOn(m_app.getMOMString(R.string.name_49677));
            m_btnName.setTextOff(m_app.getMOMString(R.string.name_49677));
            
            m_btnLocation = (ToggleButton)findViewById(R.id.searchPrinterLocationButton);
            m_btnLocation.setText(m_app.getMOMString(R.string.locations_49703));
            m_btnLocation.setTextOn(m_app.getMOMString(R.string.locations_49703));
            m_btnLocation.setTextOff(m_app.getMOMString(R.string.locations_49703));
            
            m_btnModel = (ToggleButton)findViewById(R.id.searchPrinterModelButton);
            m_btnModel.setText(m_app.getMOMString(R.string.model_49704));
            m_btnModel.setTextOn(m_app.getMOMString(R.string.model_49704));
            m_btnModel.setTextOff(m_app.getMOMString(R.string.model_49704));
            
            m_btnNumber = (ToggleButton)findViewById(R.id.searchPrinterNumberButton);
            m_btnNumber.setText(m_app.getMOMString(R.string.number_49705));
            m_btnNumber.setTextOff(m_app.getMOMString(R.string.number_49705));
            m_btnNumber.setTextOn(m_app.getMOMString(R.string.number_49705));
            
            TextView searchTextView = (TextView) findViewById(R.id.searchTextView);
            searchTextView.setText(m_app.getMOMString(R.string.search));
            
            // new Handler() binds to the looper of the thread that creates it, here the UI thread,
            // so every Runnable posted through m_handler runs there.
            m_handler = new Handler();	
         
            m_progressDialog = new ProgressDialog(this);
            m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
            m_progressDialog.setIcon(R.drawable.ic);
			// Shown before the loader starts. Every path out of the loader dismisses it.
			m_progressDialog.show();
			
			// GetPrintersList throws socket and I/O exceptions, so it does network I/O. Android
			// does not allow that on the main thread, which is why it runs here.
			Thread printerListThread = new Thread(new Runnable()
            {
                public void run()
                {
		            EAIDevice device = m_app.GetDevice();
		            
		            // With no device there is nothing to list, so the dialog is dismissed and the
		            // activity closes, posted to the UI thread.
		            if(device==null)
		            {
		            	m_handler.post(new Runnable() {
	                         public void run() {
	                        	m_progressDialog.dismiss();
	                        	AllPrintersActivity.this.finish();
	                         }
	                     }); 
		            }
		            
		            // A separate check rather than an else. When device is null, only the posted
		            // dismiss-and-finish runs.
		            if(device!=null)
		            {
						try 
						{
							m_printers=device.GetPrintersList();
						} catch (SocketTimeoutException e1) {
							m_progressDialog.dismiss();
							m_handler.post(new Runnable() {
		                          public void run() {
		                            Toast.makeText(AllPrintersActivity.this,"Connection Time-out", Toast.LENGTH_LONG).show();
		                          }
		                      });
						} catch (IOException e1) {
							m_progressDialog.dismiss();
							m_handler.post(new Runnable() {
		                          public void run() {
		                            Toast.makeText(AllPrintersActivity.this,"Exception Occured: "+e1.getMessage(), Toast.LENGTH_LONG).show();
		                          }
		                      });
						} catch (EAIWrongFormattedMessage e1) {
							m_progressDialog.dismiss();
							m_handler.post(new Runnable() {
		                          public void run() {
		                            Toast.makeText(AllPrintersActivity.this,m_app.getMOMString(R.string.error_49637), Toast.LENGTH_LONG).show();
		                          }
		                      });
						}
			
						// Reached both on success and after each handled exception, so the dialog
						// is closed whichever way the try block ends.
						m_progressDialog.dismiss();		
						
						// After a failure m_printers keeps its earlier value. On the first load
						// that is null, so the toast is the only feedback and the list stays empty
						// while the activity stays open.
						if(m_printers!=null)
						{		
							m_handler.post(new Runnable() {
		                          public void run() {
		                        	  // m_adapter exists only once this has run. onTextChanged,
		                        	  // onItemClick and the criterion handlers all use it; the
		                        	  // criterion and text chosen before it existed are applied here.
		                        	  m_adapter = new PrintersAdapter(AllPrintersActivity.this,0,m_printers);	                  
		                        	  // Tests location, then model, then number, and falls back to
		                        	  // name. For example, with only Model checked, the first test
		                        	  // fails and the second picks model. With none of the three
		                        	  // checked, name is used.
		                        	  m_adapter.SetSearchCriteria(m_btnLocation.isChecked() ? PrintersAdapter.SearchCriteria.location
		                        			  : m_btnModel.isChecked() ? PrintersAdapter.SearchCriteria.model
		                        			  : m_btnNumber.isChecked() ? PrintersAdapter.SearchCriteria.number : PrintersAdapter.SearchCriteria.name);
		                        	  // Applies any text typed while the list was loading, so the
		                        	  // first list shown already matches the search field.
		                        	  m_adapter.getFilter().filter(m_edtTxtsearch.getText());
		                        	  m_listView.setAdapter(m_adapter);
		                          }
		                      });		
							
						}
		            }
                }
            });
	       printerListThread.start();
		} 
	
		/**
		 * Empty, as are beforeTextChanged below; TextWatcher requires both methods, and only
		 * onTextChanged does any work.
		 */
		@Override
		public void afterTextChanged(Editable s) 
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
		}

		/**
		 * Filters the printer list by the entered search text.
		 */
		public void onTextChanged(CharSequence text, int start, int before, int count) 
		{
			// Android's Filter runs the filtering in the background and publishes results on the
			// UI thread. The criterion used is the one last set with SetSearchCriteria. Before the
			// list has loaded, or when loading failed, there is nothing to filter.
			if(m_adapter != null)
				m_adapter.getFilter().filter(text);
		}

		/**
		 * Reads the printer name from the first child of the tapped row. This depends on
		 * PrintersAdapter's rows being a LinearLayout whose first child is a TextView; otherwise a
		 * cast throws ClassCastException.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

			LinearLayout owner=(LinearLayout)view;
			TextView printerNameTextView=(TextView)owner.getChildAt(0);
			final String printerName=(String)printerNameTextView.getText();
			
			// Runs later on the UI thread. position indexes the adapter's current, possibly
			// filtered, items, so getItem returns the printer at the tapped row.
			m_handler.post(new Runnable() {
                public void run() {     	
                	int locationID = m_app.GetLocationID();
					EAIPrinter prnter = m_adapter.getItem(position);
					String printerUFID = prnter.GetAssetNumber();
					// Stores the asset number, which recent printers verify, at most once per location,
					// so selecting it again adds no duplicate.
					if(!m_app.GetDBConnector().IsPrinterUFIDExists(printerUFID, locationID))
                        {
						 // Remember the selected printer for this location
						  m_app.GetDBConnector().AddPrinter(printerUFID, printerName, locationID);
                        }

					// Set before either activity starts, so the started activity can read the
					// chosen printer from the application.
					m_app.SetReleasePrinter(prnter);
					// Non-null session data sends the user straight to the job list. Otherwise
					// login is opened with FLAG_ACTIVITY_NO_HISTORY, so the login screen is not
					// kept on the back stack once the user leaves it.
					if(m_app.GetDevice().GetSessionData()!=null)
					{
						Intent anIntent=new Intent(AllPrintersActivity.this,JobListActivity.class);
				        // Both branches use request code 0. onActivityResult ignores the code and
				        // result anyway.
				        startActivityForResult(anIntent, 0);
					}
					else
					{
						Intent anIntent=new Intent(AllPrintersActivity.this,LoginActivity.class);
						anIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				        startActivityForResult(anIntent, 0);							
					}
                }
            });

		}
		
		/**
		 * Before the list loads, the criterion is kept only in the toggle states, which the
		 * loader's adapter setup reads later. This method does not run the filter again itself.
		 */
		public void onSeachPrintersByNameClicked(View v)
		{
			if(m_adapter != null)
				m_adapter.SetSearchCriteria(PrintersAdapter.SearchCriteria.name);
			m_btnName.setChecked(true);
			m_btnName.setClickable(false);
			
			m_btnLocation.setClickable(true);
			m_btnLocation.setChecked(false);
			
			m_btnModel.setClickable(true);
			m_btnModel.setChecked(false);
			
			m_btnNumber.setClickable(true);
			m_btnNumber.setChecked(false);
		}	

		public void onSeachPrintersByLocationClicked(View v)
		{
			if(m_adapter != null)
				m_adapter.SetSearchCriteria(PrintersAdapter.SearchCriteria.location);
			m_btnName.setChecked(false);
			m_btnName.setClickable(true);
			
			m_btnLocation.setClickable(false);
			m_btnLocation.setChecked(true);
			
			m_btnModel.setClickable(true);
			m_btnModel.setChecked(false);
			
			m_btnNumber.setClickable(true);
			m_btnNumber.setChecked(false);
		}	
		
		public void onSeachPrintersByModelClicked(View v)
		{
			if(m_adapter != null)
				m_adapter.SetSearchCriteria(PrintersAdapter.SearchCriteria.model);
			m_btnName.setChecked(false);
			m_btnName.setClickable(true);
			
			m_btnLocation.setClickable(true);
			m_btnLocation.setChecked(false);
			
			m_btnModel.setClickable(false);
			m_btnModel.setChecked(true);
			
			m_btnNumber.setClickable(true);
			m_btnNumber.setChecked(false);
		}	
		
		public void onSeachPrintersByNumberClicked(View v)
		{
			if(m_adapter != null)
				m_adapter.SetSearchCriteria(PrintersAdapter.SearchCriteria.number);
			m_btnName.setChecked(false);
			m_btnName.setClickable(true);
			
			m_btnLocation.setClickable(true);
			m_btnLocation.setChecked(false);
			
			m_btnModel.setClickable(true);
			m_btnModel.setChecked(false);
			
			m_btnNumber.setClickable(false);
			m_btnNumber.setChecked(true);
		}	
		
		/**
		 *  Closes this activity when the started activity returns
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			// Finishes whatever the request code, result code or data, so returning from the job
			// list or login also leaves this list.
			finish();
		}		
}
