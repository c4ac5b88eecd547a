/*
 * Collects the claim query criteria, saves them as a local policy history row, and posts a
 * QueryClaim request whose reply opens step 2, or step 3 when the reply flag is YB. The selected
 * query type in queryTypeCode decides which inputs are visible through changeQueryType. Saved rows
 * are loaded through the ORMLite dao into policyHistoryList and into allPolicys, which is keyed by
 * policy number. The title bar's right button lists past policies in a picker, and a pick refills
 * the form. onCreate must assign dao before queryOfenCarData runs, because that method reads every
 * row through it.
 */
package com.example.chinalife_lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.chinalife.bean.PolicyHistory;
import com.j256.ormlite.dao.Dao;
import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.net.HttpClientResponse;
import com.sylarix.mobile.util.Notice;
import com.sylarix.mobile.util.ValidateUtils;
import com.sylarix.mobile.widget.DataPicker;
import com.sylarix.mobile.widget.InputView;
import com.sylarix.mobile.widget.SelectView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理赔查询页面一
 * 
 */
@SuppressWarnings("unchecked")
public class ClaimQueryStep1 extends BaseActivity
{
	/**
	 * The selected key of this selector is parsed as an integer from 1 to 4 and decides which of
	 * the inputs below are shown.
	 */
	private InputView queryTypeCode;
	private InputView policyNo;
	private InputView insureName;
	private InputView insIdentifyNo;
	private InputView cardNo;

	// 历史保单
	private Dao<PolicyHistory, String> dao;
	private List<PolicyHistory> policyHistoryList;
	/**
	 * Keyed by policy number, this map lets nextStep choose between updating an existing row and
	 * creating a new one; entries are added but never removed.
	 */
	private Map<String, PolicyHistory> allPolicys = new HashMap<String, PolicyHistory>();

	private DataPicker dataPicker;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_query_step1);
		getIntent();
		setTitle(true, "理赔查询", "历史保单");

		queryTypeCode = (InputView) findViewById(R.id.QueryTypeCode);
		queryTypeCode.setEditAble(false);
		policyNo = (InputView) findViewById(R.id.PolicyNo);
		insureName = (InputView) findViewById(R.id.InsureName);
		insIdentifyNo = (InputView) findViewById(R.id.InsIdentifyNo);
		cardNo = (InputView) findViewById(R.id.CardNo);

		dataPicker = DataPicker.build(this, "请选择");
		// Runs once before the listener is attached, so the initially selected type already sets
		// the field visibility when the screen opens.
		changeQueryType();
		queryTypeCode.setOnSelectedListener(new SelectView.OnSelectedListener() 
		{
			@Override
			public void onSelectedChange(String beforeKey, String beforeValue,
					String afterKey, String afterValue)
			{
				changeQueryType();
			}
			@Override
			public boolean onBeforeSelected()
			{
				return true;
			}
		});

		try 
		{
			// The dao is assigned first because queryOfenCarData calls dao.queryForAll.
			dao = getHelper().getDao(PolicyHistory.class);
			queryOfenCarData();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * 切换查询条件
	 */
	private void changeQueryType()
	{
		// A key that is not numeric throws NumberFormatException, and a number outside 1 to 4
		// leaves the current visibility unchanged; types 2 and 4 show the same fields.
		int queryType = Integer.parseInt(queryTypeCode.getSelectView().getSelectedKey());
		switch(queryType) {
		case 1:
			insureName.setVisibility(View.GONE);
			cardNo.setVisibility(View.GONE);
			insIdentifyNo.setVisibility(View.VISIBLE);
			break;
		case 2:
			insureName.setVisibility(View.VISIBLE);
			cardNo.setVisibility(View.GONE);
			insIdentifyNo.setVisibility(View.VISIBLE);
			break;
		case 3:
			insureName.setVisibility(View.GONE);
			cardNo.setVisibility(View.VISIBLE);
			insIdentifyNo.setVisibility(View.GONE);
			break;
		case 4:
			insureName.setVisibility(View.VISIBLE);
			cardNo.setVisibility(View.GONE);
			insIdentifyNo.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 点击监听
	 * @param view
	 */
	public void nextStep(View view)
	{
		// Only the policy number, ID number and insured name inputs are handed to validation; the
		// card number input is not among them.
		if(ValidateUtils.validate(this,new InputView[]{policyNo,insIdentifyNo,insureName})) {
			PolicyHistory insuredHistory = null;
			// An existing entry is reused so that dao.update writes to the row already stored for
			// this policy number.
			if(allPolicys.containsKey(policyNo.getText())) 
			{//该保单已经存在
				insuredHistory = allPolicys.get(policyNo.getText());
			} 
			else 
			{
				insuredHistory = new PolicyHistory();
			}
			// All four fields are copied whatever their visibility, so hidden inputs store their
			// current text as well.
			insuredHistory.setCardNo(cardNo.getText());
			insuredHistory.setInsIdentifyNumber(insIdentifyNo.getText());
			insuredHistory.setInsureName(insureName.getText());
			insuredHistory.setPolicyNo(policyNo.getText());
			insuredHistory.setQueryTypeCode(queryTypeCode.getSelectView().getSelectedKey());

			try 
			{
				// This check gives the same answer as the earlier one, because nothing between the
				// two checks changes the map; a new entry is put into the map before it is created
				// in the database.
				if(allPolicys.containsKey(policyNo.getText())) 
				{//该保单已经存在
					dao.update(insuredHistory);
				} else 
				{
					allPolicys.put(policyNo.getText(), insuredHistory);
					dao.create(insuredHistory);
				}
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
			}

			// Request code 1 is the only code that afterWeakAsyncTask acts on; values from hidden
			// inputs are sent too.
			asynExecute(1, "Claim", "QueryClaim", new String[][]{
					{"QueryTypeCode", queryTypeCode.getSelectView().getSelectedKey()},
					{"PolicyNo", policyNo.getText()},
					{"CardNo", cardNo.getText()},
					{"InsIdentifyNumber", insIdentifyNo.getText()},
					{"InsureName", insureName.getText()},
					{"isFromBJXDClient", "true"}
			});
		}
	}

	@Override
	protected void handleTitleBarEvent(int buttonId) 
	{
		super.handleTitleBarEvent(buttonId);
		if(buttonId == RIGHT_BUTTON)
		{
			// Reloads from the database each time, so rows created by nextStep appear in the
			// picker.
			queryOfenCarData();
			if(policyHistoryList == null || policyHistoryList.size() == 0)
			{
				Notice.alert(this, "没有数据！");
				return;
			}
			String[][] cityArray = null ;
			if(policyHistoryList == null)
			{
				cityArray = new String[0][0];
			}
			else
			{
				cityArray = new String[policyHistoryList.size()][]; 
			}
			// Picker position i maps straight to policyHistoryList index i, which onDataChange
			// relies on; each label serves as both key and value.
			for(int i = 0; i < cityArray.length; i++)
			{
				PolicyHistory insuredHistory = policyHistoryList.get(i);
				String LicenseNo = "保单号:"+insuredHistory.getPolicyNo(); 
				cityArray[i] = new String[]{LicenseNo,LicenseNo};
			}
			dataPicker.bindData(cityArray);
			dataPicker.setOnDataChangeListener(dataChangeListener);
			dataPicker.show();
		}
	}

	DataPicker.OnDataChangeListener dataChangeListener = new DataPicker.OnDataChangeListener() 
	{
		public void onDataChange(int index, String key, String value)
		{
			// The index comes from the picker and points into the list built the last time the
			// picker was shown.
			PolicyHistory insuredHistory = policyHistoryList.get(index);
			queryTypeCode.getSelectView().setSelectedKey(insuredHistory.getQueryTypeCode());
			// Visibility is refreshed before the text fields are filled, so that fields hidden for
			// the restored type are cleared rather than given stored values.
			changeQueryType();
			policyNo.setText(insuredHistory.getPolicyNo());
			insureName.setText(insureName.getVisibility() == View.VISIBLE ? insuredHistory.getInsureName() : "");
			insIdentifyNo.setText(insIdentifyNo.getVisibility() == View.VISIBLE ? insuredHistory.getInsIdentifyNumber() : "");
			cardNo.setText(cardNo.getVisibility() == View.VISIBLE ? insuredHistory.getCardNo() : "");
		}
	};

	@Override
	public void afterWeakAsyncTask(int requestCode, HttpClientResponse response) 
	{
		if(!response.isSuccess())
		{
			Notice.alert(this, response.getError());
		}
		else
		{
			String queryType = queryTypeCode.getSelectView().getSelectedKey();
			if(requestCode == 1)
			{
				// A YB flag skips the report list and opens the detail screen directly; both paths
				// pass the query type, the policy number as ContNo, and the raw reply JSON.
				if("YB".equals(response.getFlag()))
				{
					Intent intent = new Intent(this,ClaimQueryStep3.class);
					intent.putExtra("QueryTypeCode",queryType);
					intent.putExtra("ContNo", policyNo.getText());
					intent.putExtra("json", response.getData().toString());
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(this,ClaimQueryStep2.class);
					intent.putExtra("QueryTypeCode",queryType);
					intent.putExtra("ContNo", policyNo.getText());
					intent.putExtra("json", response.getData().toString());
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Replaces the list with every stored row and merges those rows into allPolicys by policy
	 * number; a later row with the same policy number overwrites an earlier one.
	 */
	private void queryOfenCarData()
	{
		try 
		{
			policyHistoryList = dao.queryForAll();
			
			for(int i = 0, length = policyHistoryList == null ? 0 : policyHistoryList.size(); i < length; i++) 
			{
				PolicyHistory insuredHistory = policyHistoryList.get(i);
				allPolicys.put(insuredHistory.getPolicyNo(), insuredHistory);
			}
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
