/*
 * Binds a list of Fitting items to ListView rows, inflating the row layout into a new LinearLayout
 * wrapper when no recycled row is offered. The item's type string picks one of two row styles. For
 * "0", tapping the info area opens WebFittingAct with the item's url and title. For "1", a check
 * button is shown that does the same. Any other type leaves the row as it was inflated or
 * recycled. Both styles load the item image through RemoteImageView1 and size it from a background
 * drawable. An ImageDownloader is created on the first bind of either style and released by
 * cancelAllTasks.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.util.RemoteImageView1;

import com.common.ImageDownloader;
import com.entity.Fitting;
import com.dormelio.R;
import com.dormelio.activity.WebFittingAct;

import java.util.List;

/**
 *	用品PartsAct Adapter 
 *
 */
public class FittingAdapter extends BaseAdapter {

	private List<Fitting> data;
	private Context ctx;
	private int resitem;
	private ListView listView;
	private String type;
	ImageDownloader mDownloader;
	public FittingAdapter(Context ctx, int resitem, List<Fitting> data,
			ListView listView,String type) {
		this.resitem = resitem;
		this.data = data;
		this.ctx = ctx;
		this.listView = listView;
		this.type = type;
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
	public View getView(final int position, View listLayout, ViewGroup parent) {
		LinearLayout inforiv;
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}
		// The wrapper is tagged with the position it shows; a recycled row gets the new position.
		inforiv.setTag(position);
		RemoteImageView1 ivImgactive;
		if("0".equals(data.get(position).getType())){
			String imgurl = data.get(position).getImg();
			if (mDownloader == null) {
				mDownloader = new ImageDownloader();
			}
			ivImgactive = (RemoteImageView1) inforiv.findViewById(R.id.iv_carguide);
			
			// The placeholder is set before the URL so a recycled row does not keep showing the
			// previous item's picture while the new one loads.
			ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
			ivImgactive.setTag(imgurl);
			// The empty-string test runs first and is null-safe, so both a null and an empty URL
			// fall through to the placeholder.
			if (!"".equals(imgurl) && imgurl != null) {
				ivImgactive.setImageUrl(imgurl);
			} else {
				ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
			}
			// The drawable is decoded on every bind only to read its size. A 300x200 bitmap gives
			// an image 100 wide (a third) and 195 high.
			Bitmap beforeBitmap = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.iv_fitting_item_bg);
			int mBitmapHeight = beforeBitmap.getHeight(); // 获取原来的高度 
			int mBitmapWidth = beforeBitmap.getWidth(); // 获取原来的宽度
			ViewGroup.LayoutParams params = ivImgactive.getLayoutParams();
			params.width = (mBitmapWidth/3); 
			params.height = (mBitmapHeight-5);
			ivImgactive.setLayoutParams(params);
			
			TextView tvDescn = (TextView) inforiv.findViewById(R.id.tv_title);
			tvDescn.setText(data.get(position).getTitle());
			
			RelativeLayout ltInfo = (RelativeLayout) inforiv.findViewById(R.id.rl_info);
			// The listener keeps the position and reads url and title from the list at tap time,
			// so it shows whatever item is at that index when tapped.
			ltInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, WebFittingAct.class);
					intent.putExtra("url", data.get(position).getUrl());
					intent.putExtra("title", data.get(position).getTitle());
					ctx.startActivity(intent);			
				}
			});
		}
		if("1".equals(data.get(position).getType())){
			String imgurl = data.get(position).getImg();
			if (mDownloader == null) {
				mDownloader = new ImageDownloader();
			}
			ivImgactive = (RemoteImageView1) inforiv.findViewById(R.id.iv_carguide);
			
			ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
			ivImgactive.setTag(imgurl);
			if (!"".equals(imgurl) && imgurl != null) {
				ivImgactive.setImageUrl(imgurl);
			} else {
				ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
			}
			Bitmap beforeBitmap = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.iv_fitting_item_bg);
			int mBitmapHeight = beforeBitmap.getHeight(); // 获取原来的高度 
			int mBitmapWidth = beforeBitmap.getWidth(); // 获取原来的宽度
			ViewGroup.LayoutParams params = ivImgactive.getLayoutParams();
			// Integer division runs before the multiply, so a 303-wide bitmap gives 303/5=60, then
			// 60*2=120 rather than 121.
			params.width = (mBitmapWidth/5*2); 
			params.height = (mBitmapHeight-5);
			ivImgactive.setLayoutParams(params);
			
			TextView tvDescn = (TextView) inforiv.findViewById(R.id.tv_title);
			tvDescn.setText(data.get(position).getTitle());
			
			Button button = (Button) inforiv.findViewById(R.id.btn_check);
			// The button is made visible only in this branch.
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ctx, WebFittingAct.class);
					intent.putExtra("url", data.get(position).getUrl());
					intent.putExtra("title", data.get(position).getTitle());
					ctx.startActivity(intent);			
				}
			});
			
		}
		return inforiv;
	}
	
	//任务取消
	 public void cancelAllTasks() {
		// The downloader exists only once a row of type "0" or "1" has been bound; before that
		// this call does nothing.
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		}
	 }
}
