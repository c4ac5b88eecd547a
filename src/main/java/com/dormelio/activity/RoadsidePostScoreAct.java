/*
 * Lets the user post a star rating with a text comment. A RatingBar listener turns the chosen
 * stars into a description and into scoreRating, which is the whole number of stars times 20. The
 * post button checks for at least one star and non-empty text, then sends guid, usid, score and
 * appraise through ScoreMgr.saveRescueScore with the handler. A reply with what 1 opens a dialog
 * that offers to share the comment through ShareMgr, and clears the input box.
 */
package com.dormelio.activity;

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

import com.common.MyApp;
import com.manager.ScoreMgr;
import com.manager.ShareMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class RoadsidePostScoreAct extends Activity {
	private RatingBar rbStar;
	private EditText edscoreInfo;
	private int intrating ;
	/**
	 * Starts at 100, which is five stars times 20, and is replaced on every rating change.
	 */
	private int scoreRating=100;
	private String bizId;
	private Button btnPost;
	private String saler,salerid;
	private TextView tvSaler;
	private SharedPreferences sp;
	private String usid;
	private String acounts;
	private String sid;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:								
				  new AlertDialog.Builder(RoadsidePostScoreAct.this)
		          .setTitle("温馨提示")
		          .setMessage("恭喜您评论成功，您确定要分享此条评论吗？")
		          .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		                  dialog.cancel();
		                  // The share parameter joins salerid and saler with "||".
		                  String prarm=salerid+"||"+saler;
		     			  new ShareMgr(RoadsidePostScoreAct.this).Share( "comment",prarm);
		                } 
		              }) 
		              .setNegativeButton("取消", new DialogInterface.OnClickListener() {        
		            	  public void onClick(DialogInterface dialog, int which) {
		            		  dialog.cancel();
                
		                } 
		              }).show();
				// show() does not wait for a choice, so the text box is cleared while the dialog
				// is still open, whichever button is pressed later.
				edscoreInfo.setText("");
				break;
			
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_roadside_score);
		MyApp.getInstance().addActivity(this);
		TextView tvtitle=(TextView)findViewById(R.id.tv_title);
		tvtitle.setText("评论打分");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		findView();

		btnPost.setOnClickListener(new View.OnClickListener() {
			private String scoreInfos;

			@Override
			public void onClick(View v) {
				scoreInfos = edscoreInfo.getText().toString().trim();
				// A rating under one whole star is rejected before the comment text is checked.
				if (rbStar.getRating() < 1) {
					Toast.makeText(RoadsidePostScoreAct.this, "请进行正确的评分", Toast.LENGTH_SHORT).show();
				} else if (!"".equals(scoreInfos) && scoreInfos != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("guid",sp.getString("acount", ""));
					map.put("usid", sp.getString("usid", ""));
					// The value sent is scoreRating, which runs from 0 to 100 in steps of 20, not
					// the raw star count.
					map.put("score", scoreRating +"");
					map.put("appraise", scoreInfos);
					ScoreMgr sMgr=new ScoreMgr(RoadsidePostScoreAct.this,handler);
					sMgr.saveRescueScore(map);
				} else {
					Toast.makeText(RoadsidePostScoreAct.this, "请输入您的评论", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void findView() {
		rbStar = (RatingBar) findViewById(R.id.app_ratingbar);
		// The listener is attached here, before onCreate wires the post button, so each later
		// rating change updates scoreRating before any post.
		rbStar.setOnRatingBarChangeListener(new rattionLinten());
		edscoreInfo = (EditText) findViewById(R.id.ed_content);
		btnPost = (Button) findViewById(R.id.btn_Exchange);
		tvSaler=(TextView)findViewById(R.id.tv_saler);
		tvSaler.setText(saler);
	}

	class rattionLinten implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			 // The description view is looked up again on each change instead of being kept in a
			 // field.
			 TextView tvinfo = (TextView) findViewById(R.id.tv_info);
			 // Converting to int drops the fraction, so 3.5 stars becomes 3. Such a half value
			 // also matches none of the equality checks below, so the description keeps its
			 // previous text.
			 intrating = new Float(rating).intValue();
			 if (rating <1) {
				 tvinfo.setText("");
				Toast.makeText(RoadsidePostScoreAct.this, "请进行正确的评分",Toast.LENGTH_SHORT).show();
			}
			if (rating == 1) {
				tvinfo.setText("服务态度恶劣，处理问题慢");
			}
			if (rating == 2) {
				tvinfo.setText("服务一般，处理问题较慢");
			}
			if (rating == 3) {
				tvinfo.setText("服务质量较好");
			}
			if (rating == 4) {
				tvinfo.setText("服务周到，问题处理及时");
			}
			if (rating == 5) {
				tvinfo.setText("满分服务，处理问题迅速，充分体现客户关怀");
			}
			// For example, 4 stars gives 80, and 0.5 stars truncates to 0, giving 0.
			scoreRating = intrating*20;
			Log.i("shuchu xuanzhong \u7684\u503c\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u3002\u3002", intrating+"");
		}
	}
	
}
