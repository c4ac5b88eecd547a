/*
 * Downloads an installer package into the app's private files directory and hands it to the system
 * installer, and separately asks a server for the latest magazine location. The constructor stores
 * the Context and Handler in static fields that the static downLoad and install methods read, so
 * an instance must be built before downLoad is called. downLoad runs the transfer on the calling
 * thread, then install makes the file readable with chmod and starts a view intent.
 * getLatestMagazine posts on a worker thread and sends the returned location to the Handler with
 * what 0.
 */
package com.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import basic.util.HttpUtil;
import basic.util.StringUtil;
import basic.util.ToastUtil;

import com.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周刊下载
 */
public class DownloadBookMgr {
	private static Handler handler;
	private static Context ctx;
	private static String downUrl, downName;
	private static String path;
	public DownloadBookMgr(Context ctx,Handler handler){
		this.ctx = ctx;
		this.handler=handler;
	}
	
	private static ProgressDialog m_Dialog = null;
	
	public static void downLoad(){
		path = ctx.getFilesDir()+"/";
		downUrl =("http://dl.carowners.example/app/hym.apk");
		// The name is the text after the last slash, hym.apk for this address, and is reused by
		// install to rebuild the file path.
		downName = downUrl.substring(downUrl.lastIndexOf("/")+1);	
		try{
			String web_url = downUrl;
			URL url = new URL(web_url); HttpURLConnection conn = (HttpURLConnection) url.openConnection(); conn.setDoInput(true); conn.connect();
			InputStream is = conn.getInputStream(); FileOutputStream fileOutputStream = null;
			if (is != null) {
				File file = new File(path, downName); fileOutputStream = new FileOutputStream(file); byte[] buf = new byte[1024]; int ch = -1;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((ch = is.read(buf)) != -1) { fileOutputStream.write(buf, 0, ch); }
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) { fileOutputStream.close(); }
		}
		catch (Exception e) { Log.i("aaa", ">>>>>>>>>>>>>"); }
	   finally{if (m_Dialog != null) { m_Dialog.cancel(); }}
		// 执行安装应用
		install();
	}
		
	
	// 安装
	private static void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Log.i("输出path", ">>>>>>>>>>" + path);
		// chmod 644 makes the private file readable to the installer, which runs as another app;
		// the boolean result is ignored.
		runCommand("chmod 644 " + path + downName);
		Log.i("输出chmod", ">>>>>>>>>>" + "chmod 644 " + path + downName);
		intent.setDataAndType(Uri.fromFile(new File(path + downName)), "application/vnd.android.package-archive");
		// NEW_TASK is required because ctx may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	/**
	 * exec splits the command on whitespace without a shell. Returns false only when exec or
	 * waitFor throws; the process exit code is never checked.
	 */
	private static boolean runCommand(String command) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);
			Log.i("command", "The Command is : " + command);
			process.waitFor();
		} catch (Exception e) {
			Log.w("Exception ", "Unexpected error - " + e.getMessage());
			return false;
		} finally {
			try {
				process.destroy();
			} catch (Exception e) {
				Log.w("Exception ", "Unexpected error - " + e.getMessage());
			}
		}
		return true;
	}
	public void getLatestMagazine(final Map<String, String> map){
		if(HttpUtil.isNetworkAvailable(ctx)){
			Common.Loading(ctx, "正在加载");
			new Thread(){
				@Override
				public void run() {
					HttpUtil httpUtil=new HttpUtil(ctx);
					String responseJSONStr=httpUtil.requestByHttpPost("http://app.carowners.example/clients/getLatestMagazine", map,ctx);
					// The loading indicator is dismissed before parsing, whatever the outcome.
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr)){
						try{
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							// A state of 99 means success and carries the location; any other
							// value shows the server's msg text.
							if(Integer.parseInt(jsonObject.getString("state"))==99){
								String location=jsonObject.getString("location");
								Message msg=new Message();
								Bundle b=new Bundle();
								b.putString("url", location);
								msg.setData(b);
								msg.what=0;
								handler.sendMessage(msg);
							}else{
								String msg=jsonObject.getString("msg");
								ToastUtil.showOnMainThread(ctx, msg);
							}
						}catch(JSONException e){
							ToastUtil.showOnMainThread(ctx, "获取失败");
						}
					}else{
						ToastUtil.showOnMainThread(ctx, "获取失败");
					}
				}
			}.start();
		}else{
			// This branch runs on the caller's thread, so a plain Toast is shown directly rather
			// than through showOnMainThread.
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
