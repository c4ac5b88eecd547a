/*
 * Binds a list of maps to rows that each show an image, a title and a summary. getView either
 * builds a new row by inflating the item layout into a fresh LinearLayout or reuses a recycled
 * one. It then reads the "image", "title" and "summary" keys of that position's map. The image is
 * handed to the ImageLoader supplied by the caller, which fetches it, caches it and shows
 * placeholders while it loads.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ActiveAdapter extends BaseAdapter {

	private int resitem;
	/**
	 * Row data; each map needs non-null values under "image", "title" and "summary", because
	 * getView calls toString on each of them.
	 */
	private ArrayList<HashMap<String, Object>> data;
	private Context ctx;
	private ListView listView;
	ImageDownloader mDownloader;
	DisplayImageOptions options;

	private ImageLoader imageLoader;

	public ActiveAdapter(Context ctx, int resitem, ArrayList<HashMap<String, Object>> data,
						 ListView listView, ImageLoader imageLoader) {
		this.resitem = resitem;
		this.data = data;
		this.listView = listView;
		this.ctx = ctx;
		this.imageLoader = imageLoader;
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

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		LinearLayout inforiv;

		// New rows are a LinearLayout with the item layout inflated into it, so a recycled view
		// from this adapter can always be cast back to LinearLayout.
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}

		inforiv.setTag(position);
		ImageView Imgactive = (ImageView) inforiv
				.findViewById(R.id.iv_imgactive);
		String imgurl = data.get(position).get("image").toString();

		// iv_nopic is shown while loading, for an empty URI and on failure, and results are cached
		// in memory and on disc; the options object is rebuilt on every bind.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.iv_nopic)
				.showImageForEmptyUri(R.drawable.iv_nopic)
				.showImageOnFail(R.drawable.iv_nopic).cacheInMemory(true)
				.cacheOnDisc(true).build();

		imageLoader.displayImage(imgurl, Imgactive, options);

		TextView tvActivetitle = (TextView) inforiv
				.findViewById(R.id.tv_activetitle);

		tvActivetitle.setText(data.get(position).get("title").toString());

		TextView tvSummary = (TextView) inforiv
				.findViewById(R.id.tv_active_summary);
		tvSummary.setText(data.get(position).get("summary").toString());
		return inforiv;
	}

	/**
	 * Calls recycleMemory only when mDownloader has been set; when it is null the call does
	 * nothing.
	 */
	public void cancelAllTasks() {
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		}
	}

}
