/*
 * Lists the report numbers from the RegistList array in the JSON handed over by step 1, one row
 * per report. Tapping a row posts ClaimMessage with the query type and that report number. A
 * successful reply opens step 3 with the same query type and contract number, plus the reply JSON.
 */
package com.example.chinalife_lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.adapter.TextArrayAdapter;
import com.sylarix.mobile.net.HttpClientResponse;
import com.sylarix.mobile.util.Notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理赔查询页面二
 * 
 */
public class ClaimQueryStep2 extends BaseActivity 
{
	protected String queryType;
	protected String contNo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_query_step2);
		setTitle(true, "事故信息");

		Intent intent = getIntent();
		queryType = intent.getStringExtra("QueryTypeCode");
		contNo = intent.getStringExtra("ContNo");
		
		ListView listView = (ListView)findViewById(R.id.list_tile);
		// Declared final so that the click listener can read column 0 of the tapped row, which
		// holds the RegistNo.
		final TextArrayAdapter adapter = new TextArrayAdapter(this,R.layout.claim_query_step2_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id)
			{
				// The request code is not checked in afterWeakAsyncTask, so every successful reply
				// moves on to step 3.
				asynExecute(1, "Claim", "ClaimMessage", 
						new String[][]{
							{"QueryTypeCode",queryType},
							{"RegistNo",adapter.getData(index,0)}
						});
			}
		});
		
		try
		{
			JSONObject json = new JSONObject(intent.getStringExtra("json"));
			JSONArray list = json.getJSONArray("RegistList");
			int length = list.length();
			// Rows have one column; for example, a RegistList of two objects gives the array
			// [[no1],[no2]].
			String[][] data = new String[length][1];
			for(int i = 0; i < length; i++)
			{
				data[i][0] = list.optJSONObject(i).getString("RegistNo");
			}
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
		catch(JSONException e)
		{
			// If parsing fails, the adapter keeps no data and the list stays empty.
			Notice.alert(this, "json解析失败！");
		}
	}
	
	@Override
	public void afterWeakAsyncTask(int requestCode, HttpClientResponse response)
	{
		if(!response.isSuccess())
		{
			Notice.alert(this, response.getError());
		}
		else
		{
			Intent intent = new Intent(this,ClaimQueryStep3.class);
			intent.putExtra("QueryTypeCode",queryType);
			intent.putExtra("ContNo",contNo);
			intent.putExtra("json",response.getData().toString());
			startActivity(intent);
		}
	}
}
