/*
 * Runs the test-drive requests: submitting an application, listing car models in a pick-list
 * dialog, looking up dealers and fetching the user's past test drives. Each method shows a loading
 * indicator, posts through RequestTask and reads the JSON reply in an IHandleBack callback. There,
 * state 99 means success, state -1 hands off to LoginMgr.Relogin with the caller's loginkey, and
 * any other state shows the server's msg in a hint dialog. Results go to the Handler given to the
 * constructor, except the car list, which uses the handler passed to getcarlist.
 */
package com.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.ConstantsNew;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.adapter.CartypeAdapter;
import com.common.Common;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试驾逻辑
 */
public class TestDriveMgr {
    private Context ctx;
    private SharedPreferences sp;
    // 列表定义
    private View dialoaglayout;
    private Dialog dialog;
    /**
     * Receives the messages from postdriver, getSaler and getDriverRecords. postdriver and
     * getSaler both use what 1, so a handler shared by them must tell the two apart by their
     * bundle keys: message and id for postdriver, responseJSONStr for getSaler.
     */
    private Handler handler;
    private boolean userType = true;

    public TestDriveMgr(Context ctx, Handler handler) {
        this.ctx = ctx;
        this.handler = handler;
    }

    /**
     * 上传试驾表单
     */
    public void postdriver(Map<String, String> map_data, final String loginkey) {
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在提交");
            RequestTask.getInstance().PostBase(ctx, "http://app.carmaker.example/clients/applyForDrive", map_data,
                    new IHandleBack() {
                        @Override
                        public void iHandleBack(String responseJSONStr) {
                            Common.cancelLoading();
                            if (StringUtil.isNotBlank(responseJSONStr)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseJSONStr);
                                    int state = jsonObject.getInt("state");
                                    // On success both msg and the new record's id are read. If
                                    // either key is missing, the JSONException branch below shows
                                    // a timeout hint instead of sending message 1.
                                    if (state == 99) {
                                        String msg = jsonObject.getString("msg");
                                        String id = jsonObject.getString("id");
                                        Message message = new Message();
                                        message.what = 1;
                                        Bundle data = new Bundle();
                                        data.putString("message", msg);
                                        data.putString("id", id);
                                        message.setData(data);
                                        handler.sendMessage(message);
                                    } else if (state == -1) {// 重新登录
                                        LoginMgr loginMgr = new LoginMgr(ctx);
                                        // loginkey is passed unchanged to LoginMgr.Relogin, and no
                                        // message reaches the handler in this case.
                                        loginMgr.Relogin(loginkey);
                                    } else {
                                        String msg = jsonObject.getString("msg");
                                        Common.showHintDialog(ctx, msg, true);
                                    }
                                } catch (JSONException e) {

                                    Common.showHintDialog(ctx, "网络超时", true);
                                    e.printStackTrace();
                                }
                            } else {
                                // A blank response ends with the submit-failed hint, and no
                                // message is sent to the handler.
                                Common.showHintDialog(ctx, "提交失败", true);
                            }

                        }
                    });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取车型列表
     */
    public void getcarlist(final Handler handler) {
        // The list is built fresh on each call and captured by the callback, so names from an
        // earlier call never mix in.
        final List<String> carlist = new ArrayList<String>();
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            // The model lookup takes no parameters, so an empty map is posted.
            final Map<String, String> map_data = new HashMap<String, String>();
            RequestTask.getInstance().PostBase(ctx, "http://app.carmaker.example/clients/findInvoiceCar", map_data, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseJSONStr);
                            int state = jsonObject.getInt("state");
                            if (state == 99) {
                                JSONArray jsonArray = jsonObject.getJSONArray("cars");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Only each car's name is kept, and these strings become the
                                    // rows of the pick-list.
                                    carlist.add(object.getString("name"));
                                }
                                // With no cars, nothing is shown and the caller gets no message at
                                // all.
                                if (carlist.size() > 0) {
                                    // 弹出列表
                                    dialoaglayout = LayoutInflater.from(ctx)
                                            .inflate(R.layout.spinner_dialog, null);
                                    // Each successful call inflates a new layout and creates a new
                                    // Dialog, overwriting the dialoaglayout and dialog fields; an
                                    // earlier dialog is not touched here.
                                    dialog = new Dialog(ctx, R.style.MyDialog);
                                    dialog.setContentView(dialoaglayout);
                                    dialog.show();
                                    ListView lvlist = (ListView) dialoaglayout.findViewById(R.id.lv_spinner);
                                    // The adapter receives the dialog and this method's handler
                                    // parameter, which shadows the field, so it works with the
                                    // handler passed to getcarlist rather than the one given to
                                    // the constructor.
                                    CartypeAdapter adapter = new CartypeAdapter(ctx, R.layout.item_spinner_dialog, carlist,
                                            dialog, handler);
                                    lvlist.setAdapter(adapter);
                                }
                            } else {
                                String msg = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, msg, true);
                            }
                        } catch (JSONException e) {
                        }

                    } else {
                        Common.showHintDialog(ctx, "获取车型失败", true);
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 选择经销商
     */
    public void getSaler(String prarms, final String loginkey) {
        // This request makes no network check. Its parameters come as one prebuilt string sent
        // through requestBase, rather than as a map sent through PostBase.
        Common.Loading(ctx, "正在加载");
        RequestTask.getInstance().requestBase(ctx, "http://app.carmaker.example/clients/finddealerlist", prarms,
                new IHandleBack() {
                    @Override
                    public void iHandleBack(String responseJSONStr) {
                        Common.cancelLoading();
                        if (StringUtil.isNotBlank(responseJSONStr)) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseJSONStr);
                                int state = jsonObject.getInt("state");
                                if (state == 99) {

                                    Message message = new Message();
                                    Bundle data = new Bundle();
                                    // The dealer list is not parsed here. The raw response is
                                    // forwarded whole under responseJSONStr as message 1, and the
                                    // receiver does the parsing.
                                    data.putString("responseJSONStr", responseJSONStr);
                                    message.setData(data);
                                    message.what = 1;
                                    handler.sendMessage(message);
                                } else if (state == -1) {
                                    LoginMgr loginMgr = new LoginMgr(ctx);
                                    loginMgr.Relogin(loginkey);
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    Common.showHintDialog(ctx, msg);
                                }
                            } catch (JSONException e) {
                                Common.showHintDialog(ctx, "查询失败", true);
                            }
                        } else {
                            Common.showHintDialog(ctx, "查询失败");
                        }

                    }
                });
    }

    /**
     * 获取试驾记录
     */
    public void getDriverRecords(final String loginkey) {
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            // The stored acount and usid, which default to empty strings when absent, identify the
            // user; acount is sent under the key userid.
            sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
            String account = sp.getString("acount", "");
            String usid = sp.getString("usid", "");
            Map<String, String> map_data = new HashMap<String, String>();
            map_data.put("usid", usid);
            map_data.put("userid", account);
            // Only the first page of records is requested.
            map_data.put("curpagenum", "1");
            // These values are added last, so any key returned by SysParam.praram that matches
            // usid, userid or curpagenum replaces the value set above.
            map_data.putAll(SysParam.praram(ctx, ConstantsNew.testDriverRecord));
            RequestTask.getInstance().PostBase(ctx, "http://app.carmaker.example/clients/findTestDriver", map_data,
                    new IHandleBack() {
                        @Override
                        public void iHandleBack(String responseJSONStr) {
                            Common.cancelLoading();
                            if (StringUtil.isNotBlank(responseJSONStr)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseJSONStr);
                                    int state = jsonObject.getInt("state");
                                    if (state == 99) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                                        ArrayList<HashMap<String, String>> list = new ArrayList<>();
                                        // Each record becomes a map of its string fields. A record
                                        // missing any of these keys throws, and the whole list
                                        // ends in the query-failed hint.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("date", jsonArray.getJSONObject(i).getString("date"));
                                            map.put("cartype", jsonArray.getJSONObject(i).getString("cartype"));
                                            map.put("saler", jsonArray.getJSONObject(i).getString("saler"));
                                            map.put("date", jsonArray.getJSONObject(i).getString("date"));
                                            map.put("plan", jsonArray.getJSONObject(i).getString("plan"));
                                            map.put("name", jsonArray.getJSONObject(i).getString("name"));
                                            map.put("sex", jsonArray.getJSONObject(i).getString("sex"));
                                            map.put("mob", jsonArray.getJSONObject(i).getString("mob"));
                                            list.add(map);
                                        }
                                        Message message = new Message();
                                        Bundle data = new Bundle();
                                        // The list of maps is wrapped as the single element of a
                                        // raw list under driverlist, so the receiver reads element
                                        // 0. An empty list is still sent as message 0.
                                        ArrayList list2 = new ArrayList();
                                        list2.add(list);
                                        data.putStringArrayList("driverlist", list2);
                                        message.setData(data);
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    } else if (state == -1) {
                                        LoginMgr logManager = new LoginMgr(ctx);
                                        logManager.Relogin(loginkey);
                                    } else {
                                        String msg = jsonObject.getString("msg");
                                        Common.showHintDialog(ctx, msg, true);
                                    }

                                } catch (JSONException e) {
                                    Common.showHintDialog(ctx, "查询失败", true);
                                }
                            } else {
                                Common.showHintDialog(ctx, "查询失败", true);
                            }

                        }
                    });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }

    }

}
