/*
 * Wraps the shipping-address endpoints: each public method checks connectivity, shows a loading
 * indicator and posts the caller's params through RequestTask. Its callback then closes the
 * indicator and parses a JSON body whose "state" of 99 marks success. On success it hands parsed
 * data to the caller's Handler; otherwise it shows the server's "msg". The only shared state is
 * the Context given at construction, used for network checks, dialogs, toasts and, in addAddress,
 * closing the screen. Province, city and county lookups share one message layout and differ only
 * by what: 0, 1 and 2. The address list also uses what 0, so a Handler receiving both it and
 * provinces cannot tell them apart by what alone.
 */
package com.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.entity.MyListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址管理
 *
 */
public class ShippingAddressMgr {
    /**
     * Used by every method for connectivity checks, loading indicators and dialogs; addAddress
     * casts it to Activity, so it must be an Activity whenever that method runs.
     */
    private Context ctx;

    /**
     * Only stores the Context; no request is made until one of the methods is called.
     */
    public ShippingAddressMgr(Context ctx) {
        super();
        this.ctx = ctx;
    }

    /**
     * 地址查询
     */
    public void findUserAddress(final Map<String, String> params,
                                final Handler handler) {
        // Without a network, no indicator is shown and no request is sent; only a short toast
        // appears and the Handler receives no message.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            // The indicator opens before the post, and every callback path calls cancelLoading
            // first, so it closes whether parsing succeeds or fails.
            Common.Loading(ctx, "正在加载");
            RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAddress/findUserAddress", params, new IHandleBack() {

                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    // A blank body is treated as a failed fetch and only a hint dialog is shown;
                    // the Handler receives nothing.
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseJSONStr);
                            // Only state 99 counts as success; any other value shows the server's
                            // "msg". A missing "state" makes getInt throw, which lands in the
                            // catch below.
                            if (jsonObject.getInt("state") == 99) {
                                JSONArray pageDataArray = jsonObject
                                        .getJSONArray("addressList");
                                ArrayList<HashMap<String, String>> Rscorelist = new ArrayList<HashMap<String, String>>();

                                // When the server returns an empty list, a no-address hint is
                                // shown and no message is sent, so the Handler must not wait for
                                // one.
                                if (pageDataArray == null
                                        || pageDataArray.length() == 0) {
                                    Common.showHintDialog(ctx, "没有收货地址！", true);
                                } else {
                                    // Each array element is flattened into a String map with nine
                                    // copied fields; if any one key is missing, getString throws
                                    // and the whole list is discarded through the catch.
                                    for (int i = 0; i < pageDataArray.length(); i++) {

                                        HashMap<String, String> hashMap = new HashMap<String, String>();

                                        // 添加信息到HashMap中
                                        hashMap.put("ReceiveName",
                                                pageDataArray.getJSONObject(i)
                                                        .getString("ReceiveName"));
                                        hashMap.put("PCC", pageDataArray
                                                .getJSONObject(i)
                                                .getString("PCC"));
                                        hashMap.put("Detail", pageDataArray
                                                .getJSONObject(i)
                                                .getString("Detail"));
                                        hashMap.put("Phone", pageDataArray
                                                .getJSONObject(i)
                                                .getString("Phone"));
                                        hashMap.put("IsDefault", pageDataArray
                                                .getJSONObject(i)
                                                .getString("IsDefault"));
                                        hashMap.put("ProvinceID", pageDataArray
                                                .getJSONObject(i)
                                                .getString("ProvinceID"));
                                        hashMap.put("CityID", pageDataArray
                                                .getJSONObject(i)
                                                .getString("CityID"));
                                        hashMap.put("CountyID", pageDataArray
                                                .getJSONObject(i)
                                                .getString("CountyID"));
                                        hashMap.put("ZipCode", pageDataArray
                                                .getJSONObject(i)
                                                .getString("ZipCode"));
                                        // The selection flag is not from the server; every row
                                        // starts unselected so the list screen can toggle it
                                        // locally.
                                        hashMap.put("isChecked", "false");
                                        Rscorelist.add(hashMap);
                                    }

                                    Message msg = new Message();
                                    Bundle b = new Bundle();
                                    // The row list is wrapped as the single element of an outer
                                    // list, so the receiver reads element 0 of "Rscorelist" to get
                                    // the rows; for 3 addresses the outer list has size 1 and the
                                    // inner list size 3.
                                    ArrayList arraylist = new ArrayList();
                                    arraylist.add(Rscorelist);
                                    b.putStringArrayList("Rscorelist", arraylist);
                                    // The raw body is passed along too, so the receiver can read
                                    // fields that were not copied into the row maps.
                                    b.putString("responseJSONStr", responseJSONStr);
                                    msg.setData(b);
                                    // what 0 identifies the address list, the same value
                                    // getProvince uses.
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                // A missing "msg" also throws and falls to the generic failure
                                // hint.
                                String msg = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, msg, true);
                            }
                        } catch (JSONException e) {
                            // Any malformed body, missing key or wrong type shows one generic
                            // failure hint.
                            Common.showHintDialog(ctx, "获取失败", true);

                        }
                    } else {
                        Common.showHintDialog(ctx, "获取失败", true);

                    }

                }

            });

        } else {
            // Offline case: only a toast, and the loading indicator is never shown.
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 新增地址
     */

    public void addAddress(final Map<String, String> params,
                           final Handler handler) {
        // Same connectivity gate as the other requests; offline, nothing is sent.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            // The caller's params are posted unchanged; the outcome is reported through dialogs
            // and by closing the screen, not through Handler messages.
            RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAddress/addAddress", params, new IHandleBack() {

                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseJSONStr);
                            // On success the server's message is shown and the hosting Activity is
                            // finished right away; the cast fails with ClassCastException if ctx
                            // is not an Activity.
                            if (jsonObject.getInt("state") == 99) {
                                String msg = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, msg, true);
                                ((Activity) ctx).finish();
                            } else {
                                // On failure the screen stays open so the user can correct the
                                // form and resubmit.
                                String msg = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, msg, true);
                            }

                        } catch (JSONException e) {
                            // Parse errors and a blank body both show the same submit-failure
                            // hint.
                            Common.showHintDialog(ctx, "提交失败", true);

                        }
                    } else {
                        Common.showHintDialog(ctx, "提交失败", true);
                    }

                }

            });

        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 获取城市信息
     */

    public void getCity(final Map<String, String> params, final Handler handler) {
        // Offline, only a toast appears and the Handler receives nothing.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAddress/cityList", params, new IHandleBack() {

                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseJSONStr);
                            // Success parses "cityList"; other states show the server message as a
                            // toast rather than a dialog.
                            if (jsonObject.getInt("state") == 99) {
                                JSONArray pageDataArray = jsonObject
                                        .getJSONArray("cityList");

                                // Each item maps "Code" to setCityid, "ID" to setPcode and "Name"
                                // to setName; the county and province lookups use the same
                                // mapping, so one list adapter can show any level.
                                List<MyListItem> poiItems = new ArrayList<MyListItem>();

                                // An empty array skips the loop, and an empty list is still sent,
                                // so the receiver must handle zero items.
                                for (int i = 0; i < pageDataArray.length(); i++) {

                                    MyListItem poiItem = new MyListItem();

                                    poiItem.setCityid(pageDataArray
                                            .getJSONObject(i).getString("Code"));
                                    poiItem.setPcode(pageDataArray
                                            .getJSONObject(i).getString("ID"));
                                    poiItem.setName(pageDataArray
                                            .getJSONObject(i).getString("Name"));

                                    poiItems.add(poiItem);


                                }
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                // The item list is wrapped as the only element of an outer list
                                // under "list", so the receiver takes element 0.
                                ArrayList lists = new ArrayList();
                                lists.add(poiItems);
                                b.putParcelableArrayList("list", lists);
                                msg.setData(b);
                                // what 1 marks city data for the shared Handler.
                                msg.what = 1;
                                handler.sendMessage(msg);


                            } else {
                                String msg = jsonObject.getString("msg");
                                ToastUtil.show(ctx, msg);
                            }

                        } catch (JSONException e) {
                        }
                    } else {
                        // A blank body shows a connection-error toast and sends no message.
                        Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
                    }

                }

            });

        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取区域信息
     */

    public void getCounty(final Map<String, String> params,
                          final Handler handler) {
        // Same connectivity gate; offline, the county request is never made.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAddress/areaList", params, new IHandleBack() {

                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseJSONStr);
                            if (jsonObject.getInt("state") == 99) {
                                JSONArray pageDataArray = jsonObject
                                        .getJSONArray("areaList");

                                // Same Code/ID/Name mapping as the city and province lookups.
                                List<MyListItem> poiItems = new ArrayList<MyListItem>();

                                for (int i = 0; i < pageDataArray.length(); i++) {

                                    MyListItem poiItem = new MyListItem();

                                    poiItem.setCityid(pageDataArray
                                            .getJSONObject(i).getString("Code"));
                                    poiItem.setPcode(pageDataArray
                                            .getJSONObject(i).getString("ID"));
                                    poiItem.setName(pageDataArray
                                            .getJSONObject(i).getString("Name"));

                                    poiItems.add(poiItem);


                                }

                                Message msg = new Message();
                                Bundle b = new Bundle();
                                ArrayList lists = new ArrayList();
                                lists.add(poiItems);
                                b.putParcelableArrayList("list", lists);
                                msg.setData(b);
                                // what 2 marks county data, keeping it apart from provinces (0)
                                // and cities (1).
                                msg.what = 2;
                                handler.sendMessage(msg);


                            } else {
                                // Non-success states are reported as a toast with the server's
                                // text.
                                String msg = jsonObject.getString("msg");
                                ToastUtil.show(ctx, msg);
                            }

                        } catch (JSONException e) {
                        }
                    } else {
                        // A blank body gives a connection-error toast and no Handler message.
                        Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
                    }

                }

            });

        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取省份信息
     */

    public void getProvince(final Map<String, String> params,
                            final Handler handler) {
        // Same connectivity gate; offline, only a toast is shown.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            RequestTask.getInstance().PostBase(ctx, "http://app.carclub.example/sntAddress/provinceList", params, new IHandleBack() {

                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseJSONStr);
                            if (jsonObject.getInt("state") == 99) {
                                JSONArray pageDataArray = jsonObject
                                        .getJSONArray("provinceList");

                                // Items use the same Code/ID/Name mapping as cities and counties,
                                // wrapped the same way under "list".
                                List<MyListItem> poiItems = new ArrayList<MyListItem>();

                                for (int i = 0; i < pageDataArray.length(); i++) {

                                    MyListItem poiItem = new MyListItem();

                                    poiItem.setCityid(pageDataArray
                                            .getJSONObject(i).getString("Code"));
                                    poiItem.setPcode(pageDataArray
                                            .getJSONObject(i).getString("ID"));
                                    poiItem.setName(pageDataArray
                                            .getJSONObject(i).getString("Name"));

                                    poiItems.add(poiItem);


                                }

                                Message msg = new Message();
                                Bundle b = new Bundle();
                                ArrayList lists = new ArrayList();
                                lists.add(poiItems);
                                b.putParcelableArrayList("list", lists);
                                msg.setData(b);
                                // what 0 here equals findUserAddress's value, so a Handler that
                                // receives both must tell them apart by bundle key ("list" or
                                // "Rscorelist").
                                msg.what = 0;
                                handler.sendMessage(msg);


                            } else {
                                // Non-success states show the server's message as a toast.
                                String msg = jsonObject.getString("msg");
                                ToastUtil.show(ctx, msg);
                            }

                        } catch (JSONException e) {
                        }
                    } else {
                        Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
                    }

                }

            });

        } else {
            // Offline case: only a toast; nothing reaches the Handler.
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }
    }
}
