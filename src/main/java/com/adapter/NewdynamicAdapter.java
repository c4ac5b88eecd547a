/*
 * Renders AroundInfo items as a feed in which the op field decides the row kind. The values news,
 * actives, fix, testdriver, comment and exchange mark action rows with a look button, and any
 * other non-empty op is treated as an image URL. A tap on the look button splits para on || and
 * passes the pieces to a detail screen, through shared preferences or intent extras. Images come
 * by two paths: ImageDownloader while rows are bound, and BitmapWorkerTask downloads kept in an
 * LruCache once the scroll state becomes idle. Both paths find the target ImageView in the
 * ListView by its URL tag, so the tag set in getView links them.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.ImageDownloader;
import basic.util.OnImageDownload;

import com.entity.AroundInfo;
import com.dormelio.R;
import com.dormelio.activity.ActiveDetailAct;
import com.dormelio.activity.BlogpicAct;
import com.dormelio.activity.NewsDetailAct;
import com.dormelio.activity.PointsDetailAct;
import com.dormelio.activity.ReservMaintainAct;
import com.dormelio.activity.ScoreAct;
import com.dormelio.activity.TestDriveAct;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewdynamicAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private String tag = "ScenicSpotAdapter";
	private Context ctx;
	private int resitem;// 列表项的布局文件
	private List<AroundInfo> list;
	private SharedPreferences sp;
	ImageDownloader mDownloader;
	private String userid;
	TextView onlySum;
	private ListView listView;
	private List<String> imgUrl = new ArrayList<String>();
	private List<Bitmap> bits = new ArrayList<Bitmap>();
	/**
	 * Holds tasks started by loadBitmaps; each task removes itself in onPostExecute.
	 */
	private Set<BitmapWorkerTask> taskCollection;
	private LruCache<String, Bitmap> mMemoryCache;
	private int mFirstVisibleItem;

	@Override
	public int getCount() {
		return list.size();
	}

	public NewdynamicAdapter(Context context, int resource, List<AroundInfo> list, Handler handler,
			ListView listview) {
		this.ctx = context;
		this.resitem = resource;
		this.list = list;
		this.listView = listview;
		// The downloader field is still null during construction, so a new ImageDownloader is
		// created here.
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		} else{
			mDownloader = new ImageDownloader();
		}
		
		taskCollection = new HashSet<BitmapWorkerTask>();
		// 获取应用程序最大可用内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The cache limit is one eighth of the heap limit in bytes: a 64 MB limit gives 67,108,864
		// / 8 = 8,388,608.
		int cacheSize = maxMemory / 8;
		// 设置图片缓存大小为程序最大可用内存的1/8
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Entries are charged in bytes as rowBytes × height: a 100×100 RGB_565 bitmap
				// costs 200 × 100 = 20,000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Uses the same wrapper scheme: a new LinearLayout holds the inflated item, so recycled views
	 * can be cast back to LinearLayout.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout inforiv;
		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}
		final AroundInfo info = (AroundInfo) getItem(position);
		TextView tvName = (TextView) inforiv.findViewById(R.id.tv_name);
		tvName.setText(info.getUserId());
		TextView tvInfo = (TextView) inforiv.findViewById(R.id.tv_info);
		tvInfo.setText(info.getContent());
		TextView tvCreateTime = (TextView) inforiv.findViewById(R.id.tv_createTime);
		tvCreateTime.setText(info.getCreateTime());
		ImageView imageView1 = (ImageView) inforiv.findViewById(R.id.imageView1);
		TextView tvPosition = (TextView) inforiv.findViewById(R.id.tv_position);

		final ImageView ivphoto = (ImageView) inforiv.findViewById(R.id.img_photo);
		String op = info.getOp();
		Button btLook = (Button) inforiv.findViewById(R.id.bt_look);
		// Action rows show the look button and hide the photo, position text and imageView1; other
		// rows do the reverse, so a recycled row is reset either way.
		if ("news".equals(op) || "actives".equals(op) || "fix".equals(op) || "testdriver".equals(op) || "comment".equals(op)
				|| "exchange".equals(op)) {
			btLook.setVisibility(View.VISIBLE);
			tvPosition.setVisibility(View.GONE);
			ivphoto.setVisibility(View.GONE);
			imageView1.setVisibility(View.GONE);

		} else {
			// In this branch op holds the image URL; an empty op hides only the photo.
			if (!"".equals(info.getOp())) {
				ivphoto.setVisibility(View.VISIBLE);
				ivphoto.setScaleType(ImageView.ScaleType.CENTER);
				// 从资源中解码占位图
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// The placeholder is decoded as RGB_565, two bytes per pixel, rather than set from
				// the resource directly.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				Bitmap bit = BitmapFactory.decodeStream(
						ctx.getResources().openRawResource(R.drawable.iv_nopic), null, opt);

				ivphoto.setImageBitmap(bit);
				// Tagging with op lets the download callback and loadBitmaps locate this view by
				// its URL.
				ivphoto.setTag(info.getOp());

				try {
					mDownloader.imageDownload(info.getOp().toString().trim(), ivphoto, "/xiandai",
							(Activity) ctx, new OnImageDownload() {
								@Override
								public void onDownloadSucc(Bitmap bitmap, String c_url,
										ImageView mimageView) {
									// If no row is found by the URL but the captured view still
									// carries it, that view is hidden instead.
									ImageView imageView = (ImageView) listView.findViewWithTag(c_url);
									if (imageView != null) {
										imageView.setImageBitmap(bitmap);
										imageView.setTag("");
									} else if (info.getOp().equals(ivphoto.getTag())) {
										ivphoto.setVisibility(View.GONE);
									}
									// A null bitmap means the download failed, so the captured
									// view gets a freshly decoded placeholder with the same
									// options.
									if (bitmap == null) {

										BitmapFactory.Options opt = new BitmapFactory.Options();
										opt.inPreferredConfig = Bitmap.Config.RGB_565;
										opt.inPurgeable = true;
										opt.inInputShareable = true;
										Bitmap bit = BitmapFactory.decodeStream(ctx.getResources()
												.openRawResource(R.drawable.iv_nopic), null, opt);
										ivphoto.setImageBitmap(bit);
									}
								}
							});
				} catch (OutOfMemoryError e) {
				}
				ivphoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = info.getOp();
						if (!"".equals(url) && url != null) {
							// Example: .../thumbnail/x.jpg opens BlogpicAct with
							// .../bmiddle/x.jpg.
							String imgurl = url.replaceAll("thumbnail", "bmiddle");
							Intent intent = new Intent();
							intent.putExtra("imgurl", imgurl);
							intent.setClass(ctx, BlogpicAct.class);
							ctx.startActivity(intent);
						}
					}
				});
			} else {
				ivphoto.setVisibility(View.GONE);
			}
			btLook.setVisibility(View.GONE);
			tvPosition.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.VISIBLE);
			// Image rows show para as position text, while action rows read para as ||-separated
			// fields.
			tvPosition.setText(info.getPara());
		}

		btLook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sp = ctx.getSharedPreferences("common_data", Context.MODE_PRIVATE);
				String op = info.getOp();
				// The pipes are escaped because | is regex alternation; para 12||Title gives
				// paras[0]=12 and paras[1]=Title. fix and testdriver read indices 1 to 4, so their
				// para needs at least five parts, or the tap throws
				// ArrayIndexOutOfBoundsException.
				String[] paras = info.getPara().toString().split("\\|\\|");
				if ("news".equals(op)) {
					Intent NewsDetailAct = new Intent(ctx, NewsDetailAct.class);
					// Each value is committed synchronously in its own edit before the activity is
					// started.
					sp.edit().putString("newsShareid", paras[0]).commit();
					sp.edit().putString("newstitle", paras[1]).commit();
					ctx.startActivity(NewsDetailAct);
				} else if ("actives".equals(op)) {
					Intent ActiveDetailAct = new Intent(ctx, ActiveDetailAct.class);
					sp.edit().putString("hotsid", paras[0]).commit();
					sp.edit().putString("hotstitle", paras[1]).commit();
					ctx.startActivity(ActiveDetailAct);
				} else if ("fix".equals(op)) {
					Intent ReservMaintainAct = new Intent(ctx, ReservMaintainAct.class);
					sp.edit().putString("wb_sids", paras[1]).commit();
					sp.edit().putString("wb_saler", paras[2]).commit();
					sp.edit().putString("wb_province", paras[3]).commit();
					sp.edit().putString("wb_city", paras[4]).commit();
					ctx.startActivity(ReservMaintainAct);
				} else if ("testdriver".equals(op)) {
					Intent TestDriveAct = new Intent(ctx, TestDriveAct.class);
					sp.edit().putString("sj_salerid", paras[1]).commit();
					sp.edit().putString("sj_saler", paras[2]).commit();
					sp.edit().putString("sj_province", paras[3]).commit();
					sp.edit().putString("sj_city", paras[4]).commit();
					ctx.startActivity(TestDriveAct);
				} else if ("comment".equals(op)) {
					// comment and exchange pass their values as intent extras instead of
					// preferences; comment also sends type 1.
					Intent intent = new Intent(ctx, ScoreAct.class);
					intent.putExtra("salerid", paras[0]);
					intent.putExtra("saler", paras[1]);
					intent.putExtra("type", 1);
					ctx.startActivity(intent);
				} else if ("exchange".equals(op)) {
					Intent PointsDetailAct = new Intent(ctx, PointsDetailAct.class);
					PointsDetailAct.putExtra("id", paras[0]);
					ctx.startActivity(PointsDetailAct);
				}
			}
		});
		RelativeLayout rlMessage = (RelativeLayout) inforiv.findViewById(R.id.rl_nearmessage);
		rlMessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String op = info.getOp();
				if ("news".equals(op) || "actives".equals(op) || "fix".equals(op)
						|| "testdriver".equals(op) || "comment".equals(op)
						|| "exchange".equals(op)) {
				}
			}
		});
		return inforiv;
	}

	/**
	 * Touches only the ImageDownloader; BitmapWorkerTask instances already started run to
	 * completion.
	 */
	public void cancelAllTasks() {
		if (mDownloader != null) {
			mDownloader.recycleMemory();
		}
	}

	/**
	 * 获取缓存区的bitmap
	 * @param key
	 * @return
	 */
	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 
	 * @param key
	 * @param bitmap 对应的bitmap
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Only an absent key is stored, so the first bitmap cached for a URL stays until the LRU
		// evicts it.
		if (getBitmapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle starts loading; any other state, touch scroll or fling, calls cancelAllTasks.
		if (scrollState == SCROLL_STATE_IDLE) {
			loadBitmaps(imgUrl);
		} else
			cancelAllTasks();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	/**
	 * 加载bitmap对象
	 * @param imageUrl 图片的url地址
	 */
	private void loadBitmaps(List<String> imageUrl) {
		// Any exception, such as one from a null op, ends the whole pass; entries after it wait
		// for the next idle state.
		try {
			// Every list entry is scanned, not only visible rows; an entry whose op contains http
			// starts a download on a cache miss, or on a hit is drawn at once onto the view still
			// tagged with that URL.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getOp().contains("http")) {
					String url = list.get(i).getOp().toString().trim();
					Bitmap bitmap = getBitmapFromMemoryCache(url);
					if (bitmap == null) {
						BitmapWorkerTask task = new BitmapWorkerTask();
						taskCollection.add(task);
						task.execute(list.get(i).getOp().toString().trim());
					} else {
						ImageView imageView = (ImageView) listView
								.findViewWithTag(list.get(i).getOp().toString().trim());
						if (imageView != null && bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		private String imageUrl;

		@Override
		protected Bitmap doInBackground(String... params) {
			// The URL is kept so onPostExecute, on the UI thread, can find the view tagged with
			// it.
			imageUrl = params[0];
			// 从网络上获取图片
			Bitmap bitmap = downloadBitmap(params[0]);
			// Only successful downloads are cached, under the trimmed URL, the same key
			// loadBitmaps checks.
			if (bitmap != null) {
				// 将缓存数据添加到内存
				addBitmapToMemoryCache(params[0].toString().trim(), bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// 根据Tag找到对应的ImageView控件，将下载好的图片显示出来
			ImageView imageView = (ImageView) listView.findViewWithTag(imageUrl);
			// The row may have scrolled away or been re-tagged by now, and ImageDownloader clears
			// tags it has filled; then the bitmap stays only in the cache.
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			taskCollection.remove(this);
		}

		private Bitmap downloadBitmap(String imageUrl) {
			Bitmap bitmap = null;
			HttpURLConnection con = null;
			try {

				Log.i(">>>>>>>>下载图片地址", imageUrl);
				URL url = new URL(imageUrl);
				con = (HttpURLConnection) url.openConnection();
				// Allows at most 5 s to connect and 10 s per read; any failure, including a body
				// that does not decode as an image, returns null.
				con.setConnectTimeout(5 * 1000);
				con.setReadTimeout(10 * 1000);
				con.setDoInput(true);
				con.setDoOutput(true);
				bitmap = BitmapFactory.decodeStream(con.getInputStream());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
			return bitmap;
		}
	}

}
