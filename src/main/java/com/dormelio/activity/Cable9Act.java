/*
 * Shows a membership-area screen of service tiles. Each tile opens a web-backed screen, and for a
 * logged-in user the screen also fills in remaining-use counts. onCreate binds the views and, only
 * when the stored "acount" is not blank, asks PersonCenterMgr for the person record, handing it
 * the shared handler. The handler's case 0 reads that record and, for paid users of type 3, 4 or
 * 5, reveals matching panels and requests service counts through the same handler. Case 1 writes
 * the four counts into their text views. onClick logs a page view and starts the target screen for
 * the tapped tile.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.param.SysParam;
import basic.util.StringUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.PersonInfo;
import com.manager.LoginMgr;
import com.manager.PersonCenterMgr;
import com.manager.PvMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for all eight service tiles; the back button uses its own anonymous
 * listener instead.
 */
public class Cable9Act extends Activity implements View.OnClickListener{

    private ImageView airport;
    private ImageView fiveYear;
    private ImageView oneExclusive;
    private ImageView homeCare;
    private ImageView roadsideAssistance;
    private ImageView freeDeliveryCar;
    private ImageView freeTesting;
    private ImageView longTravel;
    /**
     * Read by the handler as well as by onCreate, so it has to be assigned before the person
     * request is sent. "acount" and "usid" are both read from it, with an empty string when a key
     * is missing.
     */
    private SharedPreferences sp;

    private TextView tvH2h,tvFreeCkeck,tvCare,tvTravel;
    private LinearLayout ltCableState,ltFreeCheck,ltLongTravel;
    private LoginMgr loginMgr=new LoginMgr(this);

    /**
     * A field initializer runs while the activity is constructed on the main thread, so this
     * handler uses the main looper and handleMessage may touch views. Every message first
     * dismisses the loading indicator, whatever its what value.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            Common.cancelLoading();
            switch (msg.what) {
            case 0:
                PersonInfo info = (PersonInfo)b.getSerializable("entity");
                // Each of types 3, 4 and 5 needs isPay == 1; any other type, or an unpaid user,
                // leaves every panel as laid out and sends no count request. The branches differ
                // only in which panels they show: all three show the state panel, 3 adds the
                // free-check panel, 4 the long-travel panel, and 5 both.
                if(info.getType() == 3){
                    if(info.getIsPay() == 1) {
                        ltCableState.setVisibility(View.VISIBLE);
                        ltFreeCheck.setVisibility(View.VISIBLE);
                        // The count request carries the account and usid from preferences plus the
                        // common parameters built for code 10270, and gets this same handler.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("guid", sp.getString("acount", ""));
                        map.put("usid", sp.getString("usid", ""));
                        map.putAll(SysParam.praram(Cable9Act.this, 10270));
                        PersonCenterMgr centerMgr = new PersonCenterMgr(Cable9Act.this, handler);
                        centerMgr.getServiceNum(map);
                    }
                }
                if(info.getType() == 4) {
                    if(info.getIsPay() == 1) {
                        ltCableState.setVisibility(View.VISIBLE);
                        ltLongTravel.setVisibility(View.VISIBLE);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("guid", sp.getString("acount", ""));
                        map.put("usid", sp.getString("usid", ""));
                        map.putAll(SysParam.praram(Cable9Act.this, 10270));
                        PersonCenterMgr centerMgr = new PersonCenterMgr(Cable9Act.this, handler);
                        centerMgr.getServiceNum(map);
                    }
                }
                if(info.getType() == 5) {
                    if(info.getIsPay() == 1) {
                        ltCableState.setVisibility(View.VISIBLE);
                        ltFreeCheck.setVisibility(View.VISIBLE);
                        ltLongTravel.setVisibility(View.VISIBLE);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("guid", sp.getString("acount", ""));
                        map.put("usid", sp.getString("usid", ""));
                        map.putAll(SysParam.praram(Cable9Act.this, 10270));
                        PersonCenterMgr centerMgr = new PersonCenterMgr(Cable9Act.this, handler);
                        centerMgr.getServiceNum(map);
                    }
                }
                break;
            case 1:
                // Each count is taken as a string; for a missing key Bundle.getString returns
                // null, and string concatenation then shows the text "null". Care is labelled per
                // person-time, the other three per use.
                String h2h = b.getString("h2h");
                String freeCkeck = b.getString("freeCkeck");
                String care = b.getString("care");
                String travel = b.getString("travel");
                tvTravel.setText("剩余" + travel + "次");
                tvH2h.setText("剩余" + h2h + "次");
                tvFreeCkeck.setText("剩余" + freeCkeck + "次");
                tvCare.setText("剩余" + care + "人次");
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cable9);
        MyApp.getInstance().addActivity(this);
        ((TextView) this.findViewById(R.id.tv_title)).setText("银卡会员专区");
        ImageButton btnback = (ImageButton) this.findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sp = this.getSharedPreferences("common_data", MODE_PRIVATE);
        tvH2h = (TextView) findViewById(R.id.tv_h2h);
        tvFreeCkeck = (TextView) findViewById(R.id.tv_freeCkeck);
        tvCare = (TextView) findViewById(R.id.tv_care);
        airport = (ImageView) findViewById(R.id.img_airport);
        fiveYear = (ImageView) findViewById(R.id.img_five_year);
        ltCableState = (LinearLayout) findViewById(R.id.lt_cable_state);
        fiveYear.setOnClickListener(this);
        airport.setOnClickListener(this);
        oneExclusive = (ImageView) findViewById(R.id.img_one_exclusive);
        oneExclusive.setOnClickListener(this);
        homeCare = (ImageView) findViewById(R.id.img_home_care);
        homeCare.setOnClickListener(this);
        freeDeliveryCar = (ImageView) findViewById(R.id.img_free_delivery_car);
        freeDeliveryCar.setOnClickListener(this);
        freeTesting = (ImageView) findViewById(R.id.img_free_testing);
        freeTesting.setOnClickListener(this);
        roadsideAssistance = (ImageView) findViewById(R.id.img_roadside_assistance);
        roadsideAssistance.setOnClickListener(this);
        longTravel = (ImageView) findViewById(R.id.img_long_travel);
        longTravel.setOnClickListener(this);
        tvTravel = (TextView) findViewById(R.id.tv_long_travel);
        ltFreeCheck = (LinearLayout) findViewById(R.id.lt_freeCkeck);
        ltLongTravel  = (LinearLayout) findViewById(R.id.lt_long_travel);
        // Runs last so that every view and the preferences field are set before the handler can
        // receive anything. With a blank or missing account nothing is requested, and the panels
        // and count texts stay as laid out.
        if(StringUtil.isNotBlank(sp.getString("acount", ""))) {//已登录
            PersonCenterMgr centerMgr = new PersonCenterMgr(this, handler);
            centerMgr.getPerson();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tile except long travel logs a page-view code before opening its screen. Most
        // tiles pass "title" as a string resource id, which is an int extra, while the five-year
        // tile passes literal text to WebViewAct. The receiving screen must therefore read "title"
        // with the type its sender used.
        switch (v.getId()) {
            case R.id.img_airport:
                new PvMgr(this).logPv(11100);
                Intent airport=new Intent(Cable9Act.this,ApplyAct.class);
                airport.putExtra("title",R.string.airport);
                airport.putExtra("url", "http://app.autoservice.example/mwp2/ap.htm");
                startActivity(airport);
                break;
            case R.id.img_five_year:
                new PvMgr(this).logPv(10500);
                Intent idea=new Intent(Cable9Act.this,WebViewAct.class);
                idea.putExtra("title", "5年10万公里整车包修期 ");
                idea.putExtra("url", "http://app.autoservice.example/mwp/510.htm");
                startActivity(idea);
                break;
            case R.id.img_one_exclusive:
                new PvMgr(this).logPv(10600);
                Intent oneExclusive=new Intent(Cable9Act.this,ApplyAct.class);
                oneExclusive.putExtra("title", R.string.oneExclusive);
                oneExclusive.putExtra("url", "http://app.autoservice.example/mwp2/o2o.htm");
                startActivity(oneExclusive);
                break;
            case R.id.img_home_care:
                new PvMgr(this).logPv(10700);
                Intent homeCare=new Intent(Cable9Act.this,ApplyAct.class);
                homeCare.putExtra("title",R.string.homeCare);
                homeCare.putExtra("url","http://app.autoservice.example/mwp2/h2h.htm");
                startActivity(homeCare);
                break;
            case R.id.img_free_delivery_car:
                new PvMgr(this).logPv(10800);
                Intent freeDeliveryCar=new Intent(Cable9Act.this,ApplyAct.class);
                freeDeliveryCar.putExtra("title",R.string.freeDeliveryCar);
                freeDeliveryCar.putExtra("url","http://app.autoservice.example/mwp2/fc.htm");
                startActivity(freeDeliveryCar);
                break;
            case R.id.img_free_testing:
                new PvMgr(this).logPv(10900);
                Intent FreeTesting=new Intent(Cable9Act.this,ApplyAct.class);
                FreeTesting.putExtra("title",R.string.freeTesting);
                FreeTesting.putExtra("url","http://app.autoservice.example/mwp2/39.htm");
                startActivity(FreeTesting);
                break;
            case R.id.img_roadside_assistance:
                new PvMgr(this).logPv(11000);
                // Roadside assistance opens its own activity rather than ApplyAct, with the same
                // title and url extras.
                Intent roadsideAssistance=new Intent(Cable9Act.this,RoadsideAssistanceAct.class);
                roadsideAssistance.putExtra("title",R.string.roadsideAssistance);
                roadsideAssistance.putExtra("url","http://app.autoservice.example/mwp2/24.htm");
                startActivity(roadsideAssistance);
                break;
            // This branch logs no page view.
            case R.id.img_long_travel:
                Intent longtravel=new Intent(Cable9Act.this,ApplyAct.class);
                longtravel.putExtra("title",R.string.longtravel);
                longtravel.putExtra("url","http://app.autoservice.example/mwp2/lvxing.htm");
                startActivity(longtravel);
                break;
            default :
                break;
        }
    }
}
