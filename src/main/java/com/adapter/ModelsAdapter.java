/*
 * Lists Models entries as an image plus a name, with row ids taken from each model's own id. Each
 * row is a LinearLayout wrapper around the inflated resitem layout and is reused when recycled.
 * Each bind resets the image to a placeholder, tags the ImageView with the image url and asks a
 * lazily created ImageDownloader to fetch it. The download callback then finds the target row in
 * the ListView by that url tag.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.ImageDownloader;
import basic.util.OnImageDownload;
import com.entity.Models;
import com.dormelio.R;

import java.util.List;

public class ModelsAdapter extends BaseAdapter {

	private ImageDownloader mDownloader;	
	
	private List<Models> list;
	private String tag = "ScenicSpotAdapter";
	private Context ctx;
	private int resitem;
	private ListView listView;
	private Handler handler;
	
	public ModelsAdapter(Context context, int resitem,List<Models> list, Handler handler, ListView listView) {
        this.ctx = context;
	    this.resitem = resitem;	 
	    this.list = list;
	    this.listView = listView;
	    this.handler = handler;
		
	}
	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
		
		return list.get(position);
	}
	/**
	 * Ids come from the model itself rather than from the position.
	 */
	public long getItemId(int position) {
		Models models = (Models)getItem(position);
		return models.getId(); 
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout inforiv;
		if (convertView == null) {
			inforiv = new LinearLayout(this.ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(this.resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}

		// One downloader is created on the first bind and shared by all rows after that.
		if(mDownloader ==null){
			mDownloader = new ImageDownloader();
		}
		final Models models = (Models)getItem(position);
		final ImageView ivImgnews = (ImageView) inforiv.findViewById(R.id.item_image);
		//~更换ImageView的src,解决图片错位的问题
		String imgurl = models.getImg();
		ivImgnews.setImageResource(R.drawable.iv_nopic);
		// 设置ImageView的tag
		ivImgnews.setTag(imgurl);
		// The callback looks the view up by url instead of using ivImgnews directly, because by
		// then that view may have been recycled for another url. A matching view gets the bitmap,
		// and its tag is cleared to an empty string so later lookups for this url miss it. If no
		// view matches but ivImgnews still carries this url, it gets the placeholder.
		mDownloader.imageDownload(imgurl, ivImgnews, "/xiandai",(Activity) ctx, new OnImageDownload(){
			public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView){
				ImageView imageView = (ImageView) listView.findViewWithTag(c_url);
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
					imageView.setTag("");
				}else if (c_url.equals(ivImgnews.getTag())) {
					ivImgnews.setImageResource(R.drawable.iv_nopic);
				}
			}
		});
		
		TextView tvName = (TextView)inforiv.findViewById(R.id.item_text);
		tvName.setText(models.getName());

		return inforiv;
	}

}
