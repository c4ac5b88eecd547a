/*
 * Shows a list of strings, one per row, in the title TextView of the given row layout. Item ids
 * are positions, and each row view is tagged with its position. cancelAllTasks frees the image
 * downloader's memory only when mDownloader is non-null.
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
import com.dormelio.R;

import java.util.List;

public class DestinationAdapter extends BaseAdapter {
	ImageDownloader mDownloader; 
	private Context ctx;
	private int resitem;
	private List<String> data;
	private ListView listView;
	public DestinationAdapter(Context context, int reslayout,
			List<String> data) {
		this.resitem = reslayout;
		this.data = data;
		this.ctx = context;
	}



	public int getCount() {
 		return data.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Ids are positions, so an item's id changes when earlier items are added or removed.
	 */
	public long getItemId(int position) {
 		return position;
	}



	/**
	 * Reuses listLayout when one is given; otherwise it inflates resitem into a new LinearLayout.
	 * The position tag lets a caller recover the row's index from the view.
	 */
	public View getView(int position, View listLayout, ViewGroup parent) {
 
		LinearLayout inforiv;
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}
		
		inforiv.setTag(position);   
		TextView tvActivetitle = (TextView) inforiv.findViewById(R.id.tv_title); 
		tvActivetitle.setText(data.get(position).toString());
		return inforiv;
	}
	
	public void cancelAllTasks() { 
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		}
	} 
}
