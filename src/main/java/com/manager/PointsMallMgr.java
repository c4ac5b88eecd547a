/*
 * Fetches the points-mall product list and the product category list, reporting products to the
 * caller's Handler with what 0 and categories with what 1. Both calls show a loading indicator
 * that the callback cancels before anything else. Products are added as string-valued maps to a
 * list shared with the caller. Categories become a fresh list of MyListItem on each call.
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
import com.entity.MyListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsMallMgr {
	private Context ctx;
	private Handler handler;
	public PointsMallMgr(Context ctx ,Handler handler,ArrayList<HashMap<String, Object>> list)
	{
		this.ctx=ctx;
		this.handler=handler;
		this.list=list;
	}
	/**
	 * Field initializers run before the constructor body, so this empty list is always replaced by
	 * the caller's list, and products from every call build up there.
	 */
	private ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
	/**
	 * Expects a totalPage key and a productList array. If any product lacks one of its seven
	 * fields, the failure dialog is shown, even though earlier products were already added to the
	 * list.
	 */
	public void getGiftlist(Map<String,String> map)
	{
		if(HttpUtil.isNetworkAvailable(ctx))
		{
			Common.Loading(ctx, "正在加载");
			String url="http://app.autoclub.example/sntProduct/getProductList";
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack(){
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr))
					{
						
						try {
							JSONObject jsonObject=new JSONObject(responseJSONStr);
							if(jsonObject.getInt("state")==99)
							{
								int totalpage=jsonObject.getInt("totalPage");
								JSONArray jsonArray=jsonObject.getJSONArray("productList");
								for(int i=0;i<jsonArray.length();i++)
								{
									HashMap<String, Object> map=new HashMap<String, Object>();
									 map.put("id", jsonArray.getJSONObject(i).getString("id"));
									 map.put("BlueBean", jsonArray.getJSONObject(i).getString("BlueBean"));
									 map.put("expire", jsonArray.getJSONObject(i).getString("expire"));
									 map.put("addtime", jsonArray.getJSONObject(i).getString("addtime"));
									 map.put("name", jsonArray.getJSONObject(i).getString("name"));
									 map.put("credit", jsonArray.getJSONObject(i).getString("credit"));
									 map.put("imgurl", jsonArray.getJSONObject(i).getString("imgurl"));
									 list.add(map);
								}
								
								Message msg=new Message();
								Bundle b=new Bundle();
								ArrayList arraylist=new ArrayList();
								arraylist.add(list);
								// The shared list goes in as the one element of giftlist, next to
								// totalpage, so the receiver reads all products collected so far
								// from that element.
								b.putStringArrayList("giftlist", arraylist);
								b.putInt("totalpage", totalpage);
								msg.setData(b);
								msg.what=0;
								handler.sendMessage(msg);
							}else
							{
								String message=jsonObject.getString("msg");
								Common.showHintDialog(ctx, message, true);
							}
						} catch (JSONException e) {
							Common.showHintDialog(ctx, "获取商品列表失败", true);
						}
					}else
					{
						Common.showHintDialog(ctx, "获取商品列表失败", true);
					}
					
				}});
		}else
		{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获得商品所有分类列表
	 * @param map
	 */
	public void findCateGoryList(Map<String, String> map) {
		if(HttpUtil.isNetworkAvailable(ctx))
		{
			Common.Loading(ctx, "正在加载");
			String url="http://app.autoclub.example/sntProduct/findCateGoryList";
			RequestTask.getInstance().PostBase(ctx, url, map, new IHandleBack(){
				@Override
				public void iHandleBack(String responseJSONStr) {
					Common.cancelLoading();
					if(StringUtil.isNotBlank(responseJSONStr))
					{
						try {
							JSONObject jsonObject =new JSONObject(responseJSONStr);
							if(jsonObject.getInt("state")==99)
							{
								JSONArray array=jsonObject.getJSONArray("cateGoryList");
								List<MyListItem> items=new ArrayList<MyListItem>();
								for(int i=0;i<array.length();i++)
								{
									MyListItem item=new MyListItem();
									// The category's ID goes into the item's cityid field and its
									// Name into name; readers of these items look for the category
									// id there.
									item.setCityid(array.getJSONObject(i).getString("ID"));
									item.setName(array.getJSONObject(i).getString("Name"));
									items.add(item);
								}
								Message msg=new Message();
								Bundle b=new Bundle();
								ArrayList lists=new ArrayList();
								// items goes in as the single element of the list entry, sent with
								// what 1.
								lists.add(items);
								b.putParcelableArrayList("list", lists);
								msg.setData(b);
								msg.what=1;
								handler.sendMessage(msg);
							}else
							{
								String message =jsonObject.getString("msg");
								ToastUtil.show(ctx, message);
							}
						} catch (JSONException e) {
							Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
						}

						
					}else
					{
						Toast.makeText(ctx, "连接异常", Toast.LENGTH_SHORT).show();
					}
					
				}});
			
		}else
		{
			Toast.makeText(ctx, "网络不通,请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
}
