/*
 * Shows a list of past comments and an average rating. Each onResume builds a request from the
 * "common_data" preferences and passes it, with the handler, to ScoreMgr.roadScore. A message with
 * what 0 brings the row list and the raw response JSON: the handler installs a ScordNewAdapter on
 * the list view, reads "average" into grade and lets setStart turn it into stars and a
 * description. The title-bar button opens RoadsidePostScoreAct, and because the fetch lives in
 * onResume, coming back from that screen reloads the list.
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

import com.adapter.ScordNewAdapter;
import com.common.MyApp;
import com.manager.ScoreMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoadScoreAct extends Activity {
		private TextView tvSaler;
		private String saler,salerid;
		private int type;
		private String bizId;
	    private ListView lvContent;	
		private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		private RatingBar rbStart;
		private TextView tvScoreInfo;
		private TextView tvScore;
		private String grade;
		private SharedPreferences sp;
		/**
		 * Created on the main thread, so handleMessage runs there and may touch views directly.
		 */
		private Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					Bundle bundle=msg.getData();
					// The first element of the "scorelist" entry is itself the whole row list; it
					// replaces the list field, and the adapter is given the new list.
					ArrayList arraylist=bundle.getStringArrayList("scorelist");
					list =(ArrayList)arraylist.get(0);
			 	    ScordNewAdapter sa=new ScordNewAdapter(RoadScoreAct.this, list, lvContent);
				    lvContent.setAdapter(sa);
					String responseJSONStr=bundle.getString("responseJSONStr");
						// If the response cannot be parsed or lacks "average", grade keeps its
						// earlier value and setStart runs with it only when one is set.
						try {
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							grade=jsonObject.getString("average").toString();
						} catch (JSONException e) {
						}
					if (grade != null) {
						setStart();
					}
				default:
					break;
				}
			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_road_score);
			MyApp.getInstance().addActivity(this);
			TextView tvtitle=(TextView)findViewById(R.id.tv_title);
			tvtitle.setText("评论打分");
		    // onResume reads sp, which is safe because onCreate always runs before the first
		    // onResume.
		    sp=getSharedPreferences("common_data",Context.MODE_PRIVATE);
		
			ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
			btnback.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();	
				}			
			});
		
			Button btnRightTitle = (Button) findViewById(R.id.btn_right_title);
			btnRightTitle.setText("我要评论");
			btnRightTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intnet = new Intent(RoadScoreAct.this,RoadsidePostScoreAct.class);
					startActivity(intnet);
				}
			});	
			findView();

	}
		@Override
	protected void onResume() {
			// The "usid" and "acount" values saved in preferences are sent as "usid" and "guid"; a
			// missing value is sent as an empty string.
			Map<String, String> params = new HashMap<String, String>();
			params.put("usid", sp.getString("usid",""));
			params.put("guid",sp.getString("acount",""));
			// A new ScoreMgr is built on each resume and reports back through the shared handler.
			ScoreMgr scoreMgr=new ScoreMgr(RoadScoreAct.this,handler);
			scoreMgr.roadScore(params);
		super.onResume();
	}


		public void findView() {
			lvContent = (ListView) findViewById(R.id.lv_content);
			rbStart = (RatingBar) findViewById(R.id.app_ratingbar);
			tvScoreInfo = (TextView) findViewById(R.id.scoreinfo);
			tvScore = (TextView) findViewById(R.id.tv_score);
			tvSaler=(TextView)findViewById(R.id.tv_saler);
			tvSaler.setText(saler);
		}



		@Override
		protected void onDestroy() {
			finish();
			super.onDestroy();
		}

		/**
		 * grade is parsed twice: as a float for the bar, with half-star steps, and as a double to
		 * choose the text. The bands include their upper bound, so 1.5 gives the first text and
		 * 3.2, which lies in (2.5, 3.5], gives the third.
		 */
		public void setStart() {
			rbStart.setRating(Float.valueOf(grade));
			rbStart.setStepSize(Float.valueOf("0.5"));
			Double score = Double.parseDouble(grade);
			
			if (score <= 1.5&&score>=0.0  ) {
				tvScoreInfo.setText("服务态度恶劣，处理问题慢");
			} else if (score <= 2.5&&score>1.5  ) {
				tvScoreInfo.setText("服务一般，处理问题较慢");
			}else if(score <= 3.5 &&score>2.5 ){
				tvScoreInfo.setText("整体服务质量较好，无明显示问题");
			}else if (score <= 4.5&&score>3.5 ){
				tvScoreInfo.setText("服务周到，问题处理及时");
			}else if(score == 5.0){
				tvScoreInfo.setText("满分服务，处理问题迅速，充分体现客户关怀");
			}
		}

		@Override
		protected void onStart() {
			MyApp.getInstance().addActivity(this);
			  super.onStart();
		}

		
}
