/*
 * Collects a booking for a free car pickup-and-return service. Dealer, region, both addresses and
 * their coordinates come from the launching intent and are shown read-only. The user picks a car
 * model, two dates and a VIN, types name, plate, phone and a note, and chooses a sex. Submit
 * checks the fields in a fixed order, then checks that both dates are not before now, then builds
 * a parameter map for OneExclusiveMgr.postFreeDelivery. VIN choices are fetched through
 * PersonCenterMgr and arrive at the handler as message 1.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import basic.dialog.PersonProvinceDialog;
import basic.param.SysParam;
import basic.util.DateUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.OneExclusiveMgr;
import com.manager.PersonCenterMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeDeliveryCarAct extends Activity implements View.OnClickListener {


    private TextView tvCartype;
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDealer;
    private TextView tvVin;
    private TextView tvTaketime;
    private TextView tvTakelocation;
    private TextView tvSendtime;
    private TextView tvSendlocation;
    private EditText edName;
    private EditText edCarno;
    private EditText edPhone;
    private EditText edSupplement;
    private Button btnSubmit;
    private RadioGroup rgSex;
    private RadioButton rbMen;
    private RadioButton rbWomen;
    /**
     * These "" defaults are replaced in onCreate by getStringExtra, which returns null for any
     * extra the intent lacks.
     */
    private String province = "";
    private String city = "";
    private String dealerId = "";
    private String dealer = "";
    private String takeAddress = "";
    private String returnAddress = "";
    /**
     * Shared "common_data" preferences. Submit and the VIN request read the account ("acount") and
     * usid from it, and onDestroy writes to it.
     */
    private SharedPreferences sp;
    /**
     * Holds "1" while the button labelled 男 is checked and "0" otherwise. It starts at "1" to
     * match rbMen being checked in initView.
     */
    private String sexStr = "1";
    /**
     * lat1/lon1 belong to the pickup address and are sent as takeLat/takeLong. lat2/lon2 belong to
     * the return address and are sent as returnLat/returnLong.
     */
    private String lat1 = "";
    private String lon1 = "";
    private String lat2 = "";
    private String lon2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_free_delivery_car);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 把界面添加到list集合
        MyApp.getInstance().addActivity(this);
        TextView mainTitle = (TextView) findViewById(R.id.tv_title);
        mainTitle.setText(R.string.appointment);
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // sp must be set here because onDestroy uses it even when the VIN tile was never tapped.
        sp = getSharedPreferences("common_data", Activity.MODE_PRIVATE);
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        dealerId = getIntent().getStringExtra("dealerId");
        dealer = getIntent().getStringExtra("dealer");
        takeAddress = getIntent().getStringExtra("takeAddress");
        returnAddress = getIntent().getStringExtra("returnAddress");
        lat1 = getIntent().getStringExtra("lat1");
        lon1 = getIntent().getStringExtra("lon1");
        lat2 = getIntent().getStringExtra("lat2");
        lon2 = getIntent().getStringExtra("lon2");
        initView();
    }

    @Override
    protected void onDestroy() {
        SharedPreferences.Editor edit = sp.edit();
        // commit writes at once, before the activity is torn down, and clears dealerNearName for
        // the next screen that reads it.
        edit.putString("dealerNearName", "").commit();
        super.onDestroy();
    }

    /**
     * Despite its name, this holds the VIN items from handler message 1.
     */
    private List<MyListItem> provinces;

    /**
     * 初始化主界面
     */
    public void initView() {
        tvCartype = (TextView) findViewById(R.id.tv_cartype);
        tvCartype.setOnClickListener(this);
        // The default matches the first entry of the model choice dialog.
        tvCartype.setText("全新途胜");
        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvProvince.setText(province);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCity.setText(city);
        tvDealer = (TextView) findViewById(R.id.tv_dealer);
        tvDealer.setText(dealer);
        tvTaketime = (TextView) findViewById(R.id.tv_take_off_time);
        tvTaketime.setOnClickListener(this);
        tvTakelocation = (TextView) findViewById(R.id.tv_take_car_location);
        tvTakelocation.setText(takeAddress);
        tvSendtime = (TextView) findViewById(R.id.tv_send_car_time);
        tvSendtime.setOnClickListener(this);
        tvSendlocation = (TextView) findViewById(R.id.tv_send_car_location);
        tvSendlocation.setText(returnAddress);
        tvVin = (TextView) findViewById(R.id.tv_vin);
        tvVin.setOnClickListener(this);

        edName = (EditText) findViewById(R.id.ed_name);
        edCarno = (EditText) findViewById(R.id.ed_carno);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        edSupplement = (EditText) findViewById(R.id.ed_supplement);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        rbMen = (RadioButton) findViewById(R.id.rb_men);
        // The button is checked before the listener is attached below, so the listener does not
        // fire for the default. That is why sexStr already starts at "1".
        rbMen.setChecked(true);
        rbWomen = (RadioButton) findViewById(R.id.rb_women);
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sex is judged by the button's label text, not its id. Any label other than 男
                // gives "0".
                int radioButtonId = group.getCheckedRadioButtonId();
                // 根据ID获取RadioButton的实例
                RadioButton rb = (RadioButton) FreeDeliveryCarAct.this.findViewById(radioButtonId);
                String sex = rb.getText().toString();
                if ("男".equals(sex)) {
                    sexStr = "1";
                } else {
                    sexStr = "0";
                }
            }

        });

    }

    /**
     * 显示拨打电话对话框
     */
    public void showDialog() {
        // Both dialog views dismiss it. tv_cancle then also starts ACTION_CALL to a fixed number,
        // which dials directly instead of opening the dialer.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_airport, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.show();
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // through the intent into the telephony interface
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "400-555-0100"));
                FreeDeliveryCarAct.this.startActivity(phoneIntent);
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_submit:
                // The checks run in this order: pickup time, phone, plate, name, dealer. Only the
                // first failure shows a toast.
                if (StringUtil.isBlank(tvTaketime.getText().toString())) {
                    ToastUtil.show(getApplicationContext(), "请选择时间");
                } else if (StringUtil.isBlank(edPhone.getText().toString()) || !Common.CheckPhone(edPhone.getText().toString())) {
                    ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
                } else if (StringUtil.isBlank(edCarno.getText().toString()) || !Common.checkCarNo(edCarno.getText().toString())) {
                    ToastUtil.show(getApplicationContext(), "请输入正确的车牌号");
                } else if (StringUtil.isBlank(edName.getText().toString())) {
                    ToastUtil.show(getApplicationContext(), "请输入姓名");
                } else if (StringUtil.isBlank(tvDealer.getText().toString())) {
                    ToastUtil.show(getApplicationContext(), "请选择经销商");
                } else {
                    String beginDateStr = DateUtil.getNowtime();
                    String endDateStr = tvTaketime.getText().toString();
                    // getDaySub compares now with the chosen pickup date, and a negative result
                    // rejects it. The return date is then tested against now in the same way.
                    long day = DateUtil.getDaySub(beginDateStr, endDateStr);
                    if (day < 0) {
                        ToastUtil.show(getApplicationContext(), "请选择正确的取车时间");
                    } else {
                        long day2 = DateUtil.getDaySub(beginDateStr, tvSendtime.getText().toString());
                        if (day2 < 0) {
                            ToastUtil.show(getApplicationContext(), "请选择正确的送车时间");
                        } else {
                            // The keys are the request fields for the service. guid takes the
                            // value saved under "acount". The VIN is whatever tvVin shows, and it
                            // is sent even when empty.
                            Map<String, String> map = new HashMap<>();
                            map.put("carSeries", tvCartype.getText().toString());
                            map.put("guid", sp.getString("acount", ""));
                            map.put("usid", sp.getString("usid", ""));
                            map.put("dealerProvince", tvProvince.getText().toString());
                            map.put("dealerCity", tvCity.getText().toString());
                            map.put("dealerName", tvDealer.getText().toString());
                            map.put("scheduleDate", tvTaketime.getText().toString());
                            map.put("takeAddress", tvTakelocation.getText().toString());
                            map.put("returnDate", tvSendtime.getText().toString());
                            map.put("returnAddress", tvSendlocation.getText().toString());
                            map.put("userName", edName.getText().toString());
                            map.put("userSex", sexStr);
                            map.put("dealerId", dealerId);
                            map.put("licensePlate", edCarno.getText().toString());
                            map.put("phone", edPhone.getText().toString());
                            map.put("takeLong", lon1);
                            map.put("takeLat", lat1);
                            map.put("returnLong", lon2);
                            map.put("returnLat", lat2);
                            map.put("comment", edSupplement.getText().toString());
                            map.put("vin", tvVin.getText().toString());
                            map.put("type", "2");
                            // putAll runs after the form keys, so any key SysParam also returns
                            // for 10260 overwrites the form value.
                            map.putAll(SysParam.praram(this, 10260));
                            OneExclusiveMgr exclusiveMgr = new OneExclusiveMgr(this);
                            // The post result is not handled here. The screen stays open after
                            // submitting.
                            exclusiveMgr.postFreeDelivery(map);
                        }
                    }
                }
                break;
            case R.id.tv_cartype:
                // The tapped index picks the name shown. The model text is later sent as
                // carSeries.
                final String[] arraySortName = {"全新途胜", "第九代索纳塔"};
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择车型")
                        .setItems(arraySortName, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                tvCartype.setText(arraySortName[which]);
                            }
                        }).create();
                dialog.show();
                break;
            case R.id.tv_take_off_time:
                // Common.showDateDialog hands the chosen string to onClickYes. That string is what
                // getDaySub later parses.
                Common.showDateDialog(this, new Common.OnSelectListener() {
                    @Override
                    public void onClickYes(String time) {
                        tvTaketime.setText(time);
                    }
                });
                break;
            case R.id.tv_send_car_time:
                Common.showDateDialog(this, new Common.OnSelectListener() {
                    @Override
                    public void onClickYes(String time) {
                        tvSendtime.setText(time);
                    }
                });
                break;
            case R.id.tv_vin:
                // sp is fetched again from the same preferences file before the account values are
                // read.
                sp = getSharedPreferences("common_data", Activity.MODE_PRIVATE);
                Map<String, String> map = new HashMap<>();
                map.put("usid", sp.getString("usid", ""));
                map.put("guid", sp.getString("acount", ""));
                // The handler goes to both the constructor and getVin. The VIN list comes back to
                // it as message 1.
                PersonCenterMgr centerMgr = new PersonCenterMgr(this, handler);
                centerMgr.getVin(map, handler);
                break;
        }

    }

    /**
     * Built while the activity instance is created on the main thread, so it can update views
     * directly.
     */
    Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            switch (msg.what) {

                case 1:
                    // As in the fittings reply, the first element of the "list" entry is the real
                    // item list.
                    ArrayList vinList = b.getParcelableArrayList("list");
                    provinces = (List<MyListItem>) vinList.get(0);
                    PersonProvinceDialog dia = new PersonProvinceDialog(FreeDeliveryCarAct.this, provinces);
                    dia.setTitle("请选择车架 号");
                    dia.show();
                    dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {

                        @Override
                        public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
                            // Only the item's name is shown, and that text is what submit sends as
                            // vin.
                            tvVin.setText(item.getName());
                        }

                    });
                    break;
                // Code 5 sets the model field from the bundle's "cartype" string. A null there
                // would clear the field.
                case 5:
                    String catype = b.getString("cartype");
                    tvCartype.setText(catype);
                    break;
            }
        }

    };
}
