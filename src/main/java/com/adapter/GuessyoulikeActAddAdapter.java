/*
 * Lists addable menu entries, each with an icon read from assets, a title and an add button. The
 * icon's asset name gets a prefix chosen from the screen height, with the same thresholds as the
 * grid adapter. Tapping add stores the row's displayed title through CityDBManager and then
 * finishes the hosting activity, so the context must be an Activity.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.CityDBManager;
import com.entity.Guessyoulike;
import com.dormelio.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GuessyoulikeActAddAdapter extends BaseAdapter {
	private Context ctx;
	private ListView listView;
	private LayoutInflater layoutInflater;
	private List<Guessyoulike> list;
	private int resitem;
	private int heightPixels;
	/**
	 * Reassigned on every tap of an add button; it holds the manager from the latest tap.
	 */
	private CityDBManager db1;
	
	public GuessyoulikeActAddAdapter(Context ctx, int resitem,List<Guessyoulike> list, ListView listView,int heightPixels) {
		this.ctx = ctx;
		this.resitem = resitem;
		this.list = list;
		this.listView = listView;
		this.heightPixels = heightPixels;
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
	public View getView(final int position, View listLayout, ViewGroup parent) {
		ViewHolder viewHolder;
		if (listLayout == null) 
		{
			listLayout = layoutInflater.inflate(R.layout.item_addmoreact, null);
			viewHolder = new ViewHolder();
			viewHolder.img_add = (ImageView) listLayout.findViewById(R.id.img_add);
			viewHolder.tv_addtitile = (TextView) listLayout.findViewById(R.id.tv_addtitile);
			listLayout.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}
		Guessyoulike item = list.get(position);
		String qian=null;
		// Height 1280 gives "x_", 900 gives "h_" and 600 gives "m_". Exactly one branch matches
		// any value.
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
		viewHolder.img_add.setImageBitmap(getImageFromAssetsFile(qian+item.getImgUrl()));
		viewHolder.tv_addtitile.setText(item.getName().replace(".png", ""));
		// The button is looked up on every bind rather than kept in the holder. Its listener is
		// replaced each time, so a recycled row acts for its current item.
		Button add = (Button) listLayout.findViewById(R.id.bt_add);
		// Captured as final so the listener reads this row's TextView when tapped.
		final ViewHolder holder = viewHolder;
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title is read from the view, not from the list, so the stored text has
				// ".png" already removed. The cast requires the TextView to hold a plain String.
				String titile = (String) holder.tv_addtitile.getText();
				db1 = new CityDBManager(ctx);
				db1.openDatabase();
				// The title is written before the activity is finished; the adapter's Context is
				// cast to Activity here.
				db1.addqueryProvince(titile);
				((Activity)ctx).finish(); 
			}
		});
		return listLayout;
	}
	
	public static class ViewHolder
	{
		ImageView img_add;
		TextView tv_addtitile;
	}
	
	
	/**
	 * Returns the decoded bitmap, or null after printing the IOException when the asset cannot be
	 * opened.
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
