/*
 * Collects a car-insurance quote request: name, phone, price, a car model from a spinner, and a
 * set of coverage choices. Each checkbox or radio group writes a short code into its own String
 * field, and clearing a choice resets that field to empty. The submit button checks the inputs in
 * a fixed order and joins the non-empty codes into a comma-separated insuranceType. It then sends
 * an ampersand-joined key=value string through InsuranceCalculateMgr. The car model list arrives
 * asynchronously through the handler, and submit refuses until it has arrived.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.manager.PvMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险计算
 */
public class InsuranceCalculateAct extends Activity {
	/**
	 * Rebuilt from scratch on each valid submit, because the first append assigns rather than
	 * concatenates.
	 */
	private String insuranceType = "";// 商业险种
	private String thirdPartyCoverage = "";// 第三者责任保险
	private String scratchCoverage = "";// 车身划痕损失保险
	private String vehicleDamageCoverage = "";// 车损险
	private String vehicleTheftCoverage = "";// 盗抢险
	private String glassBreakageCoverage = "";// 玻璃单独破碎险
	private String naturalDisasterCoverage = "";// 自然灾害损失险
	private String specialAgreementCoverage = "";// 特约条款
	private String liabilityCoverage = "";// 车主责任险
	private String extraCoverage = "";// 附加险种，未被任何控件设置
	private String occupantLiabilityCoverage = "";// 车内人员责任保险
	private String compulsoryCoverage = "";// 交强责险

	/**
	 * Each checkbox owns one coverage field. Three of them (third party, glass, scratch) also show
	 * or hide a RadioGroup that picks the level code.
	 */
	private CheckBox cheBoxThree, cheChesun, cheChedao, cheCheboli,
			cheCheziran, cheCheteyue, cheChezeren, cheCherenyuan, cheCheshen;
	private RadioButton B1, B2, B3, B4, B5, J1, J2, J3, J4, E1, E2,A1,A2;
	private RadioGroup threeGroup, grphuahen, grpboli,jiaoqiangGroup;

	private Spinner spCartype;
	private EditText edName, edPrice, edPhone;
	/**
	 * Stays null until the handler receives the list, and submit tests for null before indexing
	 * it.
	 */
	private List<String> cartypelist;
	private SharedPreferences sp;
	/**
	 * Read once in onCreate, so later changes to these preferences are not seen until the activity
	 * is recreated.
	 */
	private String usid, acount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_insurance_calculate);
		MyApp.getInstance().addActivity(this);
		spCartype = (Spinner) findViewById(R.id.sp_cartype);
		// usid and acount are read once here; wb_sids is read again from the same preferences on
		// every submit.
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		PvMgr pvMgr = new PvMgr(this);
		// The model list comes back later as a message with what == 5 on the handler below.
		pvMgr.getcarlist(handler);

		// Must run before any listener is set below, because every listener call dereferences
		// fields that findView fills.
		findView();
		Button btnComit = (Button) findViewById(R.id.btn_post);
		
		// Any checked id other than A1 yields "A2". Submit requires this field to be non-empty, so
		// one of the two must be picked.
		jiaoqiangGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.A1) {
							compulsoryCoverage = "A1";
						} else{
							compulsoryCoverage = "A2";
						}
					}
		});
		
		// 三者险的监听事件
		cheBoxThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The group listener is installed again on every check. setOnCheckedChangeListener
				// replaces the previous one, so only one listener is active at a time.
				if (arg1) {
					threeGroup.setVisibility(View.VISIBLE);
					threeGroup
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									if (checkedId == R.id.B1) {
										thirdPartyCoverage = "B1";
									} else if (checkedId == R.id.B2) {
										thirdPartyCoverage = "B2";
									} else if (checkedId == R.id.B3) {
										thirdPartyCoverage = "B3";
									} else if (checkedId == R.id.B4) {
										thirdPartyCoverage = "B4";
									} else if (checkedId == R.id.B5) {
										thirdPartyCoverage = "B5";
									}
								}
							});
				} else {
					threeGroup.setVisibility(View.GONE);
					// clearCheck notifies the group listener with -1, which matches no B id and
					// leaves the field unchanged. The next line then empties it. After re-checking
					// the box, nothing is selected, so the coverage is omitted until a level is
					// picked.
					threeGroup.clearCheck();
					thirdPartyCoverage = "";
				}
			}
		});

		// 车损险的监听事件
		cheChesun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					// Vehicle damage has no level choice, so checking the box gives the fixed code
					// C0.
					vehicleDamageCoverage = "C0";
				} else {
					vehicleDamageCoverage = "";
				}
			}
		});

		// 盗抢险的监听事件
		cheChedao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					vehicleTheftCoverage = "D0";
				} else {
					vehicleTheftCoverage = "";
				}
			}
		});

		// 玻璃单独破碎险的监听事件
		cheCheboli.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				if (isChecked) {
					grpboli.setVisibility(View.VISIBLE);
					grpboli.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,int checkedId) {

									// The two ifs are independent, but a checked id equals at most
									// one of E1 and E2, so at most one assignment happens. On -1
									// from clearCheck, neither matches.
									if (checkedId == R.id.E1) {
										glassBreakageCoverage = "E1";
									}

									if (checkedId == R.id.E2) {
										glassBreakageCoverage = "E2";
									}

								}
							});
				} else {
					grpboli.setVisibility(View.GONE);
					// Same reset order as the third-party group: the clear notification changes
					// nothing, then the field is emptied.
					grpboli.clearCheck();
					glassBreakageCoverage = "";
				}
			}
		});

		// 自然灾害损失险的监听事件
		cheCheziran.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					naturalDisasterCoverage = "F0";
				} else {
					naturalDisasterCoverage = "";
				}
			}
		});

		// 特约条款的监听事件
		cheCheteyue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					specialAgreementCoverage = "G0";
				} else {
					specialAgreementCoverage = "";
				}
			}
		});

		// 车主责任险的监听事件
		cheChezeren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

				if (isChecked) {
					liabilityCoverage = "H0";
				} else {
					liabilityCoverage = "";
				}
			}
		});

		// 车内人员责任保险的监听事件
		cheCherenyuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					occupantLiabilityCoverage = "I0";
				} else {
					occupantLiabilityCoverage = "";
				}
			}
		});

		// 车身划痕损伤险的监听事件
		cheCheshen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					grphuahen.setVisibility(View.VISIBLE);
					grphuahen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,int checkedId) {
									// Four separate tests. Only the one matching the checked id
									// fires, and -1 from clearCheck matches none.
									if (checkedId == R.id.J1) {
										scratchCoverage = "J1";
									}

									if (checkedId == R.id.J2) {
										scratchCoverage = "J2";
									}
									if (checkedId == R.id.J3) {
										scratchCoverage = "J3";
									}
									if (checkedId == R.id.J4) {
										scratchCoverage = "J4";
									}
								}
							});
				} else {
					grphuahen.setVisibility(View.GONE);
					grphuahen.clearCheck();
					scratchCoverage = "";
				}
			}
		});
		// 提交数据，计算保险
		btnComit.setOnClickListener(new View.OnClickListener() {
			// Held on the listener object and reloaded from preferences on every click, so a
			// session value updated elsewhere is picked up at submit time.
			private String sids;
			@Override
			public void onClick(View v) {
				// The checks run top to bottom, and the first failure shows its toast and stops.
				// Name and price are only tested for empty text, while the phone must also pass
				// Common.isMobileNO after trimming.
				if ("".equals(edName.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的姓名",Toast.LENGTH_SHORT).show();
				} else if ("".equals(edPhone.getText().toString()) || !Common.isMobileNO(edPhone.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入正确的电话",Toast.LENGTH_SHORT).show();
				} else if ("".equals(edPrice.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入正确的价格",Toast.LENGTH_SHORT).show();
				} else if (cartypelist == null || "".equals(cartypelist.get(spCartype.getSelectedItemPosition()))) {
					Toast.makeText(getApplicationContext(), "请输入正确的车型",Toast.LENGTH_SHORT).show();
				} else if ("".equals(compulsoryCoverage)){
					Toast.makeText(getApplicationContext(), "请选择交强险",Toast.LENGTH_SHORT).show();	
				} else {
						// Always true here, because the branch above rejects an empty compulsory
						// code. This assignment discards whatever the previous submit left in
						// insuranceType.
						if (!"".equals(compulsoryCoverage)) {
							insuranceType = compulsoryCoverage + ",";
						}
						if (!"".equals(thirdPartyCoverage)) {
							insuranceType = insuranceType
									+ thirdPartyCoverage + ",";
						}

						if (!"".equals(vehicleDamageCoverage)) {
							insuranceType = insuranceType
									+ vehicleDamageCoverage + ",";
						}

						if (!"".equals(vehicleTheftCoverage)) {
							insuranceType = insuranceType
									+ vehicleTheftCoverage + ",";
						}

						if (!"".equals(glassBreakageCoverage)) {
							insuranceType = insuranceType
									+ glassBreakageCoverage + ",";
						}
						if (!"".equals(naturalDisasterCoverage)) {
							insuranceType = insuranceType
									+ naturalDisasterCoverage + ",";
						}
						if (!"".equals(specialAgreementCoverage)) {
							insuranceType = insuranceType
									+ specialAgreementCoverage + ",";
						}
						if (!"".equals(liabilityCoverage)) {
							insuranceType = insuranceType
									+ liabilityCoverage + ",";
						}
						if (!"".equals(occupantLiabilityCoverage)) {
							insuranceType = insuranceType
									+ occupantLiabilityCoverage + ",";
						}
						if (!"".equals(scratchCoverage)) {
							insuranceType = insuranceType
									+ scratchCoverage + ",";
						}
						if (!"".equals(extraCoverage)) {
							insuranceType = insuranceType
									+ extraCoverage + ",";
						}
						// Drops the trailing comma. For example, picking A1, B3 and C0 builds
						// "A1,B3,C0," and this gives "A1,B3,C0". The string is never empty at this
						// point, since the compulsory code is always present.
						insuranceType = insuranceType.substring(0,insuranceType.length() - 1);
						// 车估价接口要带的字段： usid sid userid name insuranceType mob
						// status price cartype
						sp = getSharedPreferences("common_data", MODE_PRIVATE);
						sids = sp.getString("wb_sids", "");
						// Field values are concatenated as read from the widgets. status is always
						// 0, and cartype is the spinner's selected list entry.
						String param = "usid=" + usid + "&sid="+ sids + "&userid=" + acount + "&name="
								+ edName.getText().toString()+ "&insuranceType=" + insuranceType
								+ "&mob="+ edPhone.getText().toString()
								+ "&status=0&price="+ edPrice.getText().toString()
								+ "&cartype="+ cartypelist.get(spCartype.getSelectedItemPosition());
						
						// The param string and the constant 64 are handed to the manager, which
						// performs the request.
						new InsuranceCalculateMgr(InsuranceCalculateAct.this).ComitInsuranceCalcula(param, 64);
				}
			}
		});
	}

	/**
	 * Looks up every widget the listeners and the submit check use. Layout ids not found would
	 * leave these fields null.
	 */
	public void findView() {
		edName = (EditText) findViewById(R.id.ed_name);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		edPrice = (EditText) findViewById(R.id.ed_price);
		cheBoxThree = (CheckBox) findViewById(R.id.ck_three_xian);
		cheChesun = (CheckBox) findViewById(R.id.ck_chesun_xian);
		cheChedao = (CheckBox) findViewById(R.id.ck_chedao_xian);
		cheCheboli = (CheckBox) findViewById(R.id.ck_boli_xian);
		cheCheziran = (CheckBox) findViewById(R.id.ck_ziran_xian);
		cheCheteyue = (CheckBox) findViewById(R.id.ck_teyue_xian);
		cheChezeren = (CheckBox) findViewById(R.id.ck_zeren_xian);
		cheCherenyuan = (CheckBox) findViewById(R.id.ck_renyuan_xian);
		cheCheshen = (CheckBox) findViewById(R.id.ck_cheshen_xian);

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
		
		//交强险
		A1 = (RadioButton) findViewById(R.id.A1);
		A2 = (RadioButton) findViewById(R.id.A2);	
		
		threeGroup = (RadioGroup) findViewById(R.id.rap_three);
		grphuahen = (RadioGroup) findViewById(R.id.rap_huahen);
		grpboli = (RadioGroup) findViewById(R.id.rap_boli);
		
		//交强险
		jiaoqiangGroup = (RadioGroup) findViewById(R.id.rap_jiaoqiang);

	}

	/**
	 * Only messages with what == 5 are acted on, and others fall through the switch unchanged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mes) {
			switch (mes.what) {
			case 5:
				Bundle data = mes.getData();
				// The first element of the "carlist" parcelable list is cast to List<String> and
				// becomes both the validation source and the adapter data, so spinner positions
				// index it directly.
				ArrayList list = data.getParcelableArrayList("carlist");
				cartypelist = (List<String>) list.get(0);
				ArrayAdapter<String> cartype_adapter = new ArrayAdapter<String>(
						InsuranceCalculateAct.this, R.layout.spinner,
						cartypelist);
				cartype_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Setting the adapter lets the spinner show the models. R.layout.spinner draws the
				// closed item, and the platform dropdown layout draws the open list.
				spCartype.setAdapter(cartype_adapter);
				break;
			}

		}
	};

	/**
	 * Registers with MyApp again on every start, in addition to the call in onCreate.
	 */
	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
}
