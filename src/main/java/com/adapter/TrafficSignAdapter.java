/*
 * Fills a GridView of traffic signs from maps holding "path" (image URL) and "name". Each cell
 * shows the name and a placeholder, then starts an ImageDownloader fetch into the "/xiandai"
 * directory argument. The download callback finds the target cell again through the grid by URL
 * tag, so a result only lands on a cell that still shows that URL. The context must be an Activity
 * because it is cast to one for the downloader.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ImageDownloader;
import basic.util.OnImageDownload;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TrafficSignAdapter extends BaseAdapter {

	private Context ctx;
	private ArrayList<HashMap<String, Object>> list;
	private int resitem;
	/**
	 * Written by setSeclection; not read elsewhere in this class.
	 */
	private int clickTemp = -1;
	private GridView gridView;

	public TrafficSignAdapter(Context ctx, int resid,
			ArrayList<HashMap<String, Object>> list, GridView gridView) {
		this.resitem = resid;
		this.list = list;
		this.gridView = gridView;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int id) {
		return list.get(id);
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	public void setSeclection(int position) {
		clickTemp = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout inforiv;

		if (convertView == null) {

			inforiv = new LinearLayout(ctx);

			String inflater = Context.LAYOUT_INFLATER_SERVICE;

			LayoutInflater vi = (LayoutInflater) ctx
					.getSystemService(inflater);

			vi.inflate(resitem, inforiv, true);
		} else {

			inforiv = (LinearLayout) convertView;
		}
		inforiv.setTag(position);
		
		ImageView ivImgnews = (ImageView) inforiv
				.findViewById(R.id.item_image);
		
		// "path" and "name" must be present, since toString on a missing entry throws before the
		// empty check below.
		String imgurl = list.get(position).get("path").toString();
		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_name);
		tvName.setText(list.get(position).get("name").toString());
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}

		if (!"".equals(imgurl) && imgurl != null) {

			ivImgnews.setImageResource(R.drawable.iv_nopic);
			// Tagging with the URL lets the callback find the cell through findViewWithTag; a
			// recycled cell retagged with another URL no longer matches, so the late bitmap is
			// dropped.
			ivImgnews.setTag(imgurl);
			mDownloader.imageDownload(imgurl, ivImgnews,
					"/xiandai", (Activity) ctx,
					new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bitmap,
								String c_url,
								ImageView mimageView) {
							ImageView imageView = (ImageView) gridView
									.findViewWithTag(c_url);
							if (imageView != null) {
								imageView.setImageBitmap(bitmap);
								// The tag is cleared once the picture is set, so another callback
								// for the same URL cannot find this cell again.
								imageView.setTag("");
							} 
						}
					});
		} else {
			ivImgnews.setImageResource(R.drawable.iv_nopic);
			// A cell without a URL gets an empty tag, so no pending download for the URL it showed
			// before can reach it.
			ivImgnews.setTag("");
		}

		return inforiv;
	}

	private ImageDownloader mDownloader;

}
