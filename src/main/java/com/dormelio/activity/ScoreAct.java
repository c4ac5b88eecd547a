/*
 * Shows a dealer's score list and overall grade, and opens the comment screen for that dealer.
 * onCreate reads the dealer id, name, bizId and score type from the intent, and each onResume asks
 * ScoreMgr.findDealerScore for scores. The reply comes back through the handler as what==0: the
 * row list fills the ListView, and a parsed grade drives setStart. The comment button hands the
 * dealer to ScorePostAct through the "common_data" preferences, not through intent extras.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import basic.util.StringUtil;

import com.adapter.ScordNewAdapter;
import com.common.MyApp;
import com.manager.LoginMgr;
import com.manager.ScoreMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreAct  extends Activity {
	private ListView lvContent;
	private RatingBar rbStart;
	private TextView tvScoreInfo;
	private String bizId;
	private int type;
	private String grade;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	private String salerid;
	private String saler;
	private TextView tvScore,tvSaler;
	private SharedPreferences sp;
	
	/**
	 * Only what==0 is handled here; any other message code is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				// The rows arrive as the first element of the "scorelist" entry, so the cast only
				// works if ScoreMgr puts the row list there.
				ArrayList arraylist = bundle.getStringArrayList("scorelist");
				list = (ArrayList<HashMap<String, String>>)arraylist.get(0);
				ScordNewAdapter sa = new ScordNewAdapter(ScoreAct.this,list, lvContent);
				lvContent.setAdapter(sa);
				
				//评分的json数据
				String responseJSONStr = bundle.getString("responseJSONStr");
				// If the JSON cannot be parsed or has no "grade", the exception is swallowed and
				// grade keeps its earlier value. On the first load that value is null, so setStart
				// is skipped.
				try {
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					grade=jsonObject.getString("grade").toString();
				} catch (JSONException e) {

				}
				if (grade != null) {
					setStart();
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_score);
		MyApp.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_title)).setText("评论打分");
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		salerid = this.getIntent().getStringExtra("salerid");
		saler = this.getIntent().getStringExtra("saler");
		bizId = this.getIntent().getStringExtra("bizId");
		type =this.getIntent().getIntExtra("type", 0);
		if(StringUtil.isNotBlank(this.getIntent().getStringExtra("OrderType"))){
			// A non-blank OrderType replaces the int "type" extra. Values other than 0 to 4 are
			// kept unchanged after parsing.
			type =Integer.parseInt(this.getIntent().getStringExtra("OrderType"));
			// map the order type to the score type, each value exactly once
			if(type == 0){
				type = 3;
			}		
			else if(type == 1){
				type = 5;
			}
			else if(type == 2){
				type = 4;
			}	
			else if(type == 3){
				type = 2;
			}	
			else if(type == 4){
				type = 1;
			}	
		}
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreAct.this.finish();
			}
		});	
		
		Button btnRightTitle = (Button)findViewById(R.id.btn_right_title);
		btnRightTitle.setText("我要评论");
		btnRightTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment screen opens only when LoginMgr reports a logged-in user.
				if(new LoginMgr(ScoreAct.this).checkLogin("ScorePostAct")){
		    		Intent intnet = new Intent(ScoreAct.this, ScorePostAct.class);
		    		// ScorePostAct reads these three keys in its onCreate, so they must be
		    		// committed before startActivity. An empty score_scoreType makes it post
		    		// without bizId or type.
		    		sp.edit().putString("score_sid", salerid).commit();
		    		sp.edit().putString("score_saler", saler).commit();
		    		sp.edit().putString("score_scoreType", "").commit();
					startActivity(intnet);
				}
			}
		});
		
		findView();
	}
	
	@Override
	protected void onResume() {
		// Reloading on every resume also refreshes the list when the user comes back from posting
		// a comment.
		ScoreMgr scoreMgr = new ScoreMgr(this,handler);
		scoreMgr.findDealerScore("ScoreAct", salerid,bizId,type);
		super.onResume();
	}
	
	public void findView(){
		lvContent = (ListView) findViewById(R.id.lv_content);
		rbStart = (RatingBar) findViewById(R.id.app_ratingbar);
		tvScoreInfo =(TextView) findViewById(R.id.scoreinfo);
		tvScore =(TextView) findViewById(R.id.tv_score);
		tvSaler =(TextView) findViewById(R.id.tv_saler);
		// saler is already set from the intent here, which is why onCreate calls findView last.
		tvSaler.setText(saler);
		
	}
	
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	
	
	/**
	 * grade must parse as a number, and each score range picks one caption. For example, "3.0"
	 * sets three stars and falls in (2.5, 3.5], so the third caption is shown. The step size of
	 * 0.5 lets half stars display.
	 */
	public void setStart() {
		rbStart.setRating(Float.valueOf(grade));
		rbStart.setStepSize(Float.valueOf(0.5f));
		Double score =Double.parseDouble(grade);
		if(score<=1.5&&score>=0){
			tvScoreInfo.setText("服务态度恶劣，处理问题慢");
		}	
		if(score<=2.5&&score>1.5){
			tvScoreInfo.setText("服务一般，处理问题较慢");
		}
		if(score<=3.5&&score>2.5){
			tvScoreInfo.setText("整体服务质量较好，无明显示问题");
		}
		if(score<=4.5&&score>3.5){
			tvScoreInfo.setText("服务周到，问题处理及时");
		}
		if(score==5){
			tvScoreInfo.setText("满分服务，处理问题迅速，充分体现客户关怀");
		}
	}
	
	
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	
}
