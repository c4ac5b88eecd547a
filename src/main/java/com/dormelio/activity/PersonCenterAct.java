/*
 * Shows and edits the signed-in user's profile, using the account and usid kept in
 * SharedPreferences. On each resume, if the network is up, it requests the profile through
 * PersonCenterMgr, and the reply comes back to the activity's handler as message 0. If the network
 * is down, or the reply fails, the form is filled from the first locally stored Personal row.
 * Province, city and county are chosen from lists that DBManager reads from a local database, and
 * each choice resets the levels below it. PostTable checks the form and sends it through
 * PersonCenterMgr.updateUser, with a car section that is shown and sent only when the stored
 * usertype flag is true.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.dialog.PersonProvinceDialog;
import basic.param.SysParam;
import basic.util.CityDBManager;
import basic.util.DBManager;
import basic.util.HttpUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.entity.Personal;
import com.manager.PersonCenterMgr;
import com.manager.TestDriveMgr;
import com.dormelio.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonCenterAct extends Activity {

	/**
	 * Form views filled by initView and updeview; tvBrithday and tvBuytime are the same views that
	 * onCreate later also holds as dateDisplay and buydate.
	 */
	private TextView tvUserName, tvBrithday, tvMob, tvProvince, tvCity,
			tvCounties, tvBuytime, tvShop, tvCartype;
	private EditText edNamep, edEmailp, edCarnumberp, edAddress, edFramenumber;
	/**
	 * Kept in step with rgSex by the listener set in onCreate, and sent as the sex parameter.
	 */
	private String sexStr = "1"; // 性别标示 1:男 2:女
	private RadioGroup rgSex;
	private RadioButton rbMen, rbWomen;
	private Button btnUpdatePhone;
	private SharedPreferences sp;
	/**
	 * acount and usid come from preferences in onCreate; province, city and country hold the
	 * region last loaded into the form, not later picks in the dialogs.
	 */
	private String acount, usid, province, city, country, district;
	/**
	 * From the usertype preference, true when absent; when true, the owners section is shown and
	 * car fields are loaded, stored and posted.
	 */
	private boolean userType;
	/**
	 * citys is filled only by a province pick and counties by a province or city pick, so until
	 * then the city and county pickers refuse to open.
	 */
	private List<MyListItem> provinces, citys, counties;
	private DBManager dbm;
	private SQLiteDatabase db;
	private CityDBManager db1;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	static final int DATE_DIALOG_buytimeID = 1;
	/**
	 * Shared by both date pickers: a date set in either becomes the starting date of a picker
	 * built afterwards. mMonth is zero-based, as Calendar and DatePicker give it.
	 */
	private int mYear, mMonth, mDay;
	private TextView dateDisplay, buydate;
	private View dialoaglayout;
	private List<String> sexlist, cartypelist;
	private List<MyListItem> list1, list2, list3;
	/**
	 * saler and salerid are set by handler message 7, cityid by message 8.
	 */
	private String saler, salerid, cityid, prarmspost;
	private Dialog dialog;
	/**
	 * Label views written by handler messages 7, 8 and 9.
	 */
	private TextView spprovice, spcity, spsaler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_center);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MyApp.getInstance().addActivity(PersonCenterAct.this);
		((TextView) findViewById(R.id.tv_title)).setText("个人资料");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PersonCenterAct.this.finish();
			}
		});
		// Session values saved under common_data; an absent account or usid becomes an empty
		// string.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
		acount = sp.getString("acount", "");
		usid = sp.getString("usid", "");
		userType = sp.getBoolean("usertype", true);
		// findView runs before the sex listener is attached, so its rbMen.setChecked(true)
		// triggers no callback and sexStr keeps its default of 1.
		findView();
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the checked id back from the group and maps by label: 男 gives 1, any other
				// button gives 2. It also fires when initView or updeview check a button, so a
				// loaded profile updates sexStr.
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) PersonCenterAct.this
						.findViewById(radioButtonId);
				Log.i("输出点击的效果", rb.getText().toString() + "");
				if ("男".equals(rb.getText().toString())) {
					sexStr = "1";
				} else {
					sexStr = "2";
				}
			}
		});

		// 获得当前日期
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		dateDisplay = (TextView) findViewById(R.id.tv_birth);
		buydate = (TextView) findViewById(R.id.tv_Purchasedate);
		// 设置监听生日
		dateDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog builds each dialog once through onCreateDialog and reuses that
				// instance afterwards.
				showDialog(DATE_DIALOG_ID);
			}
		});
		buydate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_buytimeID);
			}
		});
		// The owners section is made visible only for the usertype flag; otherwise it keeps its
		// layout visibility.
		if (userType) {
			LinearLayout ltOwners = (LinearLayout) findViewById(R.id.lt_owners);
			ltOwners.setVisibility(View.VISIBLE);
		}
		Button btPost = (Button) findViewById(R.id.bt_post);
		btPost.setOnClickListener(new PostTable());
	}

	// BASE ON YEAR MONTH DAY CONSTRUCT DATE DIALOG
	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than the two date ids. Each picker starts at mYear, mMonth
		// and mDay as they are when it is first built.
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, dsl, mYear, mMonth, mDay);
			break;
		case DATE_DIALOG_buytimeID:
			dialog = new DatePickerDialog(this, ds2, mYear, mMonth, mDay);
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Example: picking the 5th of March gives monthOfYear 2, so the field shows year-3-5;
			// the +1 turns the zero-based month into a calendar month, and no zero padding is
			// added.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			dateDisplay.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1)).append("-").append(mDay));
		}
	};

	private DatePickerDialog.OnDateSetListener ds2 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Same as dsl but writes the purchase-date field; it also overwrites the shared date
			// fields.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			buydate.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1)).append("-").append(mDay));
		}
	};

	@Override
	protected void onResume() {
		// Online, this shows a loading indicator and requests the profile, whose reply reaches
		// handler as message 0. Offline, it fills the form from the first stored Personal row, if
		// there is one.
		if (HttpUtil.isNetworkAvailable(PersonCenterAct.this)) {
			Common.Loading(PersonCenterAct.this, "正在加载");
			PersonCenterMgr mgrPerson = new PersonCenterMgr(PersonCenterAct.this,
					handler);
			mgrPerson.getPerson1("PersonCenterAct");
		} else {
			Toast.makeText(PersonCenterAct.this, "网络不通,请开启网络",
					Toast.LENGTH_SHORT).show();
			BaseDao basedao = new BaseDao<Personal>(getApplicationContext());
			List<Personal> p = basedao.findAllByWhere(Personal.class, "");
			if (p.size() >= 1) {
				updeview(p.get(0));
			}
		}
		super.onResume();
	}

	/**
	 * 查找控件并设置省、市、区县的选择监听
	 */
	public void findView() {
		tvUserName = (TextView) findViewById(R.id.tv_userName);
		edNamep = (EditText) findViewById(R.id.ed_name);
		rgSex = (RadioGroup) findViewById(R.id.rg_sex);
		rbMen = (RadioButton) findViewById(R.id.rb_men);
		rbMen.setChecked(true);
		rbWomen = (RadioButton) findViewById(R.id.rb_women);
		tvBrithday = (TextView) findViewById(R.id.tv_birth);
		tvMob = (TextView) findViewById(R.id.tv_phone);
		edEmailp = (EditText) findViewById(R.id.ed_email);
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCounties = (TextView) findViewById(R.id.tv_counties);
		edAddress = (EditText) findViewById(R.id.ed_address);
		tvCartype = (TextView) findViewById(R.id.tv_cartype);
		edFramenumber = (EditText) findViewById(R.id.ed_vin);
		edCarnumberp = (EditText) findViewById(R.id.ed_carNum);
		tvBuytime = (TextView) findViewById(R.id.tv_Purchasedate); // 购车时间
		tvShop = (TextView) findViewById(R.id.tv_shop); // 4s店
		btnUpdatePhone = (Button) findViewById(R.id.btn_updatephone);
		dbm = new DBManager(this);
		// The database is opened here and used by the region listeners below.
		dbm.openDatabase();
		tvUserName.setText(acount);
		btnUpdatePhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonCenterAct.this,
						UpdatePhoneAct.class);
				startActivity(intent);
			}
		});
		tvProvince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the province list on every click.
				provinces = dbm.queryProvince();
				final PersonProvinceDialog dialog = new PersonProvinceDialog(
						PersonCenterAct.this, provinces);
				dialog.setTitle("请选择省");
				dialog.show();
				dialog.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem item) {
						tvProvince.setText(item.getName());
						// A province pick resets city and county to the first entries of the new
						// lists, so the three fields stay in one region. Reading index 0 relies on
						// the local data holding at least one city per province and at least one
						// county per city.
						citys = dbm.queryCities(item.getPcode());
						tvCity.setText(citys.get(0).getName());
						counties = dbm.queryCounties(citys.get(0).getPcode());
						tvCounties.setText(counties.get(0).getName());
					}
				});
			}

		});

		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// citys is set only by a province pick on this screen, so after a profile load the
				// city list opens only once a province has been chosen here.
				if ("".equals(tvProvince.getText().toString()) || citys == null) {
					Toast.makeText(getApplicationContext(), "请先选择省",
							Toast.LENGTH_SHORT).show();
				} else {
					final PersonProvinceDialog dialog = new PersonProvinceDialog(
							PersonCenterAct.this, citys);
					dialog.setTitle("请选择市");
					dialog.show();
					dialog.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
								PersonProvinceDialog dialog, MyListItem item) {
							tvCity.setText(item.getName());
							// A new city resets the county field to that city's first county.
							counties = dbm.queryCounties(item.getPcode());
							tvCounties.setText(counties.get(0).getName());
						}
					});
				}
			}
		});

		tvCounties.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// counties is set by a province or city pick, so the county list opens only after
				// one of those.
				if ("".equals(tvCity.getText().toString()) || counties == null) {
					Toast.makeText(getApplicationContext(), "请先选择市",
							Toast.LENGTH_SHORT).show();
				} else {
					final PersonProvinceDialog dialog = new PersonProvinceDialog(
							PersonCenterAct.this, counties);
					dialog.setTitle("请选择区县");
					dialog.show();
					dialog.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
						@Override
						public void onListItemClick(
								PersonProvinceDialog dialog, MyListItem item) {
							tvCounties.setText(item.getName());
						}
					});
				}
			}
		});
	}

	/**
	 * 用户信息赋值
	 * 
	 * @param jsonObject
	 */
	public void initView(JSONObject jsonObject) {
		// Every key read with getString must be present; a missing one throws, stops filling
		// midway, leaves the fields already set in place, and shows a hint dialog.
		try {
			edNamep.setText(jsonObject.getString("name"));
			// Only 2 selects the women button; any other value selects men, and the check also
			// updates sexStr through the listener.
			if (jsonObject.getString("sex").equals("2")) {
				rbWomen.setChecked(true);
			} else {
				rbMen.setChecked(true);
			}
			tvBrithday.setText(jsonObject.getString("birthday"));
			tvMob.setText(jsonObject.getString("mob"));
			edEmailp.setText(jsonObject.getString("email"));
			edAddress.setText(jsonObject.getString("address"));
			// Car keys are read only for the usertype flag, so replies without them still load for
			// other users.
			if (userType) {
				// An empty cartype leaves the field's current text unchanged.
				if (!"".equals(jsonObject.getString("cartype"))
						&& jsonObject.getString("cartype") != null) {
					tvCartype.setText(jsonObject.getString("cartype"));
				}
				edFramenumber.setText(jsonObject.getString("vin"));
				edCarnumberp.setText(jsonObject.getString("carno"));
				tvBuytime.setText(jsonObject.getString("buydate"));
				tvShop.setText(jsonObject.getString("saler"));
			}
			// Keeps the loaded region in fields that Spinnerdialog uses, then shows it.
			province = jsonObject.getString("province");
			city = jsonObject.getString("city");
			country = jsonObject.getString("country");
			tvProvince.setText(province);
			tvCity.setText(city);
			tvCounties.setText(country);
		} catch (JSONException e) {
			Common.showHintDialog(this, "获取失败");
		}

	}

	/**
	 * Checks in order name, mobile, email, network, then submits; the first failing check shows
	 * its toast and stops. An empty mobile or email is rejected with the same message as a
	 * malformed one.
	 */
	class PostTable implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if ("".equals(edNamep.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入正确的姓名",
						Toast.LENGTH_SHORT).show();
			} else if (!"".equals(edNamep.getText().toString())
					&& !Common.checkname(edNamep.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入正确的姓名",
						Toast.LENGTH_SHORT).show();
			} else if (!"".equals(tvMob.getText().toString().trim())
					&& tvMob.getText().toString().trim() != null) {
				if (!Common.isMobileNO(tvMob.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				} else if (!"".equals(edEmailp.getText().toString().trim())
						&& edEmailp.getText().toString().trim() != null) {
					if (!Common.isEmail(edEmailp.getText().toString().trim())) {
						Toast.makeText(getApplicationContext(), "请输入正确的邮箱",
								Toast.LENGTH_SHORT).show();
					} else {
						if (HttpUtil.isNetworkAvailable(PersonCenterAct.this)) {
							String edaddress = edAddress.getText().toString()
									.trim();
							// userid carries the account name, and usid the separate stored id.
							Map<String, String> map = new HashMap<String, String>();
							map.put("userid", acount);
							map.put("name", edNamep.getText().toString().trim());
							map.put("sex", sexStr);
							map.put("birthday", tvBrithday.getText().toString());
							map.put("mob", tvMob.getText().toString().trim());
							map.put("email", edEmailp.getText().toString()
									.trim());
							map.put("province", tvProvince.getText().toString()
									.trim());
							map.put("city", tvCity.getText().toString().trim());
							map.put("usid", usid);
							map.put("country", tvCounties.getText().toString()
									.trim());
							map.put("address", edAddress.getText().toString()
									.trim());
							// Car fields are added only for the usertype flag. The extra SysParam
							// parameters are built with code 48 for that case and 50 otherwise.
							if (userType) {
								map.put("cartype", tvCartype.getText()
										.toString());
								map.put("vin", edFramenumber.getText()
										.toString());
								map.put("carno", edCarnumberp.getText()
										.toString().trim());
								map.put("buydate", tvBuytime.getText()
										.toString());
								map.put("saler", tvShop.getText().toString());
								map.putAll(SysParam.praram(PersonCenterAct.this,
										48));
							} else {
								map.putAll(SysParam.praram(PersonCenterAct.this,
										50));
							}
							// Addresses longer than five characters submit at once; five or fewer,
							// including empty, first ask for confirmation. For example, a
							// four-character address gives length 4, so the user must press 确认正确
							// to submit, or 返回修改 to go back and edit.
							if (edaddress.toCharArray().length > 5) {
								PersonCenterMgr personCenterMgr = new PersonCenterMgr(
										PersonCenterAct.this, handler);
								personCenterMgr.updateUser(map, userType,
										"PersonCenterAct");
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										PersonCenterAct.this);
								builder.setMessage("请确认您的邮寄详址是否正确！");
								builder.setTitle("温馨提示");

								builder.setPositiveButton("返回修改",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.setNegativeButton("确认正确",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Submits the same map that was built before the
												// dialog opened.
												PersonCenterMgr personCenterMgr = new PersonCenterMgr(
														PersonCenterAct.this,
														handler);
												personCenterMgr.updateUser(
														map, userType,
														"PersonCenterAct");
												dialog.dismiss();
											}
										});
								builder.create().show();
							}
						} else {
							Toast.makeText(PersonCenterAct.this,
									"网络不通,请开启网络", Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					Toast.makeText(getApplicationContext(), "请输入正确的邮箱",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Receives results from PersonCenterMgr and TestDriveMgr on the main thread and dispatches on
	 * msg.what.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 6 requests the profile again, in the same way as onResume.
			case 6:
				if (HttpUtil.isNetworkAvailable(PersonCenterAct.this)) {
					Common.Loading(PersonCenterAct.this, "正在加载");
					PersonCenterMgr mgrPerson = new PersonCenterMgr(
							PersonCenterAct.this, handler);
					mgrPerson.getPerson1("PersonCenterAct");
				} else {
					Toast.makeText(PersonCenterAct.this, "网络不通,请开启网络",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				// Code 5 carries a car type name under cartype.
				Bundle bcatype = msg.getData();
				String catype = bcatype.getString("cartype");
				tvCartype.setText(catype);
				break;
			case 0:
				Bundle b = msg.getData();
				// Code 0 carries the raw reply text under responseJSONStr.
				String responseJSONStr = b.getString("responseJSONStr");
				try {
					JSONObject jsonObject = new JSONObject(responseJSONStr);
					int code = jsonObject.getInt("state");
					// State 99 means the reply holds the profile. The stored Personal rows are
					// deleted and replaced by one row built from it, so the offline path reads
					// this copy next time, and then the form is filled.
					if (code == 99) {
						BaseDao basedao = new BaseDao<Personal>(
								getApplicationContext());
						basedao.delAll(Personal.class);
						Personal per = new Personal();
						per.setName(jsonObject.getString("name"));
						per.setSex(jsonObject.getString("sex"));
						per.setBirthday(jsonObject.getString("birthday"));
						per.setMob(jsonObject.getString("mob"));
						per.setEmail(jsonObject.getString("email"));
						per.setProvince(jsonObject.getString("province"));
						per.setCity(jsonObject.getString("city"));
						per.setCountry(jsonObject.getString("country"));
						per.setAddress(jsonObject.getString("address"));
						if (userType) {
							per.setCarType(jsonObject.getString("cartype"));
							per.setCarStruct(jsonObject.getString("vin"));
							per.setCarNum(jsonObject.getString("carno"));
							per.setBuyDay(jsonObject.getString("buydate"));
							per.setReTeYue(jsonObject.getString("saler"));
						} else {
							// Non-owners store empty car fields, so the saved row holds no car
							// data.
							per.setCarType("");
							per.setCarStruct("");
							per.setCarNum("");
							per.setBuyDay("");
							per.setReTeYue("");
						}
						basedao.save(per);
						initView(jsonObject);
					} else {
						// Any other state shows the reply's msg and falls back to the stored copy.
						String message = jsonObject.getString("msg");
						Toast.makeText(PersonCenterAct.this, message,
								Toast.LENGTH_SHORT).show();
						BaseDao basedao = new BaseDao<Personal>(
								getApplicationContext());
						List<Personal> p = basedao.findAllByWhere(
								Personal.class, "");
						if (p.size() >= 1) {
							updeview(p.get(0));
						}

					}
				} catch (JSONException e1) {
					// Text that is not valid JSON, or lacks a key read above, also falls back. If
					// the key was missing after delAll, the stored rows are already gone, so
					// nothing is loaded. initView catches its own JSONException, so errors raised
					// there do not reach this branch.
					BaseDao basedao = new BaseDao<Personal>(
							getApplicationContext());
					List<Personal> p = basedao.findAllByWhere(Personal.class,
							"");
					if (p.size() >= 1) {
						updeview(p.get(0));
					}
					e1.printStackTrace();
				}
				break;
			case 7:
				Bundle bsaler = msg.getData();
				// Code 7 carries a salesperson name and its id.
				saler = bsaler.getString("salername");
				spsaler.setText(saler);
				salerid = bsaler.getString("id");
				break;
			case 8:
				// Code 8 carries a city name and its id.
				Bundle bcity = msg.getData();
				String city = bcity.getString("city");
				cityid = bcity.getString("id");
				spcity.setText(city);
				break;
			case 9:
				// Code 9 sets a province and resets the city and salesperson labels to 请选择, since
				// those belonged to the previous province.
				Bundle bprovince = msg.getData();
				String province = bprovince.getString("province");
				spprovice.setText(province);
				spcity.setText("请选择");
				spsaler.setText("请选择");
				break;
			}
		};
	};

	/**
	 * Fills the form from a stored Personal row, as the offline counterpart of initView. Unlike
	 * initView, an empty or null car type shows 请选择 instead of keeping the old text. getSex must
	 * be non-null here: 2 selects women, and anything else selects men.
	 */
	public void updeview(Personal p) {
		edNamep = (EditText) findViewById(R.id.ed_name);
		tvBrithday = (TextView) findViewById(R.id.tv_birth);
		edFramenumber = (EditText) findViewById(R.id.ed_vin);
		edCarnumberp = (EditText) findViewById(R.id.ed_carNum);
		tvBuytime = (TextView) findViewById(R.id.tv_Purchasedate); // 购车时间
		tvShop = (TextView) findViewById(R.id.tv_shop); // 4s店
		edNamep.setText(p.getName());
		if (p.getSex().equals("2")) {
			rbWomen.setChecked(true);
		} else {
			rbMen.setChecked(true);
		}
		tvBrithday.setText(p.getBirthday());
		if (userType) {
			if (!"".equals(p.getCarType()) && p.getCarType() != null) {
				tvCartype.setText(p.getCarType());
			} else {
				tvCartype.setText("请选择");
			}
			edFramenumber.setText(p.getCarStruct());
			edCarnumberp.setText(p.getCarNum());
			tvBuytime.setText(p.getBuyDay());
			tvShop.setText(p.getReTeYue());
		}
		tvMob.setText(p.getMob());
		edEmailp.setText(p.getEmail());
		edAddress.setText(p.getAddress());
		province = p.getProvince();
		city = p.getCity();
		country = p.getCountry();
		tvProvince.setText(province);
		tvCity.setText(city);
		tvCounties.setText(country);
	}

	@Override
	protected void onDestroy() {
		PersonCenterAct.this.finish();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		// Registers with MyApp on each start, as onCreate also does.
		MyApp.getInstance().addActivity(PersonCenterAct.this);
		super.onStart();
	}

	
	/**
	 * An item-selection listener that requests salespeople through TestDriveMgr, using the
	 * account, usid, and the province and city last loaded into the form. The reply reaches
	 * handler.
	 */
	class Spinnerdialog implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			if (HttpUtil.isNetworkAvailable(PersonCenterAct.this)) {
				String prarms = "&userid=" + acount + "&usid=" + usid + "&province=" + province
						+ "&city=" + city;
				TestDriveMgr driveMgr = new TestDriveMgr(PersonCenterAct.this,
						handler);
				driveMgr.getSaler(prarms, "PersonCenterMgr");
			} else {
				Toast.makeText(PersonCenterAct.this, "网络不通，请开启网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	}
}
