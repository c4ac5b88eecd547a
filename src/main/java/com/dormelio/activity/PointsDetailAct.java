/*
 * Shows one redeemable item. It sends the item id and stored account values through
 * PointsDetailMgr, and the handler fills the text views from the JSON reply, splits the
 * comma-separated image URLs and starts a background thread that downloads them. When the
 * downloads finish, the handler attaches MyAdapter to the ViewPager. ScrollTask, scheduled between
 * onStart and onStop, then advances the page every two seconds through the same handler. The cart
 * button stores or increments a Points row in the local database, then opens ShoppingCartAct if
 * LoginMgr's login check passes.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.param.SysParam;

import com.common.Common;
import com.common.MyApp;
import com.entity.Points;
import com.manager.LoginMgr;
import com.manager.PointsDetailMgr;
import com.dormelio.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情主界面
 * 
 */
public class PointsDetailAct extends Activity {
	private String tag = "商品详情主界面::" + this.getClass().getSimpleName();
	
	private SharedPreferences sp;
	private ViewPager viewPager;
	private List<ImageView> imageViews;// 滑动的图片集合

	/**
	 * Image URLs from the reply's imgurls field. MyAdapter.getCount uses its length, so it must be
	 * set before message 2 attaches the adapter.
	 */
	private String[] imgs = null;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the page shown. ScrollTask writes it on the scheduler thread, and the main thread
	 * reads it when IMGSRCORR arrives.
	 */
	private int currentItem = 0; // 当前图片的索引号
	private static final int IMGSRCORR = 1;

	private JSONObject jsonObject;
	private String id, name, score, quantity, expire, imgurl, blueMeat = "";
	private Bitmap bitmap;
	private TextView tvUptime, tvQuantity, tvName, tvScore, tvStock, tvConverted, tvGiftkind, tvUslimit;

	/**
	 * Runs on the main thread and handles three codes: 0 carries the item JSON, IMGSRCORR moves
	 * the pager to currentItem, and 2 means every image was downloaded and the adapter can be
	 * attached. Every message first dismisses the loading indicator.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				String giftinfo = msg.getData().getString("giftinfo");
				try {
					// Each getString throws JSONException when its key is absent. That skips the
					// rest of the block and shows the failure dialog, while fields assigned before
					// the failing key keep their new values.
					jsonObject = new JSONObject(giftinfo);
					name = jsonObject.getString("name");
					score = jsonObject.getString("credit");
					quantity = jsonObject.getString("maxPer");
					expire = jsonObject.getString("expire");
					imgurl = jsonObject.getString("imgurls");
					blueMeat = jsonObject.getString("BlueBean");
					tvName.setText(name);
					tvScore.setText(score);
					tvUptime.setText(jsonObject.getString("addtime"));
					tvQuantity.setText(quantity);
					/*兑换优惠身份 0无1银卡2普通会员*/
					if ("0".equals(jsonObject.getString("identity"))) {
						tvUslimit.setText("无限制");
					}
					if ("1".equals(jsonObject.getString("identity"))) {
						tvUslimit.setText("银卡会员");
					}
					// Identity values other than 0, 1 and 2 match no branch and leave tvUslimit
					// with whatever text it already had.
					if ("2".equals(jsonObject.getString("identity"))) {
						tvUslimit.setText("普通会员");
					}
					
					tvStock.setText(jsonObject.getString("total"));
					tvGiftkind.setText(Common.changetype(jsonObject.getString("type")));
					String imgurls = jsonObject.getString("imgurls");
					imgs = imgurls.split(",");
					// The list is recreated for each reply so that loadimg appends only this
					// reply's views.
					imageViews = new ArrayList<ImageView>();
					loadimg();
				} catch (JSONException e) {
					Common.showHintDialog(PointsDetailAct.this, "获取商品信息失败", true);
				}
				break;

			case IMGSRCORR:
				viewPager.setCurrentItem(currentItem);
				break;

			case 2:
				viewPager = (ViewPager) findViewById(R.id.vp_imgPointDeFlipper);
				viewPager.setAdapter(new MyAdapter());
			}
		}

	};

	/**
	 * Set by the cart button listener and also read by the positive button in CreateRegisterAlert.
	 */
	private static LoginMgr loginMgr;

	/**
	 * 加入购物车提醒
	 * 
	 */
	public static void CreateRegisterAlert(final Context context) {
		final Context m_context = context;
		Dialog dialog = new AlertDialog.Builder(context).setTitle("友情提示")
				.setMessage("兑换数量有限，您已不能加入购物车").setPositiveButton("去购物车", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The dialog opens the cart and finishes the calling context only when the
						// login check passes. The context must be an Activity for the cast to
						// succeed.
						if (loginMgr.checkLogin("ShoppingCartAct")) {
							Intent intent = new Intent(m_context, ShoppingCartAct.class);
							m_context.startActivity(intent);
							((Activity) m_context).finish();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create();
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_points_detail);
		MyApp.getInstance().addActivity(this);

		((TextView) findViewById(R.id.tv_title)).setText("商品详情");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointsDetailAct.this.finish();
			}
		});

		sp = this.getSharedPreferences("common_data", Context.MODE_PRIVATE);

		findciew();
		Intent intent = getIntent();
		// The launching intent must carry an "id" extra. It becomes goodsId in the request and
		// pointsid in the local cart row.
		id = intent.getExtras().getString("id");
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", sp.getString("acount", ""));
		map.put("usid", sp.getString("usid", ""));
		map.put("goodsId", id);
		// The SysParam entries are added last, so any key they share with the three entries above
		// replaces that entry.
		map.putAll(SysParam.praram(this,10142));
		PointsDetailMgr pointsDetailMgr = new PointsDetailMgr(PointsDetailAct.this, handler);
		pointsDetailMgr.getGiftinfo(map);

		Button btnCar = (Button) findViewById(R.id.btn_Convertible_car);
		btnCar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginMgr = new LoginMgr(PointsDetailAct.this);
				// jsonObject stays null until a reply reaches handler case 0, so pressing the
				// button before then only shows a toast.
				if (null != jsonObject) {
					BaseDao basedao = new BaseDao(getApplicationContext());
					// Single quotes in the id are doubled before it goes into the SQL where
					// clause. For example, an id of 7'a becomes pointsid='7''a'.
					List<Points> pointslist = basedao.findByWhere(Points.class,
							"pointsid='" + String.valueOf(id).replace("'", "''") + "'", 1, 10);
					// An existing row for this item only has its num raised by one, with no toast.
					// A new row starts at num 1 and takes the fields parsed from the reply.
					if (pointslist.size() >= 1) {
						Points points = pointslist.get(0);
						points.setNum(points.getNum() + 1);
						basedao.update(points);
					} else {
						Points points = new Points();
						points.setPointsid(id);
						points.setName(name);
						points.setCredit(score);
						points.setBlueMeat(blueMeat);
						points.setExpire(expire);
						points.setImgurl(imgurl);
						points.setQuantity(quantity);
						points.setNum(1);
						basedao.save(points);
						Toast.makeText(getApplicationContext(), "加入兑换车成功！", Toast.LENGTH_SHORT).show();
					}
					// The cart opens and this screen finishes only if checkLogin returns true.
					// Otherwise the user stays here, with the row already saved.
					if (loginMgr.checkLogin("ShoppingCartAct")) {
						Intent intent = new Intent(PointsDetailAct.this, ShoppingCartAct.class);
						PointsDetailAct.this.startActivity(intent);
						PointsDetailAct.this.finish();

					}
				} else {
					Toast.makeText(getApplicationContext(), "没有获取到商品信息", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		/*
		 * 每隔2秒钟切换一次图片显示
		 */
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first run comes after one second, and later runs every two seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 当Activity不显示的时候，停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/*
	 * 图片切换任务
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Runs on the scheduler thread, so it only computes the next index and leaves the pager
		 * change to the main thread through IMGSRCORR. The modulo wraps around: with three images,
		 * index 2 becomes 0.
		 */
		public void run() {
			// 图片尚未加载完成时跳过本次切换
			if (viewPager == null || imageViews == null || imageViews.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.sendEmptyMessage(IMGSRCORR);
			}
		}
	}

	/**
	 * ViewPager的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * Counts URLs rather than views. The adapter is attached only after every download has
		 * added its view, so both sizes match.
		 */
		public int getCount() {
			return imgs.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(imageViews.get(arg1));
			return imageViews.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	/**
	 * 下载图片并显示图片
	 */
	public void loadimg() {
		bitmap = null;
		// Network access happens on a separate thread. Each URL is opened in order, and its
		// decoded bitmap is wrapped in a new ImageView appended to imageViews.
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < imgs.length; i++) {
						Log.i(tag, imgs[i]);
						URL url = new URL(imgs[i]);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream is = conn.getInputStream();
						// decodeStream returns null for data it cannot decode, which yields an
						// ImageView with no image.
						bitmap = BitmapFactory.decodeStream(is);
						ImageView imageView = new ImageView(PointsDetailAct.this);
						imageView.setImageBitmap(bitmap);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageViews.add(imageView);

					}
					// Sent only when the loop completes. A malformed URL or I/O error ends the
					// loop early and prints the trace, so message 2 is never sent and no adapter
					// is attached.
					handler.sendEmptyMessage(2);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/*
	 * 初始化控件
	 */
	public void findciew() {
		tvName = (TextView) findViewById(R.id.tv_pointName);
		tvScore = (TextView) findViewById(R.id.tv_poScoreValue);
		tvUptime = (TextView) findViewById(R.id.tv_uptime);
		tvQuantity = (TextView) findViewById(R.id.tv_quantity);
		tvUslimit = (TextView) findViewById(R.id.tv_uslimit);
		tvStock = (TextView) findViewById(R.id.tv_stock);
		tvConverted = (TextView) findViewById(R.id.tv_converted);
		tvGiftkind = (TextView) findViewById(R.id.tv_giftkind);
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
}
