/*
 * Shows a list of Preferential entities in rows of the resitem layout, each wrapped in a
 * LinearLayout and displaying only the entity's title. Recycled rows are cast back to LinearLayout
 * and rebound.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.entity.Preferential;
import com.dormelio.R;

import java.util.List;

public class PreferentialAdapter extends BaseAdapter{

	private int resitem;
	private Context ctx;
	ImageDownloader mDownloader;
	private List<Preferential> data;
	private ListView listView;

	/**
	 * The data list is kept by reference and read by getCount, getItem and getView.
	 */
	public PreferentialAdapter(Context ctx, int resitem, List<Preferential> data) {
		this.resitem = resitem;
		this.data = data;
        this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
        return data.size();
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View listLayout, ViewGroup parent) {

		LinearLayout inforiv = null;
		// A new row wraps the inflated resitem in a LinearLayout, and a recycled row is assumed to
		// be that same wrapper.
		if (listLayout == null) {			
			inforiv = new LinearLayout(ctx);
			LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}

		Preferential preferential = data.get(position);

		TextView tvPreName=(TextView)inforiv.findViewById(R.id.tv_speName);
		// Only the title is bound; the rest of the row layout keeps whatever it holds.
		tvPreName.setText(preferential.getTitle());

		return inforiv;

	}
}
