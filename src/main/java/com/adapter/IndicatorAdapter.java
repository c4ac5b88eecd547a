/*
 * Fills the grid cells of a top bar, each from a map holding "name" and "path". The image at
 * "path" is fetched asynchronously by a lazily created ImageDownloader. The callback places the
 * bitmap in whichever grid cell is tagged with that URL, so rows recycled in the meantime are not
 * given the wrong picture. A selected position can be stored with setSeclection.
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

/*
 * 车生活顶部栏目
 */
public class IndicatorAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> list;
	private Context ctx;
	private GridView gridView;
	private int resitem;
	private ImageDownloader mDownloader;
	/**
	 * Holds -1 until setSeclection stores a position.
	 */
	private int clickTemp = -1;

	public IndicatorAdapter(Context ctx, int resitem,
			ArrayList<HashMap<String, Object>> list, GridView gridView) {
		this.resitem = resitem;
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
	public View getView(final int position, View gridLayout, ViewGroup parent) {
		LinearLayout inforiv;
		if (gridLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) gridLayout;
		}
		// The wrapper is tagged with its position. The image view inside is tagged separately with
		// its URL.
		inforiv.setTag(position);

		final ImageView ivImgnews = (ImageView) inforiv
				.findViewById(R.id.item_image);
		// toString is called on both the path and name values, so each map must hold them
		// non-null.
		String imgurl = list.get(position).get("path").toString();
		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_name);
		tvName.setText(list.get(position).get("name").toString());

		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}

		if (!"".equals(imgurl) && imgurl != null) {
			// The placeholder and URL tag are set before the download starts; the tag is how the
			// callback finds the cell.
			ivImgnews.setImageResource(R.drawable.iv_nopic);
			ivImgnews.setTag(imgurl);
			// The Context is cast to Activity for the downloader, so this adapter needs an
			// Activity context.
			mDownloader.imageDownload(imgurl, ivImgnews, "/xiandai",
					(Activity) ctx, new OnImageDownload() {
						@Override
						public void onDownloadSucc(Bitmap bitmap,
								String c_url, ImageView mimageView) {
							// The cell is looked up by URL across the whole grid rather than using
							// the captured view, which may already show another item.
							ImageView imageView = (ImageView) gridView
									.findViewWithTag(c_url);
							if (imageView != null) {
								imageView.setImageBitmap(bitmap);
								// The tag is cleared so a later lookup for the same URL does not
								// match this cell again.
								imageView.setTag("");
							} else if (c_url.equals(ivImgnews.getTag())) {
								// If no cell is found by the URL but the view captured at bind
								// time still carries it, that view gets the placeholder.
								ivImgnews.setImageResource(R.drawable.iv_nopic);
							}
						}
					});
		} else {
			ivImgnews.setImageResource(R.drawable.iv_nopic);
		}
		return inforiv;
	}
}
