/*
 * Posts a star rating and a written comment for one dealer. onCreate reads the dealer id, name,
 * bizId and score type that ScoreAct or ScoreSpAct stored in the "common_data" preferences. The
 * rating-bar listener turns each star change into a caption and a 0–100 score. The post button
 * checks the input, builds a parameter map and calls ScoreMgr.saveScore. A what==1 reply on the
 * handler offers to share the comment and clears the text box.
 */
package com.dormelio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.StringUtil;

import com.common.MyApp;
import com.manager.ScoreMgr;
import com.manager.ShareMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class ScorePostAct extends Activity {
	private Button btnPost;
	private RatingBar rbStar;
	private TextView tvSaler;
	private EditText edscoreInfo;
	private SharedPreferences sp;
	private String salerid;
	private String saler;
	private String sid;
	private String acounts;
	private String usid;
	private int intrating;
	private String bizId; 
	/**
	 * Starts at 100 and is replaced by whole stars × 20 on every rating change, so three stars
	 * sends 60.
	 */
	private int scoreRating =100;
	@SuppressLint("ParserError")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_score_post);
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		acounts = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		sid= sp.getString("sid", "");
		saler =sp.getString("score_saler", "");
		bizId = sp.getString("score_bizId", "");
		salerid= sp.getString("score_sid", "");
		MyApp.getInstance().addActivity(this);
		((TextView)findViewById(R.id.tv_title)).setText("发评论");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				ScorePostAct.this.finish();
			}
		});
		
		// findView assigns btnPost and the other views, so it must run before the click listener
		// below is attached.
		findView();
		btnPost.setOnClickListener(new View.OnClickListener() {
			private String scoreInfos;
			
			@Override
			public void onClick(View v) {
				scoreInfos = edscoreInfo.getText().toString().trim();
				// Checks run in order: under one whole star first, then an empty comment. trim() makes a
				// whitespace-only comment count as empty.
				if(rbStar.getRating() < 1){
					Toast.makeText(ScorePostAct.this, "请进行正确的评分", Toast.LENGTH_SHORT).show();
				}else if("".equals(scoreInfos)||scoreInfos ==null){
					Toast.makeText(ScorePostAct.this, "请输入您的评论", Toast.LENGTH_SHORT).show();
				}else{
					
					// The sent fields are sid = dealer id, guid = account, usid, score and
					// appraise. putAll runs last, so any same-named key from SysParam.praram
					// replaces the value set above.
					Map<String, String> map = new HashMap<String, String>();
					map.put("sid",salerid);
					map.put("guid", sp.getString("acount", ""));
					map.put("usid", sp.getString("usid", ""));
					map.put("score", scoreRating+"");
					map.put("appraise", scoreInfos);
					map.putAll(SysParam.praram(ScorePostAct.this, 15));
					ScoreMgr scoreMgr = new ScoreMgr(ScorePostAct.this,handler);
					// A non-blank score_scoreType adds bizId and a mapped type, then saves in mode
					// 1. The mapping is 0→3, 1→5, 2→4, 3→2, 4→1 and 5→6. Any other value adds no
					// "type". Both list screens store "", so posts from them take mode 0.
					if(StringUtil.isNotBlank( sp.getString("score_scoreType", ""))){
						map.put("bizId",bizId);
						int type = Integer.parseInt(sp.getString("score_scoreType", "")+"");
						if(type == 0){
							map.put("type", "3");
						}		
						if(type == 1){
							map.put("type", "5");
						}
						if(type == 2){
							map.put("type", "4");
						}	
						if(type == 3){
							map.put("type", "2");
						}	
						if(type == 4){
							map.put("type", "1");
						}	
						if(type == 5){
							map.put("type", "6");
						}	
						scoreMgr.saveScore(map,"ScorePostAct", 1);
					}else{
						scoreMgr.saveScore(map,"ScorePostAct", 0);
					}
					
					
				}
			}
		});
	}
	
	
			public void findView(){
				rbStar = (RatingBar) findViewById(R.id.app_ratingbar);
				rbStar.setOnRatingBarChangeListener(new rattionLinten());
				edscoreInfo =(EditText) findViewById(R.id.ed_content);
				btnPost = (Button) findViewById(R.id.btn_Exchange);
				tvSaler =(TextView) findViewById(R.id.tv_saler);
				tvSaler.setText(saler);
			}
			
			/**
			 * Recomputes the caption and score on each change, whether or not the user made it.
			 */
			class rattionLinten implements RatingBar.OnRatingBarChangeListener{
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					TextView tvinfo =(TextView) findViewById(R.id.tv_info);
					// intValue truncates toward zero, so 3.5 stars gives 3 and a score of 60. A
					// half-star value matches no caption, so the caption shown before stays.
					intrating=new Float(rating).intValue();
					// Below one star the caption is blanked and scoreRating becomes 0. The post
					// button separately refuses ratings under 1.
					if(rating<1){
						tvinfo.setText("");
						Toast.makeText(ScorePostAct.this, "请进行正确的评分",Toast.LENGTH_SHORT).show();
					}
					if(rating==1){
						tvinfo.setText("服务态度恶劣，处理问题慢");
					}		
					if(rating==2){
						tvinfo.setText("服务一般，处理问题较慢");
					}
					if(rating==3){
						tvinfo.setText("服务质量较好");
					}
					if(rating==4){
						tvinfo.setText("服务周到，问题处理及时");
					}
					if(rating==5){
						tvinfo.setText("满分服务，处理问题迅速，充分体现客户关怀");
					}
					scoreRating = intrating*20;
					Log.i("shuchu xuanzhong 的值》》》》》》》》》》》》》》》。。",intrating+"");
				}
			}
			
			
			@Override
			protected void onDestroy() {
				finish();
				super.onDestroy();
			}
			@Override
			protected void onStart() {
				MyApp.getInstance().addActivity(this);
				super.onStart();
			}
			
			
			/**
			 * what==1 is the success reply from saveScore; other codes are ignored.
			 */
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						new AlertDialog.Builder(ScorePostAct.this).setTitle("温馨提示")
								.setMessage("恭喜您评论成功，您确定要分享此条评论吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										// The share parameter joins the dealer id and dealer name
										// with "||".
										String prarm=salerid+"||"+ saler;
										new ShareMgr(ScorePostAct.this).Share("comment", prarm);	
										
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface idalog, int which) {
										idalog.cancel();
									}
								}).show();
						// show() does not wait for the user, so the comment box is cleared whether
						// the user shares or cancels.
						edscoreInfo.setText("");
						break;
					}
				}
			};
}
