/*
 * Shows MyListItem city entries as selectable rows and reports the tapped one through a Handler.
 * getView reuses recycled rows, tags each with its position and shows the city name. A tap checks
 * that row's radio button and dismisses the dialog if one was given. It then sends a Message with
 * what code 8 whose Bundle holds "city" and "id", the latter taken from getCityid.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.entity.MyListItem;
import com.dormelio.R;

import java.util.List;

public class SpinnerCityAdapter extends BaseAdapter {
	
	private Context ctx;
	private ListView listView;
	private List<MyListItem> data;
	ImageDownloader mDownloader;
	private Handler handler;
	private Dialog dialog;
	private Handler handler2;

	private int resitem;

	/**
	 * The dialog may be null because the click path checks it first, but the handler must be
	 * non-null.
	 */
	public SpinnerCityAdapter(Context context, int resitem, List<MyListItem> data, Dialog dialog, Handler handler) {
		this.resitem = resitem;
		this.data = data;
		this.handler = handler;
		this.dialog = dialog;
		this.ctx = context;
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
		// The tag is rewritten on every bind, so a recycled row carries its latest position, not
		// the one it was created for.
		inforiv.setTag(position);
		
		final MyListItem item = data.get(position);

		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_spinner_name);
		tvName.setText(item.getCity());
		// A final copy lets the anonymous listener capture the row.
		final LinearLayout layout = inforiv;
		RelativeLayout rlSpinner = (RelativeLayout) inforiv.findViewById(R.id.rl_sppiner);
		rlSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the radio button inside the tapped row only.
				RadioButton radioButton = (RadioButton) layout.findViewById(R.id.rab_spinner);
				radioButton.setChecked(true);
				if (dialog != null) {
					dialog.dismiss();
				}
				// The entry is captured per bind, so the Bundle always describes the row as it was
				// last filled.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("city", item.getCity());
				bundle.putString("id", item.getCityid());
				message.setData(bundle);
				message.what = 8;
				handler.sendMessage(message);
			}
		});
		

		return inforiv;
	}
}
