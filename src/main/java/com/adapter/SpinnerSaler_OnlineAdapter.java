/*
 * Shows the names of Dealers entries in rows built from the given layout. getView reuses recycled
 * rows and tags each with its current position. Unlike the other spinner adapters, it attaches no
 * click listener and sends no Message, so rows here only display names.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.entity.Dealers;
import com.dormelio.R;

import java.util.List;

public class SpinnerSaler_OnlineAdapter extends BaseAdapter {
	
	private Context ctx;
	private ListView listView;
	private List<Dealers> data;
	ImageDownloader mDownloader;
	private Handler handler;
	private Dialog dialog;
	private Handler handler2;

	private int resitem;

	/**
	 * The list is kept by reference, so changes to it appear after notifyDataSetChanged.
	 */
	public SpinnerSaler_OnlineAdapter(Context context, int resitem, List<Dealers> data, Dialog dialog, Handler handler) {
		this.resitem = resitem;
		this.data = data;
		this.handler = handler;
		this.dialog = dialog;
		this.ctx = context;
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
		// Ids are plain positions and shift if entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		LinearLayout inforiv;

		// A recycled row is cast back to LinearLayout, which holds because every row returned here
		// is one.
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			LayoutInflater vi = null;
			vi = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}
		// The tag is rewritten on every bind, so a recycled row carries its latest position.
		inforiv.setTag(position);
		
		final Dealers item = data.get(position);

		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_spinner_name);
		tvName.setText(item.getName());
		RelativeLayout rlSpinner = (RelativeLayout) inforiv.findViewById(R.id.rl_sppiner);

		return inforiv;
	}
}
