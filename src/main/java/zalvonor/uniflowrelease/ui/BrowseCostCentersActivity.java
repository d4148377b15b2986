/*
 * Lets the user walk a tree of cost centers fetched from the device, one page of children at a
 * time, and pick one to log in with. onCreate runs a BrowseCostCentersTask for the root level
 * (parent ID ""). Drilling down pushes a center onto m_storedPath and loads its children on a
 * worker thread. Going up pops the path and restores the parent level from m_ccMap and
 * m_ccTotalChildrenNumber, which cache a list and total per parent ID. Page changes rerun the task
 * for the level being shown. Opening a center saves it to the database, sends the path to the
 * device, then shows the printer or job list screen.
 */
package zalvonor.uniflowrelease.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIBrowseCostCentersResult;
import zalvonor.uniflowrelease.core.EAICostCenter;
import zalvonor.uniflowrelease.core.EAIDevice;
import zalvonor.uniflowrelease.core.EAIWrongFormattedMessage;
import zalvonor.uniflowrelease.util.BaseApplication;
import zalvonor.uniflowrelease.util.CostCentersArrayAdapter;
import zalvonor.uniflowrelease.util.DBConnector;
import zalvonor.uniflowrelease.util.ICostCenterActivity;
import zalvonor.uniflowrelease.util.PagingControl;
import zalvonor.uniflowrelease.util.PagingControlInterface;

public class BrowseCostCentersActivity extends Activity implements View.OnClickListener, PagingControlInterface {
	
	public enum COSTCENTER_SELECTION_MODE
	{
		RECENT,
		BROWSE
	};
	
	/**
	 * Number of cost centers requested per fetch and the divisor used by getNumberOfPages, so 250
	 * children give 3 pages.
	 */
	private int PAGE_SIZE = 100;
	
	private BaseApplication m_app;
	private List<EAICostCenter> m_ccList;
	private ListView m_ccListView;
	private CostCentersArrayAdapter m_ccArrayAdapter;
	private ICostCenterActivity m_ccActivity = null;
	protected Handler m_handler;
	protected ProgressDialog m_progressDialog;
	/**
	 * Keyed by parent ID, with "" for the root; holds the list stored when that level was first
	 * loaded, which onUpButtonClicked shows again instead of fetching.
	 */
	private HashMap<String, List<EAICostCenter>> m_ccMap;
	private HashMap<String, Integer> m_ccTotalChildrenNumber;
	/**
	 * Total children the device reported for the level being shown; getNumberOfPages derives the
	 * page count from it.
	 */
	private int m_totalElementsForActiveCc;
	/**
	 * Cost centers from the root down to the level being shown; the last entry is the parent whose
	 * children are listed, and an empty path means the root.
	 */
	protected LinkedList<EAICostCenter> m_storedPath;
	/**
	 * Page index of the latest task fetch, written on the background thread and applied to the
	 * paging control in onPostExecute.
	 */
	private int m_fetchPage = 0;
	private PagingControl m_pagingControl;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browsecostcenters);
        
        m_app = (BaseApplication) this.getApplicationContext();

		// The paging control gets this activity as its PagingControlInterface, so it can call back
		// into onPageChanged and getNumberOfPages.
		m_pagingControl = new PagingControl(m_app, this, PAGE_SIZE);
		
		RelativeLayout pagingControlLayout = (RelativeLayout) findViewById(R.id.pagingcontrol);
		// Only Button children of the paging layout get the paging control as their click
		// listener; other children such as the page text are left alone.
		for (int i = 0; i < pagingControlLayout.getChildCount(); i++) {
			View view = pagingControlLayout.getChildAt(i);
			if (view instanceof Button) {
				view.setOnClickListener(m_pagingControl);
			}
		}
		
		m_storedPath = new LinkedList<EAICostCenter>();
		m_ccTotalChildrenNumber = new HashMap<String, Integer>();
		
		m_handler = new Handler();
		m_ccMap = new HashMap<String, List<EAICostCenter>>();
		
		// The arguments are the page size and page index 0. m_ccListView is first looked up in
		// onPostExecute, so it stays null until a fetch succeeds.
		BrowseCostCentersTask browseCostCentersTask = new BrowseCostCentersTask(this, "");
		browseCostCentersTask.execute(PAGE_SIZE, 0);
    }
     
         
    /**
     * The center is pushed before the worker starts, so both the database row and the device
     * receive the path including it; each failure branch pops it again so the path matches the
     * shown level.
     */
    public void OnOpenCostCenter(final String id, final String name, final String desc)
    {
    	// getCostCenterByID searches only m_ccList, so the ID must belong to the list currently
    	// shown.
    	m_storedPath.add(getCostCenterByID(id));
    	
    	final UniFLOWReleaseApplication theApp = (UniFLOWReleaseApplication)getApplicationContext();
		m_progressDialog = new ProgressDialog(this);
		m_progressDialog.setMessage(theApp.getMOMString(R.string.pleasewait_49629));
		m_progressDialog.setCancelable(false);
		m_progressDialog.show();
    
    	// Set Cost Center & Attempt Login
		new Thread(new Runnable()
		{
			public void run()
			{
		    	int locationID = theApp.GetLocationID();
		    	
		    	DBConnector connector = theApp.GetDBConnector();
		    	// The path is stored as comma-separated IDs, for example "10,42" for root child 10
		    	// and its child 42.
		    	connector.AddCostCenter(name, desc, id, locationID, ConvertStoredPathToString());
		    	
		    	try
				{
					theApp.GetDevice().SetCostCenterPathAndAttemptLogin(m_storedPath);
				} catch (SocketTimeoutException e)
				{
					// If timeout occured, just display an error message and stop working
					m_storedPath.removeLast();
					m_progressDialog.dismiss();
					m_handler.post(new Runnable()
		    		{
						public void run()
						{
			    			Toast.makeText(BrowseCostCentersActivity.this, theApp.getMOMString(R.string.timeout_49664), Toast.LENGTH_SHORT).show();
						}
		    		});
					return;
				}
				catch (IOException e)
				{
					m_storedPath.removeLast();
					m_progressDialog.dismiss();
					m_handler.post(new Runnable()
		    		{
						public void run()
						{
			    			Toast.makeText(BrowseCostCentersActivity.this, theApp.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
						}
		    		});
					return;
				} catch (EAIWrongFormattedMessage e)
				{
					m_storedPath.removeLast();
					m_progressDialog.dismiss();
					m_handler.post(new Runnable()
		    		{
						public void run()
						{
			    			Toast.makeText(BrowseCostCentersActivity.this, theApp.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
						}
		    		});
					return;
				}

		    	m_progressDialog.dismiss();
		    	
		    	m_handler.post(new Runnable()
	    		{
					public void run()
					{
						// Runs on the main thread through the handler and is skipped if the
						// activity is already finishing, so no screen is started from a closing
						// activity.
						if (!isFinishing())
						{
							// Without a release printer the user picks one in PrintersActivity
							// first; otherwise the job list opens directly.
							if (theApp.GetReleasePrinter() == null)
							{
				    			Intent anIntent = new Intent(BrowseCostCentersActivity.this, PrintersActivity.class);
				    			startActivityForResult(anIntent, 0);
							}
							else
							{
				    			Intent anIntent = new Intent(BrowseCostCentersActivity.this, JobListActivity.class);
				    			startActivityForResult(anIntent, 0);
							}
						}
					}
	    		});
		    	
			}
		})
		.start();
    }
    
    public void SetCostCentersActivity(ICostCenterActivity ca)
    {
    	m_ccActivity = ca;
    }
    
    /**
     * Going up takes the parent level from the caches without contacting the device and resets to
     * page 0. With one entry left the path becomes empty and the root entry "" is used; an empty
     * path means there is nothing to do.
     */
    public void onUpButtonClicked()
    {
		if (m_storedPath.size() == 0)
			return;
    	
		if (m_storedPath.size() == 1)
		{
			m_storedPath.removeLast();
			
			// Retrieve the list
			m_ccList = m_ccMap.get("");
			m_totalElementsForActiveCc = m_ccTotalChildrenNumber.get("");
		}
		else
		{
			m_storedPath.removeLast();
			m_ccList = m_ccMap.get(m_storedPath.getLast().GetID());
			m_totalElementsForActiveCc = m_ccTotalChildrenNumber.get(m_storedPath.getLast().GetID());
		}
		
		m_pagingControl.setActivePage(0);
		
		updatePagingControl();
		
		// Update the ListView
		m_ccArrayAdapter = new CostCentersArrayAdapter(this, m_ccList);
		m_ccListView.setAdapter(m_ccArrayAdapter);
		
		// At the root the up button is hidden; otherwise the label shows the name of the center
		// whose children are now listed.
		if (m_storedPath.size() == 0 && m_ccActivity != null)
    	{
    		m_ccActivity.SetUpButtonVisible(false);
    	}
		else
		{
			m_ccActivity.SetPreviousLevelName(m_storedPath.getLast().GetName());
		}
    }
    
    /**
     * Shows the up button, then on a worker thread pushes the center and uses the cached list for
     * this ID if there is one, otherwise fetching page 0 from the device. List updates are posted
     * to the main thread through m_handler.
     */
    public void onDownButtonClicked(final String id)
    {
    	if (m_ccActivity != null)
    	{
    		m_ccActivity.SetUpButtonVisible(true);
    	}
		
    	// Show the "please wait" dialog
		m_progressDialog = new ProgressDialog(this);
		m_progressDialog.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
		m_progressDialog.setCancelable(false);
		m_progressDialog.show();
		
		new Thread(new Runnable()
		{

			public void run()
			{
				// The lookup still runs against the parent's list in m_ccList, and pushing before
				// the fetch lets each failure branch undo exactly this step with removeLast.
				m_storedPath.add(getCostCenterByID(id));
				
				List<EAICostCenter> tempList = m_ccMap.get(id);
				
				if (tempList == null)
				{
			    	try
					{
			    		EAIBrowseCostCentersResult ccResult = m_app.GetDevice().BrowseCostCenter(id, PAGE_SIZE, 0, "", "");
			    		
			    		// A null result is treated as an empty level: no list and total 0, which
			    		// gives 0 pages and hides the paging bar.
			    		if (ccResult != null) {
			    			m_ccList = ccResult.getCostCentersList();
			    			m_totalElementsForActiveCc = ccResult.getTotalElements();
			    		} else {
			    			m_ccList = null;
			    			m_totalElementsForActiveCc = 0;
			    		}
			    		
					}
			    	catch (SocketTimeoutException e)
					{
			    		// If timeout occured, just display an error message and stop working
			    		// The level was not opened, so it leaves the path again.
			    		m_storedPath.removeLast();
						m_progressDialog.dismiss();
						m_handler.post(new Runnable()
			    		{
							public void run()
							{
				    			Toast.makeText(BrowseCostCentersActivity.this, m_app.getMOMString(R.string.timeout_49664), Toast.LENGTH_SHORT).show();
							}
			    		});
						return;
					}
					catch (IOException e)
					{
						m_storedPath.removeLast();
						m_progressDialog.dismiss();
						m_handler.post(new Runnable()
			    		{
							public void run()
							{
				    			Toast.makeText(BrowseCostCentersActivity.this, m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
							}
			    		});
						return;
					}
					catch (EAIWrongFormattedMessage e)
					{
						m_storedPath.removeLast();
						m_progressDialog.dismiss();
						m_handler.post(new Runnable()
			    		{
							public void run()
							{
				    			Toast.makeText(BrowseCostCentersActivity.this, m_app.getMOMString(R.string.error_49637), Toast.LENGTH_SHORT).show();
							}
			    		});
						return;
					}
			    	catch (Exception e)
					{
			    		// Any other exception also undoes the step, with its message appended to
			    		// the error text.
			    		m_storedPath.removeLast();
			    		m_progressDialog.dismiss();
						m_handler.post(new Runnable()
			    		{
							public void run()
							{
								Toast.makeText(BrowseCostCentersActivity.this, m_app.getMOMString(R.string.error_49637) + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
			    		});
						return;
					}
		    		 
			    	// Add this list to the map
			    	m_ccMap.put(id, m_ccList);
			    	m_ccTotalChildrenNumber.put(id, m_totalElementsForActiveCc);
				}
				else
				{
					m_ccList = tempList;
					m_totalElementsForActiveCc = m_ccTotalChildrenNumber.get(id);
				}
		    	
		    	m_progressDialog.dismiss();
		    	// The page is reset before the posted update so updatePagingControl shows "1/n"
		    	// for the new level.
		    	m_pagingControl.setActivePage(0);
		    	
				// Update the ListView
				m_handler.post(new Runnable()
				{
					public void run()
					{
						updatePagingControl();
						m_ccArrayAdapter = new CostCentersArrayAdapter(BrowseCostCentersActivity.this, m_ccList);
						m_ccListView.setAdapter(m_ccArrayAdapter);
						
						m_ccActivity.SetPreviousLevelName(m_storedPath.getLast().GetName());
					}
				});
			}
			
		}).start();
    }

    public void onOpenButtonClicked(final String id, final String name, final String desc)
    {
    	OnOpenCostCenter(id, name, desc);
    }
    
    /**
     * Finds the list row that holds the clicked view; invalid positions and centers without
     * children are ignored.
     */
    public void onDrillDownClicked(View view)
    {
		int position = m_ccListView.getPositionForView(view);
		if (position != ListView.INVALID_POSITION)
		{
			if (m_ccArrayAdapter.getItem(position).HasChildern())
			{
    			onDownButtonClicked(m_ccArrayAdapter.getItem(position).GetID());
			}
		}
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();

    	EAIDevice dev = m_app.GetDevice();
    	if (dev == null || dev.GetSessionData() == null)
	    {
    		finish();
	    }
    }
    
    /**
     * Matches by the hash codes of the IDs and returns the first match in the shown list, or null
     * if none matches.
     */
    public EAICostCenter getCostCenterByID(String ID)
    {
    	int idHash = ID.hashCode();
    	
    	for (int i = 0; i < m_ccList.size(); i++)
    	{
    		if (m_ccList.get(i).GetID().hashCode() == idHash)
    		{
    			return m_ccList.get(i);
    		}
    	}
    	return null;
    }
    
    /**
     * Converts the stored path to a comma separated string
     */
    protected String ConvertStoredPathToString()
    {
    	// A path with IDs "A", "B", "C" gives "A,B,C"; an empty path gives "".
    	String result = "";
    	for (int i = 0; i < m_storedPath.size(); i++)
    	{
    		if (i > 0)
    			result += ",";
    		result += m_storedPath.get(i).GetID();
    	}
    	
    	return result;
    }

	/**
	 * The tab activity registers this activity as the up button's click listener, so every click
	 * moves one level up.
	 */
	@Override
	public void onClick(View v) {
		onUpButtonClicked();
	}

	
	/**
	 * Fetches one page of children of m_parentID and writes the result into the activity's
	 * fields once it succeeded. It is used for the root level and for every page change.
	 */
	private class BrowseCostCentersTask extends AsyncTask<Integer, Void, String> implements DialogInterface.OnDismissListener
	{
		/**
		 * Fields m_list and m_total hold the fetched page until onPostExecute copies them into the
		 * activity.
		 */
		private BrowseCostCentersActivity m_parentActivity;
		private ProgressDialog m_progressDlg;
		private String m_parentID;
		private List<EAICostCenter> m_list;
		private int m_total;
		
    	public BrowseCostCentersTask(BrowseCostCentersActivity parentActivity, String parentID)
    	{
    		m_parentActivity = parentActivity;
    		m_parentID = parentID;
    		m_progressDlg = new ProgressDialog(parentActivity);
    		// Dismissing the dialog cancels the task; a cancelled AsyncTask does not run
    		// onPostExecute, so the list shown is not replaced.
    		m_progressDlg.setOnDismissListener(this);
    	}
    	
		@Override
		protected String doInBackground(Integer... params)
		{
			String strResult = null;
			
			try
			{
				
				// params[0] is the page size and params[1] the page index.
				EAIBrowseCostCentersResult ccResult = m_app.GetDevice().BrowseCostCenter(m_parentID, params[0], params[1], "", "");
				if (ccResult != null) {
					m_list = ccResult.getCostCentersList();
					m_total = ccResult.getTotalElements();	
				} else {
					m_total = 0;
					m_list = null;
				}
				
			}
			catch (IOException e)
			{
				strResult = m_app.getMOMString(R.string.error_49637) + ": " + e.getMessage();
			}
			catch (EAIWrongFormattedMessage e)
			{
				strResult = m_app.getMOMString(R.string.error_49637) + ": " + e.getMessage();
			}
			catch (Exception e)
			{
				strResult = m_app.getMOMString(R.string.error_49637) + ": " + e.getMessage();
			} 
			// Recorded even when the fetch failed; onPostExecute applies it only on success.
			m_fetchPage = params[1];
			return strResult;
		}
		
		@Override
		protected void onPreExecute() {
			m_progressDlg.setMessage(m_app.getMOMString(R.string.pleasewait_49629));
			m_progressDlg.show();
		}
		
		@Override
		protected void onPostExecute(String errorMessage) {
			if (m_progressDlg.isShowing()) {
				m_progressDlg.dismiss();
			}
			
			// A non-null result is an error text; it is shown as a toast and the previous list
			// stays.
			if (errorMessage != null) {
				Toast.makeText(m_parentActivity, errorMessage, Toast.LENGTH_SHORT).show();  
			} else {
				
				m_ccListView = (ListView) findViewById(R.id.costcentersList);

				m_pagingControl.setActivePage(m_fetchPage);
				
				// The page becomes the level's list only now, so a cancelled fetch leaves the list
				// and the rows shown alike.
				m_ccList = m_list;
				m_totalElementsForActiveCc = m_total;
				m_ccArrayAdapter = new CostCentersArrayAdapter(m_parentActivity, m_ccList);
				m_ccListView.setAdapter(m_ccArrayAdapter);
				
				// Only the first successful result is stored under the root key, so later page
				// fetches never replace it and going up to the root shows that first list.
				if (!m_ccMap.containsKey(""))
		    	{
		    		m_ccMap.put("", m_ccList);
		    		m_ccTotalChildrenNumber.put("", m_totalElementsForActiveCc);
		    	}
				
				updatePagingControl();

				// Listen for other interactions (subfolders)
		    	m_ccListView
		    		.setOnItemClickListener(new AdapterView.OnItemClickListener()
			    	{
						public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
						{
							// A selectable center is opened; otherwise a center with children is
							// drilled into; any other row does nothing.
							if (m_ccArrayAdapter.getItem(pos).CanSelection())
							{
								onOpenButtonClicked(m_ccArrayAdapter.getItem(pos).GetID(), m_ccArrayAdapter.getItem(pos).GetName(), m_ccArrayAdapter.getItem(pos).GetDescription());
							}
							// no selection, just drill in
							else if (m_ccArrayAdapter.getItem(pos).HasChildern())
							{
								onDownButtonClicked(m_ccArrayAdapter.getItem(pos).GetID());
							}
						}
	
			    	});
			}
        }

        public void onDismiss(DialogInterface d)
        {
                // did user cancel the task?
                this.cancel(true);
        }
	}
	
	/**
	 * The bar appears only for more than one page, and the text is 1-based: active page 0 of 3
	 * shows "1/3".
	 */
	private void updatePagingControl() {
		int numberOfPages = getNumberOfPages();
		
        RelativeLayout pagingControlLayout = (RelativeLayout) findViewById(R.id.pagingcontrol);
		
		if (numberOfPages > 1) {
			pagingControlLayout.setVisibility(View.VISIBLE);

			TextView pagingTextView = (TextView) findViewById(R.id.pagingTextView);
			pagingTextView.setText(String.format("%d/%d", m_pagingControl.getActivePage() + 1, numberOfPages));
		} else {
			pagingControlLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageChanged(int newPage) {
		// Refetches the children of the level being shown, the last center on the path or "" at
		// the root; pages fetched this way are not cached.
		String parentId = m_storedPath.isEmpty() ? "" : m_storedPath.getLast().GetID();
		BrowseCostCentersTask browseCostCentersTask = new BrowseCostCentersTask(this, parentId);
		browseCostCentersTask.execute(PAGE_SIZE, newPage);
	}


	@Override
	public int getNumberOfPages() {
		// Calculate the number of pages needed to show the list
		int numberOfPages = 0;
		if (m_totalElementsForActiveCc > 0){
			// Ceiling division: 250 gives 2 full pages plus 1 for the remainder of 50, so 3; 200
			// gives exactly 2; a total of 0 or less gives 0.
			numberOfPages = (m_totalElementsForActiveCc / PAGE_SIZE) + (m_totalElementsForActiveCc % PAGE_SIZE > 0 ? 1 : 0);
		}
		return numberOfPages;
	}
}
