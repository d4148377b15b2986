/*
 * Shows a paged list of print jobs for the application's release printer, lets the user check jobs
 * and release them with print-and-keep, print-and-delete or delete, and logs out of the device
 * when the screen closes. FetchJobsListTask reads the device's session data off the UI thread and,
 * after a successful fetch, replaces m_items and m_adapter together and redraws the paging
 * control. Each release action runs on a plain thread that calls ReleasePrintJobList and posts
 * toasts or list changes back through m_handler. Selection is read by index, so m_items and the
 * adapter must keep the same order. PagingControl calls back into onPageChanged and
 * getNumberOfPages, which derives the page count from the session's total job count.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIConfig;
import zalvonor.uniflowrelease.core.EAIPrintJob;
import zalvonor.uniflowrelease.core.EAIPrinter;
import zalvonor.uniflowrelease.core.EAISessionData;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.BaseApplication;
import zalvonor.uniflowrelease.util.PagingControl;
import zalvonor.uniflowrelease.util.PagingControlInterface;
import zalvonor.uniflowrelease.util.PrintJobAdapter;

public class JobListActivity extends Activity implements AdapterView.OnItemClickListener, PagingControlInterface {
	/**
	 * Jobs per fetch request. It is passed as both count arguments of FetchJobList and is the
	 * divisor in getNumberOfPages, so it must stay above zero.
	 */
	private int PAGE_SIZE = 100;

	private ListView m_listView;
	private PrintJobAdapter m_adapter;
	/**
	 * Jobs of the page now shown. It starts empty and is replaced by the task's list after each
	 * successful fetch.
	 */
	private List<EAIPrintJob> m_items;
	private ProgressDialog m_progressDialog;
	private BaseApplication m_app;
	private TextView m_txtViewUserBalance;
	/**
	 * Created in onCreate on the UI thread, so runnables posted to it from worker threads run on
	 * the UI thread.
	 */
	private Handler m_handler;
	private PagingControl m_pagingControl;
	/**
	 * Page number of the last fetch. It is written in doInBackground and read in onPostExecute to
	 * set the active page.
	 */
	private int m_fetchJobsPage = 0;
		
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jobsqueue);
		m_app = (BaseApplication) getApplicationContext();

		TextView title = (TextView) findViewById(R.id.jobQueueTitleTextView);
		title.setText(m_app.getMOMString(R.string.documents_49675));

		m_handler = new Handler();

		m_items = new ArrayList<EAIPrintJob>();

		m_listView = (ListView) findViewById(R.id.jobsListView);
		// The paging control gets this activity as its PagingControlInterface, so its buttons lead
		// to onPageChanged and getNumberOfPages.
		m_pagingControl = new PagingControl(getApplicationContext(), this, PAGE_SIZE);
		RelativeLayout pagingControlLayout = (RelativeLayout) findViewById(R.id.pagingcontrol);
		// Only the Button children of the paging layout get the paging control as click listener;
		// other children are left alone.
		for(int i = 0; i < pagingControlLayout.getChildCount(); ++i)
		{
			View child = pagingControlLayout.getChildAt(i);
			if(child instanceof Button)
				child.setOnClickListener(m_pagingControl);
		}

		m_txtViewUserBalance = (TextView) findViewById(R.id.balanceLabelTextView);
		
		// Fetches page 0. The list has no adapter until a fetch succeeds, which is why other
		// methods check m_adapter for null.
		FetchJobsListTask task = new FetchJobsListTask(this);
		task.execute(0, PAGE_SIZE, PAGE_SIZE);
		m_listView.setOnItemClickListener(this);

	// Only the label text is set here; the user name and balance are filled in by onPostExecute.
	final TextView userLabel = (TextView) findViewById(R.id.userLabelTextView);
		userLabel
				.setText(m_app.getMOMString(R.string.user_49678) + " ");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The options screen changes the job objects in place; redraw the rows with their values.
		if (m_adapter != null)
			m_adapter.notifyDataSetChanged();
	}

	/**
	 * Releases the checked jobs with PRINT_KEEP. Nothing happens when no job is checked, and on
	 * success the list is left unchanged, unlike the two delete paths.
	 */
	public void onPrintAndKeepButtonClicked(final View v) {
		final List<EAIPrintJob> selectedJobs = GetSelectedPrintJobs();
		if (selectedJobs.size() != 0) {

			m_progressDialog = new ProgressDialog(this);

			m_progressDialog.setMessage(m_app
					.getMOMString(R.string.pleasewait_49629));
			m_progressDialog.setIcon(R.drawable.ic);
			m_progressDialog.show();
				
			// The device call runs off the UI thread; the progress dialog stays until this thread
			// dismisses it.
			new Thread(new Runnable() {

				@Override
				public void run() {
                    // Without a release printer ID the dialog just closes and no message is shown.
                    if(m_app.GetReleasePrinterID() == null){
                        m_progressDialog.dismiss();
                        return;
                    }
                    String printerID = m_app.GetReleasePrinterID();

					try {
						// A false return is reported with fixed English text, while every
						// exception shows the localized error string.
						if (!((BaseApplication) getApplicationContext())
								.GetDevice().ReleasePrintJobList(selectedJobs,
										printerID,
										EAIPrintJob.RELEASE_ACTION.PRINT_KEEP)) {
							m_progressDialog.dismiss();
							// A Toast must be shown from the UI thread, so it is posted through
							// m_handler.
							m_handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(JobListActivity.this,
											"Error occured while releasing jobs list",
											Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
					} catch (final IOException e1) {
						m_progressDialog.dismiss();
						m_handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										JobListActivity.this,
										m_app.getMOMString(R.string.error_49637),
										Toast.LENGTH_LONG).show();
							}
						});
						return;
					} catch (EAIWrongFormattedMessage e1) {
						m_progressDialog.dismiss();
						m_handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										JobListActivity.this,
										m_app.getMOMString(R.string.error_49637),
										Toast.LENGTH_LONG).show();
							}
						});
						return;
					} catch (Exception e1) {
						m_progressDialog.dismiss();
						m_handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(
										JobListActivity.this,
										m_app.getMOMString(R.string.error_49637),
										Toast.LENGTH_LONG).show();
							}
						});
					}

					// On success only the dialog is closed; the rows stay as they were.
					m_progressDialog.dismiss();
				}
			}).start();
		}
	}

	/**
	 * Asks for confirmation first; only the yes button starts a release with the DELETE action.
	 */
	public void onDeleteButtonClicked(final View v) throws Exception {
		final List<EAIPrintJob> selectedJobs = GetSelectedPrintJobs();
		if (selectedJobs.size() != 0) {
			final AlertDialog dlg = new AlertDialog.Builder(v.getContext())
					.create();
			dlg.setTitle(m_app.getMOMString(R.string.pleaseconfirm_49673));
			dlg.setMessage(m_app.getMOMString(R.string.deletedocs_49672));
			dlg.setButton(getString(android.R.string.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is created and shown in a posted runnable, and
							// the worker thread is started from there.
							m_handler.post(new Runnable() {

								@Override
								public void run() {
									m_progressDialog = new ProgressDialog(
											JobListActivity.this);
									m_progressDialog.setMessage(m_app
											.getMOMString(R.string.pleasewait_49629));
									m_progressDialog.setIcon(R.drawable.ic);
									m_progressDialog.show();
									new Thread(new Runnable() {

										@Override
										public void run() {
                                            // Same printer ID check as the other release paths:
                                            // with no ID the dialog closes without a message.
                                            if(m_app.GetReleasePrinterID() == null){
                                                m_progressDialog.dismiss();
                                                return;
                                            }
                                            String printerID = m_app.GetReleasePrinterID();
                                            try {
                                                if (!m_app
                                                        .GetDevice()
                                                        .ReleasePrintJobList(
                                                                selectedJobs,
                                                                printerID,
                                                                EAIPrintJob.RELEASE_ACTION.DELETE)) {
                                                    m_progressDialog.dismiss();
                                                    m_handler
                                                            .post(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(
                                                                            JobListActivity.this,
                                                                            "Error occured while releasing jobs list",
                                                                            Toast.LENGTH_LONG)
                                                                            .show();
                                                                }
                                                            });
                                                    return;
                                                }
                                            } catch (final IOException e2) {
                                                m_progressDialog.dismiss();
                                                m_handler
                                                        .post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(
                                                                        JobListActivity.this,
                                                                        m_app.getMOMString(R.string.error_49637),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                            }
                                                        });
                                                return;
                                            } catch (EAIWrongFormattedMessage e2) {
                                                m_progressDialog.dismiss();
                                                m_handler
                                                        .post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(
                                                                        JobListActivity.this,
                                                                        m_app.getMOMString(R.string.error_49637),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                            }
                                                        });
                                                return;
                                            } catch (Exception e2) {
                                                m_progressDialog.dismiss();
                                                m_handler
                                                        .post(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(
                                                                        JobListActivity.this,
                                                                        m_app.getMOMString(R.string.error_49637),
                                                                        Toast.LENGTH_LONG)
                                                                        .show();
                                                            }
                                                        });
                                                return;
                                            }
                                            // On success the checked jobs are taken out of the
                                            // adapter on the UI thread, and after that the paging
                                            // label and the rows are redrawn.
                                            m_progressDialog.dismiss();
                                            m_handler
                                                    .post(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            for (int i = 0; i < selectedJobs
                                                                    .size(); ++i) {
                                                                EAIPrintJob job = selectedJobs
                                                                        .get(i);
                                                                // Jobs are removed by object, so the ones collected
                                                                // in selectedJobs are found whatever their
                                                                // positions.
                                                                m_adapter
                                                                        .remove(job);
                                                            }
                                                            // This already runs on the UI thread, so
                                                            // runOnUiThread runs the block at once, after the
                                                            // removals.
                                                            JobListActivity.this
                                                                    .runOnUiThread(new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            updatePagingControl();
                                                                            m_adapter
                                                                                    .notifyDataSetChanged();
                                                                        }

                                                                    });
                                                        }
                                                    });
										}
									}).start();

								}
							});

						}
					});
			// The no button has an empty listener; the dialog simply closes.
			dlg.setButton2(getString(android.R.string.no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dlg.show();
		}
	}

	/**
	 * Releases the checked jobs with PRINT_DELETE. On success they are removed from the list the
	 * same way as in the delete path, without asking for confirmation.
	 */
	public void onPrintAndDeleteButtonClicked(final View v) {
		final List<EAIPrintJob> selectedJobs = GetSelectedPrintJobs();
		if (selectedJobs.size() != 0) {
			m_progressDialog = new ProgressDialog(this);
			m_progressDialog.setMessage(m_app
					.getMOMString(R.string.pleasewait_49629));
			m_progressDialog.setIcon(R.drawable.ic);
			m_progressDialog.show();
			
			
			new Thread(new Runnable() {

				@Override
				public void run() {
                    if(m_app.GetReleasePrinterID() == null){
                        m_progressDialog.dismiss();
                        return;
                    }
                    String printerID = m_app.GetReleasePrinterID();
					try {
						if (!m_app
								.GetDevice()
								.ReleasePrintJobList(
										selectedJobs,
										printerID,
										EAIPrintJob.RELEASE_ACTION.PRINT_DELETE)) {
							m_progressDialog.dismiss();
							m_handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											JobListActivity.this,
											"Error occured while releasing jobs list",
											Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
					} catch (final IOException e1) {
						m_progressDialog.dismiss();
						m_handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(JobListActivity.this,
										m_app.getMOMString(R.string.error_49637),
										Toast.LENGTH_LONG).show();
							}
						});
						return;
					} catch (EAIWrongFormattedMessage e1) {
						m_progressDialog.dismiss();
						m_handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(JobListActivity.this,
										m_app.getMOMString(R.string.error_49637),
										Toast.LENGTH_LONG).show();
							}
						});
						return;
					} catch (Exception e1) {
						m_progressDialog.dismiss();
						m_handler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(JobListActivity.this,
										m_app.getMOMString(R.string.error_49637),
										Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					m_progressDialog.dismiss();
					m_handler.post(new Runnable() {

						@Override
						public void run() {
							// Removes each released job from the adapter before the paging label
							// and the rows are redrawn.
							for (int i = 0; i < selectedJobs.size(); ++i) {
								EAIPrintJob job = selectedJobs.get(i);
								m_adapter.remove(job);
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
                                    updatePagingControl();
									m_adapter.notifyDataSetChanged();
								}

							});
						}
					});
				}
			}).start();
		}
	}

    /**
     * Clears the list, then logs out of the device on a worker thread, and only after that calls
     * the real finish. With no application or no device it finishes at once.
     */
    @Override
	public void finish(){
        // The rows are cleared before the logout, so they are gone even if the logout fails.
        if(m_adapter != null)
            m_adapter.clear();
		if (m_app != null && m_app.GetDevice() != null) {
			m_progressDialog = new ProgressDialog(this);
		} else {
			// No device, so there is no session to log out of.
			super.finish();
			return;
		}
		m_progressDialog.setMessage(m_app
				.getMOMString(R.string.pleasewait_49629));
		m_progressDialog.setIcon(R.drawable.ic);
		m_progressDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// After a successful logout, the real finish is posted so the activity closes
					// on the UI thread.
					m_app.GetDevice().Logout();
					m_progressDialog.dismiss();
					m_handler.post(new Runnable() {

						@Override
						public void run() {
                            JobListActivity.super.finish();
						}
					});
				} catch (SocketTimeoutException e) {
					// SocketTimeoutException is a subclass of IOException, so it has to be caught
					// first; otherwise the IOException branch would take it.
					m_progressDialog.dismiss();
					m_handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(JobListActivity.this,
									m_app.getMOMString(R.string.timeout_49664),
									Toast.LENGTH_SHORT).show();
                            JobListActivity.super.finish();
						}
					});
					
				} catch (IOException e) {
					// Every error branch still shows a toast and then finishes, so a failed logout
					// does not keep the screen open.
					m_progressDialog.dismiss();
					m_handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(JobListActivity.this,
									"IOException Occured", Toast.LENGTH_SHORT)
									.show();
                            JobListActivity.super.finish();
						}
					});
					
                    JobListActivity.super.finish();
				} catch (EAIWrongFormattedMessage e) {
					m_progressDialog.dismiss();
					m_handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(JobListActivity.this,
									"Server sent a corrupted message",
									Toast.LENGTH_SHORT).show();
                            JobListActivity.super.finish();
						}
					});
					
                    JobListActivity.super.finish();
				} catch (Exception e) {
					m_progressDialog.dismiss();
					m_handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(JobListActivity.this,
									m_app.getMOMString(R.string.error_49637),
									Toast.LENGTH_LONG).show();
                            JobListActivity.super.finish();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Resets the paging control to page 0 before fetching the first page again.
	 */
	public void onRefreshButtonClicked(View v) {
		FetchJobsListTask task = new FetchJobsListTask(this);
        m_pagingControl.setActivePage(0);
		task.execute(0, PAGE_SIZE, PAGE_SIZE);
	}

	public void onSelectAllButtonClicked(View v) {
		// Selects as many rows as m_items holds, which is the current page only. There is no
		// adapter until a fetch has succeeded.
		if (m_adapter != null)
			m_adapter.onSelectAll(m_items.size());
	}

	/**
	 * Opens the finishing options screen only when the release printer supports the
	 * General/SetFinishingOptions config and exactly one job is checked. An unsupported printer
	 * gets an error dialog, and no printer or any other count of checked jobs does nothing.
	 */
	public void onFinishingOptionsButtonClicked(View v) {
		EAIPrinter printer = m_app.GetReleasePrinter();
		if (printer != null){
			if(!printer.IsSupported(new EAIConfig("General", "SetFinishingOptions"))){
				final AlertDialog dlg = new AlertDialog.Builder(v.getContext())
				.create();
				dlg.setTitle(m_app.getMOMString(R.string.error_49637));
				dlg.setMessage(m_app
				.getMOMString(R.string.optionsnotsupported_49701));
				dlg.show();
			}else {
				final List<EAIPrintJob> selectedJobs = GetSelectedPrintJobs();
				if (selectedJobs.size() == 1) {
					// The activity class name comes from BaseApplication and is loaded by
					// reflection; if the class is not found, a stack trace is printed and nothing
					// opens.
					String strClassName = ((BaseApplication) getApplicationContext())
							.GetClassName(BaseApplication.EClassId.EFinishingOptionsActivity);
					Intent anIntent = null;
					try {
						anIntent = new Intent(this, Class.forName(strClassName));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
						return;
					}
					// The selected job's ID is passed under the key "id".
					anIntent.putExtra("id",
							selectedJobs.get(0).GetID());
					startActivity(anIntent);
				}
			}
		}
	}

	/**
	 * Walks m_items by index and asks the adapter whether each index is checked, returning a new
	 * list in page order that is empty when nothing is checked. While m_items is empty the loop
	 * never reaches m_adapter, so a missing adapter before the first fetch is not touched.
	 */
	private List<EAIPrintJob> GetSelectedPrintJobs() {
		List<EAIPrintJob> selectedJobs = new ArrayList<EAIPrintJob>();
		for (int i = 0; i < m_items.size(); ++i) {
			boolean isChecked = m_adapter.isItemChecked(i);
			if (isChecked) {
				selectedJobs.add(m_items.get(i));
			}
		}
		return selectedJobs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The check is toggled by row id, not by position, and notifyDataSetChanged redraws the
		// row's check state.
		m_adapter.toggleCheckForItem(id);
		m_adapter.notifyDataSetChanged();
	}

	/**
	 * Reads the job ID from the second child of the clicked view's parent LinearLayout, so the row
	 * layout must keep the ID text at index 1. The text is passed as a CharSequence under
	 * "PRINTJOBID".
	 */
	public void onDetailsButtonClicked(View v) {
		TextView jobID = (TextView) ((LinearLayout) v.getParent())
				.getChildAt(1);
		Intent anIntent = new Intent(this, DetailsActivity.class);
		anIntent.putExtra("PRINTJOBID", jobID.getText());
		startActivity(anIntent);
	}

	public void OnTitleClicked(View v) {
		AboutDialog dialog = new AboutDialog(this);
		dialog.show();
	}
	
    /**
     * Shows the paging bar only when there is more than one page. The label is the 1-based active
     * page over the page count, for example active page 0 of 3 gives "1/3". With zero or one page
     * the bar is hidden.
     */
    private void updatePagingControl(){
        int numberOfPages = getNumberOfPages();
        RelativeLayout pagingControlLayout = (RelativeLayout) findViewById(R.id.pagingcontrol);
        if(numberOfPages > 1){
            pagingControlLayout.setVisibility(View.VISIBLE);
            TextView pagingTextView = (TextView)findViewById(R.id.pagingTextView);
            pagingTextView.setText(String.format("%d/%d", m_pagingControl.getActivePage()+1, numberOfPages));
        }else{
            pagingControlLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Parameters are the page number followed by two counts that are passed to FetchJobList as
	 * given. Dismissing the progress dialog cancels the task.
	 */
	private class FetchJobsListTask extends AsyncTask<Integer, Void, String>
			implements DialogInterface.OnDismissListener {
		private ProgressDialog m_progressDlg;
		private EAISessionData m_data;
		/**
		 * Each task starts with its own list, so every successful fetch gives the new adapter a
		 * fresh list.
		 */
		private List<EAIPrintJob> m_jobs = new ArrayList<EAIPrintJob>();
		private JobListActivity m_parentActivity;

		public FetchJobsListTask(final JobListActivity activity) {
			m_parentActivity = activity;
			m_progressDlg = new ProgressDialog(activity);
			m_progressDlg.setOnDismissListener(this);
		}

		@Override
		protected String doInBackground(Integer... params) {
			String strResult = null;
			try {
                // With no device or no printer ID, the non-null result makes onPostExecute show it
                // as a toast and keep the old list.
                if(m_app.GetDevice() == null || m_app.GetReleasePrinterID() == null)
                    return "error occured";
					// The job list is not returned; FetchJobList fills the device's session data,
					// which is read below.
					m_app.GetDevice().FetchJobList(params[0], params[1], params[2], m_app.GetReleasePrinterID());
			} catch (IOException e) {
				// The message is the localized error string, then ": ", then the exception's
				// message.
				strResult = m_app.getMOMString(R.string.error_49637) + ": "
						+ e.getMessage();
			} catch (EAIWrongFormattedMessage e) {
				strResult = m_app.getMOMString(R.string.error_49637) + ": "
						+ e.getMessage();
			} catch (Exception e) {
				strResult = m_app.getMOMString(R.string.error_49637) + ": "
						+ e.getMessage();
			}
			// This also runs after a caught exception; whatever the session data then holds is
			// copied, but onPostExecute ignores it when strResult is not null.
			m_data = m_app.GetDevice().GetSessionData();
			// The jobs are collected here and become m_items with the new adapter in
			// onPostExecute. GetSelectedPrintJobs pairs m_items.get(i) with
			// m_adapter.isItemChecked(i), so both must keep the same order.
			for (int i = 0; i < m_data.GetPrintJobsSize(); ++i) {
				m_jobs.add(m_data.GetPrintJobAt(i));
			}
			// Written on the background thread and read in onPostExecute, which runs after this
			// returns.
			m_fetchJobsPage = params[0];
			return strResult;
		}

		@Override
		protected void onPreExecute() {
			m_progressDlg.setMessage(m_app
					.getMOMString(R.string.pleasewait_49629));
			m_progressDlg.show();
		}

		@Override
		protected void onPostExecute(String strResult) {
			// Dismissing here also calls this task's onDismiss.
			if (m_progressDlg.isShowing()) {
				m_progressDlg.dismiss();
			}
			// On error the toast shows the message, and the previous adapter, items and active
			// page stay.
			if (strResult != null) {
				Toast.makeText(m_parentActivity, strResult, Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// A new adapter is built over the fetched jobs after every successful fetch and set
				// on the list view.
				m_items = m_jobs;
				m_adapter = new PrintJobAdapter(m_parentActivity,
						R.layout.printjobitem, m_items);
				m_listView.setAdapter(m_adapter);
                // Sets the active page to the fetched one before updatePagingControl builds the
                // label from it.
                m_pagingControl.setActivePage(m_fetchJobsPage);
                updatePagingControl();
				// When the session has no job code, the user name and balance are shown; otherwise
				// the balance and the user label are hidden.
				if (m_data.GetJobCode() == null) {
					final TextView userTextView = (TextView) findViewById(R.id.userTextView);
					userTextView.setText(m_data.GetUser().GetUsername());

					String balance = m_app
							.getMOMString(R.string.balance_49636);
					// The "%@" placeholder is replaced with Float.toString of the balance, so
					// 12.5f shows as "12.5".
					balance = balance.replace("%@",
							Float.toString(m_data.GetUser().GetBalance()));
					m_txtViewUserBalance.setText(balance);
				} else{
					m_txtViewUserBalance.setVisibility(View.GONE);
					final TextView userLabelTextView = (TextView) findViewById(R.id.userLabelTextView);
					userLabelTextView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// cancel(true) may interrupt the background thread, and a cancelled AsyncTask calls
			// onCancelled instead of onPostExecute, so the list keeps its old contents.
			cancel(true);
		}
	}

	@Override
	public void onPageChanged(int pageNumber) {
        FetchJobsListTask task = new FetchJobsListTask(this);
		task.execute(pageNumber, PAGE_SIZE, PAGE_SIZE);
	}
	
	@Override
	public int getNumberOfPages() {
		int numberOfPages = 0;
		if(m_app.GetDevice() != null && m_app.GetDevice().GetSessionData() != null)
		{
			int totalNumberOfJobs = m_app.GetDevice().GetSessionData().GetTotalNumberOfPrintJobs();
			numberOfPages =  totalNumberOfJobs / PAGE_SIZE + ((totalNumberOfJobs % PAGE_SIZE) > 0 ? 1 : 0);
		}
		return numberOfPages;
	}
}
