/*
 * Sends two requests whose parameters the caller builds entirely: an application form submission
 * and a consultant list lookup. Each method checks the network, shows a loading indicator, posts
 * through RequestTask and dismisses the indicator first in the callback. postFreeDelivery only
 * toasts the server's msg, whatever the state. getConsultant turns the tradeList array into
 * four-field maps and posts them with what=0 to the Handler passed to that call. Because of that,
 * different callers can receive their results on different handlers.
 */
package com.manager;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneExclusiveMgr {
      private Context ctx;
      /**
       * Only the context is kept here; results go to the handler given to each getConsultant call.
       */
      public OneExclusiveMgr(Context ctx){
          this.ctx=ctx;
      }

    /**
     * 提交为1款申请表单
     * @param params
     */
    public void postFreeDelivery(Map<String, String> params){
        // The params map is posted exactly as the caller built it, with no common parameters added
        // here.
        if(HttpUtil.isNetworkAvailable(ctx)){
            Common.Loading(ctx,"正在加载");
            RequestTask.getInstance().PostBase(ctx,"http://app.service.example/sntSonataServer/applySonataServer", params, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)){
                        try {
                            JSONObject jsonObject=new JSONObject(responseJSONStr);
                            // Any parsable reply with msg is toasted whatever its state. A reply
                            // without msg, or one that is not valid JSON, ends in the catch below
                            // and shows nothing.
                            String msg=jsonObject.getString("msg");
                            Toast.makeText(ctx,msg, Toast.LENGTH_SHORT).show();
                            }catch (JSONException e){

                                }
                            }else {
                            // A blank reply shows a connection error toast.
                            Toast.makeText(ctx, "连接异常",Toast.LENGTH_SHORT).show();

                               }
                    }
                 });
        }else {
            Toast.makeText(ctx,"网络不通,请开启网络",Toast.LENGTH_SHORT).show();
                }
    }



    /**
     * 获取顾问接口
     */
    public void getConsultant(Map<String,String>parms,final Handler handle){
        // The handle parameter is final so that the callback can post to it once the reply
        // arrives.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx,"正在加载");
            RequestTask.getInstance().PostBase(ctx,"http://app.service.example/sntSonataServer/findConsultantList", parms, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        try{
                            JSONObject jsonObject=new JSONObject(responseJSONStr);
                            int state=jsonObject.getInt("state");
                            if (state==99){
                                // A reply without tradeList throws here and ends in the catch
                                // below, which shows nothing.
                                JSONArray jsonArray=jsonObject.getJSONArray("tradeList");
                                //jsonArray为临时变量为了做nulll判断
                             ArrayList<HashMap<String,String>>list=new ArrayList<HashMap<String,String>>();
                                // An empty array shows the no-consultant hint dialog instead of
                                // posting, so the handler only ever receives a non-empty list.
                                if (jsonArray!=null&&jsonArray.length()!=0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        HashMap<String,String>map=new HashMap<>();
                                        // The four fields keep their capitalised server names as
                                        // keys. A consultant missing any of them aborts the whole
                                        // parse, and nothing is posted.
                                        map.put("Id",jsonArray.getJSONObject(i).getString("Id"));
                                        map.put("Name",jsonArray.getJSONObject(i).getString("Name"));
                                        map.put("Sex",jsonArray.getJSONObject(i).getString("Sex"));
                                        map.put("Photo",jsonArray.getJSONObject(i).getString("Photo"));
                                        list.add(map);
                                            }
                                    Message msg=new Message();
                                    Bundle bundle=new Bundle();
                                    // The consultant list is the single element of a raw ArrayList
                                    // under "Rscorelist", so the receiver takes element 0.
                                    ArrayList arrayList=new ArrayList();
                                    arrayList.add(list);
                                    bundle.putStringArrayList("Rscorelist",arrayList);
                                    msg.setData(bundle);
                                    msg.what=0;
                                    handle.sendMessage(msg);
                                    }else{
                                    Common.showHintDialog(ctx,"没有顾问！",true);
                                      }
                                    }else {
                                     // A non-99 state shows the server's msg through ToastUtil.
                                     String msg=jsonObject.getString("msg");
                                     ToastUtil.show(ctx,msg);
                                     }
                                }catch (JSONException e){

                                    }

                           }else {
                        // A blank reply shows the same connection error toast as postFreeDelivery.
                        Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
                          }
                        }
                });
        }else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
                }
    }






}
