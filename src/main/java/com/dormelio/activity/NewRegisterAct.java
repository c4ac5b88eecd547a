/*
 * Runs a registration screen with two input panels: in-store owners (mType 2, or 3 when ckCbale9
 * is checked at submit) and other owners (mType 1). Province, city and dealer are picked in a
 * chain: each click sends a ProviderSearchMgr request, and the handler shows the returned list in
 * a PersonProvinceDialog. Typing a valid personal ID number sends an identity check, and a what 4
 * reply reveals the VIN field. The code buttons start 60-second countdowns. Submit checks the
 * visible panel, builds a parameter map merged with SysParam values and sends it through
 * RegisteredMgr.regCable9, whose reply also goes to the handler.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import basic.dialog.PersonProvinceDialog;
import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.ProviderSearchMgr;
import com.manager.RegisteredMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click and checkbox listener, so onClick and onCheckedChanged dispatch on
 * the view id.
 */
public class NewRegisterAct extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	// 会员
	private EditText edAccount, edPhone, edVcode, edPwd, edRepeatPwd, edVin;// 会员版
	private Button btnVcode;// 获取验证码
	private CheckBox ckCbale9;// 代言人
	private LinearLayout ltOwners, ltNonOwners;// 到店车主、非到店车主
	// 非到店车主
	private EditText edNonAccount, edNonPhone, edNonVcode, edNonPwd,
			edNonRepeatPwd;
	private Button btnNonVcode;
	private Button btnApplyDealer, btnApplyMember;// 代言人申请表单、会员申请表单
	private Button btnRegist;// 注册
	private TextView tvProvince, tvCity, tvDealer;// 省份 城市 经销商
	private CheckBox ckAgreement;// 同意条款
	private EditText edIdCard;// 身份证
	/**
	 * 2 makes submit check and send the in-store panel, and 1 the other panel. 3 is only written
	 * at submit time when ckCbale9 is checked, and is handled like 2.
	 */
	private int mType = 2;// 注册类型
	/**
	 * Set when the member application page is opened and used up once by onResume, so the
	 * order-number prompt appears once per launch.
	 */
	private boolean applyResult = false;
	private LinearLayout ltDealerships;
	private List<MyListItem> province;
	/**
	 * salerid takes the chosen dealer item's getCityid value and is sent as dealerId. It is set
	 * back to null whenever the province or city changes, so a dealer from an earlier area is not
	 * submitted.
	 */
	private String cityid, salerid;
	private String saler;
	/**
	 * 1 means personal and keeps the VIN field hidden while the ID is edited; 2 means business and
	 * shows it.
	 */
	private int customerType = 1;
	private String payNumber = "";// 代言人申请时填写的订单号
	private String activityType = "";// 申请类型

	/**
	 * The two strings are joined for the agreement line, and only the readMore part becomes
	 * clickable.
	 */
	private final String stringToShow = "我已阅读并同意";
	private final String readMore = "《bluemembers会员章程及免责条款》";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_register);
		// Registers this activity with the app-wide MyApp instance.
		MyApp.getInstance().addActivity(this);
		// 标题，返回按钮
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Must follow setContentView, because initView looks up every view in that layout.
		initView();
	}

	@Override
	protected void onResume() {
		// Runs when returning from the application page opened by btn_apply_member. The flag is
		// cleared before the dialog is shown, so a later resume does not ask again.
		if (applyResult == true) {
			applyResult = false;
			showDialog();
		}
		super.onResume();
	}

	/*
	 * 确认申请代言人的结果
	 */
	public void showDialog() {

		// The local edVcode hides the field of the same name, so the confirm button reads the
		// dialog's ed_code input and not the verification-code box.
		View login = LayoutInflater.from(this).inflate(R.layout.dialoglayout,
				null);

		final EditText edVcode = (EditText) login.findViewById(R.id.ed_code);
		Dialog cusDia;
		cusDia = new AlertDialog.Builder(this)
				.setTitle("请填写您在天猫上购买的货币号")
				.setPositiveButton("放弃", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dia, int which) {
						dia.dismiss();
					}

				})
				.setNegativeButton("确认提交",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dia, int which) {
								// A blank entry only shows a toast and leaves payNumber unchanged;
								// otherwise the text is stored.
								if (StringUtil
										.isBlank(edVcode.getText().toString())) {
									ToastUtil.show(getApplicationContext(),
											"请填写正确的货币号");
								} else {
									// payNumber is sent only in the in-store registration map.
									payNumber = edVcode.getText().toString();
									dia.dismiss();
								}

							}
						}).setView(login).create();
		cusDia.show();
	}

	public void initView() {
		ltOwners = (LinearLayout) findViewById(R.id.lt_owners);
		ltNonOwners = (LinearLayout) findViewById(R.id.lt_non_owners);
		btnRegist = (Button) findViewById(R.id.btn_regist);
		btnRegist.setOnClickListener(this);
		// 到店车主
		edAccount = (EditText) findViewById(R.id.ed_account);
		edPhone = (EditText) findViewById(R.id.ed_phone);
		edVcode = (EditText) findViewById(R.id.ed_vcode);
		edPwd = (EditText) findViewById(R.id.ed_pwd);
		edRepeatPwd = (EditText) findViewById(R.id.ed_repeat_pwd);
		btnVcode = (Button) findViewById(R.id.btn_vcode);
		// 非到店车主
		edNonAccount = (EditText) findViewById(R.id.ed_non_account);
		edNonPhone = (EditText) findViewById(R.id.ed_non_phone);
		edNonVcode = (EditText) findViewById(R.id.ed_non_vcode);
		edNonPwd = (EditText) findViewById(R.id.ed_non_pwd);
		btnNonVcode = (Button) findViewById(R.id.btn_non_vcode);
		edNonRepeatPwd = (EditText) findViewById(R.id.ed_non_repeat_pwd);
		btnVcode = (Button) findViewById(R.id.btn_vcode);
		edVin = (EditText) findViewById(R.id.ed_vin);

		btnVcode.setOnClickListener(this);
		btnNonVcode = (Button) findViewById(R.id.btn_non_vcode);
		btnNonVcode.setOnClickListener(this);
		ckCbale9 = (CheckBox) findViewById(R.id.ck_cable9);
		ckAgreement = (CheckBox) findViewById(R.id.ck_agreement);
		// Only ckCbale9 gets a listener; ckAgreement is just read when Register is pressed.
		ckCbale9.setOnCheckedChangeListener(this);

		ltDealerships = (LinearLayout) findViewById(R.id.lt_dealerships);
		tvProvince = (TextView) findViewById(R.id.tv_province);
		tvProvince.setOnClickListener(this);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvCity.setOnClickListener(this);
		tvDealer = (TextView) findViewById(R.id.tv_saler);
		tvDealer.setOnClickListener(this);

		btnApplyDealer = (Button) findViewById(R.id.btn_apply_dealer);
		btnApplyMember = (Button) findViewById(R.id.btn_apply_member);
		btnApplyDealer.setOnClickListener(this);
		btnApplyMember.setOnClickListener(this);

		edIdCard = (EditText) findViewById(R.id.ed_idcard);

		TextView tvContent = (TextView) findViewById(R.id.tv_agreen);

		// Tapping the span opens RegistStatementAct with the full statement.
		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				if (widget instanceof TextView) {
					Intent intent = new Intent(NewRegisterAct.this,
							RegistStatementAct.class);
					startActivity(intent);
				}
			}

			// Keeps the paint's link colour but removes the underline for the span.
			public void updateDrawState(TextPaint ds) {
				// 这里定义点击之后文字的颜色
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		};
		// 点击阅读全文
		int start = stringToShow.length();
		int end = stringToShow.length() + readMore.length();
		setClickableSpanForTextView(tvContent, clickableSpan, stringToShow
				+ readMore, start, end);
		// 监听输入的证件号
		edIdCard.addTextChangedListener(new TextWatcher() {

			// Every edit hides VIN again for personal users, so it only comes back through the
			// handler's what 4 reply.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (customerType == 1) {
					edVin.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Sends a check only when the text passes Common.isIdcard and the type is
				// personal. Each edit that still gives a valid number sends another request.
				if (Common.isIdcard(edIdCard.getText().toString())
						&& customerType == 1) {
					RegisteredMgr mgr = new RegisteredMgr(NewRegisterAct.this);
					Map<String, String> map = new HashMap<String, String>();
					map.put("identityNumber", edIdCard.getText().toString());
					mgr.checkIdentity(map, handler);

				}

			}
		});
		// 个人or企业
		RadioGroup rgIdentity = (RadioGroup) findViewById(R.id.rg_identity);
		RadioGroup Radiogroup = (RadioGroup) findViewById(R.id.rg_group);
		rgIdentity
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						// Choosing business shows the VIN field, which makes the 17-character VIN
						// check at submit apply.
						switch (id) {
						case R.id.rb_personal:
							customerType = 1;
							edVin.setVisibility(View.GONE);
							break;
						case R.id.rb_business:
							customerType = 2;
							edVin.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}
				});
		// 到店or非到店车主
		Radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// Swaps which panel is visible and so which fields submit reads; an unknown id
				// leaves mType as it was.
				switch (id) {
				case R.id.rb_owners:
					mType = 2;
					ltOwners.setVisibility(View.VISIBLE);
					ltNonOwners.setVisibility(View.GONE);
					break;
				case R.id.rb_non_owners:
					ltOwners.setVisibility(View.GONE);
					ltNonOwners.setVisibility(View.VISIBLE);
					mType = 1;
					break;
				}
			}
		});

	}

	private void setClickableSpanForTextView(TextView tv,
			ClickableSpan clickableSpan, String text, int start, int end) {
		SpannableString sp = new SpannableString(text);
		sp.setSpan(clickableSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString spa = new SpannableString(text);
		spa.setSpan(clickableSpan, text.length() - 8, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.setText(sp);
		tv.setLinkTextColor(Color.BLUE);
		// Without LinkMovementMethod the ClickableSpan would never get tap events.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setFocusable(false);
		tv.setClickable(false);
		tv.setLongClickable(false);

	}

	/*
	 * 点击监听
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks for provinces with an empty map; the list comes back through the handler.
		case R.id.tv_province: {
			Map<String, String> map = new HashMap<String, String>();

			ProviderSearchMgr mgr = new ProviderSearchMgr(NewRegisterAct.this,
					handler);
			mgr.searchApplyProvince(
					map,
					"http://app.dealer-portal.example/sntAccess/getDealerProvince");
			break;
		}
		case R.id.tv_city:
			// The city lookup needs a province, and the dealer lookup below needs a city. The
			// handler clears later choices when an earlier one changes, which keeps this chain in
			// order.
			if (StringUtil.isBlank(tvProvince.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请选择正确的省份");
			} else {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("province", tvProvince.getText().toString());

				ProviderSearchMgr mgr2 = new ProviderSearchMgr(
						NewRegisterAct.this, handler);
				mgr2.searchApplyCity(map2,
						"http://app.dealer-portal.example/sntAccess/getDealerCitys");
			}
			break;
		case R.id.tv_saler:
			if (StringUtil.isBlank(tvCity.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请选择正确的城市");
			} else {
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("province", tvProvince.getText().toString());
				map3.put("city", tvCity.getText().toString());

				ProviderSearchMgr mgr3 = new ProviderSearchMgr(
						NewRegisterAct.this, handler);
				mgr3.getDealerList(map3,
						"http://app.dealer-portal.example/sntAccess/getDealerList");
			}
			break;
		case R.id.btn_apply_member:

			// Opening the member application makes the dealer button clickable again with its
			// normal background, marks activityType "1" and sets applyResult for onResume.
			btnApplyDealer.setBackgroundResource(R.drawable.iv_regist_member);
			btnApplyDealer.setClickable(true);

			activityType = "1";
			applyResult = true;
			Intent intent = new Intent(NewRegisterAct.this,
					Web_ApplyMembersAct.class);
			startActivity(intent);
			break;
		case R.id.btn_apply_dealer:
			// activityType becomes "2" even when the dealer check below fails and only a toast is
			// shown.
			activityType = "2";
			if (StringUtil.isBlank(tvDealer.getText().toString())) {
				ToastUtil.show(getApplicationContext(), "请先选择您的入会特约店");
			} else {
				btnApplyDealer
						.setBackgroundResource(R.drawable.iv_regist_member2);
				btnApplyDealer.setClickable(false);
			}
			break;
		// The phone must be non-blank and pass CheckPhone. The button is then disabled for a 60000
		// ms countdown ticking every 1000 ms, MyCount re-enables it, and the code request goes out
		// after the timer starts.
		case R.id.btn_vcode:
			if (StringUtil.isBlank(edPhone.getText().toString())
					|| !Common.CheckPhone(edPhone.getText().toString().trim())) {
				ToastUtil.show(this, "手机号格式不正确，请输入正确的手机号");
			} else {
				btnVcode.setBackgroundResource(R.drawable.iv_regist_vcode_input);
				btnVcode.setClickable(false);
				MyCount myCount = new MyCount(60000, 1000);
				myCount.start();
				RegisteredMgr mgr = new RegisteredMgr(NewRegisterAct.this);
				mgr.getVcode(edPhone.getText().toString());
			}
			break;

		case R.id.btn_non_vcode:
			if (StringUtil.isBlank(edNonPhone.getText().toString())
					|| !Common.CheckPhone(edNonPhone.getText().toString()
							.trim())) {
				ToastUtil.show(this, "手机号格式不正确，请输入正确的手机号");
			} else {
				btnNonVcode.setBackgroundResource(R.drawable.iv_regist_vcode_input);
				btnNonVcode.setClickable(false);
				MyCount2 myCount2 = new MyCount2(60000, 1000);
				myCount2.start();
				RegisteredMgr mgr = new RegisteredMgr(NewRegisterAct.this);
				mgr.getVcode(edNonPhone.getText().toString());
			}
			break;
		case R.id.btn_regist:
			// Checks run in order, and the first failure shows its toast and returns, so the user
			// sees one problem at a time and nothing is sent.
			if (mType == 2 || mType == 3) {// 到店车主
				if (ckAgreement.isChecked() == false) {
					ToastUtil.show(getApplicationContext(),
							"请先阅读并同意《bluemembers会员章程及免责条款》");
					return;
				}
				if (StringUtil.isBlank(edAccount.getText().toString())
						|| !Common.CheckPickName(edAccount.getText().toString())) {
					ToastUtil
							.show(this,
									"昵称可包含字母、数字、汉字、中横线、下划线，4至10位，一个汉字为2位");
					return;
				}
				if (StringUtil.isBlank(edPhone.getText().toString())
						|| !Common.CheckPhone(edPhone.getText().toString()
								.trim())) {
					ToastUtil.show(this, "手机号格式不正确，请输入正确的手机号");
					return;
				}
				if (StringUtil.isBlank(edVcode.getText().toString())) {
					ToastUtil.show(this, "请输入正确的验证码");
					return;
				}
				if (StringUtil.isBlank(edPwd.getText().toString())
						|| !Common.CheckPwd(edPwd.getText().toString())) {
					ToastUtil.show(this, "密码必须6位以上数字和字母组合");
					return;
				}
				if (!edRepeatPwd.getText().toString()
						.equals(edPwd.getText().toString())) {
					ToastUtil.show(this, "两次输入密码不同,请重新输入");
					return;
				}
				if (StringUtil.isBlank(edIdCard.getText().toString())) {
					ToastUtil.show(this, "请输入正确的证件号");
					return;
				}
				// When VIN is visible (business type, or after a what 4 reply), the trimmed text
				// must be exactly 17 characters; for example 16 or 18 are rejected.
				if (edVin.getVisibility() == View.VISIBLE
						&& (StringUtil.isBlank(edVin.getText().toString())
								|| edVin.getText().toString().trim().length() > 17
								|| edVin.getText().toString().trim().length() < 17)) {
					Toast.makeText(getApplicationContext(), "Vin码错误，请重新输入",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (mType == 1) {// 非到店车主
				if (ckAgreement.isChecked() == false) {
					ToastUtil.show(getApplicationContext(),
							"请先阅读并同意《bluemembers会员章程及免责条款》");
					return;
				}
				if (StringUtil.isBlank(edNonAccount.getText().toString())
						|| !Common.CheckPickName(edNonAccount.getText()
								.toString())) {
					ToastUtil
							.show(this,
									"昵称可包含字母、数字、汉字、中横线、下划线，4至10位，一个汉字为2位");
					return;
				}
				if (StringUtil.isBlank(edNonPhone.getText().toString())
						|| !Common.CheckPhone(edNonPhone.getText().toString()
								.trim())) {
					ToastUtil.show(this, "手机号不正确");
					return;
				}
				if (StringUtil.isBlank(edNonVcode.getText().toString())) {
					ToastUtil.show(this, "请输入正确的验证码");
					return;
				}
				if (StringUtil.isBlank(edNonPwd.getText().toString())
						|| !Common.CheckPwd(edNonPwd.getText().toString())) {
					ToastUtil.show(this, "密码必须6位以上数字和字母组合");
					return;

				}
				if (!edNonRepeatPwd.getText().toString()
						.equals(edNonPwd.getText().toString())) {
					ToastUtil.show(this, "两次输入密码不同,请重新输入");
					return;
				}
			}
			// Only the active panel's fields go into the map. Password comes from the repeat
			// field, which equals the first one once validation has passed.
			Map<String, String> map4 = new HashMap<String, String>();
			if (mType == 1) {
				map4.put("nickName", edNonAccount.getText().toString());
				map4.put("password", edNonRepeatPwd.getText().toString());
				map4.put("password", edNonRepeatPwd.getText().toString());
				map4.put("mobile", edNonPhone.getText().toString());
				map4.put("valideCode", edNonVcode.getText().toString());
				map4.put("myType", mType + "");
			}
			if (mType == 2 || mType == 3) {
				map4.put("nickName", edAccount.getText().toString());
				map4.put("password", edRepeatPwd.getText().toString());
				map4.put("password", edRepeatPwd.getText().toString());
				map4.put("mobile", edPhone.getText().toString());
				map4.put("valideCode", edVcode.getText().toString());
				map4.put("vin", edVin.getText().toString());
				map4.put("dealerId", salerid);
				map4.put("payNumber", payNumber);
				map4.put("activityType", activityType);
				map4.put("customerType", customerType + "");
				map4.put("identityNumber", edIdCard.getText().toString());

				// 代言人
				mType = ckCbale9.isChecked() ? 3 : 2;
				map4.put("myType", mType + "");

			}

			// putAll runs last, so any SysParam key with the same name as a form key replaces the
			// form value.
			map4.putAll(SysParam.praram(this, ConstantsNew.regist));
			RegisteredMgr registeredMgr = new RegisteredMgr(NewRegisterAct.this);
			registeredMgr.regCable9(map4, handler);

			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking ck_cable9 shows the dealership section with the province, city and dealer
		// pickers; unchecking hides it.
		switch (buttonView.getId()) {
		case R.id.ck_cable9:
			if (isChecked) {
				ltDealerships.setVisibility(View.VISIBLE);
			} else {
				ltDealerships.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Created with no Looper argument during activity construction, so messages run on the main
	 * thread. Every message first closes the loading indicator.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			Bundle bundle = msg.getData();

			switch (msg.what) {

			case 1:
				// Takes the first element of the "list" array in the bundle as the item list, so
				// the reply must hold at least one entry.
				province = (List) bundle.getParcelableArrayList("list").get(0);
				PersonProvinceDialog dia = new PersonProvinceDialog(
						NewRegisterAct.this, province);
				dia.setTitle("请选择省份");
				dia.show();
				dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {

					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem item) {
						// A new province empties the city and dealer choices, so they must be
						// picked again.
						tvProvince.setText(item.getName());
						tvCity.setText("");
						salerid = null;
						tvDealer.setText("");
					}
				});
				break;

			case 2:
				province = (List) bundle.getParcelableArrayList("list").get(0);
				PersonProvinceDialog dia2 = new PersonProvinceDialog(
						NewRegisterAct.this, province);
				dia2.setTitle("请选择城市");
				dia2.show();
				dia2.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {

					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem item) {
						tvCity.setText(item.getName());
						salerid = null;
						tvDealer.setText("");
					}
				});
				break;
			case 3:
				province = (List) bundle.getParcelableArrayList("list").get(0);
				PersonProvinceDialog dia3 = new PersonProvinceDialog(
						NewRegisterAct.this, province);
				dia3.setTitle("请选择经销商");
				dia3.show();
				dia3.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {

					@Override
					public void onListItemClick(PersonProvinceDialog dialog,
							MyListItem item) {
						tvDealer.setText(item.getName());
						// The dealer id comes from the item's getCityid value.
						salerid = item.getCityid();
					}
				});
				break;
			case 4:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NewRegisterAct.this);
				builder.setTitle("温馨提示");
				// Cannot be cancelled; pressing OK closes it and shows the VIN field, so that
				// field is then required at submit.
				builder.setMessage("你输入的证件号已被注册,请输入VIN码");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								edVin.setVisibility(View.VISIBLE);
							}
						});
				builder.setCancelable(false);
				builder.show();
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Counts down the in-store code button and gives it back its text, clickability and normal
	 * background in onFinish.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnVcode.setText("");
			btnVcode.setClickable(true);
			btnVcode.setBackgroundResource(R.drawable.iv_regist_vcode_normal);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left, so for example 59999 ms shows "59s".
			btnVcode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Same countdown as MyCount, but for the other panel's code button.
	 */
	public class MyCount2 extends CountDownTimer {

		public MyCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnNonVcode.setText("");
			btnNonVcode.setClickable(true);
			btnNonVcode.setBackgroundResource(R.drawable.iv_regist_vcode_normal);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnNonVcode.setText(millisUntilFinished / 1000 + "s");
		}
	}

}
