/*
 * Shows cost center rows from a Cursor that must carry "name" and "desc" columns, using the
 * costcentersimpleitem layout. newView inflates and fills a row, and bindView refills name,
 * description and stripe for whichever row a view then shows.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import zalvonor.uniflowrelease.R;

public class CostCentersCursorAdapter extends CursorAdapter 
{
	private LayoutInflater m_inflater;

	public CostCentersCursorAdapter(Context context, Cursor c)
	{
		super( context, c);
		m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Name, description and stripe color are refreshed on rebinding, as a recycled view may
	 * have been made for another row.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		// getColumnIndex returns -1 for a missing column, so the cursor must contain "name" and
		// "desc".
		String ccName = cursor.getString(cursor.getColumnIndex("name") );
		
		TextView costCenterNameTextview = (TextView) view.findViewById(R.id.costCenterTextView );
		if( costCenterNameTextview != null)
		{
			costCenterNameTextview.setText(ccName );
		}
		
		TextView costCenterDescTextview = (TextView) view.findViewById(R.id.costCenterDescription);
		// This view is used without a null check, so the layout must contain
		// costCenterDescription.
		costCenterDescTextview.setText(cursor.getString( cursor.getColumnIndex( "desc") ) );
		
		// Even positions get the lighter (223,221,225) stripe, odd ones the darker (177,173,182).
		if( ( cursor.getPosition() % 2) != 0 )
			view.setBackgroundColor(Color.rgb(177, 173, 182));
		else
			view.setBackgroundColor(Color.rgb(223, 221, 225));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		// CursorAdapter calls bindView right after newView for a fresh row, so the filling done
		// here is repeated there.
		View itemView = m_inflater.inflate( R.layout.costcentersimpleitem, parent, false );
		
		if( ( cursor.getPosition() % 2) != 0 )
			itemView.setBackgroundColor(Color.rgb(177, 173, 182));
		else
			itemView.setBackgroundColor(Color.rgb(223, 221, 225));
		
		String ccName = cursor.getString( cursor.getColumnIndex( "name") );
		String ccDesc = cursor.getString( cursor.getColumnIndex( "desc") );
		
		
		TextView costCenterNameTextview =  (TextView) itemView.findViewById(R.id.costCenterTextView);
		if( costCenterNameTextview != null)
		{
			costCenterNameTextview.setText(ccName );
		}
		
		TextView costCenterDescTextview =  (TextView) itemView.findViewById(R.id.costCenterDescription);
		costCenterDescTextview.setText(ccDesc );
		
		return itemView;
	}
}
