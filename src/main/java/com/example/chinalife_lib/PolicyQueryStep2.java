/*
 * Shows the policy details sent by PolicyQueryStep1 in the QueryTypeCode and json extras. It fills
 * the policy section from BasePart and the car section from CarInfo, but only for query type "1".
 * Each ItemKindList entry becomes an inflated row under the premium heading. The right title
 * button returns to PolicyQueryStep1.
 */
package com.example.chinalife_lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.util.Notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolicyQueryStep2 extends BaseActivity {
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_query_step2);
		setTitle(true, "保单信息" , "完成") ;
		Intent intent = getIntent() ;
		String queryType = intent.getStringExtra("QueryTypeCode") ;
		RelativeLayout policy = (RelativeLayout) findViewById(R.id.layout1) ;
		RelativeLayout car = (RelativeLayout) findViewById(R.id.layout2) ;
		LinearLayout risk = (LinearLayout) findViewById(R.id.layout3) ;
		// Only query type "1" carries car data, so the car panel is hidden for every other type.
		if (!"1".equals(queryType)) {
			car.setVisibility(View.GONE) ;
		}
		
		// Any missing key throws JSONException and ends filling at that point. Fields already set
		// keep their text, later ones stay blank, and a single alert is shown.
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("json")) ;
			JSONObject basePart = json.getJSONObject("BasePart") ;
			((TextView) policy.findViewById(R.id.text1)).setText(basePart.getString("PolicyNo"));
			((TextView) policy.findViewById(R.id.text2)).setText(basePart.getString("RiskName"));
			((TextView) policy.findViewById(R.id.text3)).setText(basePart.getString("InsuredName"));
			((TextView) policy.findViewById(R.id.text4)).setText(basePart.getString("PayRefTime"));
			((TextView) policy.findViewById(R.id.text5)).setText(basePart.getString("StartDate"));
			((TextView) policy.findViewById(R.id.text6)).setText(basePart.getString("EndDate"));
			((TextView) policy.findViewById(R.id.text7)).setText(basePart.getString("Handler1Name"));
			if ("1".equals(queryType)) {
				JSONObject carInfo = json.getJSONObject("CarInfo") ;
				((TextView) car.findViewById(R.id.text1)).setText(carInfo.getString("LicenseNo"));
				((TextView) car.findViewById(R.id.text2)).setText(carInfo.getString("CarOwner"));
				((TextView) car.findViewById(R.id.text3)).setText(carInfo.getString("BrandName"));
				((TextView) car.findViewById(R.id.text4)).setText(carInfo.getString("EnrollDate"));
				((TextView) car.findViewById(R.id.text5)).setText(carInfo.getString("EngineNo"));
				((TextView) car.findViewById(R.id.text6)).setText(carInfo.getString("FrameNo"));
				((TextView) car.findViewById(R.id.text7)).setText(carInfo.getString("UseTypeName"));
			}
			LayoutInflater inflater = LayoutInflater.from(this) ;
			View view ;
			((TextView) risk.findViewById(R.id.text1)).setText(
					"1".equals(queryType) ? 
							"机动车险别及保费" : "保险险种及保费") ;
			((TextView) risk.findViewById(R.id.text2)).setText(json.getString("HashMapSum"));
			JSONArray jsonArray = json.getJSONArray("ItemKindList") ;
			// Each entry gets its own freshly inflated row, appended after the heading views
			// already in the layout.
			for(int i = 0 , len = jsonArray.length() ;i < len ; i ++) {
				view = inflater.inflate(R.layout.query_common_item, null) ;
				JSONObject obj = jsonArray.optJSONObject(i) ;
				((TextView) view.findViewById(R.id.text1)).setText(obj.getString("KindName") + obj.getString("Amount"));
				((TextView) view.findViewById(R.id.text2)).setText(obj.getString("Premium"));
				risk.addView(view) ;
			}
		} catch (JSONException e) {
			Notice.alert(this, "json解析失败！") ;
		}
		
	}
	
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		if (buttonId == RIGHT_BUTTON) {
			Intent intent = new Intent(this , PolicyQueryStep1.class) ;
			// CLEAR_TOP finishes this screen and anything above an existing PolicyQueryStep1, so
			// the form is shown again rather than stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK) ; 
			startActivity(intent) ;
		}
	}
	
	
	

}
