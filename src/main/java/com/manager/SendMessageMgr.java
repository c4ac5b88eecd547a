/*
 * Posts a caller-built parameter string through RequestTask.requestBase and reports success to the
 * caller's Handler as empty message 0. It checks connectivity and shows a loading dialog first;
 * the callback dismisses the dialog, then treats state 99 as success and otherwise shows the
 * server's msg in a dialog, with toasts for blank or unparsable replies.
 */
package com.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 发送周边信息
 */

public class SendMessageMgr {
    public int mystate = 0;
    private Context ctx;
    private Handler handler;
    public boolean netConnection;

    public SendMessageMgr(Context context, Handler handler) {
        this.ctx = context;
        this.handler = handler;
    }

    /**
     * The whole parameter set arrives as one prebuilt string rather than a map. Unlike ScoreMgr,
     * there is no relogin here: a state of -1 shows msg like any other failure.
     */
    public void sendMsg(String prarms) {
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在提交");
            String url = "http://app.autoservice.example/clients/addAroundInfo";
            RequestTask.getInstance().requestBase(ctx, url, prarms, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        Log.i("aaaaaaaaa", responseJSONStr);
                        try {
                            JSONObject jsonObject = new JSONObject(responseJSONStr);
                            int state = jsonObject.getInt("state");
                            if (state == 99) {
                                handler.sendEmptyMessage(0);
                            } else {
                                String msg = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, msg, true);
                            }
                        } catch (JSONException e) {
                            Toast.makeText(ctx, "提交信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ctx, "提交信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }
    }
}
