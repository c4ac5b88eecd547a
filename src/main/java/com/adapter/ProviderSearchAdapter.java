/*
 * Feeds a grid whose cells each show one bitmap from list and the caption at the same index in
 * arylist. getCount follows the bitmap list, so the caption list must be at least as long, or
 * getView throws IndexOutOfBoundsException.
 */
package com.adapter;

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
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

public class ProviderSearchAdapter extends BaseAdapter {
	
	private List<Bitmap> list;
	private GridView gridView;
	private ImageDownloader mDownloader;
	private ArrayList<String> arylist;
	private Context ctx;
	private int resitem;
	private int clickTemp = -1;
	
	public ProviderSearchAdapter(Context ctx,int _resitem, List<Bitmap> _list,ArrayList<String> arylist,GridView gridView) {
		resitem = _resitem;
		list = _list;
		this.arylist = arylist;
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
	public View getView(final int position, View gridLayout, final ViewGroup parent) {
		LinearLayout inforiv = null;

		// The item resource is inflated into a new LinearLayout wrapper, which is why a recycled
		// view can be cast back to LinearLayout.
		if (gridLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) gridLayout;
		}

		// Children are looked up on every bind because no holder caches them.
		ImageView ivImgnews = (ImageView) inforiv.findViewById(R.id.item_image);
		TextView tvBiaoshi = (TextView) inforiv.findViewById(R.id.tv_biaoshi);
		
		// Both views are set on every call, so a reused cell never keeps the previous item's image
		// or caption.
		ivImgnews.setImageBitmap(list.get(position));
		tvBiaoshi.setText(arylist.get(position));
		
		return inforiv;
	}
}
