/*
 * Backs a list of exchangeable point items. Each row shows an item's name, costs, expiry, quantity
 * and row total, and lets the user change the quantity in a dialog, open a detail screen, or
 * delete the row. A running grand total, totalScore, is shared by all rows. getView adds a row's
 * total the first time that row's id is seen, tracked in listPoint; the quantity dialog adjusts it
 * by the change in quantity; and deletion subtracts cost times quantity. Each new total is sent to
 * the supplied Handler under "onlysum", with what 2 after a quantity change and 1 after a
 * deletion.
 */
package com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;
import basic.util.StringUtil;

import com.common.ImageDownloader;
import basic.util.OnImageDownload;
import com.entity.Points;
import com.dormelio.R;
import com.dormelio.activity.PointsDetailAct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConvertiblecarAdapter extends BaseAdapter {
	ImageDownloader mDownloader;
	private Context ctx;
	private int resitem;
	private ListView listview;
	/**
	 * Rows shown by the list. Deletion removes from this same list object, so the caller's list
	 * shrinks too.
	 */
	private List<Points> list;
	private String tag = "ScenicSpotAdapter";
	/**
	 * Sum of cost times quantity over the rows counted so far, in the cost unit chosen by type.
	 */
	private int totalScore = 0;
	/**
	 * Set to true at the start of each getView and cleared when the row's id is already in
	 * listPoint; it decides whether the row's total is added.
	 */
	private boolean poExist = true;
	private boolean mathChange = true;
	/**
	 * Rows already counted into totalScore, matched by id. Entries are added here but never
	 * removed in this class.
	 */
	private List<Points> listPoint = new ArrayList<Points>();
	Handler handler;
	private Dialog dialog;
	TextView onlySum;
	/**
	 * Picks the cost field: 1 uses getCredit and 2 uses getBlueMeat.
	 */
	private int type;
	private EditText ed_num;
	private EditText ed_numdialog;
	private String ed_numdialogStr;
	private View dialoaglayout;

	/**
	 * Quantity captured when a quantity dialog opens; 1 until one has been opened. It is shared by
	 * all rows.
	 */
	private int startValue = 1;
	/**
	 * Quantity confirmed by the latest OK press. The change applied to totalScore is EndValue
	 * minus startValue.
	 */
	private int EndValue = 0;
	private int sumTotal;
	Points points;
	/**
	 * Row total from the latest getView call. It is shared by all rows, and getView adds it to
	 * totalScore right after computing it.
	 */
	private int total;

	/**
	 * handler receives the total updates; listview is searched by tag to find the ImageView for a
	 * finished image download.
	 */
	public ConvertiblecarAdapter(Context context, int reslayout,
			List<Points> list, Handler handler, ListView listview, int type) {
		this.ctx = context;
		this.resitem = reslayout;
		this.list = list;
		this.handler = handler;
		this.listview = listview;
		this.type = type;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		Points notice = (Points) getItem(position);
		return notice.getId();

	}

	/**
	 * Reuses convertView when one is given, which must be a LinearLayout made here; otherwise it
	 * inflates resitem into a new LinearLayout.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		poExist = true;
		LinearLayout inforiv;
		if (convertView == null) {
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);
		} else {
			inforiv = (LinearLayout) convertView;
		}

		// Captured as final so the listeners below act on this row's item and not on the shared
		// field of the same name.
		final Points points = (Points) getItem(position);
		if (points != null) {

				final EditText ed_num = (EditText) inforiv
						.findViewById(R.id.ed_num);
				final TextView tvonlySum = (TextView) inforiv
						.findViewById(R.id.tv_onlySum);
				// The dialog starts from the row's quantity. Its + and - buttons only edit the
				// dialog text; nothing changes until OK is pressed.
				ed_num.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialoaglayout = LayoutInflater.from(ctx).inflate(
								R.layout.car_dialog, null);
						dialog = new Dialog(ctx, R.style.MyDialog);
						dialog.setContentView(dialoaglayout);
						dialog.show();
						ed_numdialog = (EditText) dialoaglayout
								.findViewById(R.id.ed_numdialog);
						ed_numdialog.setText(ed_num.getText().toString());
						ed_numdialog.setSelection(ed_num.getText().toString()
								.length());
						Button button_cancel = (Button) dialoaglayout
								.findViewById(R.id.dialog_button_cancel);
						button_cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
						// Taken before any edit so OK can compute the difference. The row's
						// quantity text must parse as an integer.
						startValue = Integer.valueOf(ed_num.getText()
								.toString());
						Button button_ok = (Button) dialoaglayout
								.findViewById(R.id.dialog_button_ok);
						button_ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ed_numdialog = (EditText) dialoaglayout
										.findViewById(R.id.ed_numdialog);
								ed_numdialogStr = ed_numdialog.getText()
										.toString();
								// Empty text or the literal "null" is refused with a toast, and
								// the dialog stays open.
								if (ed_numdialogStr != null
										&& !"null".equals(ed_numdialogStr)
										&& !"".equals(ed_numdialogStr)) {
									int ednumint = Integer
											.parseInt(ed_numdialogStr);
									EndValue = ednumint;
									// Example: raising a credit-100 item from 2 to 5 gives newnum
									// 3, so totalScore grows by 300. Lowering the quantity gives a
									// negative change.
									int newnum = EndValue - startValue;
									String credit = "";
									if (type == 1) {
										credit = points.getCredit();
									}
									if (type == 2) {
										credit = points.getBlueMeat();
									}
									int credits = Integer.parseInt(credit);
									// The row total is recomputed from scratch as cost times the
									// new quantity, for example 100 times 5 gives 500.
									int sum = credits * ednumint;
									ed_num.setText(String.valueOf(ednumint));
									tvonlySum.setText(sum + "");
									// Only a row already counted in listPoint adjusts totalScore
									// and stores its quantity. Its record is fetched through
									// findByWhere by pointsid, and the first match, if any, gets
									// the new num and is updated.
									if (!listPoint.isEmpty()) {
										Iterator<Points> it = listPoint
												.iterator();
										while (it.hasNext()) {// 遍历listPoint，对重复记录进行计算
											Points myPoint = it.next();// 集合中的原有记录
											if (myPoint.getId() == points
													.getId()) {
												mathChange = false;
												if (type == 1) {
													totalScore = totalScore
															+ Integer.valueOf(
																	myPoint.getCredit())
																	.intValue()
															* newnum;
												}
												if (type == 2) {
													totalScore = totalScore
															+ Integer.valueOf(
																	myPoint.getBlueMeat())
																	.intValue()
															* newnum;
												}
												BaseDao basedao = new BaseDao<Points>(
														ctx);
												List<Points> pointslist = basedao
														.findByWhere(
																Points.class,
																"pointsid='"
																		+ myPoint
																				.getPointsid()
																		+ "'",
																1, 10);
												// Also updates the in-memory item, so a later redraw
												// of this row shows the new quantity.
												points.setNum(EndValue);
												if (pointslist.size() >= 1) {
													Points points = pointslist
															.get(0);
													points.setNum(EndValue);
													basedao.update(points);
												}
											}
										}
									}

									// 通知更新显示数目
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putInt("onlysum", totalScore);

									msg.what = 2;
									msg.setData(b);
									handler.sendMessage(msg);
									// Closed only after a valid entry has been applied and sent.
									dialog.cancel();
								} else {
									Toast.makeText(ctx, "最少兑换一个", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});

						Button btn_add = (Button) dialoaglayout
								.findViewById(R.id.btn_add);
						ed_numdialog = (EditText) dialoaglayout
								.findViewById(R.id.ed_numdialog);
						ed_numdialogStr = ed_numdialog.getText().toString();
						btn_add.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ed_numdialog = (EditText) dialoaglayout
										.findViewById(R.id.ed_numdialog);
								ed_numdialogStr = ed_numdialog.getText()
										.toString();
								if (ed_numdialogStr != null
										&& !"null".equals(ed_numdialogStr)
										&& !"".equals(ed_numdialogStr)) {
									int en_numdialog = Integer
											.parseInt(ed_numdialogStr);
									// There is no upper limit on the count.
									int en_numdialogssum = en_numdialog + 1;
									ed_numdialog.setText(String
											.valueOf(en_numdialogssum));
								}
							}
						});
						Button btn_Minus = (Button) dialoaglayout
								.findViewById(R.id.btn_Minus);
						btn_Minus.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ed_numdialog = (EditText) dialoaglayout
										.findViewById(R.id.ed_numdialog);
								ed_numdialogStr = ed_numdialog.getText()
										.toString();
								if (ed_numdialogStr != null
										&& !"null".equals(ed_numdialogStr)
										&& !"".equals(ed_numdialogStr)) {
									int en_numdialog = Integer
											.parseInt(ed_numdialogStr);
									// Decrements only from 1 or more, so the lowest value
									// reachable this way is 0.
									if (en_numdialog >= 1) {
										int en_numdialogssum = en_numdialog - 1;
										ed_numdialog.setText(String
												.valueOf(en_numdialogssum));
									}
								}
							}
						});
					}
				});

				TextView tvname = (TextView) inforiv
						.findViewById(R.id.tv_integralTitle);
				TextView tvcredit = (TextView) inforiv
						.findViewById(R.id.tv_integralNeed);
				TextView tvexpire = (TextView) inforiv
						.findViewById(R.id.tv_integralTime);
				TextView tvonlySums = (TextView) inforiv
						.findViewById(R.id.tv_onlySum);
				EditText tvenum = (EditText) inforiv
						.findViewById(R.id.ed_num);
				TextView tvBlueBean = (TextView) inforiv
						.findViewById(R.id.tv_blue_bean);
				// The quantity is written to the field and read back, so ed_numint equals
				// points.getNum(). Both getCredit and getBlueMeat must parse as integers, whatever
				// the type.
				tvenum.setText(String.valueOf(points.getNum()));
				tvname.setText(points.getName());
				tvcredit.setText("所需积分  :    " + points.getCredit());
				tvexpire.setText("失效时间  :    " + points.getExpire());
				tvBlueBean.setText("所需蓝豆  :    " + points.getBlueMeat());
				int ed_numint = Integer.parseInt(tvenum.getText().toString());
				int careditint = Integer.parseInt(points.getCredit());
				int bulebean = Integer.parseInt(points.getBlueMeat());
				// Example: with type 2, a blue-bean cost of 30 and a quantity of 4, total is 120.
				if (type == 1) {
					total = careditint * ed_numint;
				}
				if (type == 2) {
					total = bulebean * ed_numint;
				}

				tvonlySums.setText(String.valueOf(total));// 单项兑换的积分 总数

				// Recycled views call getView again for the same item, so the id check keeps a row
				// from being added to totalScore twice.
				if (!listPoint.isEmpty()) {
					Iterator<Points> it = listPoint.iterator();
					while (it.hasNext()) {// 遍历listPoint，对重复记录进行计算
						Points myPoint = it.next();// 集合中的原有记录
						if (myPoint.getId() == points.getId()) {
							poExist = false;
						}
					}
				}

				if (poExist) {// 如果没有重复记录
					listPoint.add(points);
					totalScore = totalScore + total;
				}

				String imgurl = points.getImgurl();
				// Only the first comma-separated URL is used.
				if (StringUtil.isNotBlank(imgurl)) {
					imgurl = points.getImgurl().split(",")[0];
				}
				if (mDownloader == null) {
					mDownloader = new ImageDownloader();
				}
				ImageView integralimg = (ImageView) inforiv
						.findViewById(R.id.img_integral);
				// The placeholder keeps a recycled view from showing the previous row's picture.
				// The tag links this view to the URL being fetched.
				integralimg.setImageResource(R.drawable.iv_nopic);
				integralimg.setTag(imgurl); // 给图片设置一个标签，标签名为url

				integralimg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx, PointsDetailAct.class);
						intent.putExtra("id", points.getPointsid());
						ctx.startActivity(intent);
					}
				});
				LinearLayout ltinfo = (LinearLayout) inforiv
						.findViewById(R.id.lt_info);
				ltinfo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx, PointsDetailAct.class);
						intent.putExtra("id", points.getPointsid());
						ctx.startActivity(intent);
					}
				});
				mDownloader.imageDownload(imgurl, integralimg, "/xiandai",
						(Activity) ctx, new OnImageDownload() {
							@Override
							public void onDownloadSucc(Bitmap bitmap,
									String c_url, ImageView mimageView) {// c_url是原来的URL，

								// Looks the view up by tag instead of using the passed view, so if
								// the row was rebound to another URL, no view matches and the
								// bitmap is dropped.
								ImageView imageView = (ImageView) listview
										.findViewWithTag(c_url); // 根据标签找到图片
								if (imageView != null) {
									imageView.setImageBitmap(bitmap);
									imageView.setTag(""); // 下载完后重置tag为空
								}
							}
						});
		}

		// Bound even when the item is null; the handler deletes whatever points refers to.
		Button delbtn = (Button) inforiv.findViewById(R.id.btn_del);
		delbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ctx)
						.setTitle("温馨提示")
						.setMessage("是否删除该条记录?")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										BaseDao basedao = new BaseDao<Points>(
												ctx);
										// Removes the record from the database first, then
										// subtracts the row from totalScore if it was counted.
										basedao.del(points);
										if (!listPoint.isEmpty()) {
											Iterator<Points> it = listPoint
													.iterator();
											while (it.hasNext()) {// 遍历listPoint，对重复记录进行计算
												Points myPoint = it.next();// 集合中的原有记录
												if (myPoint.getId() == points
														.getId()) {

													mathChange = false;
													// Subtracts the row's cost times its current quantity.
													totalScore = totalScore
															- Integer
																	.valueOf(
																			type == 2 ? myPoint.getBlueMeat() : myPoint.getCredit())
																	.intValue()
															* points.getNum();

													Log.i("toaoooooo",
															totalScore + "");
												}
											}
										}

										// Removes by the position captured when this view was
										// bound, then redraws the list.
										list.remove(position);
										notifyDataSetChanged();
										Builder builder = new Builder(ctx);
										builder.setMessage("删除成功！");
										builder.setTitle("温馨提示");
										// The success dialog cannot be dismissed by back or an
										// outside tap, so its button, which sends the new total,
										// must be pressed.
										builder.setCancelable(false);
										builder.setPositiveButton(
												"取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// 通知更新显示数目
														Message msg = new Message();
														Bundle b = new Bundle();
														b.putInt("onlysum",
																totalScore);

														// what 1 tells the handler the total changed because
														// of a deletion.
														msg.what = 1;
														msg.setData(b);
														handler.sendMessage(msg);
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).show();
			}
		});

		return inforiv;
	}
}
