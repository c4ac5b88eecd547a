/*
 * Runs an online customer-service chat with a robot. The chat list starts with saved robot
 * messages read from BaseDao. initViews then requests the robot's info, which gives its name and
 * welcome text. Sent text goes out as a semantic request, and the handler appends the replies and
 * handoff messages to infos. The return button, the back key and the evaluation icon all open a
 * satisfaction dialog, which sends a score and then closes the screen. "转人工" opens
 * CustomerTalkAct.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.entity.ChatInfo;
import com.entity.RobotInfo;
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
 * 在线客服
 * 
 */
public class TalkAct extends Activity implements OnClickListener {
	private EditText input;
	private Button send;
	private ImageView ivEvaluation;
	private SharedPreferences sp;
	/**
	 * The list shown by mLvAdapter. Every new message is appended here, and then the adapter is
	 * refreshed and scrolled to the last row.
	 */
	private LinkedList<ChatInfo> infos = new LinkedList<ChatInfo>();
	private DropdownListView mListView;
	private ChatLVAdapter mLvAdapter;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sd ;
	private String reply="";
	private RobotInfo robotInfo;
	/**
	 * The robot name from the what-0 reply. Sending is blocked while it is blank.
	 */
	private String robot="";
	private List<RobotInfo> robotInfos;
	private ArrayList<HashMap<String, Object>> list = new  ArrayList<HashMap<String, Object>>();
	private String[] homes={"非常满意","满意","不满意"};
	// 评价 0-非常满意 1-满意 2-不满意
	private int score = 0;
	private boolean showDialog =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_talk);
		MyApp.getInstance().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("在线客服");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		// Preferences must be loaded before initViews, which reads them to build the robot-info
		// request.
		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);
		Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
		btnTitleRight.setText("转人工");
		btnTitleRight.setOnClickListener(this);
		
		
		// initViews must run before the restore loop below, because it creates the sd formatter
		// and mLvAdapter that the loop uses.
		initViews();
		BaseDao basedao=new BaseDao(this);
		// Loads saved RobotInfo rows with an empty condition. Each row becomes a ChatInfo stamped
		// with the current time, not the time it was saved.
		robotInfos=basedao.findAllByWhere(RobotInfo.class, "");
		if (robotInfos!=null) {
			for (int i = 0; i < robotInfos.size(); i++) {
				ChatInfo info=new ChatInfo();
				info.content = robotInfos.get(i).getContent();
				info.fromOrTo = robotInfos.get(i).getFromOrTo();
				info.time = sd.format(new Date());
				infos.add(info);
			}
			mLvAdapter.setList(infos);
			mLvAdapter.notifyDataSetChanged();
			mListView.setSelection(infos.size() - 1);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		mListView = (DropdownListView) findViewById(R.id.message_chat_listview);
		sd = new SimpleDateFormat("MM-dd HH:mm");
		mLvAdapter = new ChatLVAdapter(this, infos,1);
		mListView.setAdapter(mLvAdapter);
		input = (EditText) findViewById(R.id.input_sms);
		send = (Button) findViewById(R.id.send_sms);
		send.setOnClickListener(this);
		ivEvaluation = (ImageView) findViewById(R.id.iv_evaluation);
		ivEvaluation.setOnClickListener(this);
		ServiceCenterMgr mgr=new ServiceCenterMgr(this, handler);
		Map<String, String> map = new HashMap<String, String>();
		map.put("usid", sp.getString("usid", ""));
		map.put("guid", sp.getString("acount", ""));
		map.putAll(SysParam.praram(this, 51));
		mgr.getRobotInfo(map);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				robotInfo = (RobotInfo) b.getSerializable("entity");
				// Once the name is set, the user can send messages.
				robot=robotInfo.getName();
				infos.add(getChatInfoFrom(robotInfo.getWelmsg()));
				mLvAdapter.setList(infos);
				mLvAdapter.notifyDataSetChanged();
				mListView.setSelection(infos.size() - 1);
				break;
			case 1:
				showDialog=true;
				list=new ArrayList<HashMap<String,Object>>();
				// The reply list is carried as element 0 of the "list" parcelable list. Only
				// entries whose "summary" is not blank become chat lines.
				List<Parcelable> lists=msg.getData().getParcelableArrayList("list");
				list=(ArrayList<HashMap<String,Object>>)lists.get(0);
				for (int i = 0; i < list.size(); i++) {
					if (StringUtil.isNotBlank(list.get(i).get("summary").toString())) {
						infos.add(getChatInfoFrom(list.get(i).get("summary").toString()));
					}
				}
				mLvAdapter.setList(infos);
				mLvAdapter.notifyDataSetChanged();
				mListView.setSelection(infos.size() - 1);
				break;
			case 2:
				showDialog=true;
				// Stores the handoff message as a RobotInfo row with fromOrTo 0, so onCreate
				// replays it on a later visit.
				BaseDao basedao=new BaseDao(TalkAct.this);
				RobotInfo info=new RobotInfo();
				info.setFromOrTo(0);
				info.setContent(robotInfo.getDkmsg());
				info.setFromPerson(robotInfo.getName());
				basedao.save(info);
				infos.add(getChatInfoFrom(robotInfo.getDkmsg()));
				mLvAdapter.setList(infos);
				mLvAdapter.notifyDataSetChanged();
				mListView.setSelection(infos.size() - 1);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds an incoming message, with fromOrTo 0 and the time in month-day hour:minute form.
	 */
	private ChatInfo getChatInfoFrom(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 0;
		info.time = sd.format(new Date());
		return info;
	}

	private ChatInfo getChatInfoTo(String message) {
		ChatInfo info = new ChatInfo();
		info.content = message;
		info.fromOrTo = 1;// 设置为发出
		info.time = sd.format(new Date());
		return info;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_evaluation:
			showDialog();
			break;
		case R.id.send_sms:
			reply = input.getText().toString();
			// A blank reply is rejected first. After that, a missing robot name is rejected, so a
			// request is never sent without "rn".
			if (StringUtil.isBlank(reply)) {
				ToastUtil.show(getApplicationContext(), "不能发送空消息");
			} else if (StringUtil.isBlank(robot)) {
				ToastUtil.show(getApplicationContext(), "无法获取机器人信息,稍后重试");
			} else {
				if (!TextUtils.isEmpty(reply)) {
					// The user's text is shown in the list and the input is cleared before the
					// request is sent, so it does not wait for the reply.
					infos.add(getChatInfoTo(reply));
					mLvAdapter.setList(infos);
					mLvAdapter.notifyDataSetChanged();
					mListView.setSelection(infos.size() - 1);
					input.setText("");
				}
				ServiceCenterMgr mgr=new ServiceCenterMgr(this, handler);
				Map<String, String> map = new HashMap<String, String>();
				map.put("usid", sp.getString("usid", ""));
				map.put("guid", sp.getString("acount", ""));
				map.put("rn", robot);
				map.put("s", reply);
				// The location comes from the "logcity" preference and is empty when it is not
				// set.
				map.put("location", sp.getString("logcity", ""));
				map.putAll(SysParam.praram(this, 51));
				mgr.semantic(map);
			}
			break;
		case R.id.btn_right_title:
			Intent intent=new Intent(this,CustomerTalkAct.class);
			startActivity(intent);
			// This screen finishes after opening the human-agent chat, so back does not return to
			// it.
			finish();
			break;

		default:
			break;
		}
	}
	
	public void showDialog(){
		Dialog radDia = new AlertDialog.Builder(this)
		.setTitle("您对当前客服的服务满意吗?")
		.setSingleChoiceItems(homes, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// Stores the option index as the score. For example, choosing "不满意" sets
						// score to 2.
						score=which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("usid", sp.getString("usid", ""));
						map.put("guid", sp.getString("acount", ""));
						// Sends type "0" with the score. The screen finishes right after the call,
						// whether or not the request succeeds.
						map.put("type", "0");
						map.put("score", score+"");
						map.putAll(SysParam.praram(TalkAct.this, 51));
						ServiceCenterMgr centerMgr=new ServiceCenterMgr(TalkAct.this, handler);
						centerMgr.degree(map);
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		radDia.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key press opens the dialog and consumes the event. Repeat events
		// from holding the key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
