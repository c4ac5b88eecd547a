/*
 * Shows the user's points-exchange cart and their point and blue-bean balances, and collects a
 * shipping profile before an exchange. onCreate starts a person-info request; every reply arrives
 * at the shared handler, which fills the balance labels and asks ShoppingCarMgr to load the cart
 * for the current exchange type. The cart rows are read back from the local Points table by
 * BaseDao and bound to the list through ConvertiblecarAdapter. Handler case 4 opens an edit dialog
 * whose province, city and district spinners cascade from a local SQLite lookup database: each
 * selection reloads the next level. The dialog's OK button validates the input, builds a query
 * string and sends it through ShoppingCarMgr.updateUser.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.util.DBManager;

import com.adapter.ConvertiblecarAdapter;
import com.adapter.MyAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.MyListItem;
import com.entity.PersonInfo;
import com.entity.Points;
import com.manager.PersonCenterMgr;
import com.manager.ShareMgr;
import com.manager.ShoppingCarMgr;
import com.dormelio.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartAct extends Activity {
    /**
     * 购物车管理类
     */
    private ShoppingCarMgr shoppingCarMgr;

    /**
     * Points balance as a string taken from PersonInfo in handler case 0, shown only in the
     * tv_points label.
     */
    private String myscore;
    /**
     * 总积分数
     */
    private TextView tvTotalscore;
    /**
     * 可兑换的积分数
     */
    private int totalCustom;

    /**
     * 我的积分商品对象
     */
    private List<Points> pointslist;

    /**
     * 兑换按钮
     */
    private Button btnExchange;

    /**
     * Reassigned by each spinner loader from a fresh DBManager, and closed again when that loader
     * finishes.
     */
    private SQLiteDatabase db;
    private DBManager dbm;
    /**
     * Bound to the dialog's views in upadateuserinfo, so they stay null until handler case 4 has
     * run once.
     */
    private Spinner spinner1 = null;
    private Spinner spinner2 = null;
    private Spinner spinner3 = null;
    /**
     * Each list mirrors the adapter of the matching spinner, so a spinner's selected position
     * indexes straight into its list to recover the chosen name and code.
     */
    private List<MyListItem> list1;
    private List<MyListItem> list2;
    private List<MyListItem> list3;
    private Dialog dialog;
    private View dialoaglayout;
    /**
     * Profile parsed in handler case 4; upadateuserinfo and both submit paths read fields from it,
     * so it must be set before the dialog opens.
     */
    private JSONObject jsonObject = null;
    /**
     * Province, city and country names copied from jsonObject and used to preselect the three
     * spinners; an empty province makes the first spinner fall back to the entry named 北京市.
     */
    private String province;
    private String city;
    private String country;
    /**
     * Holds the name of the district picked in the third spinner; only SpinnerOnSelectedListener3
     * writes it.
     */
    private String district;
    /**
     * Assigned "1" or "2" only on the userType path, so the other path sends whatever value this
     * field holds at that moment, which is "" at first.
     */
    private String sex = "";
    private SharedPreferences sp;
    /**
     * Read from the "common_data" preferences in onCreate; both default to "" when the key is
     * absent, and they are only used when building the update string.
     */
    private String usid;
    private String acount;
    /**
     * Defaults to true when "usertype" is missing; true selects the richer update string with
     * spinner locations and vehicle fields.
     */
    private Boolean userType;
    /**
     * Exchange mode passed to checkcar, to each adapter and to ShippingAddressAct; 2 matches radio
     * button A1 and is the default, and A2 switches it to 1.
     */
    private int type = 2;
    private RadioGroup radioGroup;
    // 兑换按钮点击
    OnClickListener ClickListener = new OnClickListener() {
        // Reloads every Points row instead of trusting the field, so the check covers items saved
        // since the list was last bound, and it refreshes pointslist as a side effect.
        public void onClick(View v) {
            BaseDao basedao = new BaseDao(getApplicationContext());
            pointslist = basedao.findAllByWhere(Points.class, "");
            // An empty cart only shows a toast asking the user to pick items to exchange;
            // otherwise the address screen opens with the current mode.
            if (pointslist.size() > 0) {
                Intent intent = new Intent(ShoppingCartAct.this,
                        ShippingAddressAct.class);
                intent.putExtra("type", type);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "请选择兑换商品", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopping_cart);
        // 添加Activity到堆栈
        MyApp.getInstance().addActivity(this);
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 总积分
        tvTotalscore = (TextView) findViewById(R.id.tv_totalScore);
        btnExchange = (Button) findViewById(R.id.btn_Exchange);
        btnExchange.setOnClickListener(ClickListener);
        // The handler is passed in so the reply is handled on the main thread; handler case 0
        // consumes a PersonInfo and issues the first cart query, which is why onCreate does not
        // query the cart itself.
        PersonCenterMgr centerMgr = new PersonCenterMgr(ShoppingCartAct.this,
                handler);
        centerMgr.getPerson();
        sp = this.getSharedPreferences("common_data",
                MODE_PRIVATE);
        usid = sp.getString("usid", "");
        acount = sp.getString("acount", "");
        userType = sp.getBoolean("usertype", true);
        // This title button opens the points mall and finishes this screen, so pressing back from
        // the mall does not come back to a stale cart.
        Button btnTitleRight = (Button) findViewById(R.id.btn_right_title);
        btnTitleRight.setText("去逛逛");
        // 注册事件
        btnTitleRight.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ShoppingCartAct.this,
                        PointsMallAct.class);
                startActivity(intent);
                ShoppingCartAct.this.finish();
            }
        });
        // Switching modes resets type, asks for the cart in that mode and rebinds the list. The
        // adapter gets pointslist as it stands at that moment; handler case 3 rebinds later from
        // the local table.
        radioGroup = (RadioGroup) findViewById(R.id.rap_exchange_mode);
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int id) {

                // A1 maps to mode 2 and A2 to mode 1; any other id leaves the mode and list
                // unchanged.
                switch (id) {
                    case R.id.A1: {
                        type = 2;
                        shoppingCarMgr = new ShoppingCarMgr(ShoppingCartAct.this, handler);
                        shoppingCarMgr.checkcar(type);
                        ListView lv = (ListView) findViewById(R.id.change_list);
                        ConvertiblecarAdapter ConvertiblecarAdapter1 = new ConvertiblecarAdapter(ShoppingCartAct.this,
                                R.layout.convertiblecar_change, pointslist, handler, lv, type);
                        lv.setAdapter(ConvertiblecarAdapter1);
                        // 设置事件
                        lv.setOnItemClickListener(new OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                    long arg3) {
                                Intent intent = new Intent(ShoppingCartAct.this,
                                        PointsDetailAct.class);
                                // The clicked position indexes pointslist because the adapter was
                                // built from that same list instance.
                                intent.putExtra("id", pointslist.get(arg2).getPointsid());
                                startActivity(intent);
                            }
                        });
                        break;
                    }
                    case R.id.A2: {
                        type = 1;
                        shoppingCarMgr = new ShoppingCarMgr(ShoppingCartAct.this, handler);
                        shoppingCarMgr.checkcar(type);
                        ListView lv = (ListView) findViewById(R.id.change_list);
                        ConvertiblecarAdapter ConvertiblecarAdapter1 = new ConvertiblecarAdapter(ShoppingCartAct.this,
                                R.layout.convertiblecar_change, pointslist, handler, lv, type);
                        lv.setAdapter(ConvertiblecarAdapter1);
                        // 设置事件
                        lv.setOnItemClickListener(new OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                    long arg3) {
                                Intent intent = new Intent(ShoppingCartAct.this,
                                        PointsDetailAct.class);
                                // Same position-to-item mapping as the A1 branch; the detail
                                // screen receives the clicked item's points id under "id".
                                intent.putExtra("id", pointslist.get(arg2).getPointsid());
                                startActivity(intent);
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
            }
        });


    }

    // 异步加载数据
    private Handler handler = new Handler() {

        // Built in a field initializer while the activity is created on the main thread, so these
        // messages run on the UI thread and may touch views directly. The loading indicator is
        // cancelled first for every message code.
        public void handleMessage(Message msg) {
            // 取消等待框
            Common.cancelLoading();
            // The reply bundle; cases 4 and 7 read their payloads from it.
            Bundle b = msg.getData();

            switch (msg.what) {
                case 0:
                    // 取出服务端返回信息
                    // 获得当前对象的数据
                    PersonInfo pInfo = (PersonInfo) msg.getData().getSerializable("entity");
                    // 我的积分
                    myscore = pInfo.getIntegral();
                    TextView tvPoints = (TextView) findViewById(R.id.tv_points);
                    tvPoints.setText("当前积分:" + myscore);

                    //判断用户是否有权限在线支付入驻过的用户就看的到 否则就看不到
                    if (pInfo.getType() == 3 || pInfo.getType() == 4 || pInfo.getType() == 5) {
                        tvPoints.setVisibility(View.VISIBLE);
                        if (pInfo.getIsPay() == 1) {
                            radioGroup.setVisibility(View.VISIBLE);
                        }
                    }
                    // 当前蓝豆
                    TextView tvBluebean = (TextView) findViewById(R.id.tv_blue_bean);
                    tvBluebean.setText("当前蓝豆:" + pInfo.getBlueBean());
                    // 查询购物车
                    shoppingCarMgr = new ShoppingCarMgr(ShoppingCartAct.this, handler);
                    shoppingCarMgr.checkcar(type);
                    break;
                // Case 1 shows the total with the "积分总计" prefix and then queries the cart again,
                // while case 2 only updates the label, using the shorter "总计" prefix.
                case 1:
                    Bundle bundle1 = msg.getData();
                    int onlysum = bundle1.getInt("onlysum");
                    totalCustom = onlysum;
                    tvTotalscore.setText("积分总计:" + totalCustom);

                    // 查询购物车
                    shoppingCarMgr = new ShoppingCarMgr(ShoppingCartAct.this, handler);
                    shoppingCarMgr.checkcar(type);
                    break;
                case 2:
                    Bundle bun = msg.getData();
                    int bonlysum = bun.getInt("onlysum");
                    totalCustom = bonlysum;
                    tvTotalscore.setText("总计:" + totalCustom);
                    break;
                // Takes the total from "totalCustom", reloads the cart rows from the local Points
                // table and rebinds the list with a fresh adapter and click listener, so positions
                // keep matching pointslist.
                case 3: {
                    Bundle bu = msg.getData();
                    totalCustom = bu.getInt("totalCustom");
                    BaseDao basedao = new BaseDao(getApplicationContext());
                    pointslist = basedao.findAllByWhere(Points.class, "");
                    ListView lv = (ListView) findViewById(R.id.change_list);
                    ConvertiblecarAdapter ConvertiblecarAdapter1 = new ConvertiblecarAdapter(ShoppingCartAct.this,
                            R.layout.convertiblecar_change, pointslist, handler, lv, type);
                    lv.setAdapter(ConvertiblecarAdapter1);
                    lv.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                long arg3) {

                            Intent intent = new Intent(ShoppingCartAct.this, PointsDetailAct.class);
                            intent.putExtra("id", pointslist.get(arg2).getPointsid());
                            startActivity(intent);
                        }
                    });
                    tvTotalscore.setText("总计:" + totalCustom);
                    break;
                }
                // 获取个人信息后弹出修改对话框
                case 4:
                    // Turns the profile string into jsonObject and opens the edit dialog. A
                    // JSONException from the parse, or from any missing key read inside
                    // upadateuserinfo, shows the failure hint instead. In the second case the
                    // dialog is already on screen when the exception is thrown.
                    String data = b.getString("personinfo");
                    try {
                        jsonObject = new JSONObject(data);
                        //修改用户信息
                        upadateuserinfo();
                    } catch (JSONException e) {
                        Common.showHintDialog(getApplicationContext(),
                                "获取个人信息失败", true);
                    }

                    break;

                // Case 6 stops the exchange button from reacting to clicks; nothing in this class
                // turns it back on.
                case 6:
                    // 禁用兑换按钮
                    btnExchange.setClickable(false);
                    break;
                // After an exchange the cart is reloaded from the local table and rebound, and
                // then a prompt offers to share. Choosing share passes the exchanged ids to
                // ShareMgr under the "exchange" key.
                case 7: {
                    // 兑换成功后刷新商品列表
                    String ids = b.getString("ids");
                    BaseDao basedao1 = new BaseDao(getApplicationContext());
                    pointslist = basedao1.findAllByWhere(Points.class, "");
                    ListView lv = (ListView) findViewById(R.id.change_list);
                    ConvertiblecarAdapter ConvertiblecarAdapter1 = new ConvertiblecarAdapter(ShoppingCartAct.this,
                            R.layout.convertiblecar_change, pointslist, handler, lv, type);
                    lv.setAdapter(ConvertiblecarAdapter1);
                    //弹出分享
                    AlertDialog.Builder builder = new AlertDialog
                            .Builder(ShoppingCartAct.this);
                    builder.setMessage("兑换成功,分享一下?");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("分享", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            ShareMgr shareMgr = new ShareMgr(ShoppingCartAct.this);
                            shareMgr.Share("exchange", ids);
                        }
                    });
                    builder.setNegativeButton("确认", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                    break;
                }

            }
        }
    };
    /**
     * Requires jsonObject to be set. The spinners must be looked up, and province, city and
     * country assigned, before initspinner1 runs, because that method and the selection listeners
     * it installs read them. A missing JSON key throws to the caller after the dialog is already
     * showing.
     */
    public void upadateuserinfo() throws JSONException {
        dialoaglayout = LayoutInflater.from(ShoppingCartAct.this).inflate(
                R.layout.updateuser_dialog, null);
        dialog = new Dialog(ShoppingCartAct.this,R.style.MyDialog);
        dialog.setContentView(dialoaglayout);
        dialog.show();
        spinner1 = (Spinner) dialoaglayout
                .findViewById(R.id.address1Spinner);
        spinner2 = (Spinner) dialoaglayout
                .findViewById(R.id.address2Spinner);
        spinner3 = (Spinner) dialoaglayout
                .findViewById(R.id.address3Spinner);
        spinner1.setPrompt("省");
        spinner2.setPrompt("城市");
        spinner3.setPrompt("地区");
        province = jsonObject.getString("province");
        city = jsonObject.getString("city");
        country = jsonObject.getString("country");
		// Starts the cascade: spinner1 gets its adapter and a preselected position, its listener
		// loads the cities, and the city listener in turn loads the districts. Each level's
		// preselection follows from the previous level's choice.
		initspinner1();
        final EditText etname = (EditText) dialoaglayout.findViewById(R.id.ed_name);
        final 	EditText etmob = (EditText) dialoaglayout
                .findViewById(R.id.et_phone);
        final EditText etaddress = (EditText) dialoaglayout.findViewById(R.id.ed_address);
        etname.setText(jsonObject.getString("name"));
        etmob.setText(jsonObject.getString("mob"));
        etaddress.setText(jsonObject.getString("address"));
        Button button_ok = (Button) dialoaglayout.findViewById(R.id.dialog_button_ok);
        // Checks run in a fixed order and stop at the first failure: name empty, name format
        // (Common.checkname), phone empty, phone format (Common.isMobileNO), address empty. Only
        // then does the address length decide between sending directly and asking for
        // confirmation.
        button_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(etname.getText().toString())) {
                    Toast.makeText(ShoppingCartAct.this, "姓名不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (!"".equals(etname.getText().toString())
                        && !Common.checkname(etname.getText().toString())) {

                    Toast.makeText(getApplicationContext(), "请正确输入姓名", Toast.LENGTH_SHORT)
                            .show();

                } else if ("".equals(etmob.getText().toString().trim()) || etmob.getText().toString().trim() == null) {

                    Toast.makeText(getApplicationContext(), "手机号不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (!Common.isMobileNO(etmob.getText().toString()
                        .trim())) {
                    Toast.makeText(getApplicationContext(), "您输入的手机号格式不正确",
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(etaddress.getText().toString().trim()) || etaddress.getText().toString().trim() == null) {
                    Toast.makeText(getApplicationContext(), "邮寄详址不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (!"".equals(etaddress.getText().toString().trim()) && etaddress.getText().toString().trim().toCharArray().length > 2) {
                    String prarm = "";
                    try {
                        // With userType true, sex is normalized to "2" when the JSON says "2" and
                        // to "1" otherwise. The location names come from the spinner selections,
                        // and the vehicle fields cartype, vin, carno, buydate and saler are added.
                        // Otherwise the location is copied unchanged from the JSON.
                        if (userType) {
                            if("2".equals(jsonObject.getString("sex").toString())){
                                sex="2";
                            }else {
                                sex="1";
                            }
                            prarm = "userid=" + acount + "&sex="
                                    + sex + "&usid=" + usid + "&birthday=" + jsonObject.getString("birthday").toString()
                                    + "&name=" + etname.getText().toString() + "&email=" + jsonObject.getString("email").toString()
                                    + "&province=" + list1.get(spinner1.getSelectedItemPosition()).getName().trim()
                                    + "&city=" + list2.get(spinner2.getSelectedItemPosition()).getName().trim()
                                    + "&country="
                                    + list3.get(spinner3.getSelectedItemPosition()).getName().trim()
                                    + "&mob="
                                    + etmob.getText().toString()
                                    + "&address="
                                    + etaddress.getText().toString()
                                    + "&cartype="
                                    + jsonObject.getString("cartype").toString()
                                    + "&vin="
                                    + jsonObject.getString("vin")
                                    + "&carno="
                                    + jsonObject.getString("carno")
                                    + "&buydate="
                                    + jsonObject.getString("buydate")
                                    + "&saler="
                                    + jsonObject.getString("saler");
                        } else {
                            prarm = "userid="
                                    + acount
                                    + "&sex="
                                    + sex
                                    + "&usid="
                                    + usid
                                    + "&birthday="
                                    + jsonObject.getString("birthday").toString()
                                    + "&name="
                                    + etname.getText().toString()
                                    + "&email="
                                    + jsonObject.getString("email").toString()
                                    + "&province="
                                    + jsonObject.getString("province").toString()
                                    + "&city="
                                    + jsonObject.getString("city").toString()
                                    + "&country="
                                    + jsonObject.getString("country")
                                    .toString() + "&mob="
                                    + etmob.getText().toString()
                                    + "&address="
                                    + etaddress.getText().toString();
                        }

                    } catch (JSONException e) {

                    }
                    // The assignment happens only after the whole concatenation succeeds, so if
                    // any getString threw, prarm is still "" when it reaches updateUser.
                    dialog.dismiss();
                    ShoppingCarMgr personCenterMgr = new ShoppingCarMgr(
                            ShoppingCartAct.this, handler);
                    // The tag "ShoppingCartAct" is passed along with the query string and
                    // userType; the variable name aside, this is a ShoppingCarMgr reusing the same
                    // handler.
                    personCenterMgr.updateUser(prarm, userType, "ShoppingCartAct");

                }

                else {

                    // Reached only when the trimmed address has 1 or 2 characters. "正确" (correct)
                    // submits with the same string building as above, and "继续修改" (keep editing)
                    // closes only the prompt, leaving the edit dialog open.
                    AlertDialog.Builder builder = new AlertDialog
                            .Builder(ShoppingCartAct.this);
                    builder.setMessage("请确认您的邮寄详址是否正确?");
                    builder.setTitle("温馨提示");
                    builder.setPositiveButton("正确", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog1,
                                            int which) {
                            // dialog1 is the confirmation prompt and dialog is the edit-dialog
                            // field; both are closed before the update is sent.
                            dialog1.dismiss();
                            dialog.dismiss();
                            String prarm = "";
                            try {
                                if (userType) {
                                    if("2".equals(jsonObject.getString("sex").toString())){
                                        sex="2";
                                    }else {
                                        sex="1";
                                    }
                                    // Same field order and sex normalization as the direct-submit
                                    // path above, so both paths send identical strings for the
                                    // same input.
                                    prarm = "userid="
                                            + acount
                                            + "&sex="
                                            + sex
                                            + "&usid="
                                            + usid
                                            + "&birthday="
                                            + jsonObject
                                            .getString("birthday")
                                            .toString()
                                            + "&name="
                                            + etname
                                            .getText().toString()
                                            + "&email="
                                            + jsonObject
                                            .getString("email")
                                            .toString()
                                            + "&province="
                                            + list1.get(
                                            spinner1
                                                    .getSelectedItemPosition())
                                            .getName().trim()
                                            + "&city="
                                            + list2.get(
                                            spinner2
                                                    .getSelectedItemPosition())
                                            .getName().trim()
                                            + "&country="
                                            + list3.get(
                                            spinner3
                                                    .getSelectedItemPosition())
                                            .getName().trim()
                                            + "&mob="
                                            + etmob.getText()
                                            .toString()
                                            + "&address="
                                            + etaddress.getText()
                                            .toString()
                                            + "&cartype="
                                            + jsonObject
                                            .getString("cartype")
                                            .toString()
                                            + "&vin="
                                            + jsonObject.getString("vin")
                                            + "&carno="
                                            + jsonObject
                                            .getString("carno")
                                            + "&buydate="
                                            + jsonObject
                                            .getString("buydate")
                                            + "&saler="
                                            + jsonObject
                                            .getString("saler");
                                } else {
                                    // Non-userType string: the location comes from the stored JSON
                                    // rather than the spinners, and sex keeps the field's current
                                    // value.
                                    prarm =  "userid="
                                            + acount
                                            + "&sex="
                                            + sex
                                            + "&usid="
                                            + usid
                                            + "&birthday="
                                            + jsonObject
                                            .getString("birthday")
                                            .toString()
                                            + "&name="
                                            + etname
                                            .getText()
                                            .toString()
                                            + "&email="
                                            + jsonObject
                                            .getString("email")
                                            .toString()
                                            + "&province="
                                            + jsonObject
                                            .getString(
                                                    "province")
                                            .toString()
                                            + "&city="
                                            + jsonObject
                                            .getString("city")
                                            .toString()
                                            + "&country="
                                            + jsonObject
                                            .getString("country")
                                            .toString()
                                            + "&mob="
                                            + etmob.getText()
                                            .toString()
                                            + "&address="
                                            + etaddress.getText()
                                            .toString();
                                }

                            } catch (JSONException e) {

                            }
                            dialog.dismiss();
                            ShoppingCarMgr personCenterMgr = new ShoppingCarMgr(
                                    ShoppingCartAct.this, handler);
                            // As on the direct path, a failed JSON read leaves prarm as "" and
                            // that value is still passed to updateUser.
                            personCenterMgr.updateUser(prarm, userType, "ShoppingCartAct");
                        }
                    });
                    builder.setNegativeButton("继续修改", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }

            }

        });

    }
    /**
     * Loads every province row ordered by name. The column named "code" becomes the item's pcode,
     * and the blob in column index 2 is decoded as GBK to form its name. The database is opened
     * here and closed once the rows are copied.
     */
    public void initspinner1() throws JSONException {
        dbm = new DBManager(ShoppingCartAct.this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        list1 = new ArrayList<MyListItem>();

        try {
            byte[] n1;
            String sql = "select * from province order by name";
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // The loop adds each row except the last and stops on it; the block after the loop
            // adds the last row. For example, with 3 rows the loop adds rows 1 and 2, and the
            // following block adds row 3.
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String s1 = new String();
                n1 = cursor.getBlob(2);
                // GBK is one of Java's standard charset names; the checked
                // UnsupportedEncodingException is thrown only when the runtime lacks that charset.
                s1 = new String(n1, "gbk");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(s1);
                myListItem.setPcode(code);
                list1.add(myListItem);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String s1 = new String();
            n1 = cursor.getBlob(2);
            s1 = new String(n1, "gbk");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(s1);
            myListItem.setPcode(code);
            list1.add(myListItem);

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        // Closing before binding is fine because the names and codes were already copied into
        // list1.
        dbm.closeDatabase();
        db.close();
        MyAdapter myAdapter = new MyAdapter(ShoppingCartAct.this, list1);
        spinner1.setAdapter(myAdapter);
        spinner1
                .setOnItemSelectedListener(new SpinnerOnSelectedListener1());
        // The loop does not break, so if several names match, the last one is selected. With an
        // empty province it looks for 北京市 instead of a stored name.
        if ("".equals(province)) {
            String names = null;
            for (int i = 0; i < list1.size(); i++) {
                names = list1.get(i).getName();
                if ("北京市".equals(names.trim())) {
                    Log.i("输出地市坐标省。。。。", province + "");
                    Log.i("输出地市坐标省。。。。", i + "");
                    spinner1.setSelection(i);
                }
            }
        } else {
            String names = null;
            for (int i = 0; i < list1.size(); i++) {
                names = list1.get(i).getName();
                if (province.equals(names.trim())) {
                    Log.i("输出地市坐标省。。。。", province + "");
                    Log.i("输出地市坐标省。。。。", i + "");
                    spinner1.setSelection(i);
                }
            }
        }

    }
    /**
     * Each province choice passes its code to initSpinner2, which loads only the city rows whose
     * pcode equals it.
     */
    class SpinnerOnSelectedListener1 implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> list, View view, int position,
                                   long id) {
            MyListItem item = (MyListItem) list.getItemAtPosition(position);
            String pcode = item.getPcode();
            initSpinner2(pcode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Same cursor-reading pattern as initspinner1, but filtered by the chosen province code;
     * rebuilding list2 and its adapter replaces every city left from an earlier province.
     */
    public void initSpinner2(String pcode) {

        dbm = new DBManager(ShoppingCartAct.this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        list2 = new ArrayList<MyListItem>();
        byte[] n1;
        String sql = "select * from city where pcode=? order by name";
        Cursor cursor = db.rawQuery(sql, new String[] { pcode });
        cursor.moveToFirst();
        try {
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String s2 = new String();
                n1 = cursor.getBlob(2);
                s2 = new String(n1, "gbk");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(s2);
                myListItem.setPcode(code);
                list2.add(myListItem);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String s2 = new String();
            n1 = cursor.getBlob(2);
            s2 = new String(n1, "gbk");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(s2);
            myListItem.setPcode(code);
            list2.add(myListItem);
            dbm.closeDatabase();
            db.close();
            MyAdapter myAdapter2 = new MyAdapter(ShoppingCartAct.this, list2);
            spinner2.setAdapter(myAdapter2);
            spinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
            // With an empty stored city no selection is set, so the spinner keeps its default
            // first position, and that still leads to a district load for the first city.
            if (!"".equals(city)) {
                String names = null;
                for (int i = 0; i < list2.size(); i++) {
                    names = list2.get(i).getName();
                    if (city.equals(names.trim())) {
                        spinner2.setSelection(i);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    class SpinnerOnSelectedListener2 implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> list, View view, int position,
                                   long id) {
            MyListItem item = (MyListItem) list.getItemAtPosition(position);
            String pcode = item.getPcode();
            initSpinner3(pcode);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Same pattern for districts filtered by city code. Any exception here is swallowed, so a
     * failure leaves the district spinner as it was.
     */
    public void initSpinner3(String pcode1) {
        dbm = new DBManager(ShoppingCartAct.this);
        dbm.openDatabase();
        db = dbm.getDatabase();
        list3 = new ArrayList<MyListItem>();
        try {
            byte[] n1;
            String sql = "select * from district where pcode=? order by name";
            Cursor cursor = db.rawQuery(sql, new String[] { pcode1 });
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String code = cursor.getString(cursor.getColumnIndex("code"));
                String s3 = new String();
                n1 = cursor.getBlob(2);
                s3 = new String(n1, "gbk");
                MyListItem myListItem = new MyListItem();
                myListItem.setName(s3);
                myListItem.setPcode(code);
                list3.add(myListItem);
                cursor.moveToNext();
            }
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String s3 = new String();
            n1 = cursor.getBlob(2);
            s3 = new String(n1, "gbk");
            MyListItem myListItem = new MyListItem();
            myListItem.setName(s3);
            myListItem.setPcode(code);
            list3.add(myListItem);
            dbm.closeDatabase();
            db.close();
            MyAdapter myAdapter3 = new MyAdapter(ShoppingCartAct.this, list3);
            spinner3.setAdapter(myAdapter3);
            spinner3.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
            String names = null;
            // Preselects the district whose trimmed name equals country; as with the other levels,
            // the last match wins.
            for (int i = 0; i < list3.size(); i++) {
                names = list3.get(i).getName();
                if (country.equals(names.trim())) {
                    spinner3.setSelection(i);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Keeps only the selected district's name; the code from its item is not read.
     */
    class SpinnerOnSelectedListener3 implements OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> list, View view, int position,
                                   long id) {
            MyListItem item = (MyListItem) list.getItemAtPosition(position);
            district = item.getName();
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
    @Override
    protected void onStart() {
        // Registers with MyApp on every start in addition to the registration in onCreate; the
        // effect of registering again depends on MyApp.addActivity.
        MyApp.getInstance().addActivity(this);
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();

    }
}
