/*
 * Customer-service chat screen. onCreate restores stored Chat records through BaseDao into the
 * ChatInfo list that ChatLVAdapter shows. It also starts a background thread that polls
 * ServiceCenterMgr every 10 seconds; results return as handler message 0, and each non-blank
 * "reply" is appended as an incoming message. Sending appends the text as an outgoing message and
 * posts it with the same "usid" and "acount" preferences. The back button, the back key and the
 * rating icon all open the satisfaction dialog, whose confirm button sends the score, stops
 * polling and finishes.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import basic.dao.BaseDao;
import basic.param.SysParam;
import basic.util.DropdownListView;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.adapter.ChatLVAdapter;
import com.common.MyApp;
import com.entity.Chat;
import com.entity.ChatInfo;
import com.manager.ServiceCenterMgr;
import com.dormelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @功能描述：在线客服
 */
public class CustomerTalkAct extends Activity implements View.OnClickListener {
	private EditText input;
	private Button send;
	private DropdownListView mListView;
	private ChatLVAdapter mLvAdapter;
	private ImageView ivEvaluation;	//评价图标
	private SimpleDateFormat sd;
	/**
	 * This is the single list the adapter shows. Restored records, sent messages and polled
	 * replies are all appended to it, on the UI thread.
	 */
	private LinkedList<ChatInfo> infos = new LinkedList<ChatInfo>();
	private List<Chat> chats;
	/**
	 * Holds the text of the last send, which is also the "content" posted to the server.
	 */
	private String reply = "";
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Controls the polling thread. It is cleared when the rating is confirmed and by onDestroy.
	 */
	private boolean isRunning = true;
	private SharedPreferences sp;
	/**
	 * The dialog choices; the chosen index becomes score: 0 very satisfied, 1 satisfied, 2 not
	 * satisfied.
	 */
	private String[] homes = {"非常满意", "满意","不满意"};
	/**
	 * Starts at 0 to match the item the dialog preselects. It changes only when the user taps an
	 * item.
	 */
	private int score = 0;// 评分等级
	private boolean showDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer_talk);
		MyApp.getInstance().addActivity(this);
		((TextView) (findViewById(R.id.tv_title))).setText("晨曦客服");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		// This button leaves for TalkAct; onClick handles it.
		btnTitleRight.setText("转小蓝");
		btnTitleRight.setOnClickListener(this);

		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		initViews();
		BaseDao basedao = new BaseDao(this);
		// An empty where clause loads every stored chat record.
		chats = basedao.findAllByWhere(Chat.class, "");
		if (chats != null) {
			for (int i = 0; i < chats.size(); i++) {
				ChatInfo info = new ChatInfo();
				info.content = chats.get(i).getContent();
				info.fromOrTo = chats.get(i).getFromOrTo();
				// The current time is shown, not a stored one, because the stored records' time is
				// not read.
				info.time = sd.format(new Date());
				infos.add(info);
			}
			mLvAdapter.setList(infos);
			mLvAdapter.notifyDataSetChanged();
			mListView.setSelection(infos.size() - 1);
		}
	}

	private void initViews() {
		mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
		// sd is created here, so initViews must run before the restore loop in onCreate formats
		// times.
		sd = new SimpleDateFormat("MM-dd HH:mm");
		mLvAdapter = new ChatLVAdapter(this, infos, 2);
		mListView.setAdapter(mLvAdapter);
		input = (EditText) findViewById(R.id.input_sms);
		send = (Button) findViewById(R.id.send_sms);
		send.setOnClickListener(this);
		ivEvaluation = (ImageView) findViewById(R.id.iv_evaluation);
		ivEvaluation.setOnClickListener(this);
		// 每 10 秒轮询一次客服回复
		new Thread() {
			public void run() {
				while (isRunning) {
					try {
						// A new manager is created each round and given the handler, so results
						// arrive as messages on the UI thread.
						ServiceCenterMgr mgr = new ServiceCenterMgr(
								CustomerTalkAct.this, handler);
						Map<String, String> map = new HashMap<String, String>();
						map.put("usid", sp.getString("usid", ""));
						map.put("guid", sp.getString("acount", ""));
						// Adds the common request parameters that SysParam builds for code 51.
						map.putAll(SysParam.praram(CustomerTalkAct.this, 51));
						mgr.getMgr(map, "ServiceCenterAct");
						Thread.sleep(10000);
					} catch (InterruptedException e) {
					}
				}
			};
		}.start();

	}

	/**
	 * 获取对方发的消息(客服回复)
	 */
	private ChatInfo getChatInfoFrom(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		// fromOrTo 0 marks a reply from the agent, as against 1 for the user's own messages in
		// getChatInfoTo.
		info.fromOrTo = 0;
		info.time = sd.format(new Date());
		return info;
	}

	/**
	 * 获取自己发的消息 (客户发给客服的)
	 */
	private ChatInfo getChatInfoTo(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 1;
		info.time = sd.format(new Date());
		return info;
	}

	/**
	 * 弹出满意度调查框
	 */
	public void showDialog() {
		// The dialog preselects index 0. Confirming sends the current score even if no item was
		// tapped.
		Dialog radDia = new AlertDialog.Builder(CustomerTalkAct.this)
				.setTitle("您对当前客服的服务满意吗?")
				.setSingleChoiceItems(
						homes, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dia,
												int which) {
								score = which;

							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dia, int which) {
								// 点击评价上传数据
								Map<String, String> map = new HashMap<String, String>();
								map.put("usid", sp.getString("usid", ""));
								map.put("guid", sp.getString("acount", ""));
								map.put("type", "1");
								map.put("score", score + "");
								map.putAll(SysParam.praram(
										CustomerTalkAct.this, 51));
								ServiceCenterMgr centerMgr = new ServiceCenterMgr(
										CustomerTalkAct.this, handler);
								// degree sends the rating map, which carries type "1" and the
								// chosen score.
								centerMgr.degree(map);
								// Confirming sends the rating with type "1" and closes the chat.
								// Cancel only dismisses the dialog, and polling goes on.
								isRunning = false;
								finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}
				}).create();
		radDia.show();
	}

	/**
	 * Message 0 carries the polled replies; message 1 only sets a flag.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 客服回复列表
				case 0:
					list = new ArrayList<HashMap<String, Object>>();
					List lists = msg.getData().getParcelableArrayList("list");
					// Element 0 of the "list" parcelable list is the row list. Each row must have
					// a non-null "reply", because toString is called on it.
					list = (ArrayList<HashMap<String, Object>>) lists.get(0);
					// Blank replies are skipped; for example, rows with replies "好的" and "" add
					// one incoming message.
					for (int i = 0; i < list.size(); i++) {
						if (StringUtil.isNotBlank(list.get(i).get("reply")
								.toString())) {
							infos.add(getChatInfoFrom(list.get(i).get("reply")
									.toString()));
						}
					}
					mLvAdapter.setList(infos);
					mLvAdapter.notifyDataSetChanged();
					mListView.setSelection(infos.size() - 1);
					break;
				// 提示评价框
				case 1:
					// Only records the request to show the rating dialog; nothing else happens on
					// this message.
					showDialog = true;
					break;


			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) { // 转传小蓝
			case R.id.btn_right_title:
				// Switching to TalkAct finishes this screen; onDestroy then clears isRunning so
				// the polling thread stops.
				Intent intent = new Intent(this, TalkAct.class);
				startActivity(intent);
				finish();
				break;
			// 填写评价表
			case R.id.iv_evaluation:
				showDialog();
				break;
			case R.id.send_sms: // 给服务器发信息
				reply = input.getText().toString();
				// isBlank rejects whitespace-only text before anything is shown or sent.
				if(StringUtil.isBlank(reply)){
					ToastUtil.show(getApplicationContext(),"不能发送空消息");
					return;
				}
				if (!TextUtils.isEmpty(reply)) {
					infos.add(getChatInfoTo(reply));
					mLvAdapter.setList(infos);
					mLvAdapter.notifyDataSetChanged();
					mListView.setSelection(infos.size() - 1);
					input.setText("");
				}
				// The message is posted after it is already shown locally, using the parameters
				// built for code 52.
				ServiceCenterMgr mgr = new ServiceCenterMgr(this, handler);
				Map<String, String> map = new HashMap<String, String>();
				map.put("usid", sp.getString("usid", ""));
				map.put("guid", sp.getString("acount", ""));
				map.put("content", reply);
				map.putAll(SysParam.praram(this, 52));
				mgr.postMsg(map, "ServiceCenterAct");

				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the polling thread after its current sleep, since the loop tests this flag only
		// between rounds.
		isRunning = false;
		super.onDestroy();
	}

	// 按下的如果是BACK，同时没有重复
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press opens the rating dialog instead of closing. Repeated key events
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
