/*
 * Shows Notice entities as rows inflated from the given layout, each with its time and content.
 * Every row has a delete button that asks for confirmation. On confirmation it deletes the notice
 * through BaseDao, shows a hint and sends empty message 0 to the handler. The adapter never
 * removes the notice from its own list, so the handler's receiver has to reload the data.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.common.Common;
import com.entity.Notice;
import com.dormelio.R;

import java.util.List;

public class NoticeAdapter extends BaseAdapter{
	private List<Notice> list;
	private int resitem;		//item布局
	private Context ctx;
	/**
	 * Log tag only.
	 */
	private String tag = "ScenicSpotAdapter";
	 Notice notice;
	 Handler handler;
	 
	public NoticeAdapter(Context ctx,int resitem,List<Notice> list,Handler handler) {	
		this.ctx = ctx;
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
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
		 // The row id is the notice's own id, not its position.
		 Notice notice = (Notice)getItem(position);
		 return notice.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout inforiv;
		if(convertView==null){
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		}else{
			inforiv = (LinearLayout)convertView;
		}
			// Declared final so the delete listener captures the notice of this particular
			// binding.
			final Notice notice = (Notice)getItem(position);
			if(null != notice)
			{
				Log.i(tag, ">>>>>>>>>>>>>>>>>>>"+notice.getTime());
				TextView tvtime = (TextView)inforiv.findViewById(R.id.tv_noticetime);
				TextView tvcontent = (TextView)inforiv.findViewById(R.id.tv_noticecontent);
				tvtime.setText(notice.getTime());
				tvcontent.setText(notice.getContent());
			}
			//"删除"按钮点击事件
			Button delbtn =  (Button)inforiv.findViewById(R.id.bt_notice_del);
			// A new listener is attached on every bind, so a recycled row always deletes the
			// notice it currently shows.
			delbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(ctx)
					.setTitle("温馨提示")
					.setMessage("是否删除此条记录?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BaseDao<Notice> basedao = new BaseDao<Notice>(ctx);
									// The record is deleted before the handler is told, so a
									// reload triggered by message 0 no longer sees it.
									basedao.del(notice);
									Common.showHintDialog(ctx, "删除成功");
									handler.sendEmptyMessage(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling only closes the dialog; nothing is deleted.
									dialog.cancel();
								}
							}).show();
					
				}
			});
		return inforiv;
	}	
}
