/*
 * Wraps the invoice-related server calls and photo saving for an Android screen. Each request
 * method posts form parameters through RequestTask, and in its IHandleBack callback parses a JSON
 * reply whose "state" field picks the success path (99) or an error path. Results reach the caller
 * either through the Handler given to the constructor (what 0 carries the parsed invoice list,
 * what 1 carries a server message) or through dialogs, toasts and a switch to InvoiceUploadAct.
 * The account fields that the two register calls write to the "common_data" preferences are read
 * back by getInvoiceinfo to choose its query parameters. writeImg scales and saves a JPEG, and
 * destory recycles the bitmaps held in the bitmaps list.
 */
package com.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.IMGUtil;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.entity.Incoice;
import com.dormelio.activity.InvoiceUploadAct;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票manager
 */
public class IncoiceMgr {

	/**
	 * Used as a Context throughout, but the registration success dialogs cast it to Activity to
	 * finish it, so those paths need an Activity here.
	 */
	private Context ctx;

	/**
	 * Receives result messages: what 0 from getInvoiceinfo, and what 1 from both register calls
	 * when the state is 2.
	 */
	private Handler handler;

	/**
	 * Registration success writes acount, usid, userid, password and usertype here, and
	 * getInvoiceinfo reads acount, usid and invoiceId back.
	 */
	private SharedPreferences sp;

	/**
	 * Replaced with a new list on each successful getInvoiceinfo reply.
	 */
	private List<Incoice> incoiceList;

	/**
	 * Bitmaps that destory recycles.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public IncoiceMgr(Context c, Handler handler) {
		this.ctx = c;
		this.handler = handler;
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
	}

	/**
	 * 查询发票
	 */
	public void getInvoiceinfo() {
		// With no network, nothing is sent and a toast is shown instead.
		if (HttpUtil.isNetworkAvailable(ctx)) {
			final ProgressDialog dialogLoading = new ProgressDialog(ctx);
			dialogLoading.setTitle("请稍后");
			dialogLoading.setMessage("正在加载");
			// The user can cancel the spinner, and the callback still dismisses it when the reply
			// arrives.
			dialogLoading.setCancelable(true);
			dialogLoading.show();
			sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
			Map<String, String> map = new HashMap<String, String>();
			// An empty acount means no account is stored, so the query goes by the saved
			// invoiceId. Otherwise it sends the stored account as both invoice.userId and userid,
			// together with usid.
			if ("".equals(sp.getString("acount", ""))) {
				map.put("id", sp.getString("invoiceId", ""));
			} else {
				map.put("invoice.userId", sp.getString("acount", ""));
				map.put("usid", sp.getString("usid", ""));
				map.put("userid", sp.getString("acount", ""));
			}
			// The SysParam values are merged last, so they overwrite any same-named keys put
			// above.
			map.putAll(SysParam.praram(ctx, 41));
			RequestTask.getInstance().PostBase(ctx,
					"http://app.carclub.example/clients/newInvoicePage", map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							dialogLoading.dismiss();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									int code = jsonObject.getInt("state");
									// State 99 is success; any other state shows the server's msg
									// text in a hint dialog.
									if (code == 99) {
										incoiceList = new ArrayList<Incoice>();
										JSONArray array = jsonObject.getJSONArray("invoices");
										for (int i = 0; i < array.length(); i++) {
											// A JSONException on one entry shows a hint dialog and
											// the loop moves on to the next entry, so one
											// malformed entry does not drop the rest.
											try {
												Incoice incoice = new Incoice();
												JSONObject o = array.getJSONObject(i);
												incoice.setInvoiceid(o.getString("id"));
												incoice.setStatus(o.getString("status"));
												incoice.setCreateTime(o.getString("createTime"));
												incoice.setNumber(o.getString("number"));
												incoice.setBuyer(o.getString("buyer"));
												incoice.setPhone(o.getString("phone"));
												incoice.setIdCard(o.getString("idCard"));
												incoice.setCarNum(o.getString("carNum"));
												incoice.setCarType(o.getString("carType"));
												incoice.setPrice(o.getString("price"));
												incoice.setSaler(o.getString("saler"));
												incoice.setReason(o.getString("reason"));
												incoiceList.add(incoice);
												// A what-0 message is sent after each added item.
												// The invoice list is the single element of the
												// ArrayList stored under "incoiceList", so the
												// receiver must unwrap index 0.
												if (incoiceList.size() > 0) {
													Message msg = new Message();
													Bundle b = new Bundle();
													ArrayList list = new ArrayList();
													list.add(incoiceList);
													b.putParcelableArrayList("incoiceList", list);
													msg.setData(b);
													msg.what = 0;
													handler.sendMessage(msg);
												}
											} catch (JSONException e) {
												Common.showHintDialog(ctx,
														"查询失败", true);
											}
										}
									} else {
										String message = jsonObject
												.getString("msg");
										Common.showHintDialog(ctx, message,
												true);
									}
								} catch (JSONException e) {
									// Reached when the reply is not valid JSON or lacks the state,
									// invoices or msg field.
									Common.showHintDialog(ctx, "获取信息失败", true);
								}
							} else {
								Common.showHintDialog(ctx, "获取信息失败", true);
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 注册账号
	 * 
	 * @param map
	 *            需要的参数
	 */
	public void registerbyID(Map<String, String> map) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			final ProgressDialog dialogLoading = new ProgressDialog(ctx);
			dialogLoading.setTitle("请稍后");
			dialogLoading.setMessage("正在加载");
			dialogLoading.setCancelable(true);
			dialogLoading.show();
			// The map the caller built is posted as it is; no SysParam values are added here.
			RequestTask.getInstance().PostBase(ctx,
					"http://app.carclub.example/clients/registerInvoice", map,
					new IHandleBack() {

						@Override
						public void iHandleBack(String responseJSONStr) {
							dialogLoading.dismiss();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									int code = jsonObject.getInt("state");
									// On state 99 the returned userid and usid become the stored
									// login. Both acount and userid are set to userid and password
									// is cleared. A usertype of "1" stores false, and any other
									// value stores true.
									if (code == 99) {
										sp.edit().putString("acount",jsonObject.getString("userid")).commit();
										sp.edit().putString("usid",jsonObject.getString("usid")).commit();
										sp.edit().putString("userid",jsonObject.getString("userid")).commit();
										sp.edit().putString("password", "").commit();
										if (jsonObject.getString("usertype").equals("1")) {
											sp.edit().putBoolean("usertype",false).commit();
										} else {
											sp.edit().putBoolean("usertype",true).commit();
										}
										// The dialog cannot be cancelled, so the user must press
										// its button, which opens InvoiceUploadAct and finishes
										// the current Activity.
										AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
										builder.setMessage("俱乐部账号注册成功，我们已经为您自动登录。");
										builder.setTitle("温馨提示");
										builder.setCancelable(false);
										builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														Intent intent = new Intent(ctx,InvoiceUploadAct.class);
														ctx.startActivity(intent);
														((Activity) ctx).finish();
													}
												});
										builder.create().show();
									} else if (code == 2) {
										// State 2 passes msg to the caller as Handler message what
										// 1 instead of showing it here.
										String message = jsonObject
												.getString("msg");
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("msg", message);
										msg.setData(b);
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
										// Any other state shows the server's msg as a toast.
										String message = jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// Reached when the reply is not valid JSON or lacks a field
									// read above.
									Toast.makeText(ctx, "注册失败", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ctx, "注册失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交注册
	 * 
	 * @param map
	 */
	public void doRegister(Map<String, String> map) {
		// Unlike registerbyID, this makes no connectivity check and uses Common's loading
		// indicator. Success and state 2 are handled the same way, while other states and failures
		// show hint dialogs instead of toasts.
		Common.Loading(ctx, "正在提交");
		RequestTask.getInstance().PostBase(ctx,
				"http://app.carclub.example/clients/invoiceRegister", map, new IHandleBack() {

					@Override
					public void iHandleBack(String responseJSONStr) {
						// The indicator is cleared before any branch, so it goes away on every
						// reply.
						Common.cancelLoading();
						if (StringUtil.isNotBlank(responseJSONStr)) {
							try {
								JSONObject jsonObject = new JSONObject(responseJSONStr);
								int code = jsonObject.getInt("state");
								if (code == 99) {
									sp.edit().putString("acount",jsonObject.getString("userid")).commit();
									sp.edit().putString("usid",jsonObject.getString("usid")).commit();
									sp.edit().putString("userid",jsonObject.getString("userid")).commit();
									sp.edit().putString("password", "").commit();
									if (jsonObject.getString("usertype").equals("1")) {
										sp.edit().putBoolean("usertype",false).commit();
									} else {
										sp.edit().putBoolean("usertype",true).commit();
									}
									AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
									builder.setMessage("俱乐部账号注册成功，我们已经为您自动登录。");
									builder.setTitle("温馨提示");
									builder.setCancelable(false);
									builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													Intent intent = new Intent(ctx,InvoiceUploadAct.class);
													ctx.startActivity(intent);
													((Activity) ctx).finish();
												}
											});
									builder.create().show();
								} else if (code == 2) {
									String message = jsonObject.getString("msg");
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("msg", message);
									msg.setData(b);
									msg.what = 1;
									handler.sendMessage(msg);
								} else {
									String message = jsonObject
											.getString("msg");
									Common.showHintDialog(ctx, message, true);
								}
							} catch (JSONException e) {
								Common.showHintDialog(ctx, "注册失败", true);
							}
						} else {
							Common.showHintDialog(ctx, "注册失败", true);
						}
					}
				});
	}

	/**
	 * 把照片缩放到最长边不超过1024后保存为JPEG
	 */
	public Bitmap writeImg(String fileName, Bitmap bitmap,String key) {
		FileOutputStream fos = null;
		String Manufacturer = Build.MANUFACTURER;

		String state = Environment.getExternalStorageState();
		// Without mounted external storage, nothing is written and the input bitmap is returned
		// unchanged.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile","SD card is not avaiable/writeable right now.");
			Toast.makeText(ctx, "没有检测到SD卡", Toast.LENGTH_SHORT).show();
			return bitmap;
		}
		try {
			try {
				fos = new FileOutputStream(fileName);
				// The longer side is capped at 1024 and the aspect ratio is kept, while smaller
				// images keep their size. For example, 3000x2000 is landscape, so it becomes 1024
				// by round(2000*1024/3000)=683, and 1500x4000 becomes 384x1024.
				int stdwidth = 1024;
				int stdheight = 1024;
				int inimgwidth = bitmap.getWidth();
				int inimgheight = bitmap.getHeight();
				int direc = 0;// 0横向，1纵向
				// A square image counts as landscape, which gives the same result because both
				// sides are equal.
				if (inimgheight>inimgwidth)
					direc = 1;

				int outimgwidth = 0;
				int outimgheight = 0;
				if(direc ==0){
					if (inimgwidth>stdwidth){
						outimgwidth = stdwidth;
						// The float cast avoids integer division, which would give 0 for any width
						// above 1024.
						outimgheight = Math.round(inimgheight*(stdwidth/(float)inimgwidth));
					}else{
						outimgwidth = inimgwidth;
						outimgheight = inimgheight;
					}
				}
				else{
					if (inimgheight>stdheight){
						outimgheight = stdheight;
						outimgwidth = Math.round(inimgwidth*(stdheight/(float)inimgheight));
					}
					else{
						outimgwidth = inimgwidth;
						outimgheight = inimgheight;
					}
				}
				Bitmap resized = IMGUtil.ScaleBitmapBySize(bitmap, outimgwidth, outimgheight);
				// The scaled copy is written to fileName as a JPEG at quality 90.
				resized.compress(Bitmap.CompressFormat.JPEG, 90, fos);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
			} catch (NullPointerException e) {
				// A NullPointerException here, for example from a null input bitmap, is reported
				// to the user as an image too large to compress.
				Toast.makeText(ctx, "图片过大,压缩失败", Toast.LENGTH_SHORT).show();
			}
		} finally {
			// Once the stream has been opened it is flushed and closed on every path. If the open
			// failed, fos is still null and this step is skipped.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns the bitmap that was passed in; the scaled copy exists only in the written file.
		return bitmap;
	}

	/**
	 * 回收bitmap
	 */
	public void destory() {
		// Each non-null entry is recycled and followed by a System.gc() request, and the log line
		// repeats the total count once per entry.
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Log.i(">>>>>>>>>>", "图片回收了" + bitmaps.size() + "张图片");
				Bitmap bit = bitmaps.get(i);
				if (bit != null) {
					bit.recycle();
					System.gc();
				}
			}
		}
	}
}
