/*
 * Lets the user pick a province, then a city, then a dealer, and shows that dealer's scores. Each
 * label's click asks ProviderSearchMgr for choices, and the replies come back on the shared
 * handler: 9 for a province, 8 for a city, 7 for a dealer, and 0 for the score data. The label
 * text "请选择" marks a level that is not chosen yet. The post button and onResume both check it, and
 * choosing a higher level resets the lower labels to it.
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
import android.widget.Toast;

import com.adapter.ScordNewAdapter;
import com.common.MyApp;
import com.manager.ProviderSearchMgr;
import com.manager.ScoreMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreSpAct extends Activity {
	private ListView lvContent;
	private RatingBar rbStart;
	private TextView tvScoreInfo;
	private String grade;
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	private ScoreMgr scoreMgr;
	private String salerid;
	private String saler;
	/**
	 * cityid stays null until a city reply (what==8) arrives, and the dealer search sends it as it
	 * stands.
	 */
	private String scores,cityid;
	private TextView tvScore,tvDealers,tvProvince,tvCity;
	private SharedPreferences sp;
	private Bundle bsaler;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList arraylist = bundle.getStringArrayList("scorelist");
				// Same unpacking as ScoreAct: the rows are the first element of "scorelist", and a
				// failed or missing "grade" leaves grade unchanged.
				list = (ArrayList<HashMap<String, String>>)arraylist.get(0);
				ScordNewAdapter sa = new ScordNewAdapter(ScoreSpAct.this, list, lvContent);
				lvContent.setAdapter(sa);
				//评分的json数据
				String responseJSONStr = bundle.getString("responseJSONStr");
				try {
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					grade=jsonObject.getString("grade").toString();
				} catch (JSONException e) {
					
				}
				if (grade != null) {
					setStart();
				}
				break;
			// A dealer choice stores the name and id, then loads that dealer's scores. The id is
			// written to the "salerid" preference so onResume can restore it.
			case 7:
				//经销商信息
				bsaler =msg.getData();
				saler = bsaler.getString("salername");
				salerid =bsaler.getString("id");
				tvDealers.setText(saler);
				 scoreMgr = new ScoreMgr(ScoreSpAct.this,handler);
				 // This two-argument call sends no bizId or type, unlike the call in ScoreAct.
				 scoreMgr.findDealerScore("ScoreSpAct", salerid);
				 sp.edit().putString("salerid", salerid).commit();
				break;
			// A new city resets only the dealer label. salerid keeps the old dealer, so the post
			// button relies on the label check to block posting.
			case 8:
				//城市
				Bundle bcity =msg.getData();
				String city =bcity.getString("city");
			     cityid =bcity.getString("id");
			    tvDealers.setText("请选择");
			    tvCity.setText(city);
				break;
			// A new province resets both the city and the dealer labels to the placeholder.
			case 9:
				//省
				Bundle bprovince =msg.getData();
				String province =bprovince.getString("province");
				tvProvince.setText(province);
				tvCity.setText("请选择");
				tvDealers.setText("请选择");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_score_sp);
		MyApp.getInstance().addActivity(this);
		((TextView) findViewById(R.id.tv_title)).setText("评论打分");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreSpAct.this.finish();
			}
		});
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		findView();
		Button btnRightTitle = (Button)findViewById(R.id.btn_right_title);
		btnRightTitle.setText("我要评论");
		btnRightTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: province, city, dealer label, then salerid. Only the
				// first one that fails shows a toast.
				if("请选择".equals(tvProvince.getText().toString())){
					Toast.makeText(getApplicationContext(), "请选择省", Toast.LENGTH_SHORT).show();
				}else if("请选择".equals(tvCity.getText().toString())){
					Toast.makeText(getApplicationContext(), "请选择市", Toast.LENGTH_SHORT).show();
				}else if("请选择".equals(tvDealers.getText().toString())){
					Toast.makeText(getApplicationContext(), "请选择经销商", Toast.LENGTH_SHORT).show();
				}else if("".equals(salerid)||salerid==null){
					Toast.makeText(getApplicationContext(), "请选择经销商", Toast.LENGTH_SHORT).show();
				}else{
					Intent intnet = new Intent(ScoreSpAct.this, ScorePostAct.class);
		    		// Same preference handoff as ScoreAct. The empty score_scoreType makes
		    		// ScorePostAct save in mode 0.
		    		sp.edit().putString("score_sid", salerid).commit();
		    		sp.edit().putString("score_saler", saler).commit();
		    		sp.edit().putString("score_scoreType", "").commit();
		    		startActivity(intnet);
				}
			}
		});
	}
	public void findView(){
		lvContent = (ListView) findViewById(R.id.lv_content);
		rbStart = (RatingBar) findViewById(R.id.app_ratingbar);
		tvScoreInfo =(TextView) findViewById(R.id.scoreinfo);
		tvScore =(TextView) findViewById(R.id.tv_score);
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvDealers =(TextView) findViewById(R.id.tv_salerabc);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new ProviderSearchMgr, and all of them report to the same
				// handler.
				ProviderSearchMgr providerSearchMgr = new  ProviderSearchMgr(ScoreSpAct.this, handler);
				providerSearchMgr.searchProvince();
			}
		});
		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 ProviderSearchMgr providerSearchMgr = new  ProviderSearchMgr(ScoreSpAct.this, handler);
				 // The province label text is passed as shown, including the placeholder when no
				 // province has been chosen.
				 providerSearchMgr.searchCity(tvProvince.getText().toString());
			}
		});
		tvDealers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 ProviderSearchMgr providerSearchMgr = new  ProviderSearchMgr(ScoreSpAct.this, handler);
				 providerSearchMgr.searchSaler(cityid);
			}
		});
	}
	
	
	/**
	 * Same score-to-caption ranges as ScoreAct; for example, grade "4.0" falls in (3.5, 4.5] and
	 * shows the fourth caption.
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
	
	
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// salerid is restored from the preference, falling back to the current field when the key
		// is absent. Scores are reloaded only when the dealer label is not the placeholder, so
		// coming back from ScorePostAct refreshes the list of the chosen dealer.
		salerid =sp.getString("salerid", salerid);
		if(!"请选择".equals(tvDealers.getText().toString())){
			scoreMgr = new ScoreMgr(ScoreSpAct.this,handler);
			scoreMgr.findDealerScore("ScoreSpAct", salerid);			
		}
		super.onResume();
	}
}
