/*
 * Turns a list of string-keyed maps into news rows. Each row is inflated from the given layout
 * into a wrapping LinearLayout. Its picture is loaded through the supplied ImageLoader, and its
 * title and summary text come from the same map. Recycled rows are reused as they are and only
 * have their content replaced.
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

public class NewsAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, Object>> data;
	private Context ctx;		//上下文环境
	private int resitem;		//item布局
	private ListView listView;
	
	private ImageDownloader mDownloader;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	
	/**
	 * The list is kept by reference, so changes the caller makes to it show up once
	 * notifyDataSetChanged is called.
	 */
	public NewsAdapter(Context context,int resitem,ArrayList<HashMap<String, Object>> data,ListView listView,ImageLoader imageLoader) {	
		this.resitem = resitem;
		this.data = data;
		this.listView = listView;
		ctx = context;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {	
		return data.size();
	}
	
	public void notifyDataSetChanged(){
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
		LinearLayout inforiv;
		// A new row is a fresh LinearLayout with the item layout attached inside it, so every
		// returned row is a LinearLayout; the recycled branch relies on this when it casts.
		if(listLayout==null){
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		}else{

			inforiv = (LinearLayout)listLayout;
		}
		
		
		// The tag holds the position this row was last bound to.
		inforiv.setTag(position);
		//展示图片
		ImageView ivImgnews = (ImageView)inforiv.findViewById(R.id.iv_imgnews);
		// Each map must hold "image", "title" and "summary" entries; a missing key yields null
		// here and toString throws a NullPointerException.
		String imgurl = data.get(position).get("image").toString();

     	// The placeholder drawable is shown while loading, for an empty URI and on failure, and
     	// images are cached both in memory and on disk.
     	options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.iv_nopic)          
		.showImageForEmptyUri(R.drawable.iv_nopic)  
		.showImageOnFail(R.drawable.iv_nopic)       
		.cacheInMemory(true)                        
		.cacheOnDisc(true)                         
		.build();
 		imageLoader.displayImage(imgurl, ivImgnews, options);
		
		//展示标题
		TextView tvNewstitle = (TextView)inforiv.findViewById(R.id.tv_newstitle);
		tvNewstitle.setText(data.get(position).get("title").toString());
		//展示概要
		TextView tvSummary = (TextView)inforiv.findViewById(R.id.tv_news_summary);
		tvSummary.setText(data.get(position).get("summary").toString());
		return inforiv;
	}
	/**
	 * Releases the downloader's memory only when a downloader has been set.
	 */
	public void cancelAllTasks() {
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		}
	}
}
