/*
 * Sends score submissions and fetches comment lists for dealers and the rescue service over HTTP
 * POST, and reports results to the caller's Handler. Every public method follows the same path:
 * check connectivity, show a loading dialog, post through RequestTask, then in the callback
 * dismiss the dialog and branch on the reply's integer state. There, 99 means success, -1 (in all
 * but the rescue calls) triggers LoginMgr.Relogin with the caller's key, and any other value shows
 * the server's msg text. The Context and Handler given at construction are shared by all calls;
 * query results arrive as what=0 and save results as what=1.
 */
package com.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.dormelio.activity.MaintenanceRecordAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 打分业务逻辑管理
 */
public class ScoreMgr {
    /**
     * Used for the connectivity check, dialogs, toasts and requests; saveScore with type 1 casts
     * it to Activity, so it must be one there.
     */
    private Context ctx;
    /**
     * Receives what=1 after a successful save and what=0, carrying the comment list, after a
     * successful query.
     */
    private Handler handler;
    /**
     * Log tag for the raw saveScore reply.
     */
    private String tag = " 打分业务逻辑处理>>>>ScoreMgr";

    public ScoreMgr(Context context, Handler handler) {
        this.ctx = context;
        this.handler = handler;
    }
    /**
     * 服务评分
     * @param param
     * @param key
     * @param type
     */
    public void saveScore(Map<String, String> param,final String key,final int type) {
        // type selects both the endpoint and the success path: 1 posts to the second URL and
        // closes the screen itself, while any other value keeps the first URL and hands success to
        // the Handler. key is only used for relogin when the server answers -1.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在提交");
            String url = "http://app.autoservice.example/mscore/saveDealerScore";
            if(type == 1){
                url = "http://app.autoservice.example/mscore/saveScore";
            }
            RequestTask.getInstance().PostBase(ctx, url, param, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    // Dismissed first so the loading dialog closes on every branch below,
                    // including blank and unparsable replies.
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        Log.i(tag, responseJSONStr);
                        try {
                            JSONObject jsonObject = new JSONObject(responseJSONStr);
                            int state = jsonObject.getInt("state");
                            // With type 1, a reply of state 99 shows a toast, sets the flag on
                            // MaintenanceRecordAct, and finishes the calling Activity; the return
                            // skips the Handler message.
                            if (state == 99) {
                                if(type==1){
                                    Toast.makeText(ctx, "评论成功", Toast.LENGTH_SHORT).show();
                                    MaintenanceRecordAct.isChange = true;
                                    ((Activity)ctx).finish();
                                    return;
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            } else if (state == -1) {
                                // Relogin receives the same key the caller passed in; nothing is
                                // sent to the Handler on this path.
                                LoginMgr loginMgr = new LoginMgr(ctx);
                                loginMgr.Relogin(key);
                                return;
                            } else {
                                // A reply without a msg field throws here and lands in the catch,
                                // which shows a generic failure hint instead.
                                String scoreconunt = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, scoreconunt, true);
                            }
                        } catch (JSONException e) {
                            Common.showHintDialog(ctx, "提交失败", true);
                        }
                    } else {
                        Common.showHintDialog(ctx, "提交失败，请稍后重试", true);
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }
    }
    /***
     * 救援服务评分
     * */
    public void saveRescueScore(Map<String, String> param) {
        // There is no relogin branch here: any reply that has a msg field is shown as a toast
        // whatever its state, and only state 99 also sends what=1 to the Handler.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在提交");
            String url =  "http://app.autoservice.example/mscore/saveRescueScore";
            RequestTask.getInstance().PostBase(ctx, url, param, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseJSONStr);
                            // msg is read before state, so a reply lacking msg throws and skips
                            // the Handler message even when state is 99; the empty catch then
                            // shows nothing beyond the dismissed dialog.
                            String eval = jsonObject.getString("msg");
                            ToastUtil.show(ctx, eval);
                            if (jsonObject.getInt("state") == 99) {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                        }
                    } else {
                        Common.showHintDialog(ctx, "提交失败，请稍后重试", true);
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * 4S店评分查询
     * @param salerid
     */
    public void findDealerScore(final String key, String salerid) {
        // Unlike the four-argument overload, an empty comment list is reported as a hint dialog
        // rather than a message to the Handler.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            Map<String, String> map = new HashMap<String, String>();
            map.put("sid", salerid);
            // Runs after sid is put, so a sid key among the shared SysParam parameters for this
            // action would replace salerid.
            map.putAll(SysParam.praram(ctx, Constants.findDealerScore));
            RequestTask.getInstance().PostBase(ctx, "http://app.autoservice.example/mscore/findDealerScore", map, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseJSONStr);
                            int state = jsonObject.getInt("state");
                            if (state == 99) {
                                // Each comment object must carry all six fields; one missing field
                                // throws, which drops the whole list and shows the failure hint.
                                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                                ArrayList<HashMap<String, String>> Scorelist = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A fresh local map per comment, separate from the request map
                                    // built above.
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String appraisetime = jsonArray.getJSONObject(i).getString("appraisetime");
                                    String userid = jsonArray.getJSONObject(i).getString("userid");
                                    String explain = jsonArray.getJSONObject(i).getString("explain");
                                    String appraise = jsonArray.getJSONObject(i).getString("appraise");
                                    String score = jsonArray.getJSONObject(i).getString("score");
                                    String type = jsonArray.getJSONObject(i).getString("type");
                                    map.put("appraisetime", appraisetime);
                                    map.put("userid", userid);
                                    map.put("explain", explain);
                                    map.put("appraise", appraise);
                                    map.put("score", score);
                                    map.put("type", type);
                                    Scorelist.add(map);
                                }
                                if (Scorelist.size() > 0) {
                                    Message msg = new Message();
                                    Bundle b = new Bundle();
                                    // The list of maps is wrapped as the only element of a raw
                                    // ArrayList to fit putStringArrayList; receivers read element
                                    // 0 of scorelist and cast it back to the list of maps.
                                    ArrayList arraylist = new ArrayList();
                                    arraylist.add(Scorelist);
                                    b.putStringArrayList("scorelist", arraylist);
                                    // The unparsed reply travels along as well, so the receiver
                                    // can read fields not copied into the maps.
                                    b.putString("responseJSONStr", responseJSONStr);
                                    msg.setData(b);
                                    msg.what = 0;
                                    handler.sendMessage(msg);

                                } else {
                                    Common.showHintDialog(ctx, "暂时没有评论记录", true);
                                }

                            } else if (state == -1) {
                                LoginMgr loginMgr = new LoginMgr(ctx);
                                loginMgr.Relogin(key);
                                return;
                            } else {
                                String string = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, string, true);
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

    /***
     * 4S店评论查询
     */
    public void findDealerScore(final String key, String salerid,String bizId,int type) {
        // Unlike the two-argument overload, this one sends what=0 even when the list is empty, and
        // a blank reply shows a different hint.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            Map<String, String> map = new HashMap<String, String>();
            String url = null;
            map.put("sid", salerid);
            // Routing is by priority: a non-blank bizId wins whatever type is, and sends bizId and
            // type to the first URL. Otherwise type 1 to 5 sends type to the second URL, and any
            // other type goes to the third with no type parameter. For example, bizId null with
            // type 3 sends sid and type=3 to the second URL, while type 0 sends only sid to the
            // third.
            if(StringUtil.isNotBlank(bizId)){
                url = "http://app.autoservice.example/mfix/findDealerScoreWithBizId";
                map.put("bizId", bizId);
                map.put("type",""+type);
            }else if(type==1 || type == 2 || type == 3 || type == 4 || type == 5){
                map.put("type",""+type);
                url = "http://app.autoservice.example/mscore/findDealerScore";
            }else{
                url = "http://app.autoservice.example/mfix/findDealerScore";
            }
            // Added after the routing, so every endpoint gets the same shared parameters for this
            // action constant.
            map.putAll(SysParam.praram(ctx, Constants.findDealerScore));

            RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseJSONStr);
                            int state = jsonObject.getInt("state");
                            if (state == 99) {
                                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                                ArrayList<HashMap<String, String>> Scorelist = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String appraisetime = jsonArray.getJSONObject(i).getString("appraisetime");
                                    String userid = jsonArray.getJSONObject(i).getString("userid");
                                    String explain = jsonArray.getJSONObject(i).getString("explain");
                                    String appraise = jsonArray.getJSONObject(i).getString("appraise");
                                    String score = jsonArray.getJSONObject(i).getString("score");
                                    // This local string shadows the int type parameter inside the
                                    // loop.
                                    String type = jsonArray.getJSONObject(i).getString("type");
                                    map.put("appraisetime", appraisetime);
                                    map.put("userid", userid);
                                    map.put("explain", explain);
                                    map.put("appraise", appraise);
                                    map.put("score", score);
                                    map.put("type", type);
                                    Scorelist.add(map);
                                }
                                // Sent unconditionally, so an empty comments array reaches the
                                // Handler as a one-element wrapper holding an empty list.
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                ArrayList arraylist = new ArrayList();
                                arraylist.add(Scorelist);
                                b.putStringArrayList("scorelist", arraylist);
                                b.putString("responseJSONStr", responseJSONStr);
                                msg.setData(b);
                                msg.what = 0;
                                handler.sendMessage(msg);
                            } else if (state == -1) {
                                LoginMgr loginMgr = new LoginMgr(ctx);
                                loginMgr.Relogin(key);
                                return;
                            } else {
                                String string = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, string, true);
                            }
                        } catch (JSONException e) {
                            Common.showHintDialog(ctx, "查询失败", true);
                        }
                    } else {
                        Common.showHintDialog(ctx, "没有记录", true);
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 道路救援评论获取
     * @param params
     */
    public void roadScore(Map<String,String> params) {
        // The caller supplies every request parameter; no sid or shared SysParam values are added
        // here.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx,"正在加载");
            RequestTask.getInstance().PostBase(ctx, "http://app.autoservice.example/mscore/findRescue", params, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseJSONStr);
                            int state = jsonObject.getInt("state");
                            if (state == 99) {
                                JSONArray jsonArray = jsonObject.getJSONArray("comments");
                                ArrayList<HashMap<String, String>> Scorelist = new ArrayList<HashMap<String, String>>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String appraisetime = jsonArray.getJSONObject(i).getString("appraisetime");
                                    // The server names this field userId, but it is stored under
                                    // userid so the Handler sees the same keys as the dealer
                                    // lists.
                                    String userid = jsonArray.getJSONObject(i).getString("userId");
                                    String explain = jsonArray.getJSONObject(i).getString("explain");
                                    String appraise = jsonArray.getJSONObject(i).getString("appraise");
                                    String score = jsonArray.getJSONObject(i).getString("score");
                                    String type = jsonArray.getJSONObject(i).getString("type");
                                    map.put("appraisetime", appraisetime);
                                    map.put("userid", userid);
                                    map.put("explain", explain);
                                    map.put("appraise", appraise);
                                    map.put("score", score);
                                    map.put("type", type);
                                    Scorelist.add(map);
                                }
                                Message msg = new Message();
                                Bundle b = new Bundle();
                                ArrayList arraylist = new ArrayList();
                                arraylist.add(Scorelist);
                                b.putStringArrayList("scorelist", arraylist);
                                b.putString("responseJSONStr", responseJSONStr);
                                msg.setData(b);
                                msg.what = 0;
                                handler.sendMessage(msg);

                            } else {
                                String string = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, string, true);
                            }
                        } catch (JSONException e) {
                            Common.showHintDialog(ctx, "查询失败", true);
                        }
                    } else {
                        Common.showHintDialog(ctx, "没有记录", true);
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }

    }

}
