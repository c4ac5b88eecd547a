/*
 * Shows a button that follows a fixed Sina Weibo account through ShareSDK and remembers a
 * successful follow in shared preferences. guanzhu starts the follow with this activity as the
 * platform listener. onComplete passes the result through UIHandler to handleMessage, which
 * changes the label and stores the flag. The SDK is started in onCreate and stopped in onDestroy.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.common.MyApp;
import com.dormelio.R;

import java.util.HashMap;

public class BlogAct extends Activity implements Handler.Callback, PlatformActionListener {
    private Button btnAttention;
    private SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blog);

        ShareSDK.initSDK(this);
        MyApp.getInstance().addActivity(this);
        // 设置页面Title
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("微博互动");

        // 返回按钮
        ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sp = getSharedPreferences("common_data", Context.MODE_PRIVATE);
        btnAttention = (Button) findViewById(R.id.btn_Attention);
        // The stored flag only changes the label; the button stays clickable, and a further tap
        // starts another follow request.
        if (sp.getBoolean("isAttention", false)) {
            btnAttention.setText("已关注");
        }
        btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                guanzhu();
            }
        });
    }

    @Override
    protected void onStart() {
        MyApp.getInstance().addActivity(this);
        super.onStart();
    }

    public void guanzhu() {
        String account = "示例账号";// 要关注的新浪微博账号
        String platName = SinaWeibo.NAME;
        ShareSDK.getPlatform(this, platName).SSOSetting(true);
        // 获取新浪微博开发接口
        Platform plat = ShareSDK.getPlatform(this, platName);
        // The listener has to be set before followFriend so that the outcome reaches onComplete,
        // onError or onCancel.
        plat.setPlatformActionListener(this); // 设置事件回调
        plat.followFriend(account);
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        finish();
        super.onDestroy();
    }

    /**
     * Cancel and error leave the label and the stored flag unchanged, and no message is shown.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Views are not touched inside the platform callback; message 0 is posted through
        // UIHandler to this activity's handleMessage.
        UIHandler.sendEmptyMessage(0, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0: {
            Toast.makeText(getApplicationContext(), "关注成功", Toast.LENGTH_SHORT).show();
            btnAttention.setText("已关注");
            // commit() writes the flag synchronously, so onCreate shows the followed label on the
            // next launch.
            sp.edit().putBoolean("isAttention", true).commit();
        }
            break;
        default:
            break;
        }
        // Returning false tells the Handler.Callback caller that the message was not fully
        // consumed.
        return false;
    }
}
