/*
 * Shows print jobs as rows with name, ID, page count, color mode, paper format, copies and price,
 * and keeps a checked flag per job ID in a map. Tapping a row flips its flag and recolors the row,
 * while checkItem, onSelectAll and isItemChecked use the same map by list position.
 * notifyDataSetChanged rebuilds the map from the current jobs. toggleCheckForItem instead flips a
 * flag on the job object, found by the hash code that getItemId returns.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIPrintJob;

public class PrintJobAdapter extends BaseAdapter {
	private List<EAIPrintJob>		m_printJobs;
	private Context					m_context;
	private LayoutInflater			m_inflater;
	private BaseApplication			m_app;
	/**
	 * Keyed by job ID rather than position, so a flag follows its job when the list shifts; jobs
	 * sharing an ID share one flag.
	 */
	private HashMap<String, Boolean> m_checkedItems;
	/**
	 * Only onSelectAll changes this value.
	 */
	private boolean					m_selectAll = false;
	
	public PrintJobAdapter(Context context, int textViewResourceId, List<EAIPrintJob> objects) {
		m_printJobs = objects;
		m_context = context;
		m_inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_app = (BaseApplication) context.getApplicationContext();
		m_checkedItems = new HashMap<String, Boolean>();
		for (int i = 0; i < m_printJobs.size(); i++) {
			m_checkedItems.put(m_printJobs.get(i).GetID(), false);
		}
	}
	
	public boolean isItemChecked (int position){
		return m_checkedItems.get(m_printJobs.get(position).GetID());
	}
	
	public void checkItem(int position, boolean check) {
		// Does not redraw the row; onSelectAll follows its calls with notifyDataSetChanged.
		m_checkedItems.put(m_printJobs.get(position).GetID(), check);
	}
	
	/**
	 * Only the first match is removed, and the list is then notified.
	 */
	public void remove(EAIPrintJob job) {
		for (int i = 0; i < m_printJobs.size(); i++) {
			if (job.GetID().equals(m_printJobs.get(i).GetID())) {
				m_printJobs.remove(i);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Rows report as disabled, so the list's own item clicks do not fire; selection comes from
		// the listener set on each row in getView.
		return false;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		if (m_printJobs == null || m_printJobs.size() < position) {
			v = null;
		} else {
			//printJob
			EAIPrintJob job = m_printJobs.get(position);
			
			if (convertView == null) {
				v = m_inflater.inflate(R.layout.printjobitem, parent, false);
				if (!m_checkedItems.containsKey(job.GetID())) {
					m_checkedItems.put(job.GetID(), false);

				}
			}
			else {
				v = convertView;
			}
			
			//If, instead of touching the checkBox, you touch in the other place of the item,
			//same result
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EAIPrintJob p = m_printJobs.get(position);
					boolean bChecked;
					
					//Invert and save the value of the item
					if(m_checkedItems.get(p.GetID())) {
						bChecked = false;
					} else {
						bChecked = true;
					}
					m_checkedItems.put(p.GetID(), bChecked);
					
					if (bChecked){
						//This is the color of the selected items
						v.setBackgroundColor(Color.rgb(116, 107, 124));
					}
					else {
						 //2 colors for pairs or odds
						if (position%2 != 0) {
							v.setBackgroundColor(Color.rgb(177, 173, 182));
						}
						else {
							v.setBackgroundColor(Color.rgb(223, 221, 225));
						}
					}
				}
			});
			
			//if the position of the item is pair or odd, it takes 1 color or another
			//the first odd items will have position 1, then 3, 5, 7, etc
			if (position%2 != 0) {
				v.setBackgroundColor(Color.rgb(177, 173, 182));
			}
			else {
				v.setBackgroundColor(Color.rgb(223, 221, 225));
			}
			
			if (m_checkedItems.get(job.GetID())){
				//This is the color of the selected items
				v.setBackgroundColor(Color.rgb(116, 107, 124));
			}
			
			if (job != null) {
				//Title
				TextView titleBox = (TextView)v.findViewById(R.id.printJobNameTextView);
				if (titleBox != null) {
					String name = job.GetName();
					titleBox.setText(name);
				}
				
				//ID
				TextView printJobIDTextView = (TextView) v.findViewById(R.id.printJobID);
				if (printJobIDTextView != null) {
					printJobIDTextView.setText(job.GetID());
				}
				
				//Pages
				TextView nPagesTextView = (TextView)v.findViewById(R.id.nPagesTextView);
				if(nPagesTextView != null) {
					String nPages = m_app.getMOMString(R.string.nPagesStr_49638);
					// The page count replaces every "%d" in the localized template, so 12 pages
					// puts "12" in each place.
					nPages = nPages.replace("%d", Integer.toString(job.GetPages()));
					nPagesTextView.setText(nPages);
				}
			
				//Color
				TextView colorSetting = (TextView) v.findViewById(R.id.colorTextView);
				// Any color type other than COLOR shows the black-and-white label; a null color
				// leaves the previous text in place.
				if (colorSetting != null && job.GetColor() != null) {
					if (job.GetColor() == EAIPrintJob.COLOR_TYPE.COLOR) {
						colorSetting.setText(m_app.getMOMString(R.string.color_49611));
					} else {
						colorSetting.setText(m_app.getMOMString(R.string.bw_49612));
					}
				}
				
				//Format
				TextView formatSetting = (TextView) v.findViewById(R.id.pageFormatTextView);
				if (formatSetting != null && job.GetFormat() != null) {
					// Matching ignores case, so "A4" and "a4" get the same label; an unknown
					// format leaves the view untouched, and a recycled row then keeps the earlier
					// job's text.
					if (job.GetFormat().equalsIgnoreCase("letter")) {
						formatSetting.setText(m_app.getMOMString(R.string.letter_49618));
					}
					else if (job.GetFormat().equalsIgnoreCase("legal")) {
						formatSetting.setText(m_app.getMOMString(R.string.legal_49617));
					}
					else if (job.GetFormat().equalsIgnoreCase("a3")) {
						formatSetting.setText(m_app.getMOMString(R.string.a3_49613));
					}
					else if (job.GetFormat().equalsIgnoreCase("a4")) {
						formatSetting.setText(m_app.getMOMString(R.string.a4_49614));
					}
					else if (job.GetFormat().equalsIgnoreCase("a5")) {
						formatSetting.setText(m_app.getMOMString(R.string.a5_49615));
					}
					else if (job.GetFormat().equalsIgnoreCase("executive")) {
						formatSetting.setText(m_app.getMOMString(R.string.executive_49616));
					}
				}
				
				//NCopies
				TextView nCopies = (TextView)v.findViewById(R.id.nCopiesTextView);
				if(nCopies != null) {
					String nCopiesStr = m_app.getMOMString(R.string.nCopiesStr_49676);
					nCopiesStr = nCopiesStr.replace("%d", Integer.toString(job.GetCopies()));
					nCopies.setText(nCopiesStr);
				}
				
				//Price
				TextView price = (TextView)v.findViewById(R.id.priceTextView);
				if(price != null) {
					// Float.toString shows 1.5 as "1.5" and 2 as "2.0", with no currency sign or
					// fixed decimals.
					price.setText(Float.toString(job.GetPrice()));
				}
			}
		}
		return v;
	}
	
	
	
	@Override
	public int getCount() {
		return m_printJobs.size();
	}

	@Override
	public EAIPrintJob getItem(int position) {
		return m_printJobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// toggleCheckForItem looks jobs up by this same hash code.
		return m_printJobs.get(position).hashCode();
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	public void clear() {
		m_printJobs.clear();
	}
	
	@Override
	public void notifyDataSetChanged() {
		HashMap<String, Boolean> updatedChecks = new HashMap<String, Boolean>();
		
		// Copying only the current IDs drops the flags of removed jobs.
		for(int i = 0; i < m_printJobs.size(); i++) {
			String id = m_printJobs.get(i).GetID();
			// Jobs not known yet start unchecked
			updatedChecks.put(id, Boolean.TRUE.equals(m_checkedItems.get(id)));
		}
		
		m_checkedItems = updatedChecks;
		
		super.notifyDataSetChanged();
	}
	
	public void toggleCheckForItem(long id) {
		for(int i = 0; i < m_printJobs.size(); i++) {
			if(m_printJobs.get(i).hashCode() == id) {
				m_printJobs.get(i).toggleChecked();
				break;
			}
		}
	}
	
	public void onSelectAll(int numberOfItems) {
		// The first call checks items 0 to numberOfItems-1 and the next unchecks them, alternating
		// whatever rows were tapped in between.
		m_selectAll = !m_selectAll;
		
		if(m_selectAll) {
			// checkItem reads the job at each position, so numberOfItems must not exceed getCount.
			for(int i = 0; i < numberOfItems; i++)
				checkItem(i, true);
		}
		else {
			for(int i = 0; i < numberOfItems; i++)
				checkItem(i, false);
		}
		notifyDataSetChanged();
	}
}
