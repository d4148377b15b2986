/*
 * Shows the rows of a cursor as printer items, showing each row's name column and keeping its _id
 * column as the name view's tag, so a click handler can find the record. newView inflates a row
 * and fills it. bindView fills any row, new or reused, and also applies the alternating
 * background.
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

public class RecentPrintersCursorAdapter extends CursorAdapter 
{
	private LayoutInflater m_inflater;
	
	public RecentPrintersCursorAdapter(Context context, Cursor c) 
	{
		super(context, c);
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		// The cursor is already at the row being bound; it must provide name and _id columns.
		String printerName = cursor.getString(cursor.getColumnIndex("name"));
		TextView printerNameTextView = (TextView) view.findViewById(R.id.printerNameTextView);
		
		// Same striping as PrintersAdapter, keyed by cursor position: odd rows get the darker
		// grey.
		if(cursor.getPosition() % 2 != 0)
		{
			view.setBackgroundColor(Color.rgb(177, 173, 182));
		}
		else
		{
			view.setBackgroundColor(Color.rgb(223, 221, 225));
		}
		
		if (printerNameTextView != null) 
		{
			printerNameTextView.setText(printerName);
			// The tag holds _id as a string, not a number.
			printerNameTextView.setTag(cursor.getString(cursor.getColumnIndex("_id")));
		}		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		String printerName = cursor.getString(cursor.getColumnIndex("name"));
		View v = m_inflater.inflate(R.layout.printeritem, parent, false);
		
		TextView printerNameTextView = (TextView) v.findViewById(R.id.printerNameTextView);
		
		if (printerNameTextView != null) 
		{
			printerNameTextView.setText(printerName);
			printerNameTextView.setTag(cursor.getString(cursor.getColumnIndex("_id")));
		}

		return v;
	}	
	
}
