/*
 * Fills a GridView with cells that show a title and a downloaded image, taken from maps holding
 * "title" and "image". Each cell is a LinearLayout wrapper around the resitem layout. One lazily
 * created ImageDownloader fetches the images and is passed the path "/xiandai". Its callback finds
 * the target ImageView by looking up the URL tag in the grid, so only a cell still tagged with
 * that URL receives the bitmap.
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

public class CarClassroomAdapter extends BaseAdapter {

	private int resitem;
	private ArrayList<HashMap<String, Object>> list;
	private ImageDownloader mDownloader;
	private Context ctx;
	private GridView gridView;
	/**
	 * Position stored by setSeclection; it stays -1 until that method is called.
	 */
	private int clickTemp = -1;

	public CarClassroomAdapter(Context ctx, int resitem,
							   ArrayList<HashMap<String, Object>> list,
							   GridView gridView) {
		this.resitem = resitem;
		this.list = list;
		this.gridView = gridView;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public View getView(int position, View gridLayout, ViewGroup arg2) {
		LinearLayout inforiv;

		if (gridLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) gridLayout;
		}

		inforiv.setTag(position);
		// 进行定制...item里边包含ImageView(R.id.item_image)
		ImageView ivImgnews = (ImageView) inforiv
				.findViewById(R.id.item_image);
		String imgurl = list.get(position).get("image").toString();
		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_name);
		tvName.setText(list.get(position).get("title").toString());

		// Created on the first bind and shared by every cell after that.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}

		// The URL is stored as the ImageView's tag before the download starts, so the callback can
		// find the view again with findViewWithTag. When a cell is recycled it gets its new URL as
		// the tag, so an older download no longer matches it.
		if (!"".equals(imgurl) && imgurl != null) {
			ivImgnews.setImageResource(R.drawable.iv_nopic);
			ivImgnews.setTag(imgurl);
			// ctx must be an Activity, because it is cast to one for the downloader.
			mDownloader.imageDownload(imgurl, ivImgnews, "/xiandai",
					(Activity) ctx, new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bitmap, String c_url,
												   ImageView mimageView) {
							// If a view is found, it gets the bitmap and its tag is cleared, so a
							// later callback for the same URL won't match it again. If none is
							// found but this ImageView still carries the URL, it is reset to the
							// placeholder.
							ImageView imageView = (ImageView) gridView
									.findViewWithTag(c_url);
							if (imageView != null) {
								imageView.setImageBitmap(bitmap);
								imageView.setTag("");
							} else if (imgurl.equals(ivImgnews.getTag())) {
								ivImgnews.setImageResource(R.drawable.iv_nopic);
							}
						}
					});
		} else
			ivImgnews.setImageResource(R.drawable.iv_nopic);

		return inforiv;
	}
}
