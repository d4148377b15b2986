/*
 * Fills one costcenteritem row per cost center with its name, optional description, ID, and a
 * drill-down arrow shown only for entries with children.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalvonor.uniflowrelease.R;
import zalvonor.uniflowrelease.core.EAICostCenter;

public class CostCentersArrayAdapter extends ArrayAdapter<EAICostCenter> 
{
	private LayoutInflater m_inflater;
	
	public CostCentersArrayAdapter(Context context, List<EAICostCenter> objects ) 
	{
		// The layout passed to super serves only ArrayAdapter's own getView, which is overridden;
		// rows below are inflated from the same layout.
		super( context, R.layout.costcenteritem, objects );
		m_inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row;
		// A recycled convertView keeps its old contents, so every field below is set on each call.
		if( convertView == null )
		{
			row = m_inflater.inflate( R.layout.costcenteritem, parent, false);
		}
		else
		{
			row = convertView;
		}
		
		// The stripe color alternates by position, on a recycled convertView too.
		if( ( position % 2) != 0 )
			row.setBackgroundColor( Color.rgb(177, 173, 182) );
		else
			row.setBackgroundColor(Color.rgb(223, 221, 225));
		
		// Row 0 gets the lighter (223,221,225) stripe and row 1 the darker (177,173,182).
		EAICostCenter item = getItem( position );
		TextView ccNameTextView = (TextView) row.findViewById( R.id.costCenterTextView );
		ccNameTextView.setText( item.GetName() );
		
		TextView ccDescription =  (TextView) row.findViewById( R.id.costcenterDescription );
		// INVISIBLE, unlike GONE, keeps the space the description takes.
		if( item.GetDescription() != null && item.GetDescription().length() > 0 )
		{
			ccDescription.setText( item.GetDescription() );
			ccDescription.setVisibility( View.VISIBLE );
		}
		else
			ccDescription.setVisibility( View.INVISIBLE );
		
		
		TextView ccIDTextView = (TextView) row.findViewById( R.id.costCenterIdTextView );
		ccIDTextView.setText( item.GetID() );
		
		ImageView drilldownImageView = (ImageView) row.findViewById( R.id.drilldownImageView );
		if( item.HasChildern() )
			drilldownImageView.setVisibility( View.VISIBLE );
		else
			drilldownImageView.setVisibility( View.INVISIBLE );
		
		return row;
	}
	
}
