/*
 * Adapter for ChatInfo lines in a single row layout: a received line (fromOrTo 0) shows on the
 * left and a sent line on the right. setList swaps in a new list; the caller must still notify the
 * adapter.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.entity.ChatInfo;
import com.dormelio.R;

import java.util.LinkedList;

/**
 * Chat lines of the robot (mode 1) and the agent chat (mode 2), both in one row layout. A received
 * line (fromOrTo 0) shows on the left, a sent one on the right.
 */
public class ChatLVAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private LinkedList<ChatInfo> list;

	/**
	 * mode is not stored, so robot and agent chats render the same.
	 */
	public ChatLVAdapter(Context context, LinkedList<ChatInfo> list, int mode) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(LinkedList<ChatInfo> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused; every visibility and text that differs between lines is set again
		// below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_lv_item, null);
		}
		ChatInfo info = list.get(position);
		TextView from = (TextView) convertView.findViewById(R.id.chatfrom_content);
		TextView to = (TextView) convertView.findViewById(R.id.chatto_content);
		((TextView) convertView.findViewById(R.id.chat_time)).setText(info.time);
		// Any fromOrTo other than 0 or 1 hides both bubbles, leaving only the time.
		from.setVisibility(info.fromOrTo == 0 ? View.VISIBLE : View.GONE);
		to.setVisibility(info.fromOrTo == 1 ? View.VISIBLE : View.GONE);
		(info.fromOrTo == 0 ? from : to).setText(info.content);
		return convertView;
	}
}
