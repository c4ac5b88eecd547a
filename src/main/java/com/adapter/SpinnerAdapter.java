/*
 * Shows a list of strings as selectable rows and reports the tapped one through a Handler. getView
 * reuses a recycled row, sets its name text and attaches a click listener to the rl_sppiner area.
 * A tap checks the row's radio button, dismisses the dialog, and sends a Message with what code 9
 * whose Bundle carries the chosen string under "province".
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

public class SpinnerAdapter extends BaseAdapter {
	
	private Context ctx;
	private ListView listView;
	private List<String> list;
	ImageDownloader mDownloader;
	private Handler handler;
	private Dialog dialog;

	private int resitem;

	/**
	 * The dialog and handler are both used on every tap without null checks, so both must be
	 * non-null.
	 */
	public SpinnerAdapter(Context context, int resitem, List<String> list, Dialog dialog, Handler handler) {
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
		this.dialog = dialog;
		this.ctx = context;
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

	@Override
	public View getView(final int position, View listLayout, ViewGroup parent) {
		LinearLayout inforiv;

		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			LayoutInflater vi = null;
			vi = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}

		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_spinner_name);
		// Logs each bound string every time a row is shown or recycled.
		Log.i(">>>>>>>>>>>>>>>>>>>",list.get(position).toString());
		tvName.setText(list.get(position).toString());
		// Copied into a final local because inforiv is assigned in two branches and so cannot be
		// captured by the anonymous listener.
		final LinearLayout layout = inforiv;
		RelativeLayout rlSpinner = (RelativeLayout) inforiv.findViewById(R.id.rl_sppiner);
		rlSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RadioButton radioButton = (RadioButton) layout.findViewById(R.id.rab_spinner);
				radioButton.setChecked(true);
				dialog.dismiss();
				// A new Message is built per tap, and the receiving Handler tells this selection
				// apart from others by its what value.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("province", list.get(position).toString());
				message.setData(bundle);
				message.what = 9;
				handler.sendMessage(message);
			}
		});
		

		return inforiv;
	}
}
