/*
 * Wraps the server calls for nearby riders, nearby messages, message details, posting, replying,
 * hiding the position and unfollowing. Each request method checks connectivity, reads the account
 * and usid from the "common_data" preferences, posts a parameter map, and parses the JSON reply in
 * an IHandleBack callback. Results reach the screen only through the Handler given to the
 * constructor: what 0 carries a list or entity, what 1 carries replies, and what 2 signals an
 * empty rider search or a finished post, reply or unfollow. State 99 means success; any other
 * state usually shows the server's msg as a toast.
 */
package com.manager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.Constants;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.entity.AroundInfo;
import com.entity.AroundReply;
import com.entity.AroundRiders;
import com.dormelio.R;
import com.dormelio.activity.MyFriendAct;
import com.dormelio.activity.Nearby_messageAct;
import com.dormelio.activity.Nearby_ridersAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off Android lint's ShowToast check for the whole class; every toast here calls show()
 * directly.
 */
@SuppressLint("ShowToast")
public class NearbyridersMgr {

	/**
	 * getMessageInfo and getMessageInfo2 both append parsed replies here. Nothing in this class
	 * removes entries, so each what 1 message carries every reply gathered so far by this
	 * instance.
	 */
	private List<AroundReply> aroundReplies;
	/**
	 * Context for every preference read, toast, network check, dialog inflation and activity
	 * start.
	 */
	private Context ctx;
	/**
	 * Set from the "common_data" preferences at the start of each method rather than in the
	 * constructor, so it is null until one of them runs.
	 */
	private SharedPreferences sp;
	/**
	 * Receives all results; callers tell them apart by what: 0 for data, 1 for replies, 2 for an
	 * empty search or a completed action.
	 */
	private Handler handler;
	/**
	 * Page index and page count from the last successful list response; they are copied into the
	 * what 0 bundle.
	 */
	private int page;
	private int totalpage;
	/**
	 * The login prompt and its inflated layout are kept as fields so the button listeners built in
	 * warmingdialog can dismiss it later.
	 */
	private Dialog dialog;
	private View dialoaglayout;
	private boolean iswork=false;
	
	/**
	 * Starts with an empty reply list. The handler must not be null, because every successful
	 * response is delivered by sending to it.
	 */
	public NearbyridersMgr(Context ctx,Handler handler){
		this.aroundReplies=new ArrayList<AroundReply>();
		this.ctx=ctx;
		this.handler=handler;
	}
	/**
	 * 获得附近的车友信息
	 * @param pageNo 页码
	 * @param lat 纬度
	 * @param lon 经度
	 * @param distance 范围
	 */
	@SuppressLint("ShowToast")
	public void getNearriderList(int pageNo,double lat,double lon,double distance,final String key) {
		// 如果没有网络，则提示开启网络
		if (!HttpUtil.isNetworkAvailable(ctx)) {
			// When offline, the method returns before any preference read or request, so the
			// handler gets no message.
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
		sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
		
		Map<String,String> map= new HashMap();
		//请求参数：%s(页数), userid(用户名), 纬度, 经度, 半径
		map.put("page.curPage", ""+pageNo);
		// An account missing from preferences is sent as an empty string; the reply state then
		// decides what follows.
		map.put("userid", sp.getString("acount", "")+"");
		map.put("usid", sp.getString("usid", "")+"");
		map.put("latitude", ""+lat);
		map.put("longitude", ""+lon);
		map.put("distance", ""+distance);
		// Adds the common fields SysParam builds for the findAroundUser action. putAll runs last,
		// so a key it shares with an entry above replaces that entry.
		map.putAll(SysParam.praram(ctx, Constants.findAroundUser));
		// Posts the form; all parsing and handler messages for this search happen in the callback
		// below.
		RequestTask.getInstance().PostBase(ctx,
				"http://app.riders-club.example/clients/findAroundUser", map,new IHandleBack(){
					@Override
					public void iHandleBack(String responseJSONStr) {
						// Closes the shared loading indicator before anything else, so it is
						// dismissed on every outcome, including a blank or unparseable body.
						Common.cancelLoading();
						// A blank body goes to the final else, which shows the no-riders toast and
						// sends no handler message.
						if (StringUtil.isNotBlank(responseJSONStr)) {//请求结果
							try {
								//请求成功
								JSONObject jsonObject = new JSONObject(responseJSONStr);
								//错误代码
								int code = jsonObject.getInt("state");
								//正常返回
								if (code == 99) {
									
										// Each rider object is parsed in its own try. An object
										// missing a field shows a toast and is skipped, while the
										// rest are kept. For three users where the second lacks
										// "lat", two riders are sent.
										List<AroundRiders>aroundridersList=new ArrayList<AroundRiders>();
										JSONArray array = jsonObject.getJSONArray("users");
										for (int i = 0; i < array.length(); i++) {
											try {
												
												AroundRiders riders=new AroundRiders();
												JSONObject o = array.getJSONObject(i);
												riders.setDistance(o.getString("distance"));
												riders.setLat(o.getDouble("lat"));//纬度
												riders.setLocateTime(o.getString("locateTime"));//定位时间
												riders.setLon(o.getDouble("lon"));//经度
												riders.setUserid(o.getString("userid"));//用户名
												riders.setUsername(o.getString("username"));//姓名
												//usid-->sessionid
												riders.setUsid(o.getString("usid"));
												riders.setLatestInfo(o.getString("latestInfo"));
												// getBoolean throws on a missing or non-boolean
												// value, so that rider goes to the catch like any
												// other absent field.
												riders.setHasAttented(o.getBoolean("hasAttented"));
												
												//存放到集合中去 
												aroundridersList.add(riders);
												
												
												
											} catch (JSONException e) {
												Toast.makeText(ctx, "获取附近车友失败", Toast.LENGTH_SHORT).show();
											}
										}
										// page and totalpage are read only when at least one rider
										// parsed. If either is missing, the outer catch shows the
										// no-riders toast and no message is sent.
										if(aroundridersList.size()>0){
											page=jsonObject.getInt("page");
											totalpage=jsonObject.getInt("totalpage");
											Message msg = new Message();
											Bundle b = new Bundle();
											ArrayList list=new ArrayList<AroundRiders>();
											list.add(aroundridersList);
											b.putParcelableArrayList("aroundridersList", list);
											b.putInt("page", page);
											b.putInt("totalpage", totalpage);
											msg.setData(b);//存入数组信息
											// what 0 tells the handler that this bundle holds a
											// rider page with its page and totalpage ints.
											msg.what = 0;
											handler.sendMessage(msg);
										}else{
											Toast.makeText(ctx, "附近没有车友", Toast.LENGTH_SHORT).show();
											// what 2 means no riders came through, either because
											// "users" was empty or because every entry failed to
											// parse.
											handler.sendEmptyMessage(2);
										}
										
										}else if(code == -1){
									
									// State -1 hands the session to LoginMgr, keyed to the riders
									// screen; no handler message is sent.
									new LoginMgr(ctx).Relogin("Nearby_ridersAct");
									
								}else {
									// For any other state, the server's msg text is shown. A reply
									// without msg throws into the catch below instead.
									String message=jsonObject.getString("msg");
									Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// Covers a body that is not JSON or that lacks state, users, page
								// or totalpage.
								Toast.makeText(ctx, "附近没有车友", Toast.LENGTH_SHORT).show();
							}
						}else{
							//请求出错处理
							Toast.makeText(ctx, "附近没有车友", Toast.LENGTH_SHORT).show();
						}
					}
		});
	}
	//弹出登陆警告
	public void warmingdialog(final String key){
		// Preferences are loaded here because the login button's listener writes to sp after the
		// dialog closes.
		sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
		//弹出一个登陆dialog 
        //自定义Dialog的layout  
     dialoaglayout = LayoutInflater.from(ctx).inflate(R.layout.warning_dialog, null);  
         
     //创建Dialog对象  
     dialog = new Dialog(ctx,R.style.MyDialog);  
     //设置dialog布局  
     dialog.setContentView(dialoaglayout);  
     //显示Dialog  
     dialog.show(); 
     
     //按钮“登陆” 的点击事件
    Button btnRelogin = (Button)dialoaglayout.findViewById(R.id.btn_relogin);  
    // The listener closes the dialog, then opens the activity named by key only if
    // LoginMgr.checkLogin passes for that same key. A key that matches none of the three opens
    // nothing, and key must not be null because equals is called on it.
    btnRelogin.setOnClickListener(new OnClickListener() {  
        @Override  
        public void onClick(View v) {  
            dialog.dismiss();
     	    Intent intent=new Intent();
           	LoginMgr loginMgr=new LoginMgr(ctx);
           	if(key.equals("Nearby_messageAct")&&loginMgr.checkLogin("Nearby_messageAct")){
            	intent=new Intent(ctx,Nearby_messageAct.class);
            	ctx.startActivity(intent);
            }
           	if(key.equals("MyFriendAct")&&loginMgr.checkLogin("MyFriendAct")){
            	intent=new Intent(ctx,MyFriendAct.class);
            	ctx.startActivity(intent);
            }
           	if(key.equals("Nearby_ridersAct")&&loginMgr.checkLogin("Nearby_ridersAct")){
            	intent=new Intent(ctx,Nearby_ridersAct.class);
            	ctx.startActivity(intent);
            }
           	// Runs on every press of this button, whichever branch ran, and sets
           	// LocationInformation to false with a synchronous commit.
           	sp.edit().putBoolean("LocationInformation", false).commit();
     	    
        }  
    }); 
   //按钮“退出” 的点击事件
    Button bntlogin = (Button)dialoaglayout.findViewById(R.id.btn_login);  
    // The second button only dismisses the dialog and leaves the preferences untouched.
    bntlogin.setOnClickListener(new OnClickListener() {  
          
        @Override  
        public void onClick(View v) {  
             dialog.dismiss();
            
        }  
    });  
	}
	
	
	/**
	 * 获得附近的消息列表
	 * @param pageNo 页码
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param distance 范围
	 */
	
	public void getNearMessageList(final int pageNo, double latitude, double longitude, double distance,final String key) {
		// 如果没有网络，则提示开启网络
		if (!HttpUtil.isNetworkAvailable(ctx)) {
			// When offline, callers get only a toast: no loading indicator is shown and the
			// handler receives nothing.
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// Opened before the request and closed first thing in the callback, on every path.
		Common.Loading(ctx, "正在加载");
		sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
		Map<String,String> map= new HashMap();
		//请求参数：%s(页数), %s(用户名), %s(sessionid), %s(纬度), %s（经度）, %s(距离)
		map.put("page.curPage",""+pageNo);
		map.put("userid", "" +sp.getString("acount", ""));
		map.put("usid", "" + sp.getString("usid", ""));
		map.put("latitude", "" + latitude);
		map.put("longitude", "" + longitude);
		map.put("distance", "" + distance);
		// Common SysParam fields for findAroundInfo are merged after the specific ones, so they
		// win on a shared key.
		map.putAll(SysParam.praram(ctx, Constants.findAroundInfo));
	
		RequestTask.getInstance().PostBase(ctx,
				"http://app.riders-club.example/clients/findAroundInfo", map,new IHandleBack(){
					@Override
					public void iHandleBack(String responseJSONStr) {
						// 关闭进度条
						Common.cancelLoading();
						if (StringUtil.isNotBlank(responseJSONStr)) {//请求结果
							try {
								//请求成功
								JSONObject jsonObject = new JSONObject(responseJSONStr);
								//错误代码
								int code = jsonObject.getInt("state");
								//正常返回
								if (code == 99) {
									
										// On page 1 only, the list can start with a highlighted
										// entry: "hyinfo" is parsed as its own JSON object and
										// added first with logo true. Every regular "infos" entry
										// gets logo false.
										List<AroundInfo>aroundInfoList=new ArrayList<AroundInfo>();
										JSONArray array = jsonObject.getJSONArray("infos");
										AroundInfo info=new AroundInfo();
										if(pageNo==1){
											// getString throws when hyinfo is absent, so a
											// first-page reply without it ends in the outer catch
											// and nothing is sent. An empty string only skips the
											// highlighted entry.
											String jsonMgs=jsonObject.getString("hyinfo");
											if(!"".equals(jsonMgs)&&jsonMgs!=null){
												
												JSONObject jsonObjectMsgs=new JSONObject(jsonMgs);
												
												info.setArea(jsonObjectMsgs.getString("area"));
												info.setContent(jsonObjectMsgs.getString("content"));
												info.setCreateTime(jsonObjectMsgs.getString("createTime"));
												info.setId(jsonObjectMsgs.getString("id"));
												info.setImgPath(jsonObjectMsgs.getString("imgPath"));
												info.setLat(jsonObjectMsgs.getDouble("lat"));
												info.setLon(jsonObjectMsgs.getDouble("lon"));
												info.setReplyCount(jsonObjectMsgs.getInt("replyCount"));
												info.setUserId(jsonObjectMsgs.getString("userId"));
												info.setLogo(true);
												
												aroundInfoList.add(info);
												
											}
										}
										// Each regular entry gets a fresh AroundInfo and its own
										// try, so a bad entry is dropped with a toast and the loop
										// moves on to the next.
										for (int i = 0; i < array.length(); i++) {
											try {
												info=new AroundInfo();
												JSONObject o = array.getJSONObject(i);
												
												info.setArea(o.getString("area"));
												info.setContent(o.getString("content"));
												info.setCreateTime(o.getString("createTime"));
												info.setId(o.getString("id"));
												info.setImgPath(o.getString("imgPath"));
												info.setLat(o.getDouble("lat"));
												info.setLon(o.getDouble("lon"));
												info.setReplyCount(o.getInt("replyCount"));
												info.setUserId(o.getString("userId"));
												info.setLogo(false);
												//存放到集合中去
												aroundInfoList.add(info);
												
												
											} catch (JSONException e) {
												Toast.makeText(ctx, "获取附近消息失败", Toast.LENGTH_SHORT).show();
											}
										}
										// Unlike the rider search, an empty result sends no
										// message and shows no toast, so the handler hears nothing
										// for an empty page.
										if(aroundInfoList.size()>0){
											page=jsonObject.getInt("page");
											totalpage=jsonObject.getInt("totalpage");
											Message msg = new Message();
											Bundle b = new Bundle();
											ArrayList list=new ArrayList<AroundInfo>();
											list.add(aroundInfoList);
											b.putParcelableArrayList("aroundInfoList", list);
											b.putInt("page", page);
											b.putInt("totalpage", totalpage);
											msg.setData(b);//存入数组信息
											// what 0 means the bundle holds the message list
											// together with page and totalpage.
											msg.what = 0;
											
											handler.sendMessage(msg);
										}
										}else if(code == -1){
										// State -1 starts a relogin keyed to the messages screen.
										LoginMgr loginMgr=new LoginMgr(ctx);
										loginMgr.Relogin("Nearby_messageAct");
									
									
								}else {
									//返回失败信息msg
									String message=jsonObject.getString("msg");
									Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// Reached when the body is not JSON or lacks state, infos, page or
								// totalpage.
								Toast.makeText(ctx, "获取附近消息失败", Toast.LENGTH_SHORT).show();
							}
						}else{
							//请求出错处理
							Toast.makeText(ctx, "获取附近消息失败", Toast.LENGTH_SHORT).show();
						}
						
					}
					
		});
	}
	/**
	 * 获得消息详细信息
	 * @param id 消息id
	  */
	public void getMessageInfo(String id,final int pageNo,final String key) {
		
		// The whole request sits inside this branch; when offline, the method ends at the else
		// toast.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
			Map<String,String> map= new HashMap();
			//请求参数：%s(消息id), %s(页数), %s(sessionid), %s(用户名)
			map.put("id", id);
			map.put("page.curPage", ""+pageNo);
			map.put("usid", sp.getString("usid", ""));
			map.put("userid", sp.getString("acount", ""));
			map.putAll(SysParam.praram(ctx, Constants.findInfo));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.riders-club.example/clients/findInfo", map,new IHandleBack(){
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {//请求结果
								try {
									//请求成功
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									//错误代码
									int code = jsonObject.getInt("state");
									//正常返回
									if (code == 99) {
										//添加回复的内容到ArrayList<AroundReply>
											JSONArray array = jsonObject.getJSONArray("ars");
											
											// Every reply must carry a "replyResponse" string that
											// holds a JSON object with content and createTime.
											// This loop has no inner try, so a single bad reply
											// ends the whole response in the catch and no message
											// is sent. Replies parsed before it stay in
											// aroundReplies.
											for (int i = 0; i < array.length(); i++) {
												JSONObject o = array.getJSONObject(i);
												AroundReply reply=new AroundReply();
												reply.setContent(o.getString("content"));//回复内容
												reply.setCreateTime(o.getString("createTime"));//回复时间
												reply.setUserId(o.getString("userId"));//回复人
												reply.setPlId(o.getString("id"));//回复的id
												String object=o.getString("replyResponse");
												JSONObject jsonObject2=new JSONObject(object);
												String replyContent=jsonObject2.getString("content");
												String replyTime=jsonObject2.getString("createTime");
												reply.setReplyContent(replyContent);//作者回复的信息
												reply.setReplyTime(replyTime);//作者回复信息的时间
												//将他们放入到集合
												aroundReplies.add(reply);
												
											}
											// The message itself comes as a JSON string under
											// "info" and is parsed separately. page and totalpage
											// are taken from the outer object.
											String reslut=jsonObject.getString("info");
											JSONObject o=new JSONObject(reslut);
											AroundInfo aroundInfo=new AroundInfo();
											//设置第一页内容
											aroundInfo.setArea(o.getString("area"));//大概位置
											aroundInfo.setContent(o.getString("content"));//消息的内容
											aroundInfo.setCreateTime(o.getString("createTime"));
											aroundInfo.setImgPath(o.getString("imgPath"));//图片路径
											aroundInfo.setLat(o.getDouble("lat"));
											aroundInfo.setLon(o.getDouble("lon"));
											aroundInfo.setUserId(o.getString("userId"));//作者
											aroundInfo.setReplyCount(o.getInt("replyCount"));//回复人数
											aroundInfo.setPage(jsonObject.getInt("page"));
											aroundInfo.setTotalpage(jsonObject.getInt("totalpage"));
											//将信息给handler
											if(aroundInfo!=null){
											 // 传回信息
											 Message msg = new Message();
											 // 创建一个Bundle
											 Bundle b = new Bundle();
											
											 // The message is sent as a Serializable under
											 // "entity" with what 0, and is queued before the
											 // replies, so the handler receives it before the
											 // reply list.
											 b.putSerializable("entity", aroundInfo);
											
												msg.setData(b);
												msg.what = 0;
												handler.sendMessage(msg);
											}
										
											// what 1 carries the accumulated replies; if none have
											// been gathered, only the what 0 message goes out.
											if(aroundReplies.size()>0){
												Message msg2 = new Message();
												Bundle b2 = new Bundle();
												ArrayList list=new ArrayList<AroundRiders>();
												list.add(aroundReplies);
												b2.putParcelableArrayList("aroundReplies", list);
												msg2.setData(b2);//存入数组信息
												msg2.what = 1;
												handler.sendMessage(msg2);
											}
									}else{
										// There is no -1 branch here, so an expired session only
										// shows the server's msg.
										String message=jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "获取详细信息失败", Toast.LENGTH_SHORT).show();
								}
							}else{
								//请求出错处理
								Toast.makeText(ctx, "获取详细信息失败", Toast.LENGTH_SHORT).show();
							}
							
							
						}
						
						
		});
		}else {
			//如果没有网络,提示错误
			Toast.makeText(ctx, "网络不用,请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	/**
	 * 获得消息详细信息
	 * @param id 消息id
	  */
	public void getMessageInfo2(String id,final int pageNo,final String key) {
		//若网络可用
		if (HttpUtil.isNetworkAvailable(ctx)) {
			//获取common_data数据
			sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);	
			//请求地址
			String url = "http://app.riders-club.example/clients/findInfo";
			//请求参数：%s(消息id), %s(页数), %s(sessionid), %s(用户名)
			String prarms = "id=" + id+"&page.curPage="+pageNo+"&usid="+sp.getString("usid", "")+"&userid="+sp.getString("acount", "")+"&"+SysParam.commonparam(ctx, Constants.findInfo);
			// Parses the same reply as getMessageInfo, but sends the parameters as one joined
			// query string through requestBase and shows no loading indicator, so nothing is
			// opened or closed here.
			RequestTask.getInstance().requestBase(ctx,url, prarms,new IHandleBack(){
						@Override
						public void iHandleBack(String responseJSONStr) {
							if (StringUtil.isNotBlank(responseJSONStr)) {//请求结果
								try {
									//请求成功
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									//错误代码
									int code = jsonObject.getInt("state");
									//正常返回
									if (code == 99) {
										//添加回复的内容到ArrayList<AroundReply>
											JSONArray array = jsonObject.getJSONArray("ars");											
											// Appends to the same aroundReplies list that
											// getMessageInfo fills, so calls to either method add
											// to one shared collection.
											for (int i = 0; i < array.length(); i++) {
												JSONObject o = array.getJSONObject(i);
												AroundReply reply=new AroundReply();
												reply.setContent(o.getString("content"));//回复内容
												reply.setCreateTime(o.getString("createTime"));//回复时间
												reply.setUserId(o.getString("userId"));//回复人
												reply.setPlId(o.getString("id"));//回复的id
												String object=o.getString("replyResponse");
												JSONObject jsonObject2=new JSONObject(object);
												String replyContent=jsonObject2.getString("content");
												String replyTime=jsonObject2.getString("createTime");
												reply.setReplyContent(replyContent);//作者回复的信息
												reply.setReplyTime(replyTime);//作者回复信息的时间
												//将他们放入到集合
												aroundReplies.add(reply);
												
											}
											String reslut=jsonObject.getString("info");
											JSONObject o=new JSONObject(reslut);
											AroundInfo aroundInfo=new AroundInfo();
											//设置第一页内容
											aroundInfo.setArea(o.getString("area"));//大概位置
											aroundInfo.setContent(o.getString("content"));//消息的内容
											aroundInfo.setCreateTime(o.getString("createTime"));
											aroundInfo.setImgPath(o.getString("imgPath"));//图片路径
											aroundInfo.setLat(o.getDouble("lat"));
											aroundInfo.setLon(o.getDouble("lon"));
											aroundInfo.setUserId(o.getString("userId"));//作者
											aroundInfo.setReplyCount(o.getInt("replyCount"));//回复人数
											aroundInfo.setPage(jsonObject.getInt("page"));
											aroundInfo.setTotalpage(jsonObject.getInt("totalpage"));
											//将信息给handler
											if(aroundInfo!=null){
											 // 传回信息
											 Message msg = new Message();
											 // 创建一个Bundle
											 Bundle b = new Bundle();
											
											 // The entity goes out as what 0 ahead of the what 1
											 // replies, matching getMessageInfo's order.
											 b.putSerializable("entity", aroundInfo);
											
												msg.setData(b);
												msg.what = 0;
												handler.sendMessage(msg);
											}
										
											// what 1 is sent only when the shared reply list is
											// non-empty.
											if(aroundReplies.size()>0){
												Message msg2 = new Message();
												Bundle b2 = new Bundle();
												ArrayList list=new ArrayList<AroundRiders>();
												list.add(aroundReplies);
												b2.putParcelableArrayList("aroundReplies", list);
												msg2.setData(b2);//存入数组信息
												msg2.what = 1;
												handler.sendMessage(msg2);
											}
									}else{
										// Any state other than 99 shows the server's msg; a
										// missing msg lands in the catch.
										String message=jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "获取详细信息失败", Toast.LENGTH_SHORT).show();
								}
							}else{
								//请求出错处理
								Toast.makeText(ctx, "获取详细信息失败", Toast.LENGTH_SHORT).show();
							}
							
							
						}
						
						
		});
		}else {
			//如果没有网络,提示错误
			Toast.makeText(ctx, "网络不用,请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	/**
	 * 发表新消息
	 * @param content 消息内容
	  */
	public void sendMessage(String id,String content) {
		
		if (HttpUtil.isNetworkAvailable(ctx)) {
			
			Common.Loading(ctx, "正在提交");
			
			sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
			
			Map<String,String> map= new HashMap();
			//请求参数： %s(外键), %s(内容), %s(用户名), %s(sessionid)
			map.put("id", id);
			map.put("content", content);
			map.put("userid", sp.getString("acount", "")+"");
			map.put("usid", sp.getString("usid", "")+"");
			map.putAll(SysParam.praram(ctx, Constants.replyInfo));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.riders-club.example/clients/replyInfo", map,new IHandleBack(){
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {//请求结果
								
								try {
									//请求成功
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									//错误代码
									int code = jsonObject.getInt("state");
									//正常返回
									if (code == 99) {
											// Success shows a toast and sends an empty what 2
											// message; nothing in the body beyond state is read.
											Toast.makeText(ctx, "发表成功", Toast.LENGTH_SHORT).show();
											
											Message message = new Message();
											
											message.what = 2;
											
											handler.sendMessage(message);
											
									}else{
										// On failure, only the toast appears and the handler gets
										// no message.
										String message=jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "发表失败", Toast.LENGTH_SHORT).show();
								}
							}else{
								//请求出错处理
								Toast.makeText(ctx, "发表失败", Toast.LENGTH_SHORT).show();
							}
							
							
						}
						
		});
		}else {
			//如果没有网络,提示错误
			Toast.makeText(ctx, "网络不用,请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	/**
	 * 回复消息
	 * @param id 评论id
	 * @param content 回复内容
	  */
	public void sendReply(String id,String content) {
		
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
			Map<String,String> map= new HashMap();
			//请求参数：%s(外键), %s(回复内容), %s(用户名), %s(sessionid)
			map.put("id", id);
			map.put("content", content);
			map.put("userid", sp.getString("acount", "")+"");
			map.put("usid", sp.getString("usid", "")+"");
			map.putAll(SysParam.praram(ctx, Constants.responseReply));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.riders-club.example/clients/responseReply", map,new IHandleBack(){
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {//请求结果
								try {
									//请求成功
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									//错误代码
									int code = jsonObject.getInt("state");
									//正常返回
									if (code == 99) {
											Toast.makeText(ctx, "回复成功", Toast.LENGTH_SHORT).show();	
											Message message = new Message();
											// Sends the same what 2 signal as sendMessage, so the
											// handler cannot tell the two apart by code.
											message.what = 2;
											handler.sendMessage(message);
											
									}else{
										String message=jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "回复失败", Toast.LENGTH_SHORT).show();
								}
							}else{
								//请求出错处理
								Toast.makeText(ctx, "回复失败", Toast.LENGTH_SHORT).show();
							}
						}
		});
		}else {
			//如果没有网络,提示错误
			Toast.makeText(ctx, "网络不用,请开启网络", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	/**
	 * 隐藏位置
	 */
	public void clearPosition(){
		// Preferences are read before the network check, unlike in the other request methods.
		sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
		Map<String,String> map= new HashMap();
		//请求参数：%s(用户名), %s(sessionid), 空的纬度和经度
		map.put("userid", sp.getString("acount", "")+"");
		map.put("usid", sp.getString("usid", "")+"");
		// Empty latitude and longitude hide the position; no SysParam fields are added to this
		// form.
		map.put("latitude", "");
		map.put("longitude", "");
		if(HttpUtil.isNetworkAvailable(ctx)){

			RequestTask.getInstance().PostBase(ctx, "http://app.riders-club.example/clients/updateLogLai", map,new IHandleBack(){
				@Override
				public void iHandleBack(String responseJSONStr) {
					// The reply is not parsed: whatever the server returns, there is no toast and
					// no handler message.
					Common.cancelLoading();
					StringUtil.isNotBlank(responseJSONStr);
					
				}
				
			});
		}else{
			// Offline: only a toast, and the position stays as it was on the server.
			Toast.makeText(ctx, "网络不用,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 移除关注
	 */
	public void removeAttention(){
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在加载");
			sp= ctx.getSharedPreferences("common_data",Context.MODE_PRIVATE);
			Map<String,String> map= new HashMap();
			//请求参数：%s(用户名), %s(关注的用户名), %s(sessionid)
			map.put("userid", sp.getString("acount", "")+"");
			// The user to unfollow is not a parameter. It is read from the gz_username preference,
			// so a caller must store it there first; a missing value is sent as an empty id.
			map.put("id", sp.getString("gz_username", "")+"");
			map.put("usid", sp.getString("usid", "")+"");
			map.putAll(SysParam.praram(ctx, Constants.removeAttention));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.riders-club.example/clients/removeAttention", map,new IHandleBack(){
						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {//请求结果
								try {
									//请求成功
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									//错误代码
									int code = jsonObject.getInt("state");
									//正常返回
									if (code == 99) {
											// Success also shows the server's msg before sending
											// what 2, so both branches read msg, and a reply
											// without it ends in the catch.
											String message=jsonObject.getString("msg");
											Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
											Message msg = new Message();
											msg.what = 2;
											handler.sendMessage(msg);
									}else{
										String message=jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(ctx, "移除关注失败", Toast.LENGTH_SHORT).show();
								}
							}else{
								//请求出错处理
								Toast.makeText(ctx, "移除关注失败", Toast.LENGTH_SHORT).show();
							}
							
						}
						
		});
		}else{
			// Offline: a toast only, with no loading indicator and no handler message.
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
