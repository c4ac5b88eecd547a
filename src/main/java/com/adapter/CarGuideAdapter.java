/*
 * Binds a list of CarGuide items to rows built from a caller-supplied layout. Each row shows the
 * item's remote image and its title. Tapping the row's info area opens WebCarGuideAct with the
 * item's id and title. The ImageDownloader is created on the first getView call, and
 * cancelAllTasks frees its memory. Rows the ListView hands back are reused, so each bind resets
 * the image first.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.util.AsyncImageLoader;
import basic.util.RemoteImageView1;

import com.common.ImageDownloader;
import com.entity.CarGuide;
import com.dormelio.R;
import com.dormelio.activity.WebCarGuideAct;

import java.util.List;

public class CarGuideAdapter extends BaseAdapter {
	private Context ctx;
	private int resitem;
	private List<CarGuide> data;
	private SharedPreferences sp;
	private Bitmap bit;
	ImageDownloader mDownloader;
	private AsyncImageLoader asyncImageLoader;
	private ListView listView;
	private Dialog dialog;
	private View dialoaglayout;
	private Handler handler;

	/**
	 * Keeps the arguments and opens the "common_data" preferences in private mode.
	 */
	public CarGuideAdapter(Context ctx, int resitem, List<CarGuide> data,
			ListView listView) {
		this.resitem = resitem;
		this.data = data;
		this.ctx = ctx;
		this.listView = listView;
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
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
	public View getView(final int position, View view, ViewGroup parent) {
		LinearLayout inforiv;
		if (view == null) {
			// New rows inflate the layout into a fresh LinearLayout with attachToRoot true, so
			// inforiv becomes the parent. Recycled views are cast back to LinearLayout on reuse,
			// so only rows made here may come back.
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) view;
		}

		// The tag holds the current position and is overwritten on every bind.
		inforiv.setTag(position);
		String imgurl = data.get(position).getImgUrl();

		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}

		RemoteImageView1 ivImgactive = (RemoteImageView1) inforiv
				.findViewById(R.id.iv_carguide);
		// The placeholder is set before any load so that a reused row does not show the previous
		// item's picture. The URL tag marks which image belongs to this row.
		ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
		ivImgactive.setTag(imgurl);
		// A null or empty URL keeps the placeholder.
		if (!"".equals(imgurl) && imgurl != null) {
			ivImgactive.setImageUrl(imgurl);
		} else {
			ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
		}
		// 设置图片大小 从资源目录加载
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.iv_fitting_item_bg);
		// The drawable is decoded again on every bind. For example, a 300×120 bitmap gives the
		// image a width of 100 and a height of 115.
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		ViewGroup.LayoutParams params = ivImgactive.getLayoutParams();
		params.width = width / 3;
		params.height = height - 5;
		ivImgactive.setLayoutParams(params);

		TextView tvDescn = (TextView) inforiv.findViewById(R.id.tv_title);
		tvDescn.setText(data.get(position).getTitle());

		RelativeLayout ltInfo = (RelativeLayout) inforiv
				.findViewById(R.id.rl_info);

		// A new listener replaces the old one on each bind. It captures position and reads data
		// only when clicked, so it uses whatever item sits at that index at that moment.
		ltInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, WebCarGuideAct.class);
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("title", data.get(position).getTitle());
				ctx.startActivity(intent);
			}
		});

		return inforiv;
	}

	/**
	 * Does nothing until getView has created the downloader.
	 */
	public void cancelAllTasks() {
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		}
	}

}
