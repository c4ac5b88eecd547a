/*
 * Estimates a car insurance premium on one screen: the user types a purchase price, ticks coverage
 * check boxes and picks radio options, and listeners fill each premium field from fixed tables or
 * from a formula of the price. The shared field six holds the seat-class label picked in rgjqx,
 * and later listeners read it to choose a table or base, so the class should be set before other
 * options. Two add-ons are 20% of other premiums, so their fields must be filled first. begin()
 * parses every field, checks it, shows the discounted total and saves an InsuranceCount through
 * BaseDao; resume() empties the form.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;

import com.common.Common;
import com.common.MyApp;
import com.entity.InsuranceCount;
import com.manager.PvMgr;
import com.dormelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InsuranceCountAct extends Activity {

	/**
	 * tvbuycar holds the purchase price; many listeners pass its text to Integer.parseInt, so any
	 * text that parseInt rejects throws NumberFormatException.
	 */
	private EditText tvbuycar, edcsryzrx;
	
	/**
	 * rbjqx, rbdsf, rbbl and rbcshh are reassigned to whichever button is checked in their group,
	 * and become null after clearCheck; rbdsf being non-null is the gate the cbbkmptyx and cbwgzrx
	 * listeners test.
	 */
	private RadioButton rbsixsin, rbsixmax,rbdsf, rbbl, rbcshh, rbjqx,
			rbdsffive, rbdsften, rbdsftwenty, rbdsffiftey, rbdsfhundred,
			rbblddpsxjk, rbblddpsxgc, rdhhtwo, rdhhfive, rdhhten, rdhhtwenty;
	private RadioGroup rgjqx, rgdsf, rgblddpsx, rghh;

	private CheckBox cbdsf, cbclssx, cbqcdx, cbblddpsx, cbzrssx, cbbkmptyx,
			cbwgzrx, cbhh, cbcsryzrx;

	/**
	 * Premium outputs written as integer text by the listeners; begin() parses each one and treats
	 * an empty field as zero.
	 */
	private TextView edzrssx, edbkmptyx, edwgzrx, edhh, edjqx,
			edqcdx, edblddpsx, edtotal, etclssx, etdsf;
	private Button btnbegin, btnresume;

	/**
	 * Rows that are shown or hidden by the cbdsf and cbclssx listeners and by resume().
	 */
	private RelativeLayout rlBj, rlBjmoney, rlWg, rlWgmoney, rlDcx, rlDcxMony;

	// 车损险金额
	private Integer clssx;
	// 第三方责任险
	private Integer dsf;
	// 玻璃单独
	private Integer blddpsx;
	// 自燃损失险
	private Integer zrssx;
	// 不计免赔险
	private Integer bjmptyx;
	private Integer wgzrx;
	// 乘客责任险
	private Integer csryzrx;
	// 车身划痕险
	private Integer cshhx;

	private Integer jqx;

	/**
	 * Seat-class label; starts as the below-six label and only the rgjqx listener changes it.
	 * Every listener compares it against the two exact label strings, so any other text matches
	 * neither branch.
	 */
	private String six = "家用6座以下";

	/**
	 * Written by the cbqcdx, rgblddpsx and cbzrssx listeners; the cbclssx listener and begin()
	 * declare a local carMoney that hides this field.
	 */
	private int carMoney;

	// 车全盗抢险
	private Integer qcdqx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_insurancecount);
		MyApp.getInstance().addActivity(this);
		
		// Records a page view through PvMgr with a fixed code.
		new PvMgr(this).logPv(63);
		// Keeps the soft keyboard closed when the screen opens, so the price field is not focused
		// with the keyboard up.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("车险计算");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnRightTitle = (Button) findViewById(R.id.btn_right_title);
		btnRightTitle.setText("车险记录");
		btnRightTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intnet = new Intent(InsuranceCountAct.this,InsurandceCountFocs.class);
				startActivity(intnet);
			}
		});
		
		// Must run before the listeners below are attached, because rgjqx, btnbegin and btnresume
		// are only assigned inside findView().
		findView();
		rgjqx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// After clearCheck (as resume() does) this id is -1 and findViewById returns null,
				// which is why rbjqx is checked before use.
				int radioButtonId = group.getCheckedRadioButtonId();

				rbjqx = (RadioButton) findViewById(radioButtonId);
				if (rbjqx != null) {
					// Sets six from the chosen label and writes the fixed compulsory amount, 950
					// or 1100. Premiums already filled are not recomputed, so changing the class
					// afterwards leaves them on the old table.
					if ("家用6座以下".equals(rbjqx.getText().toString())) {
						six = "家用6座以下";
						edjqx.setText("950");
					} else {
						six = "家用6座以上";
						edjqx.setText("1100");
					}

				}
			}
		});

		btnbegin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				begin();
			}
		});

		btnresume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resume();
			}
		});

	}

	public void findView() {

		// Binds every view and attaches the listeners that keep the premium fields in step with
		// the check boxes and radio groups.
		tvbuycar = (EditText) findViewById(R.id.tv_buycar_money);
		rbsixsin = (RadioButton) findViewById(R.id.rb_sixsin);
		rbsixmax = (RadioButton) findViewById(R.id.rb_sixmax);
		edjqx = (TextView) findViewById(R.id.ed_jqx_money);
		etdsf = (TextView) findViewById(R.id.et_dsf_money);
		etclssx = (TextView) findViewById(R.id.et_clssx_money);
		edqcdx = (TextView) findViewById(R.id.ed_qcdx_money);
		edblddpsx = (TextView) findViewById(R.id.ed_blddpsx_money);
		edzrssx = (TextView) findViewById(R.id.ed_zrssx_money);
		edbkmptyx = (TextView) findViewById(R.id.ed_bkmptyx_money);
		edwgzrx = (TextView) findViewById(R.id.ed_wgzrx_money);
		edcsryzrx = (EditText) findViewById(R.id.ed_csryzrx_money);
		edhh = (TextView) findViewById(R.id.ed_hh_money);
		edtotal = (TextView) findViewById(R.id.ed_total);

		cbdsf = (CheckBox) findViewById(R.id.cb_dsf);
		cbclssx = (CheckBox) findViewById(R.id.cb_clssx);
		cbqcdx = (CheckBox) findViewById(R.id.cb_qcdx);
		cbblddpsx = (CheckBox) findViewById(R.id.cb_blddpsx);
		cbzrssx = (CheckBox) findViewById(R.id.cb_zrssx);
		cbbkmptyx = (CheckBox) findViewById(R.id.cb_bkmptyx);
		cbwgzrx = (CheckBox) findViewById(R.id.cb_wgzrx);
		cbcsryzrx = (CheckBox) findViewById(R.id.cb_csryzrx);
		cbhh = (CheckBox) findViewById(R.id.cb_hh);

		rbdsffive = (RadioButton) findViewById(R.id.rb_dsf_five);
		rbdsften = (RadioButton) findViewById(R.id.rb_dsf_ten);
		rbdsftwenty = (RadioButton) findViewById(R.id.rb_dsf_twenty);
		rbdsffiftey = (RadioButton) findViewById(R.id.rb_dsf_fiftey);
		rbdsfhundred = (RadioButton) findViewById(R.id.rb_dsf_hundred);

		rbblddpsxjk = (RadioButton) findViewById(R.id.rb_blddpsx_jk);
		rbblddpsxgc = (RadioButton) findViewById(R.id.rb_blddpsx_gc);

		rdhhtwo = (RadioButton) findViewById(R.id.rd_hh_two);
		rdhhfive = (RadioButton) findViewById(R.id.rd_hh_five);
		rdhhten = (RadioButton) findViewById(R.id.rd_hh_ten);
		rdhhtwenty = (RadioButton) findViewById(R.id.rd_hh_twenty);

		btnbegin = (Button) findViewById(R.id.btn_begin);
		btnresume = (Button) findViewById(R.id.btn_resume);

		rgjqx = (RadioGroup) findViewById(R.id.rg_jqx);
		rgdsf = (RadioGroup) findViewById(R.id.rg_dsf);
		rgblddpsx = (RadioGroup) findViewById(R.id.rg_blddpsx);
		rghh = (RadioGroup) findViewById(R.id.rg_hh);

		rlBj = (RelativeLayout) findViewById(R.id.rl_bj);
		rlBjmoney = (RelativeLayout) findViewById(R.id.rl_bjmoney);
		rlWg = (RelativeLayout) findViewById(R.id.rl_wg);
		rlWgmoney = (RelativeLayout) findViewById(R.id.rl_wgmoney);
		rlDcx = (RelativeLayout) findViewById(R.id.rl_dcx);
		rlDcxMony = (RelativeLayout) findViewById(R.id.rl_dcxmony);
		final TextView tvTalchangshi = (TextView) findViewById(R.id.tv_talchangshi);
		TextView tvTalgognsi = (TextView) findViewById(R.id.tv_talgognsi);


		// Opens the same screen as innsuranceCommon(View).
		tvTalchangshi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(InsuranceCountAct.this, InsuranceCommonAct.class);
				startActivity(intent);
			}
		});
		
		tvTalgognsi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(InsuranceCountAct.this, InsuranceTelAct.class);
				startActivity(intent);
			}
		});
		// 车价的输入
		tvbuycar.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the price field loses focus, refills the compulsory amount from six. For
				// example, a user who types a price and moves on without touching rgjqx gets "950"
				// from the default class, so begin() passes its compulsory-amount check.
				if(!tvbuycar.hasFocus()){
					if ("家用6座以下".equals(six)) {
						edjqx.setText("950");
					} else {
						edjqx.setText("1100");
					}
				}
			}
		});

		// 第三方责任险的选择
		rgdsf.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				rbdsf = (RadioButton) findViewById(radioButtonId);
				// Accepts any non-empty price except the literal "0"; otherwise it warns and
				// unticks cbdsf, whose listener then clears this group and the dependent fields.
				if (!"0".equals(tvbuycar.getText().toString())
						&& !"".equals(tvbuycar.getText().toString())) {
					// Both branches also require cbdsf to be ticked. That keeps the null rbdsf
					// left by clearCheck from being read when cbdsf is unticked. The amount is
					// looked up by the exact button label, one of five levels per seat class.
					if ("家用6座以下".equals(six) && cbdsf.isChecked()) {
						Log.i("输出点击的效果", rbdsf.getText().toString() + "");

						String content = rbdsf.getText().toString();
						if ("5万".equals(content)) {
							etdsf.setText("516");
						} else if ("10万".equals(content)) {
							etdsf.setText("746");
						} else if ("20万".equals(content)) {
							etdsf.setText("924");
						} else if ("50万".equals(content)) {
							etdsf.setText("1252");
						} else if ("100万".equals(content)) {
							etdsf.setText("1630");
						}
					} else if ("家用6座以上".equals(six) && cbdsf.isChecked()) {
						rbdsf = (RadioButton) findViewById(radioButtonId);
						Log.i("输出点击的效果", rbdsf.getText().toString() + "");

						String content = rbdsf.getText().toString();
						if ("5万".equals(content)) {
							etdsf.setText("478");
						} else if ("10万".equals(content)) {
							etdsf.setText("674");
						} else if ("20万".equals(content)) {
							etdsf.setText("821");
						} else if ("50万".equals(content)) {
							etdsf.setText("1094");
						} else if ("100万".equals(content)) {
							etdsf.setText("1425");
						}
					}
					// Keeps the two dependent add-ons in step with the new third-party amount.
					// Example: below six seats and the 10万 label gives 746, so edwgzrx becomes
					// (int)(746*0.2)=149. With etclssx at 1547, edbkmptyx becomes
					// (int)((1547+746)*0.2)=458.
					if (cbdsf.isChecked() && !"".equals(etdsf.getText().toString().trim())) {
						dsf = Integer.parseInt(etdsf.getText().toString().trim());
						if (cbwgzrx.isChecked()) {
							edwgzrx.setText((int) ((dsf) * (0.20)) + "");
						}
						if (cbbkmptyx.isChecked() && !"".equals(etclssx.getText().toString().trim())) {
							clssx = Integer.parseInt(etclssx.getText().toString().trim());
							if (clssx != 0) {
								edbkmptyx.setText((int) ((clssx + dsf) * (0.20)) + "");
							}
						}
					}
				} else {
					Toast.makeText(InsuranceCountAct.this, "请输入车辆购置价格",
							Toast.LENGTH_SHORT).show();
					cbdsf.setChecked(false);
				}
			}
		});

		// 第三方责任险cb
		cbdsf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking enables the five amount buttons and shows the dependent rows. Unticking
				// disables and clears the buttons, and unticks cbbkmptyx and cbwgzrx, which run
				// their own listeners. It then sets their fields to "0" and empties etdsf, so
				// begin() sees no third-party premium.
				if (isChecked) {
					rlBj.setVisibility(ViewGroup.VISIBLE);
					rlBjmoney.setVisibility(ViewGroup.VISIBLE);
					rlWg.setVisibility(ViewGroup.VISIBLE);
					rlWgmoney.setVisibility(ViewGroup.VISIBLE);
					rbdsffive.setClickable(true);
					rbdsften.setClickable(true);
					rbdsftwenty.setClickable(true);
					rbdsffiftey.setClickable(true);
					rbdsfhundred.setClickable(true);
				} else {
					rlBj.setVisibility(ViewGroup.GONE);
					rlBjmoney.setVisibility(ViewGroup.GONE);
					cbbkmptyx.setChecked(false);
					rlWg.setVisibility(ViewGroup.GONE);
					rlWgmoney.setVisibility(ViewGroup.GONE);
					cbwgzrx.setChecked(false);
					rgdsf.clearCheck();
					rbdsffive.setClickable(false);
					rbdsften.setClickable(false);
					rbdsftwenty.setClickable(false);
					rbdsffiftey.setClickable(false);
					rbdsfhundred.setClickable(false);
					edbkmptyx.setText("0");
					edwgzrx.setText("0");
					etdsf.setText("");
				}
			}
		});

		cbclssx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// An empty price blocks the box. Unticking it re-enters this listener with the
				// same empty price.
				if ("".equals(tvbuycar.getText().toString().trim())) {
					Toast.makeText(InsuranceCountAct.this, "请输入车辆购置价格",
							Toast.LENGTH_SHORT).show();
					cbclssx.setChecked(false);
				} else {
					// Local value; the formulas truncate to int.
					int carMoney = Integer.parseInt(tvbuycar.getText()
							.toString().trim());
					if ("家用6座以下".equals(six) && isChecked) {
						// Base plus 1.088% of the price. Example: a price of 100000 gives
						// (int)(459+1088)=1547 below six seats, and (int)(550+1088)=1638 above.
						int money = (int) (459 + (0.01088 * carMoney));
						String s=String.valueOf(money);
						Log.i("输出计算jieguo>>>>>>>>>>>>>>>>>>>>>>>>>",s+"");
						etclssx.setText(String.valueOf(money));
						rlDcx.setVisibility(ViewGroup.VISIBLE);
						rlDcxMony.setVisibility(ViewGroup.VISIBLE);
						rlBj.setVisibility(ViewGroup.VISIBLE);
						rlBjmoney.setVisibility(ViewGroup.VISIBLE);
					} else if ("家用6座以上".equals(six) && isChecked) {

						int money = (int) (550 + (0.01088 * carMoney));
						etclssx.setText(String.valueOf(money));
						rlDcx.setVisibility(ViewGroup.VISIBLE);
						rlDcxMony.setVisibility(ViewGroup.VISIBLE);
						rlBj.setVisibility(ViewGroup.VISIBLE);
						rlBjmoney.setVisibility(ViewGroup.VISIBLE);
					} else {
						// Runs when the box is unticked. It zeroes the field, hides the rows, and
						// unticks cbqcdx and cbbkmptyx so their premiums drop too.
						etclssx.setText("0");
						rlDcx.setVisibility(ViewGroup.GONE);
						rlDcxMony.setVisibility(ViewGroup.GONE);
						cbqcdx.setChecked(false);
						rlBj.setVisibility(ViewGroup.GONE);
						rlBjmoney.setVisibility(ViewGroup.GONE);
						cbbkmptyx.setChecked(false);
					}
				}
			}
		});

		// 车全盗抢险
		cbqcdx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if ("".equals(tvbuycar.getText().toString().trim())) {
					Toast.makeText(InsuranceCountAct.this, "请输入车辆购置价格",
							Toast.LENGTH_SHORT).show();
					cbqcdx.setChecked(false);
				} else {
					carMoney = Integer.parseInt(tvbuycar.getText().toString()
							.trim());
					if ("家用6座以下".equals(six) && isChecked) {
						// Example with a price of 100000: below six seats (int)(102+450.5)=552;
						// above six seats (int)(119+374)=493.
						int money = (int) (102 + (0.004505 * carMoney));
						edqcdx.setText(money + "");
					} else if ("家用6座以上".equals(six) && isChecked) {

						int money = (int) (119 + (0.00374 * carMoney));
						edqcdx.setText(money + "");
					} else {
						edqcdx.setText("0");
					}
				}
			}
		});

		// 玻璃单独破碎险=======================
		rgblddpsx
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						// The id is -1 after clearCheck, so rbbl is null and the listener does
						// nothing.
						int radioButtonId = group.getCheckedRadioButtonId();
						// 根据ID获取RadioButton的实例
						rbbl = (RadioButton) findViewById(radioButtonId);
						if (rbbl != null) {
							if ("".equals(tvbuycar.getText().toString().trim())) {
								Toast.makeText(InsuranceCountAct.this,
										"请输入车辆购置价格", Toast.LENGTH_SHORT).show();
								rgblddpsx.clearCheck();
								cbblddpsx.setChecked(false);
							} else {
								carMoney = Integer.parseInt(tvbuycar.getText()
										.toString().trim());
								String content = rbbl.getText().toString();
								// Rate depends on the label: 0.25% or 0.15% of the price, so
								// 100000 gives 250 or 150. A label matching neither leaves the
								// field unchanged.
								if ("进口".equals(content)) {
									int moneys = (int) (0.0025 * carMoney);
									edblddpsx.setText(moneys + "");
								} else if ("国产".equals(content)) {
									int moneys = (int) (0.0015 * carMoney);
									edblddpsx.setText(moneys + "");
								}
							}

						}
					}

				});

		// 玻璃单独破碎险
		cbblddpsx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The glass buttons are only clickable while the box is ticked. Unticking empties
				// the field, so begin() counts it as zero and its ticked-but-empty check cannot
				// fire.
				if (!isChecked) {
					rgblddpsx.clearCheck();
					rbblddpsxjk.setClickable(false);
					rbblddpsxgc.setClickable(false);
					edblddpsx.setText("");
				} else {
					rbblddpsxjk.setClickable(true);
					rbblddpsxgc.setClickable(true);
				}
			}
		});

		// 自燃损失险
		cbzrssx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if ("".equals(tvbuycar.getText().toString().trim())) {
					Toast.makeText(InsuranceCountAct.this, "请输入车辆购置价格",
							Toast.LENGTH_SHORT).show();
					cbzrssx.setChecked(false);
				} else {
					carMoney = Integer.parseInt(tvbuycar.getText().toString()
							.trim());
					// 0.15% of the price, truncated: 100000 gives 150. Unticking writes "0".
					if (isChecked) {
						int money = (int) (0.0015 * carMoney);
						edzrssx.setText(money + "");
					} else {
						edzrssx.setText("0");
					}
				}
			}
		});

		// 不计免赔险
		cbbkmptyx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Does nothing until a third-party amount button has been picked and not cleared
				// (rbdsf non-null). In that case the box toggles without touching edbkmptyx.
				if (rbdsf != null) {
					if ("".equals(etclssx.getText().toString().trim())) {
						Toast.makeText(InsuranceCountAct.this, "请输入车辆损失险",
								Toast.LENGTH_SHORT).show();
						cbbkmptyx.setChecked(false);
					} else if ("".equals(etdsf.getText().toString().trim())) {
						Toast.makeText(InsuranceCountAct.this, "请选择第三方责任险",
								Toast.LENGTH_SHORT).show();
						cbbkmptyx.setChecked(false);
					} else {
						// Both inputs are re-read from their fields rather than trusted from the
						// cached clssx and dsf, so later edits to either premium are picked up.
						clssx = Integer.parseInt(etclssx.getText().toString()
								.trim());
						dsf = Integer
								.parseInt(etdsf.getText().toString().trim());
						if (clssx != 0 && clssx != null) {
							if (dsf != 0 && dsf != null) {
								if (isChecked) {
									// 20% of damage plus third-party, truncated; 1547 and 746 give
									// 458.
									int money = (int) ((clssx + dsf) * (0.20));
									edbkmptyx.setText(money + "");
								} else {
									edbkmptyx.setText("0");
								}
							} else {
								Toast.makeText(InsuranceCountAct.this,
										"请选择第三方责任险", Toast.LENGTH_SHORT).show();
								cbbkmptyx.setChecked(false);
							}
						} else {
							// Reached when etclssx holds "0", as it does after cbclssx is
							// unticked. The field is zeroed as well as unticked.
							Toast.makeText(InsuranceCountAct.this, "请选择车辆损失险",
									Toast.LENGTH_SHORT).show();
							edbkmptyx.setText("0");
							cbbkmptyx.setChecked(false);
						}
					}
				}
			}

		});

		cbwgzrx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Like cbbkmptyx, this acts only after a third-party amount button is picked, and
				// then writes 20% of it, so 746 gives 149.
				if (rbdsf != null) {
					if ("".equals(etdsf.getText().toString().trim())) {
						Toast.makeText(InsuranceCountAct.this, "请选择第三方责任险",
								Toast.LENGTH_SHORT).show();
						cbwgzrx.setChecked(false);
					} else {
						dsf = Integer.parseInt(etdsf.getText().toString()
								.trim());
						if (dsf == 0 && dsf == null) {
							Toast.makeText(InsuranceCountAct.this, "请选择车辆损失险",
									Toast.LENGTH_SHORT).show();
						} else if (isChecked) {
							int money = (int) ((dsf) * (0.20));
							edwgzrx.setText(money + "");
						} else {
							edwgzrx.setText("0");
						}
					}
				}
			}
		});

		// 车上责任险
		edcsryzrx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only shows a reminder when the box is not ticked; it does not change the field.
				if (!cbcsryzrx.isChecked()) {
					Toast.makeText(InsuranceCountAct.this,
							"请选择车上人员责任险", Toast.LENGTH_SHORT).show();
				}
			}
		});
		cbcsryzrx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unticking clears the typed amount so begin() reads zero for it.
				if (!isChecked) {
					edcsryzrx.setText("");
				}
			}
		});

		// 车身划痕
		rghh.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取选中RadioButton的ID
				int radioButtonId = group.getCheckedRadioButtonId();
				// 根据ID获取RadioButton的实例
				rbcshh = (RadioButton) findViewById(radioButtonId);
				// The id is -1 after clearCheck, so rbcshh is null and the listener does nothing.
				if (rbcshh != null) {
					String content = rbcshh.getText().toString();
					if ("".equals(tvbuycar.getText().toString().trim())) {
						Toast.makeText(InsuranceCountAct.this, "请输入车辆购置价格",
								Toast.LENGTH_SHORT).show();
						cbhh.setChecked(false);
						rghh.clearCheck();
					} else {
						// Picks one of three price bands: under 300000, 300000 up to 499999 (which
						// also requires cbhh ticked), and 500000 or more. Example: a price of
						// 350000 with the 5千 label gives 900. The lowest band gives 570 for the
						// same label.
						int butMony = Integer.parseInt(tvbuycar.getText()
								.toString());
						if (300000 > butMony) {
							if ("2千".equals(content)) {
								edhh.setText("400");
							} else if ("5千".equals(content)) {
								edhh.setText("570");
							} else if ("1万".equals(content)) {
								edhh.setText("760");
							} else if ("2万".equals(content)) {
								edhh.setText("1140");
							}
						} else if (500000 > butMony && butMony >= 300000
								&& cbhh.isChecked()) {
							if ("2千".equals(content)) {
								edhh.setText("585");
							} else if ("5千".equals(content)) {
								edhh.setText("900");
							} else if ("1万".equals(content)) {
								edhh.setText("1170");
							} else if ("2万".equals(content)) {
								edhh.setText("1780");
							}
						} else if (500000 <= butMony) {
							if ("2千".equals(content)) {
								edhh.setText("850");
							} else if ("5千".equals(content)) {
								edhh.setText("1100");
							} else if ("1万".equals(content)) {
								edhh.setText("1500");
							} else if ("2万".equals(content)) {
								edhh.setText("2250");
							}
						}

					}

				}
			}
		});

		// 车身划痕cb
		cbhh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Same pattern as the glass box: the four scratch buttons are clickable only while
				// ticked, and unticking empties edhh.
				if (!isChecked) {
					rghh.clearCheck();
					rdhhtwo.setClickable(false);
					rdhhfive.setClickable(false);
					rdhhten.setClickable(false);
					rdhhtwenty.setClickable(false);
					edhh.setText("");
				} else {
					rdhhtwo.setClickable(true);
					rdhhfive.setClickable(true);
					rdhhten.setClickable(true);
					rdhhtwenty.setClickable(true);
				}
			}
		});

	}

	/**
	 * Parses every premium field, treating an empty field as zero. Only non-empty premiums are
	 * copied onto ic, so unset InsuranceCount properties mean no premium.
	 */
	public void begin() {
		int carMoney = 0;
		int edjqxint = 0;
		int dsfint = 0;
		int clssxint = 0;
		int qcdqxint = 0;
		int blddpsxint = 0;
		int zrssxint = 0;
		int bjmptyxint = 0;
		int wgzrxint = 0;
		int csryzrxint = 0;
		int cshhxint = 0;
		InsuranceCount ic = new InsuranceCount();
		if (!"".equals(tvbuycar.getText().toString().trim())) {
			carMoney = Integer.parseInt(tvbuycar.getText().toString().trim());
		}
		if (!"".equals(edjqx.getText().toString().trim())) {
			edjqxint = Integer.parseInt(edjqx.getText().toString().trim());
		}
		if (!"".equals(etdsf.getText().toString().trim())) {
			dsfint = Integer.parseInt(etdsf.getText().toString().trim());
			ic.setDsfint(String.valueOf(dsfint));
		}
		if (!"".equals(etclssx.getText().toString().trim())) {
			clssxint = Integer.parseInt(etclssx.getText().toString().trim());
			ic.setClssxint(String.valueOf(clssxint));
		}
		if (!"".endsWith(edqcdx.getText().toString().trim())) {
			qcdqxint = Integer.parseInt(edqcdx.getText().toString().trim());
			ic.setQcdqxint(String.valueOf(qcdqxint));
		}
		if (!"".equals(edblddpsx.getText().toString().trim())) {
			blddpsxint = Integer.parseInt(edblddpsx.getText().toString().trim());
			ic.setBlddpsxint(String.valueOf(blddpsxint));
		}
		if (!"".equals(edzrssx.getText().toString().trim())) {
			zrssxint = Integer.parseInt(edzrssx.getText().toString().trim());
			ic.setZrssxint(String.valueOf(zrssxint));
		}
		if (!"".equals(edbkmptyx.getText().toString().trim())) {
			bjmptyxint = Integer.parseInt(edbkmptyx.getText().toString()
					.trim());
			ic.setBjmptyxint(String.valueOf(bjmptyxint));
		}
		if (!"".equals(edwgzrx.getText().toString().trim())) {
			wgzrxint = Integer.parseInt(edwgzrx.getText().toString().trim());
			ic.setWgzrxint(String.valueOf(wgzrxint));
		}
		if (!"".equals(edcsryzrx.getText().toString().trim())) {
			csryzrxint = Integer.parseInt(edcsryzrx.getText().toString()
					.trim());
		}
		if (!"".equals(edhh.getText().toString().trim())) {
			cshhxint = Integer.parseInt(edhh.getText().toString().trim());
			ic.setCshhxint(String.valueOf(cshhxint));
		}
		// Checks run in order: price, compulsory amount, then a seat-liability amount that is a
		// multiple of 50. Zero counts as a multiple of 50, so leaving that field empty passes.
		if (carMoney == 0) {
			Toast.makeText(InsuranceCountAct.this, "请输入车辆购置价格",
					Toast.LENGTH_SHORT).show();
		} else if (edjqxint == 0) {
			Toast.makeText(InsuranceCountAct.this, "请选择交强险",
					Toast.LENGTH_SHORT).show();
		} else if (csryzrxint % 50 == 0) {
			ic.setCsryzrxint(String.valueOf(csryzrxint));
			// A ticked box whose premium field is still empty means no option was picked in its
			// radio group, so nothing is totalled or saved.
			if (cbdsf.isChecked() && "".equals(etdsf.getText().toString())) {
				Toast.makeText(InsuranceCountAct.this, "请选择正确的第三方责任险类型",
						Toast.LENGTH_SHORT).show();
			} else if (cbblddpsx.isChecked()
					&& "".equals(edblddpsx.getText().toString())) {
				Toast.makeText(InsuranceCountAct.this, "请选择正确的玻璃单独破碎险类型",
						Toast.LENGTH_SHORT).show();
			} else if (cbhh.isChecked() && "".equals(edhh.getText().toString())) {
				Toast.makeText(InsuranceCountAct.this, "请选择正确的车身划痕险类型",
						Toast.LENGTH_SHORT).show();
			} else {

				// 交强险不打折，其余险种按七折计算
				int money = (int) (edjqxint + (dsfint + clssxint + qcdqxint
						+ blddpsxint + zrssxint + bjmptyxint + wgzrxint
						+ csryzrxint + cshhxint) * 0.7);
				edtotal.setText(money + "");
				// Saving runs on every successful calculation, so pressing the button twice stores
				// two records with the same figures and different times.
				BaseDao dao = new BaseDao(this);
				ic.setCarMoney(String.valueOf(carMoney));
				ic.setEdjqxint(String.valueOf(edjqxint));
				Date nowTime = new Date();
	            // The timestamp string is formatted in the device's default time zone and stored
	            // as text on the record.
	            SimpleDateFormat m= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            String timeStr=m.format(nowTime);
	            ic.setTimeStr(timeStr);
				ic.setTotal(String.valueOf(money));
				dao.save(ic);
			}
		} else {
			// The total is emptied so a stale figure from an earlier run is not shown next to the
			// error.
			Toast.makeText(InsuranceCountAct.this,
					"请输入正确的车上人员责任险金额。注：每人50元", Toast.LENGTH_SHORT)
					.show();
			edtotal.setText("");
		}
	}

	/**
	 * Resets the form to its starting state. The boxes are unticked before the price is emptied,
	 * so the cbclssx, cbqcdx and cbzrssx listeners still see a price and take their zeroing path
	 * rather than the empty-price warning. six is not reset, so the next focus loss on the price
	 * refills the compulsory amount for the last chosen class.
	 */
	public void resume() {

		rgjqx.clearCheck();
		rlBj.setVisibility(ViewGroup.GONE);
		rlBjmoney.setVisibility(ViewGroup.GONE);
		rlWg.setVisibility(ViewGroup.GONE);
		rlWgmoney.setVisibility(ViewGroup.GONE);
		rbdsffive.setClickable(false);
		rbdsften.setClickable(false);
		rbdsftwenty.setClickable(false);
		rbdsffiftey.setClickable(false);
		rbdsfhundred.setClickable(false);
		rbblddpsxjk.setClickable(false);
		rbblddpsxgc.setClickable(false);
		rdhhtwo.setClickable(false);
		rdhhfive.setClickable(false);
		rdhhten.setClickable(false);
		rdhhtwenty.setClickable(false);
		rbdsffive.setClickable(false);
		rbdsften.setClickable(false);
		rbdsftwenty.setClickable(false);
		rbdsffiftey.setClickable(false);
		rbdsfhundred.setClickable(false);
		// Unticking runs each box's listener, which also clears its radio group and turns its
		// buttons off. A box that was already unticked fires nothing, so the explicit setText
		// calls below are what guarantee every field is empty.
		cbdsf.setChecked(false);
		cbclssx.setChecked(false);
		cbqcdx.setChecked(false);
		cbblddpsx.setChecked(false);
		cbzrssx.setChecked(false);
		cbbkmptyx.setChecked(false);
		cbwgzrx.setChecked(false);
		cbcsryzrx.setChecked(false);
		cbhh.setChecked(false);
		edtotal.setText("");
		edjqx.setText("");
		tvbuycar.setText("");
		etdsf.setText("");
		etclssx.setText("");
		edqcdx.setText("");
		edblddpsx.setText("");
		edzrssx.setText("");
		edbkmptyx.setText("");
		edwgzrx.setText("");
		edcsryzrx.setText("");
		edhh.setText("");

	}

	/**
	 * 常用事项
	 * 
	 * @param v
	 */
	public void innsuranceCommon(View v) {
		// Its View parameter fits a layout onClick handler. It opens the same screen as the
		// tvTalchangshi listener.
		Intent intent = new Intent();
		intent.setClass(this, InsuranceCommonAct.class);
		startActivity(intent);
	}

	/**
	 * 联系电话
	 * 
	 * @param v
	 */
	public void innsuranceTel(View v) {
		// Opens the same screen as the tvTalgognsi listener.
		Intent intent = new Intent();
		intent.setClass(this, InsuranceTelAct.class);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		// Adds the activity to MyApp again on each start, in addition to the call in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		Common.DestroyLoading(this);
		finish();
		super.onDestroy();
	}
}
