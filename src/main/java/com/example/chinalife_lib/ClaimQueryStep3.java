/*
 * Shows claim details in bottom tabs filled from the JSON handed over by step 1 or step 2. For
 * query type "1" it builds four tabs and fills them from RegistDetailInfo, HeSun, MaterialInfo and
 * PayInfo; any other type gets two tabs, filled from Regist and from a Pay array shown in a list.
 * The getTabView indexes follow the order of the addTab calls. Rows for variable-length data are
 * inflated and inserted at index 1 of their container, walking the arrays backwards so that the
 * rows keep the JSON order. The title bar's right button returns to step 1.
 */
package com.example.chinalife_lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.mobile.BaseTabActivity;
import com.sylarix.mobile.adapter.TextArrayAdapter;
import com.sylarix.mobile.util.Notice;
import com.sylarix.mobile.util.PubFun;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理赔查询页面三
 * 
 */
public class ClaimQueryStep3 extends BaseTabActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTitle(true, "理赔信息查看", "完成");
		setTabBackground(R.drawable.tab_bg);
		changeTabToBottom();
		
		Intent intent = getIntent();
		String queryType = intent.getStringExtra("QueryTypeCode");
		// Tab 0 is always the case tab; its layout holds layout1 to layout4, and each branch below
		// hides the pair it does not use.
		addTab("案件",R.layout.claim_query_step3_1);
		if("1".equals(queryType))
		{
			addTab("核损",R.layout.claim_query_step3_2);
			addTab("材料",R.layout.claim_query_step3_3);
			// The payment tab reuses the materials layout, since both show a heading and one block
			// of text.
			addTab("支付",R.layout.claim_query_step3_3);
		}
		else
		{
			// This layout supplies the list_common list that the non-type-1 branch fills.
			addTab("支付",R.layout.list_layout);
		}
		
		try
		{
			JSONObject json = new JSONObject(intent.getStringExtra("json"));
			if("1".equals(queryType))
			{
				// Type 1 shows layout1 and layout2, while other types show layout3 and layout4.
				getTabView(0).findViewById(R.id.layout3).setVisibility(View.GONE);
				getTabView(0).findViewById(R.id.layout4).setVisibility(View.GONE);
				View tab = getTabView(0).findViewById(R.id.layout1);
				JSONObject registDetailInfo = json.getJSONObject("RegistDetailInfo");
				((TextView)tab.findViewById(R.id.text1)).setText(registDetailInfo.getString("DamageStartDate"));
				((TextView)tab.findViewById(R.id.text2)).setText(registDetailInfo.getString("CarOwner"));
				((TextView)tab.findViewById(R.id.text3)).setText(registDetailInfo.getString("LicenseNo"));
				((TextView)tab.findViewById(R.id.text4)).setText(registDetailInfo.getString("BrandName"));
				((TextView)tab.findViewById(R.id.text5)).setText(registDetailInfo.getString("DamageAddress"));
				((TextView)tab.findViewById(R.id.text6)).setText(registDetailInfo.getString("DamageName"));
				((TextView)tab.findViewById(R.id.text7)).setText(registDetailInfo.getString("DamageDuty"));
				tab = getTabView(0).findViewById(R.id.layout2);
				((TextView)tab.findViewById(R.id.text8)).setText(registDetailInfo.getString("ReportorName"));
				((TextView)tab.findViewById(R.id.text9)).setText(registDetailInfo.getString("ReportDate"));

				// In tab 1, child 0 is the first vehicle block, child 1 the person block and child
				// 2 the property block; the person and property references are taken before
				// vehicle blocks are inserted, so shifting indexes do not affect them.
				LinearLayout cheSunLayout = (LinearLayout)getTabView(1).findViewById(R.id.layout1);
				LinearLayout renLayout = (LinearLayout)cheSunLayout.getChildAt(1);
				LinearLayout caiLayout = (LinearLayout)cheSunLayout.getChildAt(2);
				JSONObject heSun = json.getJSONObject("HeSun");
				JSONArray cheSunList = heSun.getJSONArray("CheSunList");
				// Walking backwards and inserting at index 1 keeps JSON order; with three
				// vehicles, i=2 goes in at 1, i=1 goes in at 1 and pushes it down, and i=0 fills
				// the existing child 0, giving the order 0, 1, 2.
				for(int i = cheSunList.length() - 1; i >= 0; i--)
				{
					JSONObject cheSun = cheSunList.getJSONObject(i);
					JSONArray genHuanArray = cheSun.optJSONArray("GengHuan");
					JSONArray weiXiuArray = cheSun.optJSONArray("WeiXiu");
					JSONArray fuLiaoArray = cheSun.optJSONArray("FuLiao");
					
					View view = null;
					if(i != 0)
					{
						view = inflater.inflate(R.layout.claim_query_step3_2_item,null);
						cheSunLayout.addView(view,1);
					}
					else
					{
						// The first vehicle fills the block already in the layout instead of a
						// newly inflated one.
						view = cheSunLayout.getChildAt(0);
					}
					
					LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout1);
					if(i == 0)
					{
						layout.setBackgroundResource(R.drawable.input_mid_nor_circle);
					}
					((TextView)layout.findViewById(R.id.text1)).setText("车损信息"+cheSun.getString("LicenseNo"));
					((TextView)layout.findViewById(R.id.text2)).setText(cheSun.getString("TotalAmount"));
					
					// Children 1 to 3 of each vehicle block hold the GengHuan, WeiXiu and FuLiao
					// sections.
					LinearLayout genHuanLayout = (LinearLayout)layout.getChildAt(1);
					LinearLayout weiXiuLayout = (LinearLayout)layout.getChildAt(2);
					LinearLayout fuLiaoLayout = (LinearLayout)layout.getChildAt(3);
					JSONObject temp;
					if(genHuanArray != null && genHuanArray.length() != 0)
					{
						// The same reverse insert at index 1 keeps each section's child 0 first
						// and its rows in JSON order.
						for(int j = genHuanArray.length() - 1; j >= 0; j--)
						{
							view = inflater.inflate(R.layout.query_common_item,null);
							temp = genHuanArray.optJSONObject(j);
							((TextView)view.findViewById(R.id.text1)).setText(temp.getString("PartsName"));
							((TextView)view.findViewById(R.id.text2)).setText(temp.getString("Amount"));
							genHuanLayout.addView(view,1);
						}
					}
					else
					{
						// A missing or empty array hides the whole section.
						genHuanLayout.setVisibility(View.GONE);
					}
					if(weiXiuArray != null && weiXiuArray.length() != 0)
					{
						for(int j = weiXiuArray.length() - 1; j >= 0; j--)
						{
							view = inflater.inflate(R.layout.query_common_item,null);
							temp = weiXiuArray.optJSONObject(j);
							((TextView)view.findViewById(R.id.text1)).setText(temp.getString("PartsName"));
							((TextView)view.findViewById(R.id.text2)).setText(temp.getString("Amount"));
							weiXiuLayout.addView(view,1);
						}
					}
					else
					{
						weiXiuLayout.setVisibility(View.GONE);
					}
					if(fuLiaoArray != null && fuLiaoArray.length() != 0)
					{
						for(int j = fuLiaoArray.length() - 1; j >= 0; j--)
						{
							view = inflater.inflate(R.layout.query_common_item,null);
							temp = fuLiaoArray.optJSONObject(j);
							((TextView)view.findViewById(R.id.text1)).setText(temp.getString("PartsName"));
							((TextView)view.findViewById(R.id.text2)).setText(temp.getString("Amount"));
							fuLiaoLayout.addView(view,1);
						}
					}
					else
					{
						fuLiaoLayout.setVisibility(View.GONE);
					}
				}
				((TextView)renLayout.findViewById(R.id.text1)).setText(heSun.getString("Person"));
				// getJSONArray throws when a key is absent, and control then jumps to the catch,
				// leaving the later sections and tabs unfilled; empty person or property lists
				// keep their section visible.
				JSONArray personList = heSun.getJSONArray("PersonList");
				for(int i = personList.length() - 1; i >= 0; i--)
				{
					View view = inflater.inflate(R.layout.query_common_item,null);
					JSONObject temp = personList.optJSONObject(i);
					((TextView)view.findViewById(R.id.text1)).setText(temp.getString("Name"));
					((TextView)view.findViewById(R.id.text2)).setText(temp.getString("TotalAmount"));
					renLayout.addView(view,1);
				}
				((TextView)caiLayout.findViewById(R.id.text1)).setText(heSun.getString("Property"));
				JSONArray propertyList = heSun.getJSONArray("PropertyList");
				for(int i = propertyList.length() - 1; i >= 0; i--)
				{
					View view = inflater.inflate(R.layout.query_common_item,null);
					JSONObject temp = propertyList.optJSONObject(i);
					((TextView)view.findViewById(R.id.text1)).setText(temp.getString("DamageItem"));
					((TextView)view.findViewById(R.id.text2)).setText(temp.getString("TotalAmount"));
					caiLayout.addView(view,1);
				}
				
				// Tabs 2 and 3 each show a fixed heading above one text value from the top level
				// of the JSON.
				tab = getTabView(2);
				((TextView)tab.findViewById(R.id.text1)).setText("索赔材料信息");
				((TextView)tab.findViewById(R.id.text2)).setText(json.getString("MaterialInfo"));
				
				tab = getTabView(3);
				((TextView)tab.findViewById(R.id.text1)).setText("赔款材料信息");
				((TextView)tab.findViewById(R.id.text2)).setText(json.getString("PayInfo"));
			}
			else
			{
				getTabView(0).findViewById(R.id.layout1).setVisibility(View.GONE);
				getTabView(0).findViewById(R.id.layout2).setVisibility(View.GONE);
				View tab = getTabView(0).findViewById(R.id.layout3);
				JSONObject regist = json.getJSONObject("Regist");
				((TextView)tab.findViewById(R.id.text1)).setText(regist.getString("RegistNo"));
				((TextView)tab.findViewById(R.id.text2)).setText(regist.getString("ClaimNo"));
				((TextView)tab.findViewById(R.id.text3)).setText(regist.getString("PolicyNo"));
				((TextView)tab.findViewById(R.id.text4)).setText(regist.getString("InsuredName"));
				((TextView)tab.findViewById(R.id.text5)).setText(regist.getString("DamageStartDate"));
				((TextView)tab.findViewById(R.id.text6)).setText(regist.getString("ReportDate"));
				((TextView)tab.findViewById(R.id.text7)).setText(regist.getString("ClaimDate"));
				((TextView)tab.findViewById(R.id.text8)).setText(regist.getString("DamageName"));
				((TextView)tab.findViewById(R.id.text9)).setText(regist.getString("DamageAddress"));
				
				tab = getTabView(0).findViewById(R.id.layout4);
				((TextView)tab.findViewById(R.id.text10)).setText(regist.getString("EndCaseAmount"));
				// Each payment row holds date, way, payee and fee; the loop runs backwards but
				// appends, so the list shows the last JSON entry first, turning [a,b,c] into
				// [c,b,a].
				List<String[]> result = new ArrayList<String[]>();
				JSONArray pay = json.getJSONArray("Pay");
				for(int i = pay.length() - 1; i >= 0; i--)
				{
					JSONObject temp = pay.optJSONObject(i);
					result.add(new String[]{
							temp.getString("PayRefDate"),
							temp.getString("Payway"),
							temp.getString("PayRefName"),
							temp.getString("PayRefFee"),
					});
				}
				
				// The activity-level lookup finds the list inside the payment tab's list_layout.
				ListView listView = (ListView)findViewById(R.id.list_common);
				changeLayout(listView);
				listView.setAdapter(new TextArrayAdapter(this, 
						R.layout.claim_query_step3_4_item, result));
			}
		}
		catch(JSONException e)
		{
			// Fields filled before the failure keep their values.
			e.printStackTrace();
			Notice.alert(this, "json解析失败！");
		}
	}
	
	/**
	 * Moves the panel background from the parent onto the list, hides the bottom line, and pads
	 * the parent by 8 dp horizontally and 5 dp vertically; at density 2 that is 16 px and 10 px.
	 */
	protected void changeLayout(ListView listView)
	{
		ViewGroup father = (ViewGroup)listView.getParent();
		father.setBackgroundDrawable(null);
		listView.setBackgroundResource(R.drawable.list_bg_panel);
		findViewById(R.id.list_bottom_line).setVisibility(View.GONE);
		float density = PubFun.getDensity(this);
		father.setPadding((int)(8 * density), (int)(5 * density), 
				(int)(8 * density), (int)(5 * density));
	}
	
	@Override
	protected void handleTitleBarEvent(int buttonId) 
	{
		if(buttonId == RIGHT_BUTTON)
		{
			Intent intent = new Intent(this, ClaimQueryStep1.class);
			// CLEAR_TOP drops step 2 and step 3 when an existing step 1 is below them in the
			// stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};
}
