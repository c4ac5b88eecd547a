/*
 * Handles the user's sign-in state for the app. login posts the account, password, device id and
 * the stored province and city to a login endpoint on a worker thread. On success it saves the
 * returned usid and guid in the common_data preferences and the credentials in SecurePreferences,
 * then opens a screen chosen by a loginkey string. The checkLogin variants read those two
 * preference values to decide whether the user counts as signed in, and send the user to LoginAct
 * with the key when not. logout posts the stored values to a logout endpoint, and Relogin shows a
 * dialog that either replays login with the saved credentials or clears the stored session.
 */
package com.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.SecurePreferences;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;
import com.dormelio.R;
import com.dormelio.activity.ActiveDetailAct;
import com.dormelio.activity.AirportAct;
import com.dormelio.activity.Cable9Act;
import com.dormelio.activity.Cable9ServiceAct;
import com.dormelio.activity.CarInfoAct;
import com.dormelio.activity.DriveFixRecordAct;
import com.dormelio.activity.DriveRecordsAct;
import com.dormelio.activity.FindPasswordAct;
import com.dormelio.activity.FreeTestingAct;
import com.dormelio.activity.InsurAct;
import com.dormelio.activity.InvoicePostNoOwnerAct;
import com.dormelio.activity.InvoiceUploadAct;
import com.dormelio.activity.LoginAct;
import com.dormelio.activity.MaintenanceRecordAct;
import com.dormelio.activity.MemberCardAct;
import com.dormelio.activity.MyDealerAct;
import com.dormelio.activity.MyFriendAct;
import com.dormelio.activity.MyPointsAct;
import com.dormelio.activity.MyServiceAct;
import com.dormelio.activity.Nearby_messageAct;
import com.dormelio.activity.Nearby_ridersAct;
import com.dormelio.activity.NewDynamicAct;
import com.dormelio.activity.NewsDetailAct;
import com.dormelio.activity.NoticeAct;
import com.dormelio.activity.OneExclusiveAct;
import com.dormelio.activity.OnlineInquiryAct;
import com.dormelio.activity.OnlineInquiryHisAct;
import com.dormelio.activity.OnlineInquirySpAct;
import com.dormelio.activity.OwnersActivationAct;
import com.dormelio.activity.PersonCenterAct;
import com.dormelio.activity.PersonInfoAct;
import com.dormelio.activity.PersonalAct;
import com.dormelio.activity.PointsMallAct;
import com.dormelio.activity.PremierAct;
import com.dormelio.activity.ProviderSearchAct;
import com.dormelio.activity.ReservMaintainAct;
import com.dormelio.activity.ReservMaintainSpAct;
import com.dormelio.activity.ScorePostAct;
import com.dormelio.activity.ScoreSpAct;
import com.dormelio.activity.SelectDealer2Act;
import com.dormelio.activity.SelectDealerAct;
import com.dormelio.activity.SendMessageAct;
import com.dormelio.activity.ServiceCenterAct;
import com.dormelio.activity.SetupAct;
import com.dormelio.activity.ShoppingCartAct;
import com.dormelio.activity.SurpriseDayAct;
import com.dormelio.activity.TalkAct;
import com.dormelio.activity.TestDriveAct;
import com.dormelio.activity.TestDriveSpAct;
import com.dormelio.activity.UpdatePhoneAct;
import com.dormelio.activity.UpdatePwdAct;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 *
 */
public class LoginMgr {

    /**
     * Used for preferences, system services and starting activities. Several paths cast it to
     * Activity and call finish, so callers that can reach those paths must pass an Activity.
     */
    private Context ctx;
    private String tag = "登录>>>>LoginMgr";
    /**
     * Each public method reassigns this to the common_data preferences before using it, so it only
     * holds a value after one of them has run. The clear button in Relogin relies on the value set
     * at the start of Relogin.
     */
    private SharedPreferences sp;
    /**
     * Copies of the guid and the session id last read from common_data. Every check and logout
     * call reads them again instead of reusing an earlier read.
     */
    private String acount;
    private String usid;
    /**
     * The target screen for a successful keyed login. It is a field, so the worker thread in login
     * writes it, and it is checked for null before any launch.
     */
    private Intent intent;
    private View dialoaglayout;
    private Dialog dialog;
    private boolean logout = false;
    /**
     * Only the retry button in Relogin sets this. When it is true and the server rejects the
     * login, the failure branch in login reopens LoginAct with the same loginkey and clears the
     * flag.
     */
    private boolean relogion = false;
    /**
     * Keeps the context only. No preferences are loaded until a method is called.
     */
    public LoginMgr(Context context) {
        ctx = context;

    }

    /**
     * @param account 用户登录
     * @param pwd     用户登录
     */
    public void login(final String account, final String pwd,String loginkey) {

        // 如果网络可以用，进行登录处理
        if (HttpUtil.isNetworkAvailable(ctx)) {
            // When the network check fails, the method returns without a message or a request.
            // Otherwise the preferences are opened here so the worker thread below can write the
            // session values into them.
            sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
            // The device id is sent as the tid form field. Reading it through TelephonyManager
            // needs the phone-state permission.
            TelephonyManager tm = (TelephonyManager) ctx .getSystemService(Context.TELEPHONY_SERVICE);
            final String tid=tm.getDeviceId();
            sp.getString("acount", "");
            // The province and city saved under logprovince and logcity go out with the login.
            // Both default to empty strings when never saved, so the request always carries both
            // fields.
            final String myprovince = sp.getString("logprovince","");
            final String mycity = sp.getString("logcity","");

            // The loading indicator stays up until cancelLoading runs, either after execute
            // returns or in one of the IO catch blocks below.
            Common.Loading(ctx, "正在登录");
            // 构建工作线程（只用来运行HTTP请求）
            new Thread() {
                // Everything from here runs off the UI thread, so user messages go through
                // ToastUtil.showOnMainThread rather than Toast directly.
                public void run() {
                    HttpClient httpclient;
                    HttpPost httppost;
                    HttpResponse response;
                    try
                    {
                        // 执行HTTP请求
                        httpclient = new DefaultHttpClient();
                        // The connection timeout is 10000 ms, or 10 seconds to open the socket.
                        // The read timeout on the next line is 600000 ms, or 10 minutes of waiting
                        // for response data.
                        httpclient.getParams().setParameter( HttpConnectionParams.CONNECTION_TIMEOUT, 10000); // 连接超时
                        httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 600000); // 响应超时
                        String encode = "UTF-8";
                        // 创建HTTP请求
                        httppost = new HttpPost("http://app.carmaker.example/sntAccess/login");
                        // 构造提交数据
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        // The account is sent twice, as userid and as user. mod, os and ver are
                        // fixed values, and tid is the device id read above.
                        nameValuePairs.add(new BasicNameValuePair("userid", account));
                        nameValuePairs.add(new BasicNameValuePair("password", pwd));
                        nameValuePairs.add(new BasicNameValuePair("tid", tid));
                        nameValuePairs.add(new BasicNameValuePair("mod", "10001"));
                        nameValuePairs.add(new BasicNameValuePair("user", account));
                        nameValuePairs.add(new BasicNameValuePair("os", "1"));
                        nameValuePairs.add(new BasicNameValuePair("ver", "3.4"));
                        nameValuePairs.add(new BasicNameValuePair("myprovince", myprovince));
                        nameValuePairs.add(new BasicNameValuePair("mycity", mycity));

                        // 填实体，使用UTF-8
                        httppost.setEntity(new UrlEncodedFormEntity( nameValuePairs, encode));
                        // 执行HTTP请求
                        response = httpclient.execute(httppost);
                        // Loading is cancelled as soon as any HTTP response arrives and before its
                        // status is checked, so every later branch runs with the indicator already
                        // gone.
                        Common.cancelLoading();
                        // 获取返回码
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                        {
                            // Only status 200 reaches parsing. Any other status, a blank body or
                            // unparsable JSON ends in the same 登录超时 toast.
                            String ss = EntityUtils.toString(response.getEntity());
                            if (StringUtil.isNotBlank(ss))
                            {
                                JSONObject jsonObject;
                                try
                                {

                                    jsonObject = new JSONObject(ss);
                                    // A state of 99 marks a successful login. Every other value
                                    // falls to the relogion branch or the plain message branch,
                                    // and both read msg from the same object.
                                    int loginState = jsonObject.getInt("state");

                                    if (loginState == 99)
                                    {
                                        // If IsNeedModifyPw is missing from a success response,
                                        // getInt throws JSONException and the timeout toast is
                                        // shown. When the value is 1, no session is stored and the
                                        // user goes to FindPasswordAct with the title 重置密码.
                                        int reset=jsonObject.getInt("IsNeedModifyPw");
                                        if(reset==1){
                                            Intent rsintent=new Intent(ctx,FindPasswordAct.class);
                                            rsintent.putExtra("title","重置密码");
                                            ctx.startActivity(rsintent);
                                        } else{
                                            // The session id and the server's guid are the values
                                            // checkLogin and logout read later. The guid is stored
                                            // under the key acount and is later posted to logout
                                            // as userid.
                                            String usid = jsonObject.getString("usid");
                                            sp.edit().putString("usid", usid).commit();
                                            sp.edit().putString("acount", jsonObject.getString("guid")).commit();
                                            //账号和密码存取到共享文件
                                            new SecurePreferences(ctx).edit().putString("userid",account).commit();
                                            // The plain account and password are kept in
                                            // SecurePreferences so Relogin can replay login
                                            // without asking the user again.
                                            new SecurePreferences(ctx).edit().putString("password",pwd).commit();
                                            // 根据loginkey跳转到对应页面
                                            if(!"".equals(loginkey)&&loginkey!=null){
                                                // Each key is tested by its own if rather than
                                                // else-if, so every test runs. The keys are distinct
                                                // strings, so at most one assignment happens; a key
                                                // with no match leaves intent as it was.
                                                if ("PremierAct".equals(loginkey)) {
                                                    intent=new Intent(ctx, PremierAct.class);
                                                }
                                                if("SetupAct".equals(loginkey)){
                                                    intent=new Intent(ctx, SetupAct.class);
                                                }
                                                if("PersonCenterAct".equals(loginkey)){
                                                    intent=new Intent(ctx,PersonCenterAct.class);
                                                }

                                                if("MaintenanceRecordAct".equals(loginkey)){
                                                    intent = new Intent(ctx, MaintenanceRecordAct.class);
                                                }
                                                if("TalkAct".equals(loginkey)){
                                                    intent = new Intent(ctx, TalkAct.class);
                                                }
                                                if("TestDriveAct".equals(loginkey)){
                                                    intent = new Intent(ctx, TestDriveAct.class);
                                                }
                                                if("TestDriveSpAct".equals(loginkey)){
                                                    intent = new Intent(ctx, TestDriveSpAct.class);
                                                }
                                                if("ReservMaintainAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ReservMaintainAct.class);
                                                }
                                                if("PointsMallAct".equals(loginkey)){
                                                    intent = new Intent(ctx, PointsMallAct.class);
                                                }
                                                if("ReservMaintainSpAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ReservMaintainSpAct.class);
                                                }

                                                if("DriveRecordsAct".equals(loginkey)){
                                                    intent = new Intent(ctx, DriveRecordsAct.class);
                                                }

                                                if("DriveFixRecordAct".equals(loginkey)){
                                                    intent = new Intent(ctx, DriveFixRecordAct.class);
                                                }
                                                if("ServiceCenterAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ServiceCenterAct.class);
                                                }
                                                if("ShoppingCartAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ShoppingCartAct.class);
                                                }
                                                if("MyPointsAct".equals(loginkey)){
                                                    intent = new Intent(ctx, MyPointsAct.class);
                                                }
                                                if("InvoiceUploadAct".equals(loginkey)){
                                                    intent = new Intent(ctx, InvoiceUploadAct.class);
                                                }
                                                if ("PersonInfoAct".equals(loginkey)) {
                                                    intent = new Intent(ctx, PersonInfoAct.class);
                                                }
                                                if ("CarInfoAct".equals(loginkey)) {
                                                    intent = new Intent(ctx, CarInfoAct.class);
                                                }
                                                if ("MemberCardAct".equals(loginkey)) {
                                                    intent = new Intent(ctx, MemberCardAct.class);
                                                }
                                                if ("Cable9ServiceAct".equals(loginkey)) {
                                                    intent = new Intent(ctx, Cable9ServiceAct.class);
                                                }
                                                if("MyServiceAct".equals(loginkey)){
                                                    intent = new Intent(ctx, MyServiceAct.class);
                                                }
                                                if("OnlineInquiryAct".equals(loginkey)){
                                                    intent = new Intent(ctx, OnlineInquiryAct.class);
                                                }
                                                if("NoticeAct".equals(loginkey)){
                                                    intent = new Intent(ctx, NoticeAct.class);
                                                }
                                                if("OnlineInquirySpAct".equals(loginkey)){
                                                    intent = new Intent(ctx, OnlineInquirySpAct.class);
                                                }
                                                if("OnlineInquiryHisAct".equals(loginkey)){
                                                    intent = new Intent(ctx, OnlineInquiryHisAct.class);
                                                }
                                                if("UpdatePwdAct".equals(loginkey)){
                                                    intent = new Intent(ctx, UpdatePwdAct.class);
                                                }
                                                if("ScorePostAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ScorePostAct.class);
                                                }
                                                if("AirportAct".equals(loginkey)){
                                                    intent = new Intent(ctx, AirportAct.class);
                                                }
                                                if("OneExclusiveAct".equals(loginkey)){
                                                    intent = new Intent(ctx, OneExclusiveAct.class);
                                                }
                                                if("SelectDealerAct".equals(loginkey)){
                                                    intent = new Intent(ctx, SelectDealerAct.class);
                                                }
                                                if("SelectDealer2Act".equals(loginkey)){
                                                    intent = new Intent(ctx, SelectDealer2Act.class);
                                                }
                                                if("FreeTestingAct".equals(loginkey)){
                                                    intent = new Intent(ctx, FreeTestingAct.class);
                                                }
                                                if("ScoreSpAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ScoreSpAct.class);
                                                }
                                                if("UpdatePhoneAct".equals(loginkey)){
                                                    intent = new Intent(ctx, UpdatePhoneAct.class);
                                                }
                                                if("InsurAct".equals(loginkey)){
                                                    intent = new Intent(ctx, InsurAct.class);
                                                }
                                                if("Nearby_messageAct".equals(loginkey)){
                                                    intent = new Intent(ctx, Nearby_messageAct.class);
                                                }
                                                if("Cable9Act".equals(loginkey)){
                                                    intent = new Intent(ctx, Cable9Act.class);
                                                }
                                                if("Nearby_ridersAct".equals(loginkey)){
                                                    intent = new Intent(ctx, Nearby_ridersAct.class);
                                                }
                                                if("OwnersActivationAct".equals(loginkey)){
                                                    intent = new Intent(ctx, OwnersActivationAct.class);
                                                }
                                                if("MyFriendAct".equals(loginkey)){
                                                    intent = new Intent(ctx, MyFriendAct.class);
                                                }
                                                if("NewDynamicAct".equals(loginkey)){
                                                    intent = new Intent(ctx, NewDynamicAct.class);
                                                }
                                                if("NewsDetailAct".equals(loginkey)){
                                                    intent = new Intent(ctx, NewsDetailAct.class);
                                                }
                                                if("SendMessageAct".equals(loginkey)){
                                                    intent = new Intent(ctx, SendMessageAct.class);
                                                }

                                                if("ActiveDetailAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ActiveDetailAct.class);
                                                }
                                                if("ProviderSearchAct".equals(loginkey)){
                                                    intent = new Intent(ctx, ProviderSearchAct.class);
                                                }
                                                // ProviderDetailAct, and further down ApplyAct, set
                                                // no target screen. They only finish the current
                                                // Activity, which returns the user to the screen
                                                // that asked for login.
                                                if ("ProviderDetailAct".equals(loginkey)) {
                                                    ((Activity) ctx).finish();
                                                }
                                                // birthinfo defaults to true, so birthService starts
                                                // only after something has stored false under that
                                                // key.
                                                if(!sp.getBoolean("birthinfo",true)){
                                                    Intent birthitent=new Intent();
                                                    birthitent.setAction("birthService");
                                                    // Setting the package makes these implicit service
                                                    // intents resolve only to components inside this
                                                    // app.
                                                    birthitent.setPackage(ctx.getPackageName());
                                                    ctx.startService(birthitent);
                                                }
                                                if("InvoicePostNoOwnerAct".equals(loginkey)){
                                                    intent = new Intent(ctx, InvoicePostNoOwnerAct.class);
                                                }
                                                // activateService starts on every successful login
                                                // that has a non-empty loginkey, whatever the key
                                                // is, including keys that match no screen.
                                                Intent activate=new Intent();
                                                activate.setAction("activateService");
                                                activate.setPackage(ctx.getPackageName());
                                                ctx.startService(activate);
                                                // SurpriseDayAct, MyDealerAct and PersonalAct are
                                                // tested after the service starts. They only assign
                                                // intent, so the launch below still comes after both
                                                // service starts.
                                                if("SurpriseDayAct".equals(loginkey)){
                                                    intent = new Intent(ctx, SurpriseDayAct.class);
                                                }
                                                if("MyDealerAct".equals(loginkey)){
                                                    intent = new Intent(ctx,MyDealerAct.class);
                                                }
                                                if("PersonalAct".equals(loginkey)){
                                                    intent = new Intent(ctx, PersonalAct.class);
                                                }
                                                if("ApplyAct".equals(loginkey)){
                                                    ((Activity) ctx).finish();
                                                }
                                                // The current Activity finishes only when a target
                                                // screen was chosen, so the login screen does not
                                                // stay in the back stack behind that screen.
                                                if(intent!=null){
                                                    ctx.startActivity(intent);
                                                    ((Activity) ctx).finish();
                                                }
                                            }else{

                                                // With a null or empty loginkey, PremierAct opens
                                                // and the current Activity stays in place. A null
                                                // key reaches this branch because the left test
                                                // passes but loginkey!=null fails.
                                                intent = new Intent(ctx, PremierAct.class);
                                                ctx.startActivity(intent);
                                            }
                                        }

                                    }  else if (relogion) {
                                        // Reached only when a retry from Relogin fails. The server
                                        // message is shown while LoginAct opens with the original
                                        // key, so the user can type credentials by hand.
                                        String message = jsonObject.getString("msg");
                                        relogion=false;
                                        // This local Intent shadows the field, so the keyed target
                                        // held in the field is left untouched.
                                        Intent intent = new Intent(ctx, LoginAct.class);
                                        intent.putExtra("loginkey", loginkey);
                                        ctx.startActivity(intent);
                                        ToastUtil.showOnMainThread(ctx, message);
                                    }else {
                                        // An ordinary rejected login shows the server's msg, and
                                        // the current screen stays open.
                                        String message = jsonObject.getString("msg");
                                        ToastUtil.showOnMainThread(ctx, message);
                                    }
                                } catch (JSONException e)
                                {
                                    // A body that is not JSON, or that lacks state, msg or another
                                    // key read above, is reported as a login timeout rather than a
                                    // parse error.
                                    ToastUtil.showOnMainThread(ctx, "登录超时");
                                } catch (Exception e)
                                {

                                }
                            } else
                            {
                                ToastUtil.showOnMainThread(ctx, "登录超时");
                            }
                        } else
                        {
                            ToastUtil.showOnMainThread(ctx, "登录超时");
                        }
                    } catch (UnsupportedEncodingException e)
                    {
                        // Each transport failure clears the loading indicator itself, because the
                        // cancelLoading after execute is never reached when execute throws.
                        Common.cancelLoading();
                        ToastUtil.showOnMainThread(ctx, "登录超时");
                    } catch (ClientProtocolException e)
                    {
                        Common.cancelLoading();
                        ToastUtil.showOnMainThread(ctx, "登录超时");
                    } catch (IOException e)
                    {
                        Common.cancelLoading();
                        ToastUtil.showOnMainThread(ctx, "登录超时");
                    }
                }

            }.start();
        }
    }

    /**
     * 检查是否登录
     */
    public boolean checkLogin(String mark){
        // The user counts as logged out only when both acount and usid are empty. For example,
        // acount "" with usid "abc" returns true. When logged out, LoginAct opens with mark as its
        // loginkey so login can route back to the matching screen, and the calling screen stays
        // open.
        boolean islogin=false;
          sp = ctx.getSharedPreferences("common_data",
                  Context.MODE_PRIVATE);
          acount = sp.getString("acount","");
          usid = sp.getString("usid","");
                if("".equals(acount) && "".equals(usid)) {
                    Intent intent = new Intent();
                    intent.setClass(ctx, LoginAct.class);
                    intent.putExtra("loginkey",mark);
                    ctx.startActivity(intent);
                }else{
                    islogin=true;
                }
                return islogin;
    }
    /**
     * 检查是否登录 没有登录关闭当前页面
     */
    public boolean checkLogin2(String mark){
        // Uses the same test as checkLogin, but a logged-out result also finishes the calling
        // Activity. The caller must therefore be an Activity and should stop its own setup after a
        // false return.
        boolean islogin=false;
        sp = ctx.getSharedPreferences("common_data",
                Context.MODE_PRIVATE);
        acount = sp.getString("acount","");
        usid = sp.getString("usid","");
        if("".equals(acount) && "".equals(usid)) {
            Intent intent = new Intent();
            intent.setClass(ctx, LoginAct.class);
            intent.putExtra("loginkey",mark);
            ctx.startActivity(intent);
            ((Activity) ctx).finish();
        }else{
            islogin=true;
        }
        return islogin;
    }

    /**
     * 检查是否登录，没有登录跳转登录页面（不关闭当前页面）
     */
    public boolean checkLoginNo(String mark1){
        // Behaves like checkLogin. mark1 is passed to LoginAct as loginkey, and the caller keeps
        // running after a false return.
        boolean islogin=false;
        sp = ctx.getSharedPreferences("common_data",
                Context.MODE_PRIVATE);
        acount = sp.getString("acount","");
        usid = sp.getString("usid","");
        if("".equals(acount) && "".equals(usid)) {
            Intent intent = new Intent();
            intent.setClass(ctx, LoginAct.class);
            intent.putExtra("loginkey",mark1);
            ctx.startActivity(intent);
        }else{
            islogin=true;
        }
        return islogin;
    }


    /**
     * 注销登录
     */
    public void logout(final Handler handler) {

        // Without a network, only a short toast is shown and no request is made. login, by
        // contrast, stays silent in that case.
        if (HttpUtil.isNetworkAvailable(ctx)) {
            Common.Loading(ctx, "正在加载");
            sp = ctx.getSharedPreferences("common_data",
                    Context.MODE_PRIVATE);
            // The stored guid is posted as userid together with the session id. Neither value is
            // cleared here, so clearing local state is left to whatever handles the message sent
            // to handler.
            acount = sp.getString("acount","");
            usid = sp.getString("usid","");
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", acount);
            map.put("usid", usid);

            String url="http://app.carmaker.example/clients/logout";

            // PostBase passes the response string to this callback, and the callback cancels the
            // loading indicator first for every outcome.
            RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack() {
                @Override
                public void iHandleBack(String responseJSONStr) {
                    Common.cancelLoading();
                    if (StringUtil.isNotBlank(responseJSONStr))
                    {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseJSONStr);
                            int code=jsonObject.getInt("state");
                            // Only states 99 and -1 count as a completed logout and send message 0
                            // to the caller's handler. Any other state shows the server's msg, and
                            // the handler is not notified.
                            if (code==99||code==-1) {
                                Common.showHintDialog(ctx, "注销成功", true);
                                handler.sendEmptyMessage(0);
                            } else
                            {
                                String msg = jsonObject.getString("msg");
                                Common.showHintDialog(ctx, msg, true);
                            }

                        } catch (JSONException e) {
                            // Unparsable JSON and an empty response both show 注销失败 and leave the
                            // handler un-notified.
                            Common.showHintDialog(ctx, "注销失败", true);
                        }
                    }else{
                        Common.showHintDialog(ctx, "注销失败", true);
                    }
                }
            });
        }else{
            Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the relogin dialog with two choices: retry with the saved credentials, or clear the
     * session and go home. It returns early without a dialog when the context is null or its
     * Activity is finishing, so show never runs on a window that is closing.
     */
    public void Relogin(final String loginkey){
        sp = ctx.getSharedPreferences("common_data",
                Context.MODE_PRIVATE);
        if(ctx==null||((Activity) ctx).isFinishing()){
            return;
        }
        dialoaglayout = LayoutInflater.from(ctx).inflate(
                R.layout.relogin_dialog, null);
        dialog = new Dialog(ctx, R.style.MyDialog);
        dialog.setContentView(dialoaglayout);
        dialog.show();
        Button btnRelogin=(Button)dialoaglayout.findViewById(R.id.btn_relogin);
        btnRelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            //重新登录
            public void onClick(View view) {
                // The retry reads the account and password that the last successful login stored
                // in SecurePreferences.
                String account=new SecurePreferences(ctx).getString("userid","");
                String pwd=new SecurePreferences(ctx).getString("password","");
                dialog.dismiss();
                // The flag is set before login is called, so a rejection reopens LoginAct instead
                // of only showing a toast.
                relogion=true;
                login(account,pwd,loginkey);
            }
        });
        Button bntlogin=(Button)dialoaglayout.findViewById(R.id.btn_login);
        bntlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            //页面进行登录
            public void onClick(View view) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // Emptying both usid and acount makes every checkLogin variant treat the user as
                // logged out from now on.
                sp.edit().putString("usid","").commit();
                sp.edit().putString("acount","").commit();
                // After clearing, PremierAct opens and the current Activity finishes, so this path
                // also requires ctx to be an Activity.
                Intent intent=new Intent(ctx,PremierAct.class);
                ctx.startActivity(intent);
                ((Activity) ctx).finish();
            }
        });
    }
}
