/*
 * Shows the user's saved dealers (Provider) with logo, rating, distance, address and call icons,
 * and lets each one be opened or removed from favourites. The collection button passes the dealer,
 * the favourite flag and the row position to ProviderSearchMgr.saveOrdel along with the adapter's
 * own handler. When that handler receives message 0 with a position, it removes the entry from the
 * shared list and refreshes the view. If the list becomes empty, it reports this to the caller's
 * handler as message 1. Logos are fetched through a lazily created ImageDownloader and matched
 * back to their views by url tag on the ListView.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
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

/**
 * 我的收藏的adapter
 */
public class MyDealerAdapter extends BaseAdapter {
	ImageDownloader mDownloader;
	private Context ctx;
	private List<Provider> data;
	private int resitem;
	private ListView listView;
	private SharedPreferences sp;
	/**
	 * Case 0 removes the entry at the message's position, which must be a valid index. The size
	 * check skips removal when the list is already empty, and once the list reaches zero the
	 * caller is told through myHandler with what 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int position = msg.getData().getInt("position");
				if (data.size() > 0) {
					data.remove(position);
					notifyDataSetChanged();
					if (data.size() == 0) {
						myHandler.sendEmptyMessage(1);
					}
				}
				break;
			}
		}
	};
	/**
	 * Caller-supplied handler, notified only when the list becomes empty.
	 */
	private Handler myHandler;
	private LoginMgr loginMgr;

	public MyDealerAdapter(Context context, int resitem,
			List<Provider> data,ListView listView, Handler handler) {
		this.resitem = resitem;
		this.data = data;
		this.listView = listView;
		this.ctx = context;
		myHandler = handler;
		this.loginMgr=new LoginMgr(ctx);
		this.sp=ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);

	}

	public int getCount() {
		return data.size();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View listLayout, ViewGroup parent) {

		LinearLayout inforiv;

		if (listLayout == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx
					.getSystemService(inflater);
			vi.inflate(this.resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) listLayout;
		}
		inforiv.setTag(position);
		final Provider provider = data.get(position);
		String imgurl = provider.getImgUrl();
		Log.i(">>>>>>>>>>>>>>图片地址",String.valueOf(imgurl));
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		final ImageView ivImgactive = (ImageView) inforiv
				.findViewById(R.id.iv_pro_se);
		// The url is tagged before the download starts so the callback can find this ImageView
		// with findViewWithTag. When the url is empty or null, the logo is shown and no download
		// is made.
		ivImgactive.setTag(imgurl);
		if ("".equals(imgurl) || imgurl == null) {
			ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
		} else {

			mDownloader.imageDownload(imgurl, ivImgactive,
					"/xiandai", (Activity) ctx,
					new OnImageDownload() {
						public void onDownloadSucc(Bitmap bitmap, String c_url,
								ImageView mimageView) {
							ImageView imageView = (ImageView) listView
									.findViewWithTag(c_url);
							// The tag is cleared to empty so this view is not matched again for
							// the same url.
							if (imageView != null) {
								imageView.setImageBitmap(bitmap);
								imageView.setTag("");
							}else if (c_url.equals(mimageView.getTag())){
								// If no row in the list shows this url but the view handed back by
								// the downloader still expects it, that view is reset to the logo.
								mimageView.setImageResource(R.drawable.iv_surprise_logo);
							}
						}
					});
		}

		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_name);
		tvName.setText(provider.getName());

		final RatingBar ratingBar = (RatingBar) inforiv.findViewById(R.id.rb_ratingbar);
		// The score string is parsed as a float; a step size of 0.5 allows half stars.
		ratingBar.setRating(Float.valueOf(provider.getScore()));
		ratingBar.setStepSize((float) 0.5);
		

		TextView tvDistance = (TextView) inforiv.findViewById(R.id.tv_distance);
		// Distance is shown only when it is non-null and non-empty. Otherwise the view is hidden,
		// since a recycled row may still be showing it.
		if (!"".equals(provider.getDistance()) && provider.getDistance() != null) {
			tvDistance.setText("距离" + provider.getDistance());
			tvDistance.setVisibility(View.VISIBLE);
		} else {
			tvDistance.setVisibility(View.GONE);
		}

		
		final TextView tvAddress = (TextView) inforiv.findViewById(R.id.tv_address);
		tvAddress.setText(provider.getAddress());


		final ImageView ivAftermarkettel = (ImageView) inforiv.findViewById(R.id.iv_aftermarkettel);
		// Each call icon is hidden when its number is blank, and onClick checks visibility again
		// before asking for confirmation. A yes opens the dialer with a tel URI rather than
		// placing the call directly.
		ivAftermarkettel.setVisibility(StringUtil.isBlank(provider.getPhone()) ? View.GONE: View.VISIBLE);
		ivAftermarkettel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (ivAftermarkettel.getVisibility() == View.VISIBLE) {
					Common.showQuestionDialog(ctx,"确定要拨打售后电话吗?",new Common.OnClickYesListener() {
						public void onClickYes() {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + provider.getPhone()));
							ctx.startActivity(intent);
						}
					});
				}
			}
		});

		final ImageView ivHelptel = (ImageView) inforiv.findViewById(R.id.iv_helptel);
		ivHelptel.setVisibility(StringUtil.isBlank(provider.getHelptel()) ? View.GONE: View.VISIBLE);
		ivHelptel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (ivHelptel.getVisibility() == View.VISIBLE) {
					Common.showQuestionDialog(ctx,"确定要拨打救援电话吗?",new Common.OnClickYesListener() {
						public void onClickYes() {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + provider.getHelptel()));
							ctx.startActivity(intent);
						}
					});
					}
				}
		});

		final LinearLayout ltSearch = (LinearLayout) inforiv
				.findViewById(R.id.lt_search);
		ltSearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Details open only when checkLogin with "ProviderSearchAct" returns true; the
				// position extra is this row's index.
				if(loginMgr.checkLogin("ProviderSearchAct")){
				Intent intent = new Intent(ctx, ProviderDetailAct.class);
					intent.putExtra("distance", provider.getDistance());
					intent.putExtra("id", provider.getId());
					intent.putExtra("city", provider.getCity());
					intent.putExtra("province", provider.getProvince());
					intent.putExtra("position", position);
					intent.putExtra("grade", provider.getScore());
					intent.putExtra("favourite", provider.getFavourite());
					
				ctx.startActivity(intent);
				}
			}
		});

		final Button btnCollection = (Button) inforiv.findViewById(R.id.btn_collection);
		// The background is set to btn_collection_cancle on every row regardless of the provider's
		// favourite value.
		btnCollection.setBackgroundResource(R.drawable.btn_collection_cancle);
		btnCollection.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// The account id comes from the acount preference, or is empty if it was never
				// stored. The request carries dealerId and userid, plus the favourite flag and
				// this row's position; handler case 0 removes whatever position its message
				// carries.
				String acount = sp.getString("acount","");

				Map<String, String> map = new HashMap<String, String>();
				map.put("dealerId", provider.getId());
				map.put("userid", acount);
				ProviderSearchMgr mgr = new ProviderSearchMgr(ctx,handler);
				mgr.saveOrdel(map, provider.getFavourite(), position);

			}
		});
		return inforiv;
	}

}
