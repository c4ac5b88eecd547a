/*
 * Shows a list of AroundReply comments, each with its id, author, text and time, plus either the
 * posted reply or a reply button. Tapping the button reaches into views owned by the screen: it
 * shows the overlay rlZhezhao, sets the hint of edContent and writes the comment id into
 * tvBiaoshi, so the screen knows which comment the next submitted reply answers.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entity.AroundReply;
import com.dormelio.R;

import java.util.List;

public class ReplyMessageAdapter extends BaseAdapter{
	private Context ctx;
	private int resitem;
	private List<AroundReply> list;
	TextView onlySum;
	private String tag = "ScenicSpotAdapter";
	private RelativeLayout rlZhezhao;
	private EditText edContent;
	private TextView tvBiaoshi;
    private SharedPreferences sp;
    private String userid;
    private String tvName;
	
	public ReplyMessageAdapter(Context _ctx, int _resitem,List<AroundReply> _list,
			 Handler handler,
			 String tvName,RelativeLayout rlZhezhao,EditText edContent,
			 TextView tvBiaoshi) { 
		ctx = _ctx;
		resitem = _resitem;
		list = _list;
		this.tvName = tvName;
		this.rlZhezhao = rlZhezhao;
		this.edContent = edContent;
		this.tvBiaoshi = tvBiaoshi;
		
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
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout inforiv = null;

		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);

			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}
		final AroundReply info = (AroundReply) getItem(position);
		final TextView tvPlid = (TextView) inforiv.findViewById(R.id.tv_plid);
		// The id is placed in a row view so the click listener below can read it back from tvPlid.
		tvPlid.setText(info.getPlId());
		TextView tvItemname = (TextView) inforiv.findViewById(R.id.tv_itemname);
		tvItemname.setText(info.getUserId());
		TextView tvInfo = (TextView) inforiv.findViewById(R.id.tv_content);
		tvInfo.setText(info.getContent());
		TextView tvTime = (TextView) inforiv.findViewById(R.id.tv_time);
		tvTime.setText(info.getCreateTime());
		
		TextView tvHuifu = (TextView) inforiv.findViewById(R.id.tv_huifu);
		TextView replyContent = (TextView) inforiv.findViewById(R.id.replycontent);
		TextView tvReplytime = (TextView) inforiv.findViewById(R.id.tv_replytime);
		// A reply counts as present only when both its content and its time differ from the empty
		// string; in that case the reply is shown and the button is hidden.
		if(!"".equals(info.getReplyContent())&&!"".equals(info.getReplyTime())){
			tvHuifu.setVisibility(View.GONE);
			replyContent.setVisibility(View.VISIBLE);
			tvReplytime.setVisibility(View.VISIBLE);
			replyContent.setText("回复:"+info.getReplyContent());
			tvReplytime.setText(info.getReplyTime());
		}else{
			tvHuifu.setVisibility(View.VISIBLE);
			replyContent.setVisibility(View.GONE);
			tvReplytime.setVisibility(View.GONE);
			// The button stays visible only when the value saved under acount in the common_data
			// preferences, or an empty string if none is saved, equals tvName after trimming;
			// tvName must not be null.
			this.sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			String acount=sp.getString("acount", "");
			if(acount.equals(tvName.trim())){
				tvHuifu.setVisibility(View.VISIBLE);
			}else{
				tvHuifu.setVisibility(View.GONE);
			}

		}
		// A new listener is set on every bind and captures this row's item, so a recycled row
		// replies to its current item.
		tvHuifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlZhezhao.setVisibility(View.VISIBLE);
				edContent.setHint("回复:"+info.getUserId());
				tvBiaoshi.setText(tvPlid.getText().toString());
			}
		});
		
		return inforiv;
	}

}
