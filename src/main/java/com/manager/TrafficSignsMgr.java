/*
 * Requests traffic-sign data using the caller's parameters and passes the server's reply,
 * unparsed, to the Handler given to the constructor.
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

import com.common.Common;

import java.util.Map;

/**
 * 交通标识
 */
public class TrafficSignsMgr {
    private Context ctx;
    private Handler handler;

    public TrafficSignsMgr(Context context, Handler handler) {
        this.ctx = context;
        this.handler = handler;
    }

    public void getMsg(Map<String, String> map_data) {
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            // The loading indicator shown before the request is dismissed first thing in the
            // callback, whatever the outcome.
            RequestTask.getInstance().PostBase(ctx, "http://app.carmaker.example/clients/findSign", map_data, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    // Any non-blank reply counts, whatever its state, and goes to the handler as
                    // message 0 under responseJSONStr. Only a blank reply shows the failure hint
                    // here.
                    if (StringUtil.isNotBlank(responseJSONStr)) {
                        Message message = new Message();
                        Bundle data = new Bundle();
                        data.putString("responseJSONStr", responseJSONStr);
                        message.what = 0;
                        message.setData(data);
                        handler.sendMessage(message);
                    } else {
                        Common.showHintDialog(ctx, "获取失败");
                    }
                }
            });
        } else {
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }

    }
}
