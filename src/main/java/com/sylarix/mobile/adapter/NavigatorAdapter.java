/*
 * Backs a list of rows, each with an optional leading icon, a text and an optional trailing icon,
 * where -1 in either icon slot hides that ImageView. With the selectMode constructor, "1" keeps
 * one selected row and "2" toggles any number. The chosen positions live in selectedIndexs as a
 * comma-terminated string such as "0,3,", and selectItem marks them by setting the trailing icon
 * to icon_selected or -1. getSelectedItemPositions parses that string back, and clear empties both
 * rows and selection.
 */
package com.sylarix.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chinalife_lib.R;

import java.util.ArrayList;
import java.util.List;

public class NavigatorAdapter extends BaseAdapter {
	
	
	/**
	 * Only "1" and "2" are acted on; the one-argument constructor leaves it null, so
	 * getSelectedItemPositions throws and selectItem only refreshes.
	 */
	private String selectMode;
	private StringBuilder selectedIndexs;
	List<BaseItemSource> list=new ArrayList<BaseItemSource>();
	private LayoutInflater inflater;
	public NavigatorAdapter(Context context){
		inflater=LayoutInflater.from(context);
	}
	
	public NavigatorAdapter(Context context,String selectMode){
		inflater=LayoutInflater.from(context);
		this.selectMode=selectMode;
		selectedIndexs=new StringBuilder();
	}
	
	
	/**
	 * A null list adds nothing; rows are appended after existing ones, and no refresh is triggered
	 * here.
	 */
	public void setItems(List<String> items){
		int size;
		if(items==null){
			size=0;
		}else{
			size=items.size();
		}
		for(int i=0;i<size;i++){
			addItem(items.get(i));
		}
	}

	public void addItem(String text) {
		list.add(new BaseItemSource(text));
	}

	public void addItem(String text, int imageViewSource1) {
		list.add(new BaseItemSource(text, imageViewSource1));
	}

	public void addItem(String text, int imageViewSource1, int imageViewSource2) {
		list.add(new BaseItemSource(text, imageViewSource1, imageViewSource2));
	}

	public void clear(){
		list.clear();
		if(selectedIndexs!=null){
			selectedIndexs.setLength(0);
		}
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

	public String getItemText(int position) {
		return list.get(position).getText();
	}

	public int[] getSelectedItemPositions() {
		int[] checkedItemPositions=null;
		if("1".equals(selectMode)||"2".equals(selectMode)){
			if(selectedIndexs.length()==0){
				checkedItemPositions=null;
			}else{
				// Drops the trailing comma before splitting, so "0,3," yields {0, 3} in selection
				// order; an empty selection returns null rather than an empty array.
				String[] arr=selectedIndexs.toString().substring(0, selectedIndexs.toString().length()-1).split(",");
				checkedItemPositions=new int[arr.length];
				for(int i=arr.length-1;i>=0;i--){
					checkedItemPositions[i]=Integer.parseInt(arr[i]);
				}
			}
		}else{
			throw new IllegalArgumentException("请先设置选择模式");
		}
		return checkedItemPositions;
	}
	
	public void selectItem(int position){
		if("1".equals(selectMode)){
			if(selectedIndexs.length()>0){
				// The previous row, read back from selectedIndexs, loses its trailing icon before
				// the new position replaces the whole string.
				list.get(getSelectedItemPositions()[0]).imageViewSource2=-1;
			}
			selectedIndexs.setLength(0);
			selectedIndexs.append(position).append(",");
			list.get(position).imageViewSource2=R.drawable.icon_selected;
		}else if("2".equals(selectMode)){
			// match whole entries only, so "1," is not found inside "11,"
			int index=(","+selectedIndexs).indexOf(","+position+",");
			if(index!=-1){
				// The index found in the comma-prefixed copy already equals the entry's start in
				// selectedIndexs, because the prefix shifts everything by one; e.g. "3,11,1," and
				// position 1 give index 5, and deleting 5..7 leaves "3,11,".
				selectedIndexs.delete(index, index+(position+",").length());
				list.get(position).imageViewSource2=-1;
			}else{
				selectedIndexs.append(position).append(",");
				list.get(position).imageViewSource2=R.drawable.icon_selected;
			}
		}
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// Views are recycled through the ViewHolder tag, so both icon views get their
			// visibility set on every call to undo a state left by another row.
			convertView=inflater.inflate(R.layout.list_item_nav, null);
			holder=new ViewHolder();
			holder.imageView1=(ImageView)convertView.findViewById(R.id.list_image1);
			holder.textView=(TextView)convertView.findViewById(R.id.list_text);
			holder.imageView2=(ImageView)convertView.findViewById(R.id.list_image2);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		BaseItemSource itemSource=list.get(position);
		int image;
		image=itemSource.getImageViewSource1();
		if(image==-1){
			holder.imageView1.setVisibility(View.GONE);
		}else{
			holder.imageView1.setVisibility(View.VISIBLE);
			holder.imageView1.setImageResource(image);
		}
		image=itemSource.getImageViewSource2();
		if(image==-1){
			holder.imageView2.setVisibility(View.GONE);
		}else{
			holder.imageView2.setVisibility(View.VISIBLE);
			holder.imageView2.setImageResource(image);
		}
		holder.textView.setText(itemSource.getText());
		return convertView;
	}

	class ViewHolder{
		ImageView imageView1,imageView2;
		TextView textView;
	}
	class BaseItemSource {
		private int imageViewSource1;
		private String text;
		private int imageViewSource2;

		public BaseItemSource(String text, int imageViewSource1,
				int imageViewSource2) {
			super();
			this.imageViewSource1 = imageViewSource1;
			this.text = text;
			this.imageViewSource2 = imageViewSource2;
		}

		public BaseItemSource(String text, int imageViewSource1) {
			// A single image gets icon_arrow as its trailing icon; text only hides both icons.
			this(text, imageViewSource1, R.drawable.icon_arrow);
		}

		public BaseItemSource(String text) {
			this(text, -1, -1);
		}

		public int getImageViewSource1() {
			return imageViewSource1;
		}

		public String getText() {
			return text;
		}

		public int getImageViewSource2() {
			return imageViewSource2;
		}

	}

}
