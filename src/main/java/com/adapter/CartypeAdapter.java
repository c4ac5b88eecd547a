/*
 * Lists car type strings as selectable rows inside a dialog. Tapping a row checks its radio button
 * and dismisses the dialog. It then sends the handler a message with what 5, carrying the chosen
 * string under the "cartype" key. The receiving handler must treat what 5 as this selection.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.dormelio.R;

import java.util.List;

public class CartypeAdapter extends BaseAdapter {
	private List<String> list;
	private Context ctx;
	private int resitem;
	private String tag = "ScenicSpotAdapter";
	private ImageDownloader mDownloader;
	private ListView listView;
	private Dialog dialog;
	private Handler handler;

	/**
	 * Both dialog and handler are used on every click, so both must be non-null.
	 */
	public CartypeAdapter(Context ctx, int resitem, List<String> list,
			Dialog dialog, Handler handler) {
		this.ctx = ctx;
		this.resitem = resitem;
		this.list = list;
		this.dialog = dialog;
		this.listView = listView;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LinearLayout inforiv;
		if (convertView == null) {
			// New rows wrap the inflated layout in a LinearLayout, and recycled ones are cast back
			// to that type.
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}

		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_spinner_name);
		// Logs each bound string at info level.
		Log.i(">>>>>>>>>>>>>>>>>>>", list.get(position).toString());
		tvName.setText(list.get(position).toString());
		RelativeLayout rlSpinner = (RelativeLayout) inforiv
				.findViewById(R.id.rl_sppiner);
		// Final copy so that the anonymous listener can reach this row's views.
		final LinearLayout layout = inforiv;
		rlSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the tapped row's button is set here, and no other row's state is changed.
				RadioButton rb = (RadioButton) layout
						.findViewById(R.id.rab_spinner);
				rb.setChecked(true);
				dialog.dismiss();

				// sendMessage only queues the message. The handler's handleMessage runs later on
				// its own looper, after this click returns.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("cartype", list.get(position).toString());
				msg.setData(bundle);// mes利用Bundle传递数据
				msg.what = 5;
				handler.sendMessage(msg);
			}
		});
		return inforiv;
	}
}
