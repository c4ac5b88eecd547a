/*
 * Fills a grid of menu cells, each showing an icon read from the app's assets and the item's name.
 * The asset file name is the item's image name with a prefix chosen from the screen height given
 * to the constructor. Cell views are reused through a ViewHolder kept in the cell's tag.
 */
package com.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entity.Guessyoulike;
import com.dormelio.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GuessyoulikeActAdapter extends BaseAdapter {
	private Context ctx;
	private GridView gridView;
	private LayoutInflater layoutInflater;
	private List<Guessyoulike> list;
	private int heightPixels;
	public GuessyoulikeActAdapter(Context ctx, List<Guessyoulike> list,GridView gridView,int heightPixels) {
		this.ctx = ctx;
		this.list = list;
		this.heightPixels = heightPixels;
		this.gridView = gridView;
		layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	
	
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View listLayout, ViewGroup parent) {
		ViewHolder viewHolder;
		if (listLayout == null) 
		{
			listLayout = layoutInflater.inflate(R.layout.item_main_menu, null);
			viewHolder = new ViewHolder();
			viewHolder.item_image = (ImageView) listLayout.findViewById(R.id.item_image);
			viewHolder.item_text = (TextView) listLayout.findViewById(R.id.item_text);
			viewHolder.imgbg = (RelativeLayout) listLayout.findViewById(R.id.rl_mianbg);
			listLayout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}
		Guessyoulike item = list.get(position);
		String qian=null;
		// The five checks do not overlap, so exactly one prefix is chosen. For example 1920 gives
		// "xx_", 1280 gives "x_", 1024 gives "h_", and both 720 and 320 give "m_".
		if(heightPixels>1280)
		{
			qian="xx_";
		}
		if(heightPixels==1280)
		{
			qian="x_";
		}
		if(heightPixels>=800&&heightPixels<1280)
		{
			qian="h_";
		}
		if(heightPixels>=480&&heightPixels<800)
		{
			qian="m_";
		}
		if(heightPixels<480)
		{
			qian="m_";
		}
		// trim is called on the name, so every item needs a non-null name. Only this exact name
		// gets the alternate background. All other cells get the normal one, which also resets a
		// recycled cell.
		if("银卡会员专区".equals(item.getName().trim()))
		{
			viewHolder.imgbg.setBackgroundResource(R.drawable.iv_gridview_mainbg);
		}else
		{
			viewHolder.imgbg.setBackgroundResource(R.drawable.iv_home_btn_bg_normal);
		}
		// With height 1024 and image name "a.png", the file read is "h_a.png". If the asset is
		// missing, the helper returns null and the image is cleared.
		viewHolder.item_image.setImageBitmap(getImageFromAssetsFile(qian+item.getImgUrl()));
		viewHolder.item_image.setScaleType(ImageView.ScaleType.CENTER);
		// The shown text is the name with every ".png" removed.
		viewHolder.item_text.setText(item.getName().replace(".png", ""));
		return listLayout;
	}
	
	public static class ViewHolder
	{
		ImageView item_image;
		TextView item_text;
		RelativeLayout imgbg;
	}
	/**
	 * Opens the named file from the assets folder and decodes it. If opening fails, the
	 * IOException is printed and null is returned.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) 
	{
		Bitmap image = null;
		
		AssetManager am = ctx.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return image;
	}
	
}
