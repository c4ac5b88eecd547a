/*
 * Lists service providers with an image, name, star rating, distance and address. Each row has
 * actions to dial an after-sales or rescue number, open a detail screen and toggle the favourite
 * mark. Images are fetched with ImageDownloader into "/xiandai", and each ImageView is tagged with
 * its URL so the callback can find the row still showing that image. A favourite toggle calls
 * ProviderSearchMgr.saveOrdel with this adapter's handler. That handler expects what 0 with
 * "position" and "favourite", then flips the item's flag and rebinds the list. The context must be
 * an Activity, since it is cast to one for downloads and used to start screens.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import basic.util.StringUtil;

import com.common.Common;
import com.common.ImageDownloader;
import basic.util.OnImageDownload;
import com.entity.Provider;
import com.manager.LoginMgr;
import com.manager.ProviderSearchMgr;
import com.dormelio.R;
import com.dormelio.activity.ProviderDetailAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProviderAdapter extends BaseAdapter {
	/**
	 * Created lazily on the first bind that needs it, then shared by all rows.
	 */
	ImageDownloader mDownloader;
    private LoginMgr loginMgr;
	private List<Provider> data;
	private SharedPreferences sp;
	private ListView listView;
	private Context ctx;
	private int resitem;


	public ProviderAdapter(Context ctx, int resitem, List<Provider> data, ListView listView) {
		this.resitem = resitem;
		this.data = data;
		this.listView = listView;
		this.ctx = ctx;
		// The "common_data" preferences provide the "acount" value sent as userid when saving a
		// favourite.
		loginMgr = new LoginMgr(ctx);
		sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View listLayout, ViewGroup parent) {
		LinearLayout inforiv = null;
		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}
		// The row's tag is its current index, reset on each bind.
		inforiv.setTag(position);

		final Provider provider = data.get(position);

		String imgurl = provider.getImgUrl();
		Log.i(">>>>>>>>>>>>>>图片地址", String.valueOf(imgurl));

		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		
		ImageView ivImgactive = (ImageView) inforiv.findViewById(R.id.iv_pro_se);
		// The URL is set as the tag before the download starts. A recycled row then carries its
		// new URL, so a late callback for an old URL no longer finds it.
		ivImgactive.setTag(imgurl);
		
		if (!"".equals(imgurl) && imgurl != null) {
			// The cast needs ctx to be an Activity, otherwise it throws ClassCastException.
			mDownloader.imageDownload(imgurl, ivImgactive, "/xiandai", (Activity) this.ctx,
					new OnImageDownload() {
						@Override
						public void onDownloadSucc(Bitmap bitmap, String c_url, ImageView mimageView) {
							// A found view gets the bitmap, and its tag is cleared so a later
							// callback for the same URL cannot match it again. If no row shows
							// c_url but mimageView still expects it, it gets the default logo.
							ImageView imageView = (ImageView) listView.findViewWithTag(c_url);
							if (imageView != null) {
								imageView.setImageBitmap(bitmap);
								imageView.setTag("");
							} else if (c_url.equals(mimageView.getTag())) {
								mimageView.setImageResource(R.drawable.iv_surprise_logo);
							}
						}
					});
		} else {
			ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
		}

		TextView tvName=(TextView)inforiv.findViewById(R.id.tv_name);
		tvName.setText(provider.getName());

		RatingBar ratingBar = (RatingBar)inforiv.findViewById(R.id.rb_ratingbar);
		// The score string is parsed as a float, so it must be numeric; for example "4" shows four
		// stars. A step size of 0.5 allows half stars.
		ratingBar.setRating(Float.valueOf(provider.getScore()));
		ratingBar.setStepSize(Float.valueOf(0.5f));

		TextView tvDistance=(TextView)inforiv.findViewById(R.id.tv_distance);
		// An empty or null distance hides the view (GONE), so a recycled row does not keep a
		// previous provider's distance.
		if(!"".equals(provider.getDistance())&&provider.getDistance()!=null){
			tvDistance.setText("距离"+provider.getDistance());
			tvDistance.setVisibility(View.VISIBLE);
		}else{
			tvDistance.setVisibility(View.GONE);
		}

		TextView tvAddress=(TextView)inforiv.findViewById(R.id.tv_address);
		tvAddress.setText(provider.getAddress());

		//售后电话
		final ImageView ivAftermarkettel=(ImageView)inforiv.findViewById(R.id.iv_aftermarkettel);
		// The icon is hidden when the phone is blank, and the click handler checks visibility
		// again before asking for confirmation.
		ivAftermarkettel.setVisibility(StringUtil.isBlank(provider.getPhone())?View.GONE:View.VISIBLE);
		ivAftermarkettel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(ivAftermarkettel.getVisibility()==View.VISIBLE){
	                Common.showQuestionDialog(ctx, "确定要拨打售后电话吗?",
                    new Common.OnClickYesListener() {

                        @Override
                        public void onClickYes() {
                            // ACTION_DIAL opens the dialer with the number filled in; the call
                            // itself is left to the user.
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel://" + provider.getPhone()));
                            ctx.startActivity(intent);
                        }
                    });
				}
				
			}
		});
		
		//救援电话
		final ImageView ivHelptel=(ImageView)inforiv.findViewById(R.id.iv_helptel);
		ivHelptel.setVisibility(StringUtil.isBlank(provider.getHelptel())?View.GONE:View.VISIBLE);
		ivHelptel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(ivHelptel.getVisibility()==View.VISIBLE){
	                Common.showQuestionDialog(ctx, "确定要拨打救援电话吗?",
                    new Common.OnClickYesListener() {

                        @Override
                        public void onClickYes() {
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel://" + provider.getHelptel()));
                            ctx.startActivity(intent);
                        }
                    });
				}
				
			}
		});
		
		//查看更多
		LinearLayout ltSearch = (LinearLayout)inforiv.findViewById(R.id.lt_search);
		ltSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The detail screen receives the provider's distance, id, city, province, list
				// position, score and favourite flag as extras.
				Intent intent1 = new Intent(ctx,ProviderDetailAct.class);
				intent1.putExtra("distance",provider.getDistance());
				intent1.putExtra("id",provider.getId());
				intent1.putExtra("city",provider.getCity());
				intent1.putExtra("province",provider.getProvince());
				intent1.putExtra("position", position);
				intent1.putExtra("grade",provider.getScore());
				intent1.putExtra("favourite",provider.getFavourite());
				ctx.startActivity(intent1);
			}
		});
		//收藏按钮
		Button btnCollection=(Button)inforiv.findViewById(R.id.btn_collection);
		// A favourite value of "0" shows the add background; any other value, including null,
		// shows the cancel background.
		if("0".equals(provider.getFavourite())){
			btnCollection.setBackgroundResource(R.drawable.btn_collection);
		}else{
			btnCollection.setBackgroundResource(R.drawable.btn_collection_cancle);
		}
		btnCollection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 // The save or delete request runs only when checkLogin returns true for
				 // "ProviderSearchAct".
				 if(loginMgr.checkLogin("ProviderSearchAct")){
					 String acount=sp.getString("acount", "");
					 Map<String,String> map = new HashMap<String, String>();
					 map.put("dealerId", provider.getId());
					 map.put("userid", acount);
					 ProviderSearchMgr mgr = new ProviderSearchMgr(ctx,handler);
					 // The current flag and position are passed along so the reply message can say
					 // which row changed and from which state.
					 mgr.saveOrdel(map,provider.getFavourite(), position);
				 }
			}
		});
		
		return inforiv;
	}
	
	/**
	 * Created without a Looper argument, so it runs on the Looper of the thread that constructs
	 * the adapter.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle b = msg.getData();
				int position = b.getInt("position");
				String favourite=b.getString("favourite");
				// A "0" becomes "1" and any other value becomes "0". notifyDataSetChanged then
				// rebinds rows, so the button background above follows the new value. The position
				// must still index a valid item in data.
				if("0".equals(favourite)){
					data.get(position).setFavourite("1");
				}else{
					data.get(position).setFavourite("0");
				}
				notifyDataSetChanged();
				break;
			}
		}
	};

}
