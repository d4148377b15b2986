/*
 * Backs a list view of EAIPrinter objects and lets the user narrow it by typed text. The adapter
 * holds two list references. m_allPrinters is the full set given to the constructor, and
 * m_printers is what getCount, getItem and getView read. The Filter from getFilter builds a match
 * list from m_allPrinters, using the field chosen by SetSearchCriteria. publishResults then swaps
 * that list into m_printers and invalidates the view. Set the criteria before calling filter,
 * since performFiltering reads it when it runs.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAIPrinter;

public class PrintersAdapter extends BaseAdapter implements Filterable
{
	/**
	 * Picks which printer field the filter matches; name is also the default branch of the switch.
	 */
	public enum SearchCriteria {name,location,model,number};
	
	/**
	 * Rows currently shown. It starts as the same list object as m_allPrinters, and each filter
	 * pass replaces it rather than editing it.
	 */
	private List<EAIPrinter> m_printers;
	/**
	 * Every filter pass starts from this list, so an earlier narrowing never shrinks what a later
	 * search can find.
	 */
	private List<EAIPrinter> m_allPrinters;
	private Context m_context;
	private SearchCriteria m_searchCriteria;
	private LayoutInflater m_inflater;
	
	public PrintersAdapter(Context context, int textViewResouceID, List<EAIPrinter> objects) 
	{
		m_printers = objects;
		m_allPrinters = objects;
		m_context = context;
		m_searchCriteria = SearchCriteria.name;
		m_inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() 
	{
		return m_printers.size();
	}

	public EAIPrinter getItem(int position) 
	{
		return m_printers.get(position);
	}

	public long getItemId(int position) 
	{
		// The row id is the hash of the printer's ID, so it follows the printer when filtering
		// moves it to another position.
		return m_printers.get(position).GetID().hashCode();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = m_inflater.inflate(R.layout.printeritem, parent, false);
					
		// Odd positions get the darker grey and even ones the lighter. Positions count in the
		// filtered list, so the stripes follow what is shown.
		if(position % 2 != 0)
		{
			v.setBackgroundColor(Color.rgb(177, 173, 182));
		}
		else
		{
			v.setBackgroundColor(Color.rgb(223, 221, 225));
		}
		
		EAIPrinter p = m_printers.get(position);
		
		TextView printerNameTextView = (TextView) v.findViewById(R.id.printerNameTextView);
	    // A null name or location leaves that TextView with whatever text the layout gives it.
	    if (printerNameTextView != null && p.GetName() != null) 
	    {
	    	printerNameTextView.setText(p.GetName());
	    }
	    TextView printerLocationTextView = (TextView) v.findViewById(R.id.printerLocationTextView);
	    if(printerLocationTextView != null && p.GetLocation() != null)
	    {
	    	printerLocationTextView.setText(p.GetLocation());
	    }

	    return v;
	}
	
	public void SetSearchCriteria(SearchCriteria sc)
	{
		m_searchCriteria = sc;
	}
	
	@Override
	public Filter getFilter() 
	{
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) 
			{
				FilterResults results = new FilterResults();
				List<EAIPrinter> values = new ArrayList<EAIPrinter>();
				// Lowercasing both sides makes the match case-insensitive: typing "LAB" becomes
				// "lab" and matches a location of "2nd Floor Lab".
				String lowerConstraint = constraint != null ? constraint.toString().toLowerCase() : "";
				
				// Null or empty text skips the switch and yields the whole list.
				if(constraint != null && constraint.length() > 0)
				{
					int i;
					switch(m_searchCriteria)
					{
						case name:
						default:
							// filter printers by name
							for(i = 0; i < m_allPrinters.size(); i++)
							{				
								EAIPrinter p = m_allPrinters.get(i);	
							
								// A printer whose searched field is null never matches; each case
								// below keeps the same rule.
								if(p.GetName() != null && p.GetName().toLowerCase().contains(lowerConstraint))
								{
									values.add(p);
								}
							}
							break;
							
						case location:
							// filter printer by location
							for(i = 0; i < m_allPrinters.size(); i++)
							{
								EAIPrinter p = m_allPrinters.get(i);	
							
								if(p.GetLocation() != null && p.GetLocation().toLowerCase().contains(lowerConstraint))
								{
									values.add(p);
								}
							}
							break;
							
						case model:
							// filter printer by model
							for(i = 0; i < m_allPrinters.size(); i++)
							{
								EAIPrinter p = m_allPrinters.get(i);	
							
								if(p.GetModel() != null && p.GetModel().toLowerCase().contains(lowerConstraint))
								{
									values.add(p);
								}
							}
							break;
							
						case number:
							// filter printer by asset number
							for(i = 0; i < m_allPrinters.size(); i++)
							{
								EAIPrinter p = m_allPrinters.get(i);	
							
								if(p.GetAssetNumber() != null && p.GetAssetNumber().toLowerCase().contains(lowerConstraint))
								{
									values.add(p);
								}
							}
							break;
					}
					
					results.values = values;
					results.count = values.size();
				}
				else
				{
					// no entered text, so show all printers
					results.values = m_allPrinters;
					results.count = m_allPrinters.size();
				}
				
				return results;
			}
	
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) 
			{
				// Receives the results of performFiltering; for empty text this puts the original
				// list object back into m_printers.
				m_printers = (List<EAIPrinter>) results.values;
				// Tells the attached views that the old data is gone, so the list rebuilds from
				// the new m_printers.
				notifyDataSetInvalidated();
			}		
		};
	}
}
