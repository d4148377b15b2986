/*
 * Lists the activities in a given ResolveInfo list, with each row showing the app's icon and label
 * as loaded through the PackageManager. Rows are inflated from the mailclientitem layout, or the
 * recycled view is reused when the list passes one in. The list position doubles as the item id.
 */
package zalvonor.uniflowrelease.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zalvonor.uniflowrelease.R;

public class MailClientAdapter extends BaseAdapter {
	
	/**
	 * Kept as passed in, not copied; getCount, getItem and getView all read this same list.
	 */
	List<ResolveInfo> m_mailClientsActivities;
	private LayoutInflater m_inflater;
	private Context m_context;
	private PackageManager m_packageManager;
	
	public MailClientAdapter(Context context, List<ResolveInfo> clients) {
		m_mailClientsActivities = clients;
		m_context = context;
		m_inflater = (LayoutInflater)m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_packageManager = context.getPackageManager();
	}
	
	@Override
	public int getCount() {
		return m_mailClientsActivities.size();
	}

	@Override
	public Object getItem(int pos) {
		return m_mailClientsActivities.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View v;
		if (m_mailClientsActivities == null || m_mailClientsActivities.size() < pos) {
			v = null;
		} else {
			ResolveInfo rinfo = m_mailClientsActivities.get(pos);
			// A recycled row already holds the icon and text views, so only their contents are
			// replaced below.
			if (convertView == null) {
				v = m_inflater.inflate(R.layout.mailclientitem, null);
			}
			else {
				v = convertView;
			}
			//setting the image
			ImageView icon = (ImageView) v.findViewById(R.id.mailClientImageview);
			icon.setImageDrawable(rinfo.loadIcon(m_packageManager));
			//setting the text view
			TextView name = (TextView) v.findViewById(R.id.mailClientTextView);
			name.setText(rinfo.loadLabel(m_packageManager));
		}
		return v;
	}
	
	
}
