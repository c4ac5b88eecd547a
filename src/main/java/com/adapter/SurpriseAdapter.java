/*
 * Shows a list of offers in rows built from a caller-supplied layout, each with a thumbnail,
 * description, current and struck-through original price, deadline and a button whose text,
 * colours and enabled state follow the item's status (0, 1 or 2). Tapping a row opens a detail
 * dialog that loads the large picture asynchronously into the field bit. The dialog's button
 * claims the offer for status 1, saves the loaded picture for status 0, and is hidden for status
 * 2. Claims from the row button and from the dialog both build the same request map and call
 * SurpriseMgr.gainGift with the constructor's handler. The dialog, its layout and bit are single
 * fields shared by every row, so only the most recently opened dialog is tracked.
 */
package com.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.AsyncImageLoader;
import basic.util.AsyncImageLoader.ImageCallback;
import basic.util.Constants;
import basic.util.FileUtil;
import basic.util.RemoteImageView1;
import basic.util.StringUtil;

import com.common.Common;
import com.common.ImageDownloader;
import com.entity.Surprise;
import com.manager.SurpriseMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurpriseAdapter extends BaseAdapter {

	private Context ctx;
	private List<Surprise> data;
	private int resitem;
	private ListView listView;
	private Handler handler;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * dialoaglayout, bit and dialog always describe the latest detail dialog; opening another
	 * row's dialog replaces all three, and claim clicks pass whatever they hold at click time.
	 */
	private View dialoaglayout;
	private Bitmap bit;
	private Dialog dialog;
	private SharedPreferences sp;

	public SurpriseAdapter(Context ctx, int resid, List<Surprise> data,
			ListView listView, Handler handler) {
		this.resitem = resid;
		this.data = data;
		this.ctx = ctx;
		this.listView = listView;
		this.handler = handler;
		// Claim requests read "acount" and "usid" from this file and send
		// "" when they are absent.
		this.sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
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
	public Object getItem(int id) {
		return data.get(id);
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout inforiv;

		// A new row is a bare LinearLayout with the item layout inflated into it (attachToRoot
		// true), so the returned view is that wrapper and a recycled convertView can be cast
		// straight back to LinearLayout.
		if (convertView == null) {

			inforiv = new LinearLayout(ctx);

			String inflater = Context.LAYOUT_INFLATER_SERVICE;

			LayoutInflater vi = (LayoutInflater) ctx
					.getSystemService(inflater);

			vi.inflate(resitem, inforiv, true);
		} else {

			inforiv = (LinearLayout) convertView;
		}
		inforiv.setTag(position);

		String imgurl = data.get(position).getSamllPic();
		Log.i(">>>>>>>>>>>>>>图片地址", String.valueOf(imgurl));
		// Created on first bind; in this class only cancelAllTasks reads it, since row thumbnails
		// go through RemoteImageView1.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		RemoteImageView1 ivImgactive = (RemoteImageView1) inforiv
				.findViewById(R.id.iv_imgactive);
		// The placeholder goes in before any URL is applied, so a reused row with an empty or null
		// URL never keeps the previous row's picture.
		ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
		ivImgactive.setTag(imgurl);
		if (!"".equals(imgurl) && imgurl != null) {

			ivImgactive.setImageUrl(imgurl);
		} else {

			ivImgactive.setImageResource(R.drawable.iv_surprise_logo);
		}

		TextView tvDescn = (TextView) inforiv.findViewById(R.id.tv_descn);
		tvDescn.setText(data.get(position).getDescn());
		TextView tvPrice = (TextView) inforiv.findViewById(R.id.tv_nowprice);
		// The red current price comes from getDiscount and the struck-through original from
		// getPrice; when the discount is blank the free icon takes the place of the price view,
		// e.g. discount "" shows only the icon and "￥" plus the price.
		tvPrice.setText(String.valueOf("￥" + data.get(position).getDiscount()));
		TextView tvDiscount = (TextView) inforiv
				.findViewById(R.id.tv_originalprice);
		tvDiscount.setText(String.valueOf("￥" + data.get(position).getPrice()));
		tvDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView tvDeadline = (TextView) inforiv.findViewById(R.id.tv_deadline);
		tvDeadline.setText("有效期至: " + data.get(position).getDeadline());
		ImageView ivFree = (ImageView) inforiv.findViewById(R.id.iv_free);
		// if 价格为空
		if (StringUtil.isBlank(data.get(position).getDiscount())) {

			ivFree.setVisibility(View.VISIBLE);
			tvPrice.setVisibility(View.GONE);
		} else {
			ivFree.setVisibility(View.GONE);
			tvPrice.setVisibility(View.VISIBLE);
		}
		Button btnSurprise = (Button) inforiv.findViewById(R.id.btn_surprise);

		// Each status branch sets every colour and the enabled state because rows are recycled: a
		// view last bound as status 1 (black, enabled) must be fully restyled when reused for
		// status 0 or 2.
		if (data.get(position).getStatus() == 0) {
			// 不可领取
			btnSurprise.setTextColor(Color.parseColor("#A7A7A7"));
			tvDescn.setTextColor(Color.parseColor("#A7A7A7"));
			tvPrice.setTextColor(Color.parseColor("#A7A7A7"));
			tvDiscount.setTextColor(Color.parseColor("#A7A7A7"));
			tvDeadline.setTextColor(Color.parseColor("#A7A7A7"));
			btnSurprise.setText(R.string.acquire);
			btnSurprise.setTextColor(Color.parseColor("#A7A7A7"));
			btnSurprise.setEnabled(false);
		}
		if (data.get(position).getStatus() == 1) {
			// 可领取
			btnSurprise.setText(R.string.notobtained);

			// A new listener is set on every bind so a recycled button claims the item at its
			// current position.
			btnSurprise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<String, String>();
					// 优惠券id
					map.put("gift.id", data.get(position).getId());
					// 用户id
					map.put("userid", sp.getString("acount", ""));
					// usid
					map.put("usid", sp.getString("usid", ""));
					// The shared system parameters are added last, so for any key they also carry
					// they replace the values put above.
					map.putAll(SysParam.praram(ctx, Constants.gainGift));
					SurpriseMgr mgr = new SurpriseMgr(ctx);

					// The last argument tells the manager where the claim came from: "1" for the
					// row button here, "2" for the dialog button.
					mgr.gainGift(map, bit, handler, dialog,
							data.get(position).getBigPic(), position, "1");
				}
			});

			btnSurprise.setTextColor(Color.parseColor("#000000"));
			tvDescn.setTextColor(Color.parseColor("#000000"));
			tvPrice.setTextColor(Color.parseColor("#Df0404"));
			tvDiscount.setTextColor(Color.parseColor("#818181"));
			btnSurprise.setTextColor(Color.parseColor("#000000"));
			tvDeadline.setTextColor(Color.parseColor("#000000"));
			btnSurprise.setEnabled(true);
		}
		if (data.get(position).getStatus() == 2) {
			// 不可领取
			btnSurprise.setText(R.string.soldout);
			btnSurprise.setTextColor(Color.parseColor("#A7A7A7"));
			tvDescn.setTextColor(Color.parseColor("#A7A7A7"));
			tvPrice.setTextColor(Color.parseColor("#A7A7A7"));
			tvDiscount.setTextColor(Color.parseColor("#A7A7A7"));
			tvDeadline.setTextColor(Color.parseColor("#A7A7A7"));
			btnSurprise.setTextColor(Color.parseColor("#A7A7A7"));
			btnSurprise.setEnabled(false);
		}
		LinearLayout layout = (LinearLayout) inforiv
				.findViewById(R.id.lt_item);
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The previous dialog is dismissed before the field is overwritten; otherwise it
				// would stay on screen with no reference left to close it.
				if (dialog != null) {
					dialog.dismiss();
				}
				// Cleared so saving or claiming before the new picture arrives cannot use the
				// previous item's bitmap.
				bit = null;
				dialoaglayout = LayoutInflater.from(ctx).inflate(
						R.layout.dialog_surpriseday_detail, null);
				final View shown = dialoaglayout;
				dialog = new Dialog(ctx, R.style.MyDialog);
				dialog.setContentView(dialoaglayout);
				dialog.show();

				// A fresh loader per tap; the loading indicator stays up until the callback
				// belonging to the current dialog cancels it.
				asyncImageLoader = new AsyncImageLoader();

				Common.Loading(ctx, "正在加载");
				asyncImageLoader.loadInputStream(
						data.get(position).getBigPic(),
						new ImageCallback() {
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								// A picture for a dialog that another item's dialog replaced is
								// not kept.
								if (shown != dialoaglayout) {
									return;
								}
								Common.cancelLoading();
								// 从imageview节点给布局中添加图片
								ImageView ivbigpic = (ImageView) dialoaglayout
										.findViewById(R.id.iv_surprice_bigpic);
								// A loaded bitmap becomes bit, which the save and claim buttons
								// read later; a failed load clears bit and shows the placeholder
								// center-cropped.
								if (bitmap != null) {
									if (ivbigpic != null) {
										bit = bitmap;
										ivbigpic.setImageBitmap(bit);
									}
								} else {
									bit = null;
									ivbigpic.setImageResource(R.drawable.iv_surprise_logo);
									ivbigpic.setScaleType(ScaleType.CENTER_CROP);
								}
							}
						});
				ImageView ivCancle = (ImageView) dialoaglayout
						.findViewById(R.id.iv_cancle);
				// By the time this is tapped, dialog still refers to this dialog, because opening
				// another row's dialog dismisses this one first.
				ivCancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
				Button btnSubmit = (Button) dialoaglayout
						.findViewById(R.id.btn_submit);
				if (data.get(position).getStatus() == 1) {
					// 可领取
					btnSubmit.setText(R.string.notobtained);
					btnSubmit.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is closed first, yet the same reference is still handed
							// to gainGift along with the current bitmap.
							if (dialog != null) {
								dialog.dismiss();
							}
							Map<String, String> map = new HashMap<String, String>();
							// 优惠券id
							map.put("gift.id", data.get(position).getId());
							// 用户id
							map.put("userid", sp.getString("acount", ""));
							// usid
							map.put("usid", sp.getString("usid", ""));
							map.putAll(SysParam.praram(ctx, Constants.gainGift));
							SurpriseMgr mgr = new SurpriseMgr(ctx);
							mgr.gainGift(map, bit, handler, dialog,
									data.get(position).getBigPic(), position,"2");

						}
					});
				}
				if (data.get(position).getStatus() == 0) {
					btnSubmit.setText(R.string.savePic);
					btnSubmit.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// Saving works only once the big picture has loaded; a tap before
							// that, or after a failed load, just shows a short toast.
							if (bit != null) {
								FileUtil.savaPic(ctx, bit);
							} else {
								Toast.makeText(ctx, "暂无图片", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
				if (data.get(position).getStatus() == 2) {
					btnSubmit.setText(R.string.soldout);
					// Sold-out items get no action in the dialog, so the button is hidden rather
					// than disabled.
					btnSubmit.setVisibility(View.GONE);
				}

			}
		});

		return inforiv;

	}

	/**
	 * Package-visible and created lazily in getView; stays null if no row was ever bound.
	 */
	ImageDownloader mDownloader;

	/**
	 * Releases the downloader's memory if getView has run at least once; otherwise it does
	 * nothing.
	 */
	public void cancelAllTasks() {
		if (mDownloader != null)
			mDownloader.recycleMemory();
	}

}
