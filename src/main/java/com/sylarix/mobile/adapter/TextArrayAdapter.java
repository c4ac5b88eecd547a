/*
 * Displays rows of strings as a table, copying column i of each row into the TextView whose id is
 * rsIds[i] for the first col columns. col starts as the number of ids and, when the default ids
 * are used, follows the length of the first row supplied. Optional selection keeps positions in
 * selectedIndexs as a comma-terminated string and shows selDrawable or norDrawable in image1.
 * goneIds and goneCols hide chosen columns, with their paired label views, on chosen rows, while
 * selectItemDouble and change work on the 2nd and 15th columns.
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
import java.util.Arrays;
import java.util.List;

/** 表格数据显示 */
public class TextArrayAdapter extends BaseAdapter {
	/**
	 * Identity checks (rsIds==rsIdsDefault) tell whether a caller supplied its own ids, which
	 * decides whether col follows row length.
	 */
	private static final int[] rsIdsDefault={
		R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5,
		R.id.text6,R.id.text7,R.id.text8,R.id.text9,R.id.text10,
		R.id.text11,R.id.text12,R.id.text13,R.id.text14,R.id.text15,
		R.id.text16,R.id.text17,R.id.text18,R.id.text19,R.id.text20
	};
	private static final int[] textViewIdsDefault={
		R.id.textView1,R.id.textView2,R.id.textView3,R.id.textView4,R.id.textView5,
		R.id.textView6,R.id.textView7,R.id.textView8,R.id.textView9,R.id.textView10,
		R.id.textView11,R.id.textView12,R.id.textView13,R.id.textView14,R.id.textView15,
		R.id.textView16,R.id.textView17,R.id.textView18,R.id.textView19,R.id.textView20,
	};
	public static final int SELECT_MODE_CHECKBOX=100;
	public static final int SELECT_MODE_RADIOBOX=101;
	private int[] goneCols;
	/**
	 * Indexes into both rsIds and textViewIdsDefault; entries of goneCols are compared with
	 * getView's row position.
	 */
	private int[] goneIds;

	private List<String[]> list;
	private int[] rsIds;
	private LayoutInflater inflater;
	private int layoutId;
	private int col;
	private int selectMode=-1;
	private int norDrawable;
	private int selDrawable;
	private boolean isEnabled=true;
	private StringBuilder selectedIndexs;
	
	public TextArrayAdapter(Context context, int layoutId, int[] rsIds) {
		inflater=LayoutInflater.from(context);
		this.layoutId=layoutId;
		this.rsIds=rsIds;
		selectedIndexs=new StringBuilder();
		list=new ArrayList<String[]>();
		// col can never exceed 20, the number of ViewHolder slots.
		col=rsIds.length;
		if(col>20){
			throw new IllegalArgumentException("参数个数有误");
		}
	}

	public TextArrayAdapter(Context context, int layoutId, int[] rsIds, List<String[]> list) {
		this(context, layoutId, rsIds);
		this.list=list;
		// With custom ids every id needs a value in the first row, e.g. three ids and two-column
		// rows throw; with the default ids col is 20 here and the list and array constructors
		// below narrow it.
		if(list.size()>0){
			if(rsIds==rsIdsDefault){
				col=col==0?list.get(0).length:col;
			}else if(col>list.get(0).length){
				throw new IllegalArgumentException("参数个数有误");
			}
		}
	}
	public TextArrayAdapter(Context context, int layoutId, int[] rsIds, String[][] texts) {
		// Arrays.asList is wrapped in an ArrayList so setData can clear and refill it; the row
		// arrays are still the caller's, so change edits them in place.
		this(context, layoutId, rsIds,new ArrayList<String[]>(Arrays.asList(texts)));
	}
	public TextArrayAdapter(Context context, int layoutId) {
		this(context, layoutId, rsIdsDefault);
	}
	public TextArrayAdapter(Context context, int layoutId,int[] goneIds,int[] goneCols) {
		this(context, layoutId, rsIdsDefault);
		this.goneIds=goneIds;
		this.goneCols=goneCols;
	}
	public TextArrayAdapter(Context context, int layoutId, List<String[]> list) {
		this(context, layoutId, rsIdsDefault, list);
		if(list.size()>0){
			col=list.get(0).length;
		}
	}
	public TextArrayAdapter(Context context, int layoutId, String[][] texts) {
		this(context, layoutId, rsIdsDefault, texts);
		if(texts.length>0){
			col=texts[0].length;
		}
	}
	
	
	/** 设置显示列数 */
	public void setColumNum(int colum){
		this.col=colum;
	}
	
	public void setData(String[][] texts) {
		list.clear();
		if(texts!=null&&texts.length>0){
			// With default ids col follows the first new row, e.g. rows of 5 strings fill
			// text1..text5. Neither setData refreshes the view.
			if(rsIds==rsIdsDefault)col=texts[0].length;
			if(list.size()>0&&col>list.get(0).length){
				throw new IllegalArgumentException("参数个数有误");
			}
			list.addAll(Arrays.asList(texts));
		}
	}
	
	public void setData(List<String[]> list) {
		// The adapter's own list is copied first, otherwise clear() below would empty the source
		// and nothing would be re-added.
		if(list==this.list)list=new ArrayList<String[]>(list);
		this.list.clear();
		if(list!=null&&list.size()>0){
			if(rsIds==rsIdsDefault)col=list.get(0).length;
			if(list.size()>0&&col>list.get(0).length){
				throw new IllegalArgumentException("参数个数有误");
			}
			this.list.addAll(list);
		}
	}

	public String getData(int position, int colNum) {
		return list.get(position)[colNum];
	}

	public void setSelectMode(int selectMode,int norResource,int selResource) {
		this.selectMode = selectMode;
		this.norDrawable=norResource;
		this.selDrawable=selResource;
	}
	
	public int[] getSelectedItemPositions() {
		int[] checkedItemPositions=null;
		// Selecting 4 then 1 in checkbox mode gives "4,1," and {4, 1}; a mode other than the two
		// constants throws.
		if(selectMode==SELECT_MODE_CHECKBOX||selectMode==SELECT_MODE_RADIOBOX){
			if(selectedIndexs.length()==0){
				checkedItemPositions=null;
			}else{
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
		if(selectMode==SELECT_MODE_RADIOBOX){
			selectedIndexs.setLength(0);
			selectedIndexs.append(position).append(",");
		}else if(selectMode==SELECT_MODE_CHECKBOX){
			// match whole entries only, so "1," is not found inside "11,"
			int index=(","+selectedIndexs).indexOf(","+position+",");
			if(index!=-1){
				selectedIndexs.delete(index, index+(position+",").length());
			}else{
				selectedIndexs.append(position).append(",");
			}
		}
		notifyDataSetChanged();
	}

	
	public void selectItemDouble(int position){
		int i;
		try{
			// Only the first selected position i is compared. position goes to selectItem when row
			// i's 15th column is non-empty and matches position's 2nd, or row i's 2nd matches
			// position's 15th; re-tapping i also does when its 15th is non-empty and differs from
			// its own 2nd. Otherwise the selection restarts with position. An empty selection or
			// rows under 15 columns throw into the catch, which also restarts it.
			String [] str=selectedIndexs.toString().split(",");
			 i = Integer.valueOf(str[0]);
			if(!"".equals(list.get(i)[14]) && (list.get(i)[14].equals(list.get(position)[1]) || list.get(i)[1].equals(list.get(position)[14])) && position!=i){
				selectItem(position);
		}else if(!"".equals(list.get(i)[14]) && !list.get(i)[14].equals(list.get(position)[1]) && position==i){
			selectItem(position);
		}else{
			selectedIndexs.setLength(0);
			selectItem(position);
		}
		}catch(Exception e){
			selectedIndexs.setLength(0);
			selectItem(position);
		}
		
	}
	/** 把第15列与某行第2列相同的行移到该行之后 */
	public void change(){
		// e.g. rows A (15th "x"), B, C (2nd "x") become A, C, B. Contents are swapped string by
		// string over row i's length, so the array objects stay in place; i then advances inside
		// the inner loop, so later matches are tested against the row just moved in.
		for(int i=0;i<this.list.size();i++){
			for(int j=i+1;j<this.list.size();j++){
				if(!"".equals(list.get(i)[14]) && (list.get(i)[14].equals(list.get(j)[1]))&& j!=i+1){
					for(int o=0;o<list.get(i).length;o++){
					String w=list.get(i+1)[o];
					list.get(i+1)[o]=list.get(j)[o];
					list.get(j)[o]=w;
					}
					i=i+1;
				}
			}
		}
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * One value for every position, so setEnabled(false) makes all rows unclickable.
	 */
	public boolean isEnabled(int position) {
		return isEnabled;
	};
	
	public void setEnabled(boolean isEnabled){
		this.isEnabled=isEnabled;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(layoutId, null);
			holder=new ViewHolder();
			holder.image1=(ImageView)convertView.findViewById(R.id.image1);
			for(int i=0;i<col;i++){
				TextView textView=(TextView) convertView.findViewById(rsIds[i]);
				holder.setTextView(i, textView);
			}
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Without a select mode image1 is left untouched; with one, the comma-prefixed copy avoids
		// matching 1 inside "11,".
		if(selectMode==SELECT_MODE_CHECKBOX||selectMode==SELECT_MODE_RADIOBOX){
			if((","+selectedIndexs).contains(","+position+",")){
				holder.image1.setImageResource(selDrawable);
			}else{
				holder.image1.setImageResource(norDrawable);
			}
		}
		
		int goneIdLength=goneIds==null?0:goneIds.length;
		int goneColLegth=goneCols==null?0:goneCols.length;
		// Hideable columns are made visible first because a recycled view may still hide them from
		// a row listed in goneCols.
		for(int i=0;i<goneIdLength;i++){
			convertView.findViewById(rsIds[goneIds[i]]).setVisibility(View.VISIBLE);
			convertView.findViewById(textViewIdsDefault[goneIds[i]]).setVisibility(View.VISIBLE);
		}
		for(int j=0;j<goneColLegth;j++){
			if(position==goneCols[j]){
				for(int i=0;i<goneIdLength;i++){
					convertView.findViewById(rsIds[goneIds[i]]).setVisibility(View.GONE);
					convertView.findViewById(textViewIdsDefault[goneIds[i]]).setVisibility(View.GONE);
				}
			}
		}
		
		
		// Rows need at least col strings; a slot with no TextView is skipped by setText.
		for(int i=0;i<col;i++){
			holder.setText(i, list.get(position)[i]);
		}

		
		
		return convertView;
	}
	private class ViewHolder{
		ImageView image1;
		TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12,text13,text14,text15,text16,text17,text18,text19,text20;
		
		/**
		 * Index 0..19 maps to text1..text20; any other index gives null.
		 */
		public TextView getTextView(int index){
			TextView text=null;
			switch (index) {
			case 0:
				text=text1;
				break;
			case 1:
				text=text2;
				break;
			case 2:
				text=text3;
				break;
			case 3:
				text=text4;
				break;
			case 4:
				text=text5;
				break;
			case 5:
				text=text6;
				break;
			case 6:
				text=text7;
				break;
			case 7:
				text=text8;
				break;
			case 8:
				text=text9;
				break;
			case 9:
				text=text10;
				break;
			case 10:
				text=text11;
				break;
			case 11:
				text=text12;
				break;
			case 12:
				text=text13;
				break;
			case 13:
				text=text14;
				break;
			case 14:
				text=text15;
				break;
			case 15:
				text=text16;
				break;
			case 16:
				text=text17;
				break;
			case 17:
				text=text18;
				break;
			case 18:
				text=text19;
				break;
			case 19:
				text=text20;
				break;
				
			default:
				break;
			}
			return text;
		}
		
		public void setTextView(int index,TextView textView){
			switch (index) {
			case 0:
				text1=textView;
				break;
			case 1:
				text2=textView;
				break;
			case 2:
				text3=textView;
				break;
			case 3:
				text4=textView;
				break;
			case 4:
				text5=textView;
				break;
			case 5:
				text6=textView;
				break;
			case 6:
				text7=textView;
				break;
			case 7:
				text8=textView;
				break;
			case 8:
				text9=textView;
				break;
			case 9:
				text10=textView;
				break;
			case 10:
				text11=textView;
				break;
			case 11:
				text12=textView;
				break;
			case 12:
				text13=textView;
				break;
			case 13:
				text14=textView;
				break;
			case 14:
				text15=textView;
				break;
			case 15:
				text16=textView;
				break;
			case 16:
				text17=textView;
				break;
			case 17:
				text18=textView;
				break;
			case 18:
				text19=textView;
				break;
			case 19:
				text20=textView;
				break;
				
			default:
				break;
			}
		}
		
		public void setText(int index,String text){
			TextView textView=getTextView(index);
			if(textView!=null){
				textView.setText(text);
			}
		}
	}
}
