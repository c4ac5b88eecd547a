/*
 * Drives an exchange cart stored locally as Points records: checkcar totals its cost, getPerson
 * fetches the user's delivery profile, updateUser saves edits, and Exchange submits the cart and
 * clears it on success. Results reach the screen through the Handler given at construction. It
 * uses what 3 for the total, 4 for a profile to edit and 5 after an update. It uses 6 when the
 * empty-cart prompt is cancelled and 7 after a successful exchange. Account id, session id and
 * user type are read from the "common_data" preferences once, in the constructor; Exchange rereads
 * the ids at call time.
 */
package com.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.IHandleBack;
import basic.util.RequestTask;
import basic.util.StringUtil;

import com.common.Common;
import com.entity.Points;
import com.dormelio.activity.PointsMallAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCarMgr {
	private Context ctx;
	private Handler handler;
	/**
	 * Reloaded from the database by checkcar and Exchange; not kept in step with later database
	 * changes.
	 */
	private List<Points> pointslist;
	/**
	 * Reset to 0 at the start of every checkcar call so totals never accumulate across calls.
	 */
	private int totalCustom;
	private SharedPreferences sp;
	private String usid;
	private String acount ;
	/**
	 * Read once at construction; it picks which profile endpoint getPerson calls.
	 */
	private Boolean userType;
	/**
	 * id, shopids and quantity are rebuilt from scratch on each Exchange call.
	 */
	private String id ="";
	private String shopids = "";
	private String quantity = "";


	public ShoppingCarMgr(Context ctx, Handler handler) {
		super();
		this.ctx = ctx;
		this.handler = handler;

		// Defaults apply when a key is absent: empty strings for the ids, and true for usertype,
		// which selects the car-owner endpoints.
		sp = ctx.getSharedPreferences("common_data", ctx.MODE_PRIVATE);
		usid = sp.getString("usid", "");
		acount = sp.getString("acount", "");
		userType = sp.getBoolean("usertype", true);

	}

	/**
	 * 计算商品总额
	 */
	public void checkcar(int type) {
		totalCustom = 0;
		BaseDao basedao = new BaseDao(ctx);
		// An empty where clause loads every stored cart row.
		pointslist = basedao.findAllByWhere(Points.class, "");
		if (pointslist.size() > 0) {
			for (Points p : pointslist) {
				// Type 1 sums num times credit and type 2 sums num times blueMeat; for rows (3,
				// "50") and (1, "20") under type 1 the total is 170. Any other type leaves 0 but
				// still sends the message, and a non-numeric price throws NumberFormatException.
				if (type == 1) {
					totalCustom += p.getNum()
							* Integer.valueOf(p.getCredit());
				}
				if (type == 2) {
					totalCustom += p.getNum()
							* Integer.valueOf(p.getBlueMeat());
				}
			}
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putInt("totalCustom", totalCustom);
			msg.setData(b);
			// what 3 carries the total under "totalCustom".
			msg.what = 3;
			handler.sendMessage(msg);
		} else {

			// With an empty cart, the user is asked to shop: confirm opens the mall screen and
			// finishes this Activity; cancel sends what 6.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("兑换车暂无商品,到商城逛逛~~");
			builder.setTitle("温馨提示");

			builder.setNeutralButton("确认", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					Intent intent = new Intent(ctx, PointsMallAct.class);
					((Activity) ctx).startActivity(intent);
					((Activity) ctx).finish();
					dialog.dismiss();

				}

			});

			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					handler.sendEmptyMessage(6);
				}
			});

			builder.create().show();
		}

	}

	/**
	 * Unlike the other requests, this has no connectivity check; key is only passed to the relogin
	 * flow when the session has expired.
	 */
	public void getPerson(final String key) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", acount);
		map.put("usid", usid);
		Common.Loading(ctx, "正在查询");
		String path;
		// The user type read at construction chooses between the two profile endpoints.
		if (userType) {
			path = "http://app.carclub.example/clients/getcarowner";
		}else{
			path = "http://app.carclub.example/clients/getowner";
		}
		RequestTask.getInstance().PostBase(ctx, path,
				map, new IHandleBack() {
					@Override
					public void iHandleBack(String responseJSONStr) {
						Common.cancelLoading();
						if (StringUtil.isNotBlank(responseJSONStr)) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseJSONStr);
								int code = jsonObject.getInt("state");
								if (code == 99) {
									String address = jsonObject
											.getString("address")
											.toString();
									String mob = jsonObject.getString("mob")
											.toString();
									String name = jsonObject.getString("name")
											.toString();
									String provinces = jsonObject.getString("province").toString();
									String citys = jsonObject.getString("city").toString();
									String countrys = jsonObject.getString("country").toString();

									// The profile counts as incomplete if any field is empty or
									// the address has at most 2 characters (e.g. "AB"). In that
									// case what 4 is sent at once with the raw JSON so the screen
									// can open an edit form.
									if ("".equals(address)
											|| address.toCharArray().length <= 2
											|| "".equals(mob)
											|| "".equals(name)
											|| "".equals(provinces)
											|| "".equals(citys)
											|| "".equals(countrys)) {
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("personinfo", responseJSONStr);
										msg.setData(b);
										msg.what = 4;
										handler.sendMessage(msg);
									} else {
										// A complete profile is shown for confirmation: edit sends
										// the same what 4 message, while continue only dismisses
										// the dialog and sends nothing.
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ctx);

										builder.setMessage("您的收货地址为:"
												+ provinces
												+ citys
												+ countrys
												+ address
												+ ",收货人:" + name
												+ mob);
										builder.setTitle("温馨提示");
										builder.setPositiveButton("修改",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														Message msg = new Message();
														Bundle b = new Bundle();
														b.putString("personinfo",
																responseJSONStr);
														msg.setData(b);
														msg.what = 4;
														handler.sendMessage(msg);
													}

												});

										builder.setNegativeButton("继续提交",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});

										builder.create().show();
									}
								} else if (code == -1) {
								// State -1 is handled as an expired session and handed to LoginMgr
								// with the caller's key.
								LoginMgr loginMgr = new LoginMgr(ctx);
								loginMgr.Relogin(key);
								} else {
									String msg = jsonObject.getString("msg");
									Common.showHintDialog(ctx, msg);
								}
							} catch (JSONException e) {
								Common.showHintDialog(ctx, "查询失败");
								e.printStackTrace();
							}
						} else {
							Common.showHintDialog(ctx, "查询失败");
						}
					}
				});

	}

	/**
	 * The body is a prebuilt string sent through requestBase; the userType argument, not the
	 * field, picks the endpoint.
	 */
	public void updateUser(String prarmspost,  boolean userType, final String key) {
		if (HttpUtil.isNetworkAvailable(ctx)) {
			Common.Loading(ctx, "正在提交");
			String path;
			if (userType) {
				path = "http://app.carclub.example/clients/updatecarowenr";
			}else{
				path = "http://app.carclub.example/clients/updateowenr";
			}
			if (HttpUtil.isNetworkAvailable(ctx)) {
				RequestTask.getInstance().requestBase(ctx, path, prarmspost,
						new IHandleBack() {
							@Override
							public void iHandleBack(String responseJSONStr) {
								Common.cancelLoading();
								if (StringUtil.isNotBlank(responseJSONStr)) {
									try {
										JSONObject jsonObject = new JSONObject(
												responseJSONStr);
										int code = jsonObject.getInt("state");
										if (code == 99) {
											// Success only signals what 5; no profile data is
											// returned.
											handler.sendEmptyMessage(5);
										} else if (code == -1) {
											LoginMgr loginMgr = new LoginMgr(ctx);
											loginMgr.Relogin(key);
										} else {
											String message = jsonObject
													.getString("msg");
											Common.showHintDialog(ctx, message);
										}

									} catch (JSONException e) {
										Common.showHintDialog(ctx,
												"更新失败,请稍后再试");
									}

								} else {
									Common.showHintDialog(ctx,
											"更新失败,请稍后再试");
								}
							}
						});
			}
		} else {
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}

	}
	   /*
	   * 兑换接口
	    */
	   public void Exchange(Map<String, String> map) {
		   // The stored cart is turned into parallel comma-separated lists; for items 12×2 and
		   // 15×1, id becomes "12,15" and quantity "2,1".
		   if (HttpUtil.isNetworkAvailable(ctx)) {
			   BaseDao basedao = new BaseDao(ctx);
			   pointslist = basedao.findAllByWhere(Points.class, "");

			   id = "";
			   shopids = "";
			   quantity = "";
			   for (Points p : pointslist) {
				   id = new StringBuilder(String.valueOf(id)).append(p.getPointsid()).append(",").toString(); // 生产商品ID字符串
				   shopids = new StringBuilder(String.valueOf(shopids)).append(p.getPointsid()).append(",").append(p.getName()).append("||").toString();
				   quantity = new StringBuilder(String.valueOf(quantity)).append(p.getNum()).append(",").toString();// 生产各商品数量

			   }

			   shopids.substring(0, shopids.length() - 2);
			   // Cutting the last character drops the trailing comma added in the loop.
			   String goids = id.substring(0, id.length() - 1);
			   String num = quantity.substring(0, quantity.length() - 1);

			   map.put("id", goids);
			   map.put("quantity", num);
			   // The ids are reread from preferences here, so values saved after construction are
			   // used.
			   map.put("guid", sp.getString("acount", ""));
			   map.put("usid", sp.getString("usid", ""));

			   // Added last, so any key SysParam supplies overrides the same key set above.
			   map.putAll(SysParam.praram(ctx,10144));

			   
			   Common.Loading(ctx,"正在兑换");
			   RequestTask.getInstance().PostBase(ctx,"http://app.carclub.example/sntProduct/tradeProduct", map, new IHandleBack() {
				   @Override
				   public void iHandleBack(String responseJSONStr) {
					   Common.cancelLoading();
					   if (StringUtil.isNotBlank(responseJSONStr)) {
						   try {
							   JSONObject jsonObject = new JSONObject(responseJSONStr);
							   int code = jsonObject.getInt("state");
							   String message = jsonObject.getString("msg");
							   if (code == 99) {

								   Common.showHintDialog(ctx, message, true);
								   // Only after success is the whole local cart deleted; what 7
								   // then carries the exchanged ids under "ids".
								   new BaseDao(ctx).delAll(Points.class);
								   Message msg = handler.obtainMessage(7);
								   msg.getData().putString("ids", goids);
								   handler.sendMessage(msg);

							   } else {
								   // On failure the cart is kept so the user can retry.
								   Common.showHintDialog(ctx, message, true);
								   
							   }

						   } catch (JSONException e) {
							   Common.showHintDialog(ctx, "兑换失败", true);

						   }
					   } else {
						   Common.showHintDialog(ctx, "兑换失败", true);
					   }
				   }

			   });
		   } else {
			   Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		   }


	   }
}
