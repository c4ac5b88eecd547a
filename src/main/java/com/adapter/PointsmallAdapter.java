/*
 * Lists points mall items, each an Object map, showing an image, a name, listing and expiry times,
 * required credit and required BlueBean. Images come from Universal Image Loader's shared
 * ImageLoader, which the constructor initializes with its default configuration. Each bind
 * displays the "imgurl" value with memory and disk caching, and shows the iv_nopic drawable while
 * loading, for an empty URI and on failure. Rows are wrapped in a LinearLayout and tagged with
 * their position.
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
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PointsmallAdapter extends BaseAdapter{
	ImageDownloader mDownloader;
    private ArrayList<HashMap<String, Object>> data;
	private int resitem;
	private Context ctx;
	private ListView listView;
	/**
	 * getInstance returns the library's single shared loader, so its initialization affects every
	 * user of it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public PointsmallAdapter(Context ctx, int resitem,
			ArrayList<HashMap<String, Object>> data, ListView listView) {
		super();
		this.resitem = resitem;
		this.data = data;
		this.listView = listView;
		this.ctx = ctx;
		// The loader is initialized here so that displayImage in getView has a configuration to
		// work with.
		imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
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
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			LayoutInflater vi = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}
		// The tag is reset on each bind, so a recycled row always carries its current index.
		inforiv.setTag(position);

		// "imgurl" must be present and non-null, since toString is called on it.
		String imgurl = data.get(position).get("imgurl").toString();

		ImageView iv_Commodityimg = (ImageView) inforiv
				.findViewById(R.id.iv_Commodityimg);

		// The options are rebuilt with the same settings on every bind: stub, empty-URI and
		// failure images all use iv_nopic, with memory and disk caching on.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.iv_nopic)
				.showImageForEmptyUri(R.drawable.iv_nopic)
				.showImageOnFail(R.drawable.iv_nopic)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		imageLoader.displayImage(imgurl, iv_Commodityimg,options);

		TextView tv_name = (TextView) inforiv.findViewById(R.id.tv_name);
		tv_name.setText(data.get(position).get("name").toString());

		TextView tv_uptime = (TextView) inforiv.findViewById(R.id.tv_uptime);
		// Each label is followed by the map value, so "addtime", "expire", "credit" and "BlueBean"
		// must all be non-null.
		tv_uptime.setText("上架时间:    " + data.get(position).get("addtime").toString());

		TextView tv_downtime = (TextView) inforiv.findViewById(R.id.tv_downtime);
		tv_downtime.setText("失效时间:    " + data.get(position).get("expire").toString());

		TextView tv_credit = (TextView) inforiv.findViewById(R.id.tv_credit);
		tv_credit.setText("所需积分:    " + data.get(position).get("credit").toString());

		TextView bluebean=(TextView)inforiv.findViewById(R.id.tv_blue_bean);
		bluebean.setText("所需蓝豆:    "+data.get(position).get("BlueBean").toString());
		
		return inforiv;
	}

}
