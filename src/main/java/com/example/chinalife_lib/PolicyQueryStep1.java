/*
 * A form for looking up an insurance policy. The chosen query type decides which identity fields
 * are shown. Each submit is saved as a PolicyHistory row through an ORMLite Dao, and a
 * PolicyQueryDetail request is sent; on success, PolicyQueryStep2 opens with the response JSON.
 * The title bar's right button reloads the saved rows into a DataPicker, and picking one refills
 * the form. allPolicys caches those rows by policy number, and nextStep uses it to choose between
 * update and create.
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

public class PolicyQueryStep1 extends BaseActivity {
	
    private InputView queryTypeCode ;
    private InputView area ;
    private InputView policyNo ;
    private InputView insureName ;
    private InputView insIdentifyNo ;
    private InputView cardNo ;
    private DataPicker dataPicker ;
    /**
     * Keyed by policy number text. Filled by queryOfenCarData and by new submits in nextStep.
     */
    private Map<String,PolicyHistory> allPolicys = new HashMap<String,PolicyHistory>() ;
    /**
     * Row order here is the DataPicker's item order, so onDataChange can index straight into it.
     */
    private List<PolicyHistory> policyHistoryList ;
    
	private Dao<PolicyHistory, String> dao ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_query_step1);
		getIntent() ;
		setTitle(true, "保单查询" , "历史保单") ;
		
		queryTypeCode = (InputView) findViewById(R.id.QueryTypeCode) ;
		queryTypeCode.setEditAble(false) ;
		area = (InputView) findViewById(R.id.Area) ;
		policyNo = (InputView) findViewById(R.id.PolicyNo) ;
		insureName = (InputView) findViewById(R.id.InsureName) ;
		insIdentifyNo = (InputView) findViewById(R.id.InsIdentifyNo) ;
		cardNo = (InputView) findViewById(R.id.CardNo) ;
		dataPicker = DataPicker.build(this, "请选择") ;
		// Runs once before the listener is attached, so the first visibility matches the type that
		// starts out selected.
		changeQueryType() ;
		queryTypeCode.setOnSelectedListener(new SelectView.OnSelectedListener() {
			
			public boolean onBeforeSelected() {
				return true;
			}
			
			public void onSelectedChange(String beforeKey, String beforeValue,
					String afterKey, String afterValue) {
				PolicyQueryStep1.this.changeQueryType() ;
			}
			
		}) ;
		
		try {
			// Loading the history right after the dao is obtained lets a first submit of a known
			// policy number update its row rather than create a second one.
			dao = getHelper().getDao(PolicyHistory.class);
			queryOfenCarData() ;
		} catch (SQLException e) {
			e.printStackTrace() ;
		}
		
	}
	
	DataPicker.OnDataChangeListener dataChangeListener = new DataPicker.OnDataChangeListener() {
		
		public void onDataChange(int currentItemIndex, String key, String value) {
			// The list was reloaded and bound to the picker together in handleTitleBarEvent, so
			// currentItemIndex points at the same row.
			PolicyHistory policyHistory = policyHistoryList.get(currentItemIndex) ;
			queryTypeCode.getSelectView().setSelectedKey(policyHistory.getQueryTypeCode()) ;
			// Visibility must be updated before the setText calls below. That way fields hidden by
			// the restored type are blanked instead of keeping the saved values.
			changeQueryType() ;
			policyNo.setText(policyHistory.getPolicyNo()) ;
			insureName.setText(insureName.getVisibility() == View.VISIBLE ? policyHistory.getInsureName() : "") ;
			insIdentifyNo.setText(insIdentifyNo.getVisibility() == View.VISIBLE ? policyHistory.getInsIdentifyNumber() : "") ;
			cardNo.setText(cardNo.getVisibility() == View.VISIBLE ? policyHistory.getCardNo() : "") ;
		}
		
	};
	
	private void changeQueryType() {
		// parseInt throws NumberFormatException on a non-numeric key. A number outside 1 to 4
		// leaves the current visibility as it is.
		int queryTypeCode = Integer.parseInt(this.queryTypeCode.getSelectView().getSelectedKey()) ;
		
		switch (queryTypeCode) {
		case 1:
			insureName.setVisibility(View.GONE) ;
			cardNo.setVisibility(View.GONE) ;
			insIdentifyNo.setVisibility(View.VISIBLE) ;
			break;

		case 2:
			insureName.setVisibility(View.VISIBLE) ;
			cardNo.setVisibility(View.GONE) ;
			insIdentifyNo.setVisibility(View.VISIBLE) ;
			break ;
		// For type 3, only the card number is shown; types 2 and 4 show name and ID number, and
		// type 1 shows only ID number.
		case 3:
			insureName.setVisibility(View.GONE) ;
			cardNo.setVisibility(View.VISIBLE) ;
			insIdentifyNo.setVisibility(View.GONE) ;
			break ;
		case 4:
			insureName.setVisibility(View.VISIBLE) ;
			cardNo.setVisibility(View.GONE) ;
			insIdentifyNo.setVisibility(View.VISIBLE) ;
			break;
		}
		
	}
	
	public void nextStep(View view) {
		// Only these three fields are passed to validation; the card number and area are not.
		if (!ValidateUtils.validate(this, new InputView[]{policyNo,insIdentifyNo,insureName})) return ;
		PolicyHistory policyHistory ;
		if (allPolicys.containsKey(policyNo.getText())) {
			policyHistory = allPolicys.get(policyNo.getText()) ;
		} else {
			policyHistory = new PolicyHistory() ;
		}
		policyHistory.setCardNo(cardNo.getText()) ;
		policyHistory.setInsIdentifyNumber(insIdentifyNo.getText()) ;
		policyHistory.setInsureName(insureName.getText()) ;
		policyHistory.setPolicyNo(policyNo.getText()) ;
		policyHistory.setQueryTypeCode(queryTypeCode.getSelectView().getSelectedKey()) ;
		try {
			// Checked before the put in the else branch, so a new policy number is created once
			// and later submits with it update the same row.
			if (allPolicys.containsKey(policyNo.getText())) {
				dao.update(policyHistory) ;
			} else {
				allPolicys.put(policyNo.getText(), policyHistory) ;
				dao.create(policyHistory) ;
			}
		} catch (SQLException e1) {
			e1.printStackTrace() ;
		}
		// Request code 1 is the one afterWeakAsyncTask acts on. Hidden fields are still sent with
		// whatever text they hold, which is empty after a history pick.
		asynExecute(1, "PolicyQueryDetail", "" , new String[][]{
				{"QueryTypeCode" , queryTypeCode.getSelectView().getSelectedKey()},
				{"PolicyNo" , policyNo.getText()},
				{"CardNo" , cardNo.getText()},
				{"InsIdentifyNumber" , insIdentifyNo.getText()},
				{"InsureName" , insureName.getText()},
				{"AddressCode" , area.getSelectView().getSelectedKey()},
				{"isFromBJXDClient" , "true"},
				}
		);
	}
	
	@Override
	protected void handleTitleBarEvent(int buttonId) {
		super.handleTitleBarEvent(buttonId) ;
		if (buttonId == RIGHT_BUTTON) {
			// Reloads from the database on every tap, so rows created by earlier submits show up
			// in the list.
			queryOfenCarData() ;
			if (policyHistoryList == null || policyHistoryList.size() == 0) {
				Notice.alert(this, "没有数据！") ;
				return ;
			}
			String[][] keyValues = new String[policyHistoryList == null ? 0 : policyHistoryList.size()][] ;
			for(int i = 0 , len = keyValues.length ;i < len ; i ++) {
				PolicyHistory policyHistory = policyHistoryList.get(i) ;
				String LicenseNo = "保单号:" + policyHistory.getPolicyNo() ;
				// Key and label are the same string: the policy number with a fixed prefix.
				keyValues[i] = new String[]{LicenseNo , LicenseNo} ;
			}
			dataPicker.bindData(keyValues) ;
			dataPicker.setOnDataChangeListener(dataChangeListener) ;
			dataPicker.show() ;
		}
	}

	@Override
	public void afterWeakAsyncTask(int requestCode,HttpClientResponse result) {
		// A failed request is reported whatever its request code.
		if (!result.isSuccess()) {
			Notice.alert(this , result.getError()) ;
		} else if (requestCode == 1) {
			Intent intent = new Intent(this , PolicyQueryStep2.class) ;
			intent.putExtra("QueryTypeCode", queryTypeCode.getSelectView().getSelectedKey()) ;
			intent.putExtra("ContNo", policyNo.getText()) ;
			// The whole response data goes over as a string for PolicyQueryStep2 to parse again.
			intent.putExtra("json", result.getData().toString()) ;
			startActivity(intent) ;
		}
	}
	
	private void queryOfenCarData() {
		try {
			policyHistoryList = dao.queryForAll() ;
			// Rows sharing a policy number overwrite each other in the map, so the later row in
			// query order wins.
			for(int i = 0 , len = policyHistoryList == null ? 0 : policyHistoryList.size() ;i < len ; i ++) {
				PolicyHistory policyHistory = policyHistoryList.get(i) ;
				allPolicys.put(policyHistory.getPolicyNo(),policyHistory) ;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	

}
