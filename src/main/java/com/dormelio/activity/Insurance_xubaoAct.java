/*
 * Collects a car-insurance renewal request (name, phone, price, car type and a set of coverage
 * codes) and submits it as one query string through InsuranceCalculateMgr. onCreate asks PvMgr for
 * the car-type list, and the handler's case 5 fills the spinner with it. Case 5 then sends message
 * 4, which asks PersonCenterMgr for personal info, so that lookup starts only once the car types
 * are loaded. The handler's case 0 parses that info, fills the ed_cartype field and preselects the
 * matching car type. Checkbox and radio listeners keep one code field per coverage, and submit
 * validates the form and joins the non-empty codes.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.common.Common;
import com.common.MyApp;
import com.manager.InsuranceCalculateMgr;
import com.manager.PersonCenterMgr;
import com.manager.PvMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Insurance_xubaoAct extends Activity {

	private CheckBox cheBoxThree, cheChesun;
	private CheckBox cheChedao, cheCheboli;
	private CheckBox cheCheziran, cheCheteyue, cheChezeren, cheCherenyuan;
	private CheckBox cheCheshen;
	private RadioGroup threeGroup, grphuahen, grpboli, jiaoqiangGroup;
	private RadioButton B1, B2, B3, B4, B5;
	private RadioButton J1, J2, J3, J4, E1, E2, A1, A2;
	private EditText edName, edPhone, edPrice;
	/**
	 * Read once from the "common_data" preferences in onCreate and sent as the usid and userid
	 * parameters; an empty string is used when the key is absent.
	 */
	private String usid;
	private String acount;
	private SharedPreferences sp;
	private Spinner spCartype;
	/**
	 * Null until the handler's case 5 runs; submit treats null as "no car type" and refuses to
	 * send.
	 */
	private List<String> cartypelist;
	/**
	 * Rebuilt on each valid submit: the compulsory code is assigned rather than appended, so
	 * earlier submissions do not accumulate.
	 */
	private String insuranceType = "";
	/**
	 * Like every coverage code field below, this holds a code or "", and "" means not chosen and
	 * is skipped when building insuranceType.
	 */
	private String thirdPartyType = "";
	private String scratchType = "";//划痕
	private String vehicleDamageType = "";//车损
	private String theftType = "";//盗窃
	private String glassType = "";//玻璃
	private String spontaneousType = "";//自燃
	private String specialAgreementType = "";//特约
	private String driverLiabilityType = "";//车主责任险
	private String otherType = "";//其他
	private String passengerType = "";//乘员险
	/**
	 * Required: submit shows a toast and stops while this is still empty.
	 */
	private String compulsoryType="";//交强险

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurance_xubao);
		MyApp.getInstance().addActivity(this);
		spCartype = (Spinner) findViewById(R.id.sp_cartype);
		sp = getSharedPreferences("common_data", Activity.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		PvMgr pvMgr = new PvMgr(this);
		// Asynchronous load; results arrive at the handler as message 5, so cartypelist may still
		// be null when the user taps submit.
		pvMgr.getcarlist(handler);
		/** 获取各种控件* */
		findView();
		// findView has just assigned the checkbox and group fields; the listener wiring below
		// dereferences them, so it must stay after that call.
		Button btnComit = (Button) findViewById(R.id.btn_post);
		
		//交强险
		jiaoqiangGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than A1 yields A2, so there are only two outcomes once
				// something is picked.
				if (checkedId == R.id.A1) 
					compulsoryType="A1";
				else
					compulsoryType="A2";
			}
		});
		
		// 三责险
		cheBoxThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The radio listener is attached each time the box is checked; setting it again
				// replaces the earlier one, so only one listener is ever active on the group.
				if (arg1) {
					threeGroup.setVisibility(View.VISIBLE);
					threeGroup
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// An id matching none of B1 to B5 (such as the -1 that
									// clearCheck reports) leaves thirdPartyType unchanged.
									if (checkedId == R.id.B1) 
										thirdPartyType = "B1";
									 else if (checkedId == R.id.B2) 
										thirdPartyType = "B2";
									 else if (checkedId == R.id.B3) 
										thirdPartyType = "B3";
									else if (checkedId == R.id.B4) 
										thirdPartyType = "B4";
									else if (checkedId == R.id.B5) 
										thirdPartyType = "B5";
									
								}
							});
				} else {
					threeGroup.setVisibility(View.GONE);
					// clearCheck fires the radio listener with an id that matches no branch, so
					// the explicit reset on the next line is what actually drops the code.
					threeGroup.clearCheck();
					thirdPartyType = "";
				}
			}
		});
		// 车损险
		cheChesun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Simple coverages use a fixed code with no sub-choice: C0, D0, F0, G0, H0 and
					// I0 for the boxes below.
					vehicleDamageType = "C0";
				}else{
					vehicleDamageType = "";
				}
			}
		});
		// 盗抢险
		cheChedao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					theftType = "D0";
				}else{
					theftType = "";
				}
			}
		});
		// 玻璃险
		cheCheboli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					grpboli.setVisibility(View.VISIBLE);
					grpboli.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Two separate checks; a group reports one id, so at most one
							// assignment runs.
							if (checkedId == R.id.E1) {
								glassType = "E1";
							}
							if (checkedId == R.id.E2) {
								glassType = "E2";
							}
						}
					});
				}else {
					grpboli.setVisibility(View.GONE);
					// Same pattern as the third-party box: hide, clear, then blank the code so it
					// is not sent.
					grpboli.clearCheck();
					glassType = "";
				}
			}
		});
		// 自燃险
		cheCheziran.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					spontaneousType = "F0";
				}else{
					spontaneousType = "";
				}
			}
		});
		// 特约险
		cheCheteyue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					specialAgreementType = "G0";
				}else{
					specialAgreementType = "";
				}
			}
		});
		// 车主责任险
		cheChezeren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					driverLiabilityType = "H0";
				}else{
					driverLiabilityType = "";
				}
			}
		});
		// 人员
		cheCherenyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					passengerType = "I0";
				}else{
					passengerType = "";
				}
			}
		});
		// 车身险
		cheCheshen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// The cheCheshen box controls grphuahen and scratchType, which take J1 to J4.
					grphuahen.setVisibility(View.VISIBLE);
					grphuahen
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									if (checkedId == R.id.J1) {
										scratchType = "J1";
									}
									if (checkedId == R.id.J2) {
										scratchType = "J2";
									}
									if (checkedId == R.id.J3) {
										scratchType = "J3";
									}
									if (checkedId == R.id.J4) {
										scratchType = "J4";
									}
								}
							});
				}else {
					grphuahen.setVisibility(View.GONE);
					grphuahen.clearCheck();
					scratchType = "";
				}
			}


		});
				
		btnComit.setOnClickListener(new View.OnClickListener() {
			// Filled from the "wb_sids" preference on each valid submit and sent as the sid
			// parameter.
			private String sids;
			@Override
			public void onClick(View v) {
				// Checks run in order, and the first failure shows a toast and sends nothing.
				if ("".equals(edName.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的姓名",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(edPhone.getText().toString())
						|| !Common.isMobileNO(edPhone.getText().toString().trim())) {
					Toast.makeText(
							getApplicationContext(),
							"请输入正确的电话",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(edPrice.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的价格",
							Toast.LENGTH_SHORT).show();
				} else if (cartypelist == null || "".equals(cartypelist.get(spCartype
						.getSelectedItemPosition()))) {
					Toast.makeText(getApplicationContext(), "请输入正确的车型",
							Toast.LENGTH_SHORT).show();
				}
				else if("".equals(compulsoryType)){
					Toast.makeText(getApplicationContext(), "请选择交强险", Toast.LENGTH_SHORT).show();
				}
				else {
					// the compulsory type starts the list anew on every submit
					if (!"".equals(compulsoryType))
						insuranceType = compulsoryType + ",";
					// Codes are appended in this fixed order regardless of tap order, e.g. A1 plus
					// B2 plus C0 gives "A1,B2,C0," before trimming.
					if (!"".equals(thirdPartyType))
						insuranceType = insuranceType + thirdPartyType + ",";
					if (!"".equals(vehicleDamageType))
						insuranceType = insuranceType + vehicleDamageType
								+ ",";
					if (!"".equals(theftType))
						insuranceType = insuranceType + theftType
								+ ",";
					if (!"".equals(glassType))
						insuranceType = insuranceType + glassType
								+ ",";
					if (!"".equals(spontaneousType))
						insuranceType = insuranceType + spontaneousType
								+ ",";
					if (!"".equals(specialAgreementType))
						insuranceType = insuranceType + specialAgreementType
								+ ",";
					if (!"".equals(driverLiabilityType))
						insuranceType = insuranceType + driverLiabilityType
								+ ",";
					if (!"".equals(passengerType))
						insuranceType = insuranceType
								+ passengerType + ",";
					if (!"".equals(scratchType))
						insuranceType = insuranceType
								+ scratchType + ",";
					if (!"".equals(otherType))
						insuranceType = insuranceType
								+ otherType + ",";
					// Strips the trailing comma; the string is never empty here because
					// compulsoryType is non-empty, so "A1," becomes "A1".
					insuranceType=insuranceType.substring(0, insuranceType.length()-1);
					{
						// Preferences are reread at submit time, so the latest stored "wb_sids" is
						// used.
						sp = getSharedPreferences("common_data",
								Activity.MODE_PRIVATE);
						sids = sp.getString("wb_sids", "");
						// Field text is concatenated as entered, and status is always 1.
						String param = "usid=" + usid + "&sid=" + sids + "&userid="
								+ acount + "&name=" + edName.getText().toString()
								+ "&insuranceType=" + insuranceType + "&mob="
								+ edPhone.getText().toString() + "&status=" + 1
								+ "&price=" + edPrice.getText().toString()
								+ "&cartype=" + cartypelist.get(spCartype.getSelectedItemPosition());
						// The request is handed off with the param string and 65; no result
						// handling happens in this activity.
						new InsuranceCalculateMgr(Insurance_xubaoAct.this)
								.ComitInsuranceCalcula(param,65);
					}
					
				}

			}
		});

	}

	/** 获取各种控件* */
	public void findView() {
		// Looks up every input and group; onCreate depends on this running before any listener is
		// attached.
		edName = (EditText) findViewById(R.id.ed_name);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		edPrice = (EditText) findViewById(R.id.ed_price);
		// 多选框
		cheBoxThree = (CheckBox) findViewById(R.id.ck_three_xian);
		cheChesun = (CheckBox) findViewById(R.id.ck_chesun_xian);
		cheChedao = (CheckBox) findViewById(R.id.ck_chedao_xian);
		cheCheboli = (CheckBox) findViewById(R.id.ck_boli_xian);
		cheCheziran = (CheckBox) findViewById(R.id.ck_ziran_xian);
		cheCheteyue = (CheckBox) findViewById(R.id.ck_teyue_xian);
		cheChezeren = (CheckBox) findViewById(R.id.ck_zeren_xian);
		cheCherenyuan = (CheckBox) findViewById(R.id.ck_renyuan_xian);
		cheCheshen = (CheckBox) findViewById(R.id.ck_cheshen_xian);

		// 单选框
		B1 = (RadioButton) findViewById(R.id.B1);
		B2 = (RadioButton) findViewById(R.id.B2);
		B3 = (RadioButton) findViewById(R.id.B3);
		B4 = (RadioButton) findViewById(R.id.B4);
		B5 = (RadioButton) findViewById(R.id.B5);

		J1 = (RadioButton) findViewById(R.id.J1);
		J2 = (RadioButton) findViewById(R.id.J2);
		J3 = (RadioButton) findViewById(R.id.J3);
		J4 = (RadioButton) findViewById(R.id.J4);

		E1 = (RadioButton) findViewById(R.id.E1);
		E2 = (RadioButton) findViewById(R.id.E2);
		
		A1 = (RadioButton) findViewById(R.id.A1);
		A2 = (RadioButton) findViewById(R.id.A2);

		// 单选组
		threeGroup = (RadioGroup) findViewById(R.id.rap_three);
		grphuahen = (RadioGroup) findViewById(R.id.rap_huahen);
		grpboli = (RadioGroup) findViewById(R.id.rap_boli);
		jiaoqiangGroup=(RadioGroup) findViewById(R.id.rap_jiaoqiang);
	}

	/**
	 * Drives the load sequence: case 5 fills the spinner, then case 4 fetches personal info, then
	 * case 0 applies it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent only from case 5, after the spinner adapter is set, so case 0 has a car-type
			// list to match against.
			case 4:
				PersonCenterMgr pcm = new PersonCenterMgr(
						Insurance_xubaoAct.this, handler);
				pcm.getPerson("InsurAct", 8);
				break;
			case 0://个人信息
				// Expects the raw response under the "responseJSONStr" key of the message bundle.
				String responseJSONStr = msg.getData().getString(
						"responseJSONStr");
				Log.i("输出个人信息》》》》》》》》》》",
						responseJSONStr);
				try {
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					// A state of 99 means success; any other state shows the server's "msg" text
					// in a hint dialog.
					if (jsonObject.getInt("state") == 99) {
						// 是否已经登陆
						boolean userType;
						// Defaults to true when the key is missing, so the form is prefilled
						// unless "usertype" was stored as false.
						userType = sp.getBoolean("usertype", true);
						if (userType) 
						{
							//车牌号
							((EditText) findViewById(R.id.ed_cartype)).setText(jsonObject.getString("carno").toString());
							// The loop never breaks, so when several trimmed entries equal the
							// server's "cartype", the last one is selected.
							for (int i = 0; i < cartypelist.size(); i++) {
								String names= cartypelist.get(i);
									if (jsonObject.getString("cartype").equals(names.trim()))
									{
										Log.i("输出地市坐标省。。。。", i+"");
										spCartype.setSelection(i);
									}
							}
						}
					} else {
						String message = jsonObject.getString("msg");
						Common.showHintDialog(Insurance_xubaoAct.this, message,true);
					}
				} catch (JSONException e) {
					Common.showHintDialog(Insurance_xubaoAct.this, "个人信息获取失败",true);
					e.printStackTrace();
				}
				break;
			case 5:
				Bundle data = msg.getData();
				ArrayList<Parcelable> parcelables = data
						.getParcelableArrayList("carlist");
				// Takes the first element of the "carlist" extra and casts it to a string list
				// without checking its type.
				cartypelist = (List<String>) parcelables.get(0);
				ArrayAdapter<String> cartype_adapter = new ArrayAdapter<String>(
						Insurance_xubaoAct.this, R.layout.spinner, cartypelist);
				cartype_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCartype.setAdapter(cartype_adapter);
				// Starts the personal-info step only now that the spinner holds the car types.
				handler.sendEmptyMessage(4);

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onStart() {
		// Registers with MyApp on every start as well as in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

}
