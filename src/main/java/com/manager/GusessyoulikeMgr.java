/*
 * Maps a feature label chosen in the UI to the activity it opens, then launches that activity from
 * the stored context. checMoude resets its shared fields on every call and runs a sequence of
 * independent label comparisons that set the target class of one Intent. Some labels first need a
 * LoginMgr check, read a flag from the "common_data" preferences, or hand off to NearbyridersMgr,
 * and may return early. Four labels instead show a confirmation dialog whose positive button
 * starts the activity later. Any other label that reaches the end without returning starts the
 * built intent.
 */
package com.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dormelio.activity.ActiveAct;
import com.dormelio.activity.AddMoreAct;
import com.dormelio.activity.BlogAct;
import com.dormelio.activity.BlueSPLocationAct;
import com.dormelio.activity.Cable9Act;
import com.dormelio.activity.CarGuideAct;
import com.dormelio.activity.DownloadBookAct;
import com.dormelio.activity.EdriverAct;
import com.dormelio.activity.EdriverStatementAct;
import com.dormelio.activity.FittingAct;
import com.dormelio.activity.FlightToolsAct;
import com.dormelio.activity.GasstationAct;
import com.dormelio.activity.IndicatorAct;
import com.dormelio.activity.InsuranceServicesAct;
import com.dormelio.activity.InvoiceUploadAct;
import com.dormelio.activity.LimitAct;
import com.dormelio.activity.MaintenancePackageAct;
import com.dormelio.activity.MyFriendAct;
import com.dormelio.activity.MyPointsAct;
import com.dormelio.activity.Nearby_messageAct;
import com.dormelio.activity.Nearby_ridersAct;
import com.dormelio.activity.NewDynamicAct;
import com.dormelio.activity.NewsAct;
import com.dormelio.activity.OilConsumptionAct;
import com.dormelio.activity.OnlineInquirySpAct;
import com.dormelio.activity.ParkingNearbyAct;
import com.dormelio.activity.PointsMallAct;
import com.dormelio.activity.ProviderSearchAct;
import com.dormelio.activity.ReservMaintainSpAct;
import com.dormelio.activity.ScoreSpAct;
import com.dormelio.activity.ShoppingCartAct;
import com.dormelio.activity.SpecialOffersGallonAct;
import com.dormelio.activity.SurpriseDayAct;
import com.dormelio.activity.TestDriveSpAct;
import com.dormelio.activity.TrafficSignsAct;
import com.dormelio.activity.WebInsuranceAct;
import com.dormelio.activity.Web_IllegalAct;
import com.dormelio.activity.Web_Review;
import com.dormelio.activity.Web_TravelAct;
import com.dormelio.activity.Web_carinfoAct;
import com.dormelio.activity.Web_tuanAct;
import com.dormelio.activity.Web_veryzhunAct;

/**
 * Holds one Context for its whole lifetime; the intent, preferences and LoginMgr are recreated by
 * each checMoude call rather than in the constructor.
 */
public class GusessyoulikeMgr {
	/**
	 * Shared between checMoude and the dialog callbacks: a confirm button overwrites it when
	 * pressed, which happens after checMoude has already returned.
	 */
	private Intent intent;
	private SharedPreferences sp;
	private Context ctx;
	private LoginMgr loginMgr;
	
	public GusessyoulikeMgr(Context context){
		this.ctx=context;
	
	}
	/**
	 * The label is compared with equals, so a null label throws NullPointerException at the first
	 * comparison. Only some branches trim it first: " 找加油站" with a leading space matches its
	 * branch, while " 预约试驾" matches nothing.
	 */
	public void checMoude(String moude){
		// Opened on each call so the "agreeEdriver" and "LocationInformation" flags are read
		// fresh; both default to false when absent.
		sp=ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);       
		// A fresh Intent per call, so a target class set by an earlier call never carries over
		// into this one.
		intent=new Intent();
		loginMgr=new LoginMgr(ctx);
		// The ifs are not chained with else, so every comparison runs on every call, and a branch
		// that must stop the launch has to return explicitly.
		if(moude.equals("添加更多")){
			intent.setClass(ctx, AddMoreAct.class);
		}
		if(moude.equals("经销商查询")){
			intent.setClass(ctx, ProviderSearchAct.class);
		}
		if(moude.trim().equals("天天惊喜")){
			intent.setClass(ctx, SurpriseDayAct.class);
		}
		if(moude.equals("预约试驾")){
			// When checkLogin returns false the method returns before starting anything; the name
			// passed is the activity this branch would open. The same guard pattern recurs for the
			// other login-gated labels below.
			if(!loginMgr.checkLogin("TestDriveSpAct"))
				return ;
			intent.setClass(ctx, TestDriveSpAct.class);
		}
		if(moude.equals("预约维保")){
			if(!loginMgr.checkLogin("ReservMaintainSpAct"))
				return ;
			intent.setClass(ctx, ReservMaintainSpAct.class);
		}
		if(moude.trim().equals("找加油站")){
			intent.setClass(ctx, GasstationAct.class);
		}
		if(moude.trim().equals("找停车场")){
			intent.setClass(ctx, ParkingNearbyAct.class);	
		}
		if(moude.trim().equals("保险服务")){
			intent.setClass(ctx, InsuranceServicesAct.class);	
		}
		if(moude.trim().equals("航班工具")){
			intent.setClass(ctx, FlightToolsAct.class);	
		}
		if(moude.trim().equals("天天惊喜")){
			intent.setClass(ctx, SurpriseDayAct.class);	
		}
		if(moude.trim().equals("配件介绍")){
			intent.setClass(ctx, FittingAct.class);	
		}
		if(moude.trim().equals("用车指南")){
			intent.setClass(ctx, CarGuideAct.class);	
		}
		if(moude.equals("导航服务")){
			intent.setClass(ctx, BlueSPLocationAct.class);	
		}
		if(moude.equals("违章查询")){
			intent.setClass(ctx, Web_IllegalAct.class);	
		}
		if(moude.equals("油耗工具")){
			intent.setClass(ctx, OilConsumptionAct.class);			
		}
		if(moude.equals("限行信息")){
			intent.setClass(ctx, LimitAct.class);			
		}
		if(moude.equals("积分商城")){
			intent.setClass(ctx, PointsMallAct.class);			
		}
		
		if(moude.equals("兑换车")){
			if(!loginMgr.checkLogin("ShoppingCartAct"))
				return;
			intent.setClass(ctx, ShoppingCartAct.class);	
		}
		
		if(moude.equals("我的积分")){
			if(!loginMgr.checkLogin("MyPointsAct"))
				return;
			intent.setClass(ctx, MyPointsAct.class);	
		}
		if(moude.equals("车型资料")){
			intent.setClass(ctx, Web_carinfoAct.class);		
		}
		
		// Unlike most branches this replaces the intent outright. With "agreeEdriver" true it
		// opens EdriverAct; when the flag is false or missing it opens EdriverStatementAct
		// instead.
		if(moude.trim().equals("找代驾")){
			if(sp.getBoolean("agreeEdriver", false)){
				intent=new Intent(ctx,EdriverAct.class);
	        	
	        }else{
	        	intent=new Intent(ctx,EdriverStatementAct.class);
	        }
		}
		
		if(moude.equals("现代热刊")){
			intent.setClass(ctx, DownloadBookAct.class);			
		}
		if(moude.equals("新闻资讯")){
			intent.setClass(ctx, NewsAct.class);			
		}
		if(moude.equals("热点活动")){
			intent.setClass(ctx, ActiveAct.class);			
		}

		if(moude.equals("激活首保")){
			intent.setClass(ctx, InvoiceUploadAct.class);			
		}

		if(moude.equals("车险试算")){
			intent.setClass(ctx, WebInsuranceAct.class);			
		}

		if(moude.equals("维保套餐")){
			intent.setClass(ctx, MaintenancePackageAct.class);			
		}
		if(moude.equals("在线询价")){
			if(!loginMgr.checkLogin("OnlineInquirySpAct"))
				return;
			intent.setClass(ctx, OnlineInquirySpAct.class);			
		}
		if(moude.equals("评论打分")){
			if(!loginMgr.checkLogin("ScoreSpAct"))
				return;
			intent.setClass(ctx, ScoreSpAct.class);			
		}
		if(moude.equals("优惠信息")){
			intent.setClass(ctx, SpecialOffersGallonAct.class);			
		}
		if(moude.equals("交通标识")){
			intent.setClass(ctx, TrafficSignsAct.class);			
		}
		if(moude.equals("指示灯大全")){
			intent.setClass(ctx, IndicatorAct.class);			
		}
		
		if(moude.trim().equals("银卡会员专区")){
			intent.setClass(ctx, Cable9Act.class);			
		}
		
		
		if(moude.equals("附近消息")){
			// With "LocationInformation" true, NearbyridersMgr.warmingdialog receives the target
			// activity name and a null handler, and this method returns without starting anything
			// itself. Only when the flag is false or absent does the login check run and the
			// intent get set. The two later location-based labels follow the same order.
			if(sp.getBoolean("LocationInformation", false)){
				Handler handler = null;
				new NearbyridersMgr(ctx,handler).warmingdialog("Nearby_messageAct");
				return;
			}else{
				if(!loginMgr.checkLogin("Nearby_messageAct"))
					return;
				intent.setClass(ctx, Nearby_messageAct.class);
			}
			
		}
		if(moude.equals("车友动态")){
			if(!loginMgr.checkLogin("NewDynamicAct"))
				return;
			// Builds a new Intent rather than calling setClass; the effect on the final launch is
			// the same, since only the component class is set.
			intent=new Intent(ctx,NewDynamicAct.class);
		}
		if(moude.equals("车友管理")){
			if(sp.getBoolean("LocationInformation", false)){
				Handler handler = null;
				new NearbyridersMgr(ctx,handler).warmingdialog("MyFriendAct");
				return;
			}else{
				if(!loginMgr.checkLogin("MyFriendAct"))
					return;
				intent=new Intent(ctx,MyFriendAct.class);
			}

		}
		if(moude.equals("附近车友")){
			if(sp.getBoolean("LocationInformation", false)){
				Handler handler = null;
				new NearbyridersMgr(ctx,handler).warmingdialog("Nearby_ridersAct");
				return;
			}else{
				if(!loginMgr.checkLogin("Nearby_ridersAct"))
					return;
				intent=new Intent(ctx,Nearby_ridersAct.class);
			}
		}
		if(moude.equals("微博互动")){
			intent.setClass(ctx, BlogAct.class);			
		}
		
		// The four third-party labels share an else-if chain with the final launch. A match
		// therefore shows an AlertDialog and skips the direct start, so nothing opens unless the
		// positive button is pressed. The negative button only dismisses.
		if(moude.equals("携程旅行")){
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("正在为您跳转至第三方商户，请谨慎操作涉及付款等信息，示例汽车不为此承担损失。");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Runs after checMoude has returned, so it builds its own Intent from ctx
					// instead of relying on anything set earlier during the call.
					intent = new Intent(ctx,Web_TravelAct.class);
					ctx.startActivity(intent);
				}

			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			
	
		}else if(moude.equals("大众点评")){
			// Same confirm-then-launch dialog as the one above, with Web_Review as the target.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("正在为您跳转至第三方商户，请谨慎操作涉及付款等信息，示例汽车不为此承担损失。");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					intent = new Intent(ctx,Web_Review.class);
					ctx.startActivity(intent);
				}

			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			
		}else if(moude.equals("非常准")){
			// Same confirm-then-launch dialog, with Web_veryzhunAct as the target.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("正在为您跳转至第三方商户，请谨慎操作涉及付款等信息，示例汽车不为此承担损失。");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					intent = new Intent(ctx,Web_veryzhunAct.class);
					ctx.startActivity(intent);
				}

			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			
		}else if(moude.equals("国航值机")){
			// Same confirm-then-launch dialog, with Web_tuanAct as the target.
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("正在为您跳转至第三方商户，请谨慎操作涉及付款等信息，示例汽车不为此承担损失。");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					intent = new Intent(ctx,Web_tuanAct.class);
					ctx.startActivity(intent);
				}

			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			
		}else if(intent!=null){
			// Reached for every label outside the four dialog ones that did not return early. It
			// starts the intent built by the matching branch above.
			ctx.startActivity(intent);
		}
	}
	
}
