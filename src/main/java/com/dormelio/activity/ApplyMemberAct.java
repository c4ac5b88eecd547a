/*
 * Offers two paths. One button opens ApplyDealerAct; the other opens a dialog where the user picks
 * a province, a city and a dealer from server lists, then goes on to Web_ApplyAct with the chosen
 * dealer id. Each picker tap sends the stored account values to ProviderSearchMgr. The list comes
 * back to handler as code 1, 2 or 3 and is shown in a PersonProvinceDialog, whose selection fills
 * the field and resets the fields below it. The picker fields are bound only when that dialog is
 * opened, so every picker step depends on btn_apply_member having been pressed first.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.dialog.PersonProvinceDialog;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyMemberAct extends Activity implements View.OnClickListener {

    private Button btnApplyDealer;
    private Button btnApplyMember;

    private SharedPreferences sp;

    /**
     * The picker dialog currently shown; replaced on each btn_apply_member press and dismissed by
     * btn_apply or btn_cancle.
     */
    private Dialog dialog;
    /**
     * Holds whichever list arrived last, whether provinces, cities or dealers; each
     * PersonProvinceDialog receives it at the moment it is built.
     */
    private List<MyListItem> province;

    private Button btnApply;
    private Button btnCanle;

    /**
     * These three views belong to the dialog layout, not the activity layout, and stay null until
     * btn_apply_member has inflated it.
     */
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDealer;
    private TextView title;
    private String saler;
    /**
     * Dealer id taken from the selected item's getCityid(); cleared when a new province or city is
     * picked from the lists.
     */
    private String salerid;
    private String cityid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_member);
        MyApp.getInstance().addActivity(this);
        // 设置页面Title
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("激活会员");

        // 返回按钮
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnApplyDealer = (Button) findViewById(R.id.btn_apply_dealer);
        btnApplyMember = (Button) findViewById(R.id.btn_apply_member);
        btnApplyDealer.setOnClickListener(this);
        btnApplyMember.setOnClickListener(this);

        sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
    }

    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // The bundle is read before the switch, and cancelLoading runs for every code,
            // including the unhandled default.
            Bundle bundle = msg.getData();
            Common.cancelLoading();
            PersonProvinceDialog dia;
            switch (msg.what) {
            // 省份查询
            case 1:
                // The reply wraps the whole item list as the first element of the parcelable array
                // stored under "list", hence the get(0) and the unchecked cast.
                province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
                dia = new PersonProvinceDialog(ApplyMemberAct.this, province);
                dia.setTitle("请选择省份");
                dia.show();
                dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
                    @Override
                    public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
                        // A new province invalidates the city and the dealer, so both labels go
                        // back to the placeholder and salerid is dropped.
                        tvProvince.setText(item.getName());
                        tvCity.setText("请选择");
                        salerid = null;
                        tvDealer.setText("请选择");
                    }
                });
                break;
            // 城市查询
            case 2:
                province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
                dia = new PersonProvinceDialog(ApplyMemberAct.this, province);
                dia.setTitle("请选择城市");
                dia.show();
                dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
                    @Override
                    public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
                        tvCity.setText(item.getName());
                        salerid = null;
                        tvDealer.setText("请选择");
                    }
                });
                break;
            // 特约店查询
            case 3:
                province = (List<MyListItem>) bundle.getParcelableArrayList("list").get(0);
                dia = new PersonProvinceDialog(ApplyMemberAct.this, province);
                dia.setTitle("请选择经销商");
                dia.show();
                dia.setOnListClickListener(new PersonProvinceDialog.OnListItemClick() {
                    @Override
                    public void onListItemClick(PersonProvinceDialog dialog, MyListItem item) {
                        tvDealer.setText(item.getName());
                        // For dealer items the id is read through getCityid(); this is the value
                        // btn_apply later sends as dealerId.
                        salerid = item.getCityid();
                    }
                });
                break;
            // Codes 7 to 9 carry single values under the same bundle keys that ApplyDealerAct's
            // handler reads, rather than a list.
            case 7:// 特约店查询
                Bundle bsaler = msg.getData();
                saler = bsaler.getString("salername");
                salerid = bsaler.getString("id");
                tvDealer.setText(saler);
                break;
            case 8:
                Bundle bcity = msg.getData();
                String city = bcity.getString("city");
                cityid = bcity.getString("id");
                tvDealer.setText("请选择");
                tvCity.setText(city);
                break;
            case 9:
                Bundle b = msg.getData();
                // This local shadows the list field of the same name, so this case leaves the
                // stored list untouched.
                String province = b.getString("province");
                tvProvince.setText(province);
                tvCity.setText("请选择");
                tvDealer.setText("请选择");
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        Map<String, String> map;
        View view;
        switch (v.getId()) {
        // 省份查询
        case R.id.tv_province:
            // 在这里进行参数的填充
            map = new HashMap<String, String>();
            map.put("guid", sp.getString("acount", ""));
            map.put("usid", sp.getString("usid", ""));

            new ProviderSearchMgr(this, handler).searchApplyProvince(map, "http://app.carbrand.example/sntAccess/getDealerProvince");
            break;
        // 城市查询
        case R.id.tv_city:
            // 在这里进行参数的填充
            map = new HashMap<String, String>();
            map.put("guid", sp.getString("acount", ""));
            map.put("usid", sp.getString("usid", ""));
            map.put("province", tvProvince.getText().toString());

            new ProviderSearchMgr(this, handler).searchApplyCity(map, "http://app.carbrand.example/sntAccess/getDealerCitys");
            break;
        // 特约店查询
        case R.id.tv_saler:
            // 在这里进行参数的填充
            map = new HashMap<String, String>();
            map.put("guid", sp.getString("acount", ""));
            map.put("usid", sp.getString("usid", ""));
            map.put("province", tvProvince.getText().toString());
            map.put("city", tvCity.getText().toString());
            // The map is already built at this point, but the return keeps it from being sent
            // while the city still shows the placeholder.
            if ("请选择".equals(tvCity.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), "请选择正确的省市", Toast.LENGTH_SHORT).show();
                return;
            }
            new ProviderSearchMgr(this, handler).searchApplySaler(map, "http://app.carbrand.example/sntAccess/findPayDealers");
            break;
        // 激活会员
        case R.id.btn_apply_member:
            // Each press inflates a new dialog and rebinds the picker fields and the title to its
            // views, so later handler updates go to the newest dialog. salerid is not reset here,
            // so a dealer chosen in an earlier dialog still passes the btn_apply check.
            view = LayoutInflater.from(this).inflate(R.layout.dialog_province_selected, null);
            dialog = new Dialog(this, R.style.Transparent);
            dialog.setContentView(view);
            dialog.show();

            tvProvince = (TextView) view.findViewById(R.id.tv_province);
            tvProvince.setOnClickListener(this);

            tvCity = (TextView) view.findViewById(R.id.tv_city);
            tvCity.setOnClickListener(this);

            tvDealer = (TextView) view.findViewById(R.id.tv_saler);
            tvDealer.setOnClickListener(this);

            // 设置页面Title
            title = (TextView) view.findViewById(R.id.tv_title);
            title.setText("选择特约店");

            // 返回按钮
            ImageButton btnback = (ImageButton) view.findViewById(R.id.ibtn_return);
            // This back button inside the dialog finishes the whole activity, not just the dialog.
            btnback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            btnApply = (Button) view.findViewById(R.id.btn_apply);
            btnApply.setOnClickListener(this);
            btnCanle = (Button) view.findViewById(R.id.btn_cancle);
            btnCanle.setOnClickListener(this);
            break;
        // 特约店申请
        case R.id.btn_apply_dealer: {
            Intent intent = new Intent(this, ApplyDealerAct.class);
            startActivity(intent);
        }
            break;
        case R.id.btn_apply: {
            // The dialog closes before salerid is checked, so the toast for a missing dealer
            // appears after the dialog is gone.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (StringUtil.isBlank(salerid)) {
                ToastUtil.show(getApplicationContext(), "请选择经销商");
                return;
            }
            Intent intent = new Intent(this, Web_ApplyAct.class);
            // Passed under the same "dealerId" key that ApplyOverAct reads from its own intent.
            intent.putExtra("dealerId", salerid);
            startActivity(intent);
        }
            break;
        case R.id.btn_cancle:
            if (dialog != null) {
                dialog.dismiss();
            }
            break;
        default:
            break;
        }
    }
}
