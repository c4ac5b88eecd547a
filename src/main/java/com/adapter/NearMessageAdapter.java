/*
 * Builds rows for a list of AroundInfo posts, filling name, text, time, area and reply count, and
 * loading an optional thumbnail through a shared ImageDownloader. Each photo view is tagged with
 * its URL so the download callback can find the row that still shows that post, searching the
 * ListView given to the constructor. A tap on the thumbnail opens a larger image, and a tap on the
 * message opens its details when coordinates exist.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ImageDownloader;
import basic.util.OnImageDownload;

import com.entity.AroundInfo;
import com.dormelio.R;
import com.dormelio.activity.BlogpicAct;
import com.dormelio.activity.MessageDetailsAct;

import java.util.List;

public class NearMessageAdapter extends BaseAdapter {
	private String tag = "ScenicSpotAdapter";
	private Context ctx;
	private int resitem;// 列表项的布局文件
	private List<AroundInfo> list;
	ImageDownloader mDownloader;
	private String userid;
	TextView onlySum;
	private ListView listView;

	@Override
	public int getCount() {
		return list.size();
	}

	public NearMessageAdapter(Context context, int resource, List<AroundInfo> list, Handler handler,
			ListView listview) {
		this.ctx = context;
		this.resitem = resource;
		this.list = list;
		this.listView = listview;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each row is a new LinearLayout with the item layout inflated into it, so a recycled
	 * convertView can always be cast back to LinearLayout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout inforiv;
		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}
		final AroundInfo info = (AroundInfo) getItem(position);
		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_name);
		tvName.setText(info.getUserId());
		TextView tvInfo = (TextView) inforiv.findViewById(R.id.tv_info);
		tvInfo.setText(info.getContent());
		final ImageView ivphoto = (ImageView) inforiv.findViewById(R.id.img_photo);

		if (!"".equals(info.getImgPath())) {
			ivphoto.setVisibility(View.VISIBLE);
			ivphoto.setScaleType(ImageView.ScaleType.CENTER);
			// Created on the first row that has an image and then shared by all later rows.
			if (mDownloader == null) {
				mDownloader = new ImageDownloader();
			}
			// The placeholder is set before downloading so a recycled row does not keep the
			// previous post's picture in the meantime.
			ivphoto.setImageResource(R.drawable.iv_nopic);
			ivphoto.setTag(info.getImgPath());
			mDownloader.imageDownload(info.getImgPath(), ivphoto, "/xiandai", (Activity) ctx,
					new OnImageDownload() {
						@Override
						public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
							// The row is looked up by URL because the captured view may now show
							// another post; clearing the tag afterwards stops a later callback for
							// the same URL from matching it.
							ImageView imageView = (ImageView) listView.findViewWithTag(c_url);
							if (imageView != null) {
								imageView.setImageBitmap(bitmap);
								imageView.setTag("");
							}
							if (bitmap == null) {
								ivphoto.setBackgroundResource(R.drawable.iv_nopic);
							}
						}
					});
			ivphoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = info.getImgPath();
					if (!"".equals(url) && url != null) {
						// Example: .../thumbnail/a.jpg becomes .../bmiddle/a.jpg, which is passed
						// to BlogpicAct as imgurl.
						String imgurl = url.replaceAll("thumbnail", "bmiddle");
						Intent intent = new Intent();
						intent.putExtra("imgurl", imgurl);
						intent.setClass(ctx, BlogpicAct.class);
						ctx.startActivity(intent);
					}
				}
			});
		} else {
			ivphoto.setVisibility(View.GONE);
		}
		RelativeLayout rl_position = (RelativeLayout) inforiv
				.findViewById(R.id.relativeLayout1);
		rl_position.setVisibility("".equals(info.getArea()) ? View.GONE : View.VISIBLE);
		TextView tvTime = (TextView) inforiv.findViewById(R.id.tv_time);
		tvTime.setText(info.getCreateTime());
		TextView tvPosition = (TextView) inforiv.findViewById(R.id.tv_position);
		tvPosition.setText(info.getArea());
		TextView tvReplyCount = (TextView) inforiv.findViewById(R.id.tv_ReplyCount);
		// Counts above 99 are capped: 150 shows as 99+, while 99 shows as 99.
		if (info.getReplyCount() > 99) {
			tvReplyCount.setText("99+");
		} else {
			tvReplyCount.setText(String.valueOf(info.getReplyCount()));
		}
		RelativeLayout rlMessage = (RelativeLayout) inforiv.findViewById(R.id.rl_nearmessage);
		rlMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without both coordinates the tap does nothing.
				if (info.getLat() != null && info.getLon() != null) {
					Intent intent = new Intent(ctx, MessageDetailsAct.class);
					intent.putExtra("id", info.getId());
					intent.putExtra("lat", info.getLat());
					intent.putExtra("lon", info.getLon());
					ctx.startActivity(intent);
				}
			}
		});

		return inforiv;
	}

	/**
	 * Only acts once a row with an image has created the downloader.
	 */
	public void cancelAllTasks() {
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		}
	}

}
