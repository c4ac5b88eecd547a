/*
 * Edits a user's profile on a single form and submits it as a flat string map. onCreate inflates
 * the layout, registers the activity with the MyApp instance and passes the PersonInfo extra to
 * initView, which binds the views and fills them in. The region, certificate-type, profession and
 * position pickers call manager classes with the shared handler. handleMessage turns each posted
 * list into a PersonProvinceDialog whose click writes back into the form. Radio groups keep the
 * gender, marital and contact choices in fields, and save validates the card number and fixed
 * phone before calling PersonCenterMgr.updateUser. The region pickers work in order: the city
 * picker needs provinceCode and the area picker needs cityCode.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.dialog.PersonProvinceDialog;
import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.entity.PersonInfo;
import com.manager.PersonCenterMgr;
import com.manager.ShippingAddressMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every tappable text view and the save button; only the back
 * button gets a separate listener.
 */
public class UpdatePersonInfoAct extends Activity implements View.OnClickListener {
	private EditText edUserName, edRealName, edCardNum, edEmail, edAddress, edMainPhone, edFixedPhone, edMemo;

	private TextView tvNameType,tvCardType, tvBirthDay, tvProvince, tvCity, tvArea, tvBuyTime, tvOccupation, tvOffice,
			tvMarryTime, tvEducation;

	private Button btnSave;

	/**
	 * Holds the list from the latest handled message, whichever picker it belongs to; each handler
	 * case overwrites it before building its dialog.
	 */
	private List<MyListItem> province;

	/**
	 * All start as empty strings. provinceCode and cityCode gate and parameterize the city and
	 * area requests, while provinceId, cityId and countyId store the picked items' pcode values.
	 * The last three hold the radio choices sent on save.
	 */
	private String provinceCode = "", cityCode = "", provinceId = "", cityId = "", countyId = "", genderName = "", nIsMarriage = "",
			nMainContact = "";

	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_person_info);
		MyApp.getInstance().addActivity(this);
		TextView mTitleView = (TextView) findViewById(R.id.tv_title);
		mTitleView.setText("编辑个人信息");

		// 返回
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The save step reads the account keys from this file.
		sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);

		// The extra may be absent, in which case initView leaves every view at its layout default
		// and the radio fields stay empty strings.
		PersonInfo info = (PersonInfo) getIntent().getSerializableExtra("entity");

		initView(info);
	}

	/**
	 * Binds each view and registers this activity as its click listener before any prefill. The
	 * radio listeners are attached before the setChecked calls below, so those calls fire them.
	 * The explicit field assignments that follow each pair then overwrite the result with the raw
	 * PersonInfo value.
	 */
	public void initView(PersonInfo info) {
		edUserName = (EditText) findViewById(R.id.ed_username);

		tvNameType = (TextView) findViewById(R.id.tv_name_type);
		tvNameType.setOnClickListener(this);
		
		edRealName = (EditText) findViewById(R.id.ed_realname);


		tvCardType = (TextView) findViewById(R.id.tv_card_type);
		tvCardType.setOnClickListener(this);

		edCardNum = (EditText) findViewById(R.id.ed_card_num);

		tvBirthDay = (TextView) findViewById(R.id.tv_birthday);
		tvBirthDay.setOnClickListener(this);

		edEmail = (EditText) findViewById(R.id.ed_email);
		
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);

		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);

		tvArea = (TextView) findViewById(R.id.tv_area);
		tvArea.setOnClickListener(this);

		edAddress = (EditText) findViewById(R.id.ed_address);

		edMainPhone = (EditText) findViewById(R.id.ed_main_phone);

		edFixedPhone = (EditText) findViewById(R.id.ed_fixed_phone);

		tvBuyTime = (TextView) findViewById(R.id.tv_buy_time);
		tvBuyTime.setOnClickListener(this);

		tvOccupation = (TextView) findViewById(R.id.tv_occupation);
		tvOccupation.setOnClickListener(this);

		tvOffice = (TextView) findViewById(R.id.tv_office);
		tvOffice.setOnClickListener(this);

		tvMarryTime = (TextView) findViewById(R.id.tv_marryday);
		tvMarryTime.setOnClickListener(this);

		tvEducation = (TextView) findViewById(R.id.tv_education);
		tvEducation.setOnClickListener(this);

		edMemo = (EditText) findViewById(R.id.ed_memo);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);

		RadioButton rbMan = (RadioButton) findViewById(R.id.rb_man);

		RadioButton rbWoman = (RadioButton) findViewById(R.id.rb_woman);

		RadioGroup rgSex = (RadioGroup) findViewById(R.id.rg_sex);

		// Stores the checked button's label in genderName; any other id leaves the field as it
		// was.
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.rb_man:
					genderName = "男";
					break;
				case R.id.rb_woman:
					genderName = "女";
					break;

				default:
					break;
				}

			}
		});

		RadioButton rbPhone = (RadioButton) findViewById(R.id.rb_phone);
		RadioButton rbEmaile = (RadioButton) findViewById(R.id.rb_email);
		RadioGroup contacts = (RadioGroup) findViewById(R.id.rg_contacts);
		// nMainContact is "1" for phone and "2" for email, the same codes the prefill compares
		// against.
		contacts.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.rb_phone:
					nMainContact = "1";
					break;
				case R.id.rb_email:
					nMainContact = "2";
					break;

				default:
					break;
				}

			}
		});
		
		RadioButton rbMarried = (RadioButton) findViewById(R.id.rb_married);
		RadioButton rbUnmarried = (RadioButton) findViewById(R.id.rb_unmarried);
		RadioGroup maritalStatus = (RadioGroup) findViewById(R.id.rg_marital_status);

		// nIsMarriage uses "1" for married and "0" for unmarried, matching the codes read from
		// PersonInfo.
		maritalStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				case R.id.rb_married:
					nIsMarriage = "1";
					break;
				case R.id.rb_unmarried:
					nIsMarriage = "0";
					break;
				default:
					break;
				}

			}
		});

		if (info != null){
			edUserName.setText(info.getPickName());
			edRealName.setText(info.getName());
			tvCardType.setText(info.getCardType());
			edCardNum.setText(info.getIdcard());
			tvBirthDay.setText(info.getBirth());
			edEmail.setText(info.getEmail());

			tvProvince.setText(info.getProvince());
			tvCity.setText(info.getCity());
			tvArea.setText(info.getArea());
			edAddress.setText(info.getAddress());
			edMainPhone.setText(info.getNMainTelePhone());
			edFixedPhone.setText(info.getNTelePhone());
			tvBuyTime.setText(info.getNTransactionTime());
			tvOccupation.setText(info.getNJob());
			tvOffice.setText(info.getNOffice());
			tvMarryTime.setText(info.getNMarriageDay());
			tvEducation.setText(info.getNEducational());
			edMemo.setText(info.getNRemark());
			// A button is checked only on an exact match. For null or an unknown value both
			// buttons end unchecked, yet genderName still takes that raw value on the next line.
			rbMan.setChecked("男".equals(info.getSex()) ? true : false);
			rbWoman.setChecked("女".equals(info.getSex()) ? true : false);
			genderName = info.getSex();

			rbMarried.setChecked("1".equals(info.getNIsMarriage()) ? true : false);
			rbUnmarried.setChecked("0".equals(info.getNIsMarriage()) ? true : false);
			nIsMarriage = info.getNIsMarriage();

			rbPhone.setChecked("1".equals(info.getNMainContact()) ? true : false);
			rbEmaile.setChecked("2".equals(info.getNMainContact()) ? true : false);
			nMainContact = info.getNMainContact();
		}
	}

	/**
	 * Created as a field during construction, so it binds to the main thread's looper and its
	 * dialogs are built on the UI thread. Cases 0 to 2 read the bundle key "list", and cases 3 to
	 * 5 read "result".
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 0:
				// The item list is expected as element 0 of the parcelable array list; an empty
				// array list would throw IndexOutOfBoundsException at get(0).
				province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
				PersonProvinceDialog dialog0 = new PersonProvinceDialog(UpdatePersonInfoAct.this, province);
				dialog0.setTitle("请选择省份");
				dialog0.show();

				// 点击其中一项后
				dialog0.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
						// Picking a province clears the city and area text and cityCode, so the
						// area picker stays blocked until a city in the new province is chosen.
						// provinceCode comes from getCityid and feeds the next city request.
						tvProvince.setText(item.getName());
						tvCity.setText("");
						tvArea.setText("");
						cityCode = "";
						provinceCode = item.getCityid();
						provinceId = item.getPcode();
					}
				});

				break;
			case 1:
				province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);

				PersonProvinceDialog dialog1 = new PersonProvinceDialog(UpdatePersonInfoAct.this, province);
				dialog1.setTitle("请选择城市");
				dialog1.show();

				// 点击其中一项后
				dialog1.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
						tvCity.setText(item.getName());
						tvArea.setText("");
						// Setting cityCode unlocks the area picker in onClick; the area text is
						// cleared because any earlier area belonged to another city.
						cityCode = item.getCityid();
						cityId = item.getPcode();
					}
				});

				break;

			case 2:
				province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);

				PersonProvinceDialog dialog2 = new PersonProvinceDialog(UpdatePersonInfoAct.this, province);
				dialog2.setTitle("请选择(区/县)");
				dialog2.show();

				// 点击其中一项后
				dialog2.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
						// The area pick only records the name and countyId; nothing downstream in
						// this class depends on it.
						tvArea.setText(item.getName());
						countyId = item.getPcode();
					}
				});

				break;
			case 3:
				province = (List<MyListItem>) bundle.getParcelableArrayList("result").get(0);

				PersonProvinceDialog dialog3 = new PersonProvinceDialog(UpdatePersonInfoAct.this, province);
				dialog3.setTitle("证件类型");
				dialog3.show();

				// 点击其中一项后
				dialog3.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
						// Only the display text is kept, and save reads it back from tvCardType as
						// npaperWork.
						tvCardType.setText(item.getName());

					}
				});
				break;
			case 4:
				province = (List<MyListItem>) bundle.getParcelableArrayList("result").get(0);

				PersonProvinceDialog dialog4 = new PersonProvinceDialog(UpdatePersonInfoAct.this, province);
				dialog4.setTitle("职位");
				dialog4.show();

				// 点击其中一项后
				dialog4.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
						// This dialog writes into tvOccupation, which save sends as njob.
						tvOccupation.setText(item.getName());

					}
				});
				break;
			case 5:
				province = (List<MyListItem>) bundle.getParcelableArrayList("result").get(0);

				PersonProvinceDialog dialog5 = new PersonProvinceDialog(UpdatePersonInfoAct.this, province);
				dialog5.setTitle("职业");
				dialog5.show();

				// 点击其中一项后
				dialog5.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
					@Override
					public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
						// This dialog writes into tvOffice, which save sends as noffice.
						tvOffice.setText(item.getName());
					}
				});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows a fixed two-item list and writes the picked label into tvNameType.
	 */
	private void nameType (Context context){
		 final String[] arraySortName = {"真实姓名","公司名称"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle( "请选择" ).setItems(arraySortName , new DialogInterface.OnClickListener(){
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
					tvNameType.setText(arraySortName[which]);
			}
		});
		Dialog alertDialog = builder.create();
 	alertDialog.show();
	}

	private void education(Context context) {
		// The listener indexes this same array, so the text is always one of these eight labels.
		final String[] arraySortName = {"其他","大学","学士","硕士","博士","大专","中专","高中以下"};
    	AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle( "请选择" ).setItems(arraySortName , new DialogInterface.OnClickListener(){
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
					tvEducation.setText(arraySortName[which]);
			}
		});
		Dialog alertDialog = builder.create();
 	alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
		case R.id.tv_province:
			// The province request carries an empty map, while the city and area requests carry
			// the parent code under provinceCode or cityCode.
			Map<String, String> map = new HashMap<String, String>();

			ShippingAddressMgr addressMgr = new ShippingAddressMgr(this);

			addressMgr.getProvince(map, handler);
			
			break;
		case R.id.tv_city:
			// The prefill sets tvProvince text but never provinceCode, so the city list stays
			// blocked until a province is picked again in this session.
			if (StringUtil.isBlank(provinceCode)) {
				ToastUtil.show(getApplicationContext(), "请选择省");
			} else {
				Map<String, String> mapq = new HashMap<String, String>();
				mapq.put("provinceCode", provinceCode);
				ShippingAddressMgr addressMgr1 = new ShippingAddressMgr(this);
				addressMgr1.getCity(mapq, handler);
			}
			break;

		case R.id.tv_name_type:
			nameType(this);
			break;
			
		case R.id.tv_card_type:
			// A new PersonCenterMgr is created for each request, and each one gets the shared
			// handler.
			PersonCenterMgr centerMgr = new PersonCenterMgr(this, handler);
			centerMgr.findCertificate();
			break;

		case R.id.tv_birthday:
			// The date dialog returns a string that is shown as is and later sent unchanged on
			// save.
			Common.showDateDialog(this, new Common.OnSelectListener() {
				@Override
				public void onClickYes(String time) {
					tvBirthDay.setText(time);
				}
			});
			break;

		case R.id.tv_area:
			// Requires cityCode, which only a city pick sets; a province pick clears it again.
			if (StringUtil.isBlank(cityCode)) {
				ToastUtil.show(getApplicationContext(), "请选择市");
			} else {
				Map<String, String> mapq = new HashMap<String, String>();
				mapq.put("cityCode", cityCode);

				ShippingAddressMgr addressMgr1 = new ShippingAddressMgr(this);

				addressMgr1.getCounty(mapq, handler);
			}
			break;

		case R.id.tv_buy_time:
			Common.showDateDialog(this, new Common.OnSelectListener() {
				@Override
				public void onClickYes(String time) {
					tvBuyTime.setText(time);
				}
			});
			break;

		case R.id.tv_occupation:
			PersonCenterMgr centerMgr1 = new PersonCenterMgr(this, handler);
			centerMgr1.findProfession();
			break;
			
		case R.id.tv_office:
			PersonCenterMgr centerMgr2 = new PersonCenterMgr(this, handler);
			centerMgr2.findPosition();
			break;

		case R.id.tv_marryday:
			Common.showDateDialog(this, new Common.OnSelectListener() {
				@Override
				public void onClickYes(String time) {
					tvMarryTime.setText(time);
				}
			});
			break;

		case R.id.tv_education:
			education(this);
			break;
			
		case R.id.btn_save:
			
			// The card number passes if it is empty or if any one of isIdcard, isOfficer or
			// isPassport accepts it. Only the first failing check is shown, so a bad fixed phone
			// is reported only after the card number passes.
			if (StringUtil.isNotBlank(edCardNum.getText().toString())&&!Common.isIdcard(edCardNum.getText().toString()) && !Common.isOfficer(edCardNum.getText().toString()) && !Common.isPassport(edCardNum.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请输入正确的证件号");
			}else if(StringUtil.isNotBlank(edFixedPhone.getText().toString())&& !Common.isFixed(edFixedPhone.getText().toString())){
				ToastUtil.show(getApplicationContext(), "请输入正确的固话");
			}else{
				// Text views are sent as displayed, so region entries carry names rather than
				// codes, and an unpicked field sends an empty string.
				Map<String, String> m = new HashMap<String, String>();
				// guid is read from the "acount" key and usid from "usid"; each falls back to an
				// empty string when the key is missing.
				m.put("guid", sp.getString("acount",""));
				m.put("usid", sp.getString("usid",""));
				m.put("identityNumber", edCardNum.getText().toString());
				m.put("genderName", genderName);
				m.put("birthday", tvBirthDay.getText().toString());
				m.put("nickName", edUserName.getText().toString());
				m.put("realName", edRealName.getText().toString());
				m.put("address", edAddress.getText().toString());
	 
				m.put("npaperWork", tvCardType.getText().toString());
				m.put("neducational", tvEducation.getText().toString());
				m.put("njob", tvOccupation.getText().toString());
				m.put("noffice", tvOffice.getText().toString());
				m.put("nremark", edMemo.getText().toString());
				m.put("nisMarriage", nIsMarriage);
				m.put("nmarriageDay", tvMarryTime.getText().toString());
				m.put("nmainContact", nMainContact);
				m.put("nmainTelePhone", edMainPhone.getText().toString());
				m.put("email", edEmail.getText().toString());
				m.put("province", tvProvince.getText().toString());
				m.put("city", tvCity.getText().toString());
				m.put("area", tvArea.getText().toString());
				m.put("ntelePhone", edFixedPhone.getText().toString());
				m.put("ntransactionTime", tvBuyTime.getText().toString());
				
				// putAll runs last, so any key SysParam returns that matches a form key overwrites
				// the form's value.
				m.putAll(SysParam.praram(this, ConstantsNew.updateInfo));
				
				PersonCenterMgr centerMgr5= new PersonCenterMgr(this, handler);
				// Whatever the manager posts back reaches the shared handler; a what outside 0 to
				// 5 falls to the default branch and is ignored.
				centerMgr5.updateUser(m);
			}
			
			
			break;

		default:
			break;
		}
	}
}
