package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.HashMap;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.ui.LocationsListActivity;

/**
 * UniFLOW Locations CursorAdapter 
 *
 */
public class LocationCursorAdapter extends CursorAdapter {
	
	private LayoutInflater m_inflater;
	/**
	 * Checked state is kept per location id rather than per position, so notifyDataSetChanged can
	 * carry it over when rows move.
	 */
	private HashMap<Long, Boolean> m_checkedItems;
	private LocationsListActivity m_locationsActivity;
	private boolean m_bIsEditMode;
	
	/**
	 * class holder container
	 */
	static class ViewHolder{
		TextView locationTextView;
		TextView locationIDTextView;
		TextView urlTextView;
		Button editButton;
		Button deleteButton;		
	}

	/**
	 * @param context the activity context
	 * @param c the view cursor
	 * @param locationActivity the calling activity
	 */
	public LocationCursorAdapter(Context context, Cursor c, final LocationsListActivity locationActivity) {
		super(context, c);
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_checkedItems = new HashMap<Long, Boolean>();
		m_locationsActivity = locationActivity;
	
		// Every location starts unchecked. The loop leaves the cursor on the last row, which
		// getView repositions anyway.
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			m_checkedItems.put(c.getLong(c.getColumnIndex(DBConnector.GENERIC_ID_COLUMN)), false);
		}
		
		m_bIsEditMode = false;
	}
	
	/**
	 * Get the location ID of the location which is displayed in the ListView at position i
	 *  
	 * @param i the position of this location in the ListView
	 * @return the location ID of the location at this position in the ListView
	 */
	private Long GetLocationID(int i){
		// Moves the shared cursor, so code reading other columns afterwards must reposition it
		// first.
		getCursor().moveToPosition(i);
		return getCursor().getLong(getCursor().getColumnIndex(DBConnector.GENERIC_ID_COLUMN));
	}
	
	/**
	 * I am the Getter for m_bIsEditMode 
	 */
	public boolean IsEditMode(){
		return m_bIsEditMode;
	}
	
	/**
	 * I am the Setter of m_bIsEditMode
	 */
	public void SetEditMode(boolean bIsEditMode){
		m_bIsEditMode = bIsEditMode;
	}
	
	/**
	 * @brief Toggle the checked state of the location located at pos
	 * @param pos the position of location in the ListView
	 */
	public void toggleCheck(int pos) {
		// The location must have an entry in m_checkedItems. A missing or null entry throws
		// NullPointerException when unboxed.
		Long locationID = GetLocationID(pos);
		boolean isChecked = !m_checkedItems.get(locationID);
        m_checkedItems.put(locationID, isChecked);
    }
      
	/**
	 * 
	 * @param pos the position of location in the ListView
	 * @return whether the location at pos is checked or not
	 */
    public boolean isChecked(int pos) {
    	Long locationID = GetLocationID(pos);
        return m_checkedItems.get(locationID);
    }
    
    
	/**
	 * getView below is overridden and never calls bindView or newView, so both do nothing.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}
	
	/**
	 * Rows are never selectable as list items. Taps reach the click listener set on each row view
	 * instead.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View.OnClickListener openButtonClickListener;
	
		getCursor().moveToPosition(position);
		final String locationName = getCursor().getString(getCursor().getColumnIndex(DBConnector.LOCATIONS_NAME_COLUMN));
		final String locationUrl = getCursor().getString(getCursor().getColumnIndex(DBConnector.LOCATIONS_URL_COLUMN));
		final String jobSubmissionEmailAddress = getCursor().getString(getCursor().getColumnIndex(DBConnector.LOCATIONS_JOB_SUBMISSION_EMAIL_COLUMN));
		final long locationID = getCursor().getLong(getCursor().getColumnIndex(DBConnector.GENERIC_ID_COLUMN));
      
		if(convertView == null){
			convertView = m_inflater.inflate(R.layout.locationitem, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.locationTextView = (TextView)convertView.findViewById(R.id.locationNameTextView);
			viewHolder.locationIDTextView = (TextView)convertView.findViewById(R.id.locationIDTextView);			
			viewHolder.urlTextView = (TextView)convertView.findViewById(R.id.urlTextView);
			viewHolder.editButton = (Button)convertView.findViewById(R.id.locationEditButton);
			viewHolder.deleteButton = (Button)convertView.findViewById(R.id.locationDeleteButton);
			

			// Only a freshly inflated view resets its location to unchecked. Recycled views keep
			// the stored state.
			m_checkedItems.put(locationID, false);
			
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder)convertView.getTag();
		}
	
		/*
		 * The whole location tableview cell is clickable and
		 * thus will call the same handler the open button call
		 * will utilize.
		 */
		openButtonClickListener = new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (!IsEditMode()){
					m_locationsActivity.onOpenButtonClicked(locationID, locationUrl, jobSubmissionEmailAddress);
				}
			}
		};
			
		// Set again on every call because a recycled view still holds the listener of the row it
		// showed before.
		convertView.setOnClickListener(openButtonClickListener);
		
		if (position%2 != 0)
		{ //darker background
			convertView.setBackgroundColor(Color.rgb(177, 173, 182));
		}
		else
		{ //lighter background
			convertView.setBackgroundColor(Color.rgb(223, 221, 225));
		}	
		
		viewHolder.urlTextView.setText(locationUrl);
		viewHolder.locationIDTextView.setText(Long.toString(locationID));
		viewHolder.locationTextView.setText(locationName);
			
		// Both states are set every time since a recycled view keeps the visibility of its last
		// row. INVISIBLE keeps the buttons' space so rows do not shift.
		if(m_bIsEditMode == true){
			viewHolder.editButton.setVisibility(View.VISIBLE);
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.editButton.setVisibility(View.INVISIBLE);
			viewHolder.deleteButton.setVisibility(View.INVISIBLE);
		}
		
 	  return(convertView);
    }

	/**
	 * Keeps only ids still in the cursor. Ids that are new since the last rebuild start
	 * unchecked, since a recycled view does not set them.
	 */
	@Override
	public void notifyDataSetChanged() {
		int i;
		HashMap<Long, Boolean> newCheckedItems = new HashMap<Long, Boolean>();
		Long locationID;
		
        for (i = 0; i < getCursor().getCount(); i++) {
        	locationID = GetLocationID(i);
        	newCheckedItems.put(locationID, Boolean.TRUE.equals(m_checkedItems.get(locationID)));
        }
        m_checkedItems = newCheckedItems;

		super.notifyDataSetChanged();
	}
	
}
