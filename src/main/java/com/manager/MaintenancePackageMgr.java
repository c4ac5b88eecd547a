/*
 * Loads maintenance packages and dealer combos from a remote service through RequestTask
 * callbacks, then hands the parsed results to the Handler. Each public method checks the network,
 * shows a loading indicator and posts its parameters. Its IHandleBack callback cancels the loading
 * indicator before parsing. A state of 99 means success; results go out as what 0, with the list
 * wrapped inside a one-element ArrayList stored in the Bundle. Failures show a toast or hint
 * dialog, and only dealerCombo also sends what 1. maintencelist and combolist are replaced by each
 * successful response in their methods.
 */
package com.manager;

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

import com.common.Common;
import com.entity.ComboItem;
import com.entity.Miantenance;
import com.entity.Special;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaintenancePackageMgr {
	private Handler handler;
	private Context ctx;
	private List<Miantenance> maintencelist;
	private List<ComboItem> combolist;
	
     /**
      * ctx drives the network check, loading indicator and dialogs; handler receives the parsed
      * results.
      */
     public MaintenancePackageMgr(Context ctx, Handler handler) {
		super();
		this.ctx = ctx;
		this.handler = handler;
	}
     
     /**
      * The caller supplies every request parameter in map. Parsed entries are appended to dealers
      * without clearing it, so entries from successive calls accumulate in the same list.
      */
     public void dealerCombo(Map<String, String> map,final List<Special> dealers){
    	 if (HttpUtil.isNetworkAvailable(ctx)) {
    		 Common.Loading(ctx, "正在加载");
    		 RequestTask.getInstance().PostBase(ctx, "http://app.autoservice.example/dealerCombo/getComboPage",
    				 map, new IHandleBack(){

						@Override
						public void iHandleBack(String responseJSONStr) {
							Common.cancelLoading();
							if (StringUtil.isNotBlank(responseJSONStr)) {
								try {
									JSONObject jsonObject = new JSONObject(responseJSONStr);
									int state = jsonObject.getInt("state");
									if(state == 99){
										// The page count is read from the key spelled "totoPage"
										// and passed on as "totalpage".
										int totalpage = jsonObject.getInt("totoPage");
										JSONArray json = jsonObject.getJSONArray("coupons");
										for(int i=0;i<json.length();i++){
											JSONObject json2 = json.getJSONObject(i);
											Special mainte = new Special();
											// Every field uses getString, so one missing key
											// throws. The empty catch then sends no handler
											// message, and entries added before the failure stay
											// in dealers.
											mainte.setId(json2.getString("id"));
											mainte.setDistance(json2.getString("distance"));
											mainte.setProviderName(json2.getString("name"));
											mainte.setTitle(json2.getString("title"));
											mainte.setMobs(json2.getString("mobs"));
											mainte.setDiscount(json2.getString("discount"));
											mainte.setPrice(json2.getString("price"));
											mainte.setMob(json2.getString("mob"));
											mainte.setContent(json2.getString("content"));
											mainte.setExpiryDate(json2.getString("expiryDate"));
											mainte.setBookremind(json2.getString("bookremind"));
											mainte.setUserrule(json2.getString("userule"));
											mainte.setUsetime(json2.getString("usetime"));
											dealers.add(mainte);
										}
										// The size check counts earlier entries too. If dealers
										// already held 10 and this page returned none, what 0 is
										// still sent.
										if(dealers.size() > 0){
											Message message = new Message();
											Bundle b = new Bundle();
											// The receiver must take index 0 of the "dealers" list
											// to get the actual dealer list.
											ArrayList list = new ArrayList();
											list.add(dealers);
											b.putParcelableArrayList("dealers", list);
											b.putInt("totalpage", totalpage);
											message.setData(b);
											message.what = 0;
											handler.sendMessage(message);
										}else{
											handler.sendEmptyMessage(1);
										}
									}else{
										// For a non-99 state, the server's msg is toasted and what
										// 1 is sent.
										String message = jsonObject.getString("msg");
										Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
										handler.sendEmptyMessage(1);
									}
								} catch (JSONException e) {
									
								}
							}else{
								// A blank response only shows a toast; the handler hears nothing.
								Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
							}
							
					}
				});
		}else{
			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
    	 
     }
     
     
     /**
 	 * 加载套餐列表
 	 */
 	public void getMainPackageList(String pid,String pro) {
 		// Fetches package summaries; pid is sent as "sid" and pro as "id".
 		if (HttpUtil.isNetworkAvailable(ctx)) {
 			Common.Loading(ctx, "正在查询");

 					Map<String, String> map = new HashMap<String, String>();
 					map.put("sid", pid);
 					map.put("id", pro);
 					// putAll runs after the two puts, so a SysParam entry with the same key would
 					// replace sid or id.
 					map.putAll(SysParam.praram(ctx, Constants.comboPage));
 					RequestTask.getInstance().PostBase(ctx, "http://app.autoservice.example/clients/comboPage",
 							map, new IHandleBack() {
 				@Override 
 				public void iHandleBack(String responseJSONStr) {
 					Common.cancelLoading();
 					if (StringUtil.isNotBlank(responseJSONStr)) {
 						try {
							JSONObject jsonObject = new JSONObject(responseJSONStr);
							int state = jsonObject.getInt("state");
							if (state == 99) {
								maintencelist = new ArrayList<Miantenance>();
								JSONArray json = jsonObject.getJSONArray("combos");
								for (int i = 0; i < json.length(); i++) {
										
									// Each item has its own try. A bad item shows a dialog and is
									// skipped while the loop goes on: three combos with one
									// missing price yield two entries.
									try {
										Miantenance maintence = new Miantenance();
										JSONObject json2= json.getJSONObject(i);
										maintence.setId(json2.getString("id"));
										maintence.setTitle(json2.getString("name"));
										
										maintence.setPrice(json2.getString("price"));
										
										maintencelist.add(maintence);
									} catch (JSONException e) {
										Common.showHintDialog(ctx, "查询套餐失败",true);
									}

								}
	 	 						// An empty list shows a hint dialog instead of messaging the
	 	 						// handler, so the handler only ever gets what 0 from this method.
	 	 						if (maintencelist.size() > 0) {
	 								Message message = new Message();
	 								Bundle b = new Bundle();
									ArrayList list = new ArrayList();
									list.add(maintencelist);
	 								b.putParcelableArrayList("maintencelist",
	 										list);
	 								message.setData(b);
	 								message.what = 0;
	 								handler.sendMessage(message);
	 							} else {
	 								Common.showHintDialog(ctx, "此经销商暂时没有套餐信息",true);
	 							}
							} else {
								// For a non-99 state, the server's msg appears in a hint dialog.
								String message = jsonObject.getString("msg");
								Common.showHintDialog(ctx, message,true);
							}
 						} catch (JSONException e) {
 							Common.showHintDialog(ctx, "查询套餐失败",true);
 						}
 					} else {
 						Common.showHintDialog(ctx, "查询套餐失败",true);
 					}
 				}
 			});
 		} else {
 			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
 		}
 	}
 	
 	
 	/**
 	 * Fetches one package's details and its line items by package id.
 	 */
 	public void getMaintenceInfo(String id) {
 		if (HttpUtil.isNetworkAvailable(ctx)) {
 			Common.Loading(ctx, "正在查询");
 			Map<String, String> map = new HashMap<String, String>();
 			map.put("id", id);
 			map.putAll(SysParam.praram(ctx, Constants.comboDetails));
 			RequestTask.getInstance().PostBase(ctx,
 					"http://app.autoservice.example/clients/comboDetails", map,
 					new IHandleBack() {
 						public void iHandleBack(String responseJSONStr) {
 							Common.cancelLoading();
 							if (StringUtil.isNotBlank(responseJSONStr)) {
 								try {
 									JSONObject jsonObject = new JSONObject(responseJSONStr);
 									int status = jsonObject.getInt("state");
 									if (status == 99) {
 										// The same response is parsed a second time to read
 										// "combo", whose value is itself a string parsed into a
 										// third object.
 										JSONObject jsonObject2 = new JSONObject(responseJSONStr);
 										String combo = jsonObject2.getString("combo");
 				 							 JSONObject json = new JSONObject(combo);
 				 							 // availableDate is logged before mapping; if it is
 				 							 // missing, the outer catch shows the failure dialog.
 				 							 Log.i(">>>>>>>>>>>",json.getString("availableDate"));
 				 							 Miantenance maintence = new Miantenance();
 				 							 maintence.setTitle(json.getString("name"));
 				 							 maintence.setPrice(json.getString("price"));
 				 							 maintence.setAvailableDate(json.getString("availableDate"));
 				 							 maintence.setBookRemind(json.getString("bookRemind"));
 				 							 maintence.setUseTime(json.getString("useTime"));
 				 							 maintence.setUseRule(json.getString("useRule"));
 				 							 maintence.setDiscountPrice(json.getString("discountPrice"));
 				 							 maintence.setContent(json.getString("content"));
 				 							
 				 							 // comboItems is read from the top-level response, not
 				 							 // from inside combo.
 				 							 JSONArray array = jsonObject.getJSONArray("comboItems");
 				 							 combolist = new ArrayList<ComboItem>(); 
 				 							 for (int i = 0; i < array.length(); i++) {
 				 								// As in the list query, a malformed item shows a
 				 								// dialog and is left out, and parsing continues.
 				 								try {
													ComboItem comboItem = new ComboItem();
												JSONObject json2 = array.getJSONObject(i);
													comboItem.setName(json2.getString("name"));
													comboItem.setPrice(json2.getString("price"));
													comboItem.setSubtotal(json2.getString("subtotal"));
													comboItem.setUnit(json2.getString("unit"));
													combolist.add(comboItem);
 				 								} catch (JSONException e) {
 				 									Common.showHintDialog(ctx, "查询套餐失败",true);
 												}
 											}
 				 							
 										if(maintence!=null){
 											 // The bundle carries the wrapped combolist under
 											 // "combolist" and the package under "object".
 											 // combolist may be empty or partial if items were
 											 // skipped.
 											 Message message = new Message();
 											 Bundle b = new Bundle();
 											 ArrayList list = new ArrayList();
 											 list.add(combolist);
 											 b.putParcelableArrayList("combolist", list);
 											 b.putSerializable("object", maintence);
 											 message.setData(b);
 											 message.what = 0;
 											 handler.sendMessage(message);
 											 } 
 									} else {
 										String message = jsonObject.getString("msg");
 										Common.showHintDialog(ctx, message,true);
 									}

 								} catch (JSONException e) {
 									Common.showHintDialog(ctx, "查询套餐失败",true);
 								}
 							} else {
 								Common.showHintDialog(ctx, "查询套餐失败",true);
 							}
 						}
 					});
 		} else {
 			Toast.makeText(ctx, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
 		}
 	}
 	
}
