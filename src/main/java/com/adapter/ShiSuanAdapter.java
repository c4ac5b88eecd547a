/*
 * Fills one row per InsuranceCount with the time string and twelve further values, ending with the
 * total, all taken straight from the object's getters. The resitem layout is inflated into a new
 * LinearLayout for each new row. Recycled rows are cast back to that container, and every TextView
 * is looked up by id on each bind.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ImageDownloader;
import com.entity.InsuranceCount;
import com.dormelio.R;

import java.util.List;

public class ShiSuanAdapter extends BaseAdapter {
	private Context ctx;
	ImageDownloader mDownloader;

	private List<InsuranceCount> data;
	private int resitem;

	/**
	 * resitem must contain all thirteen TextView ids read in getView; a missing one makes
	 * findViewById return null and the following setText call fail.
	 */
	public ShiSuanAdapter(Context context, int resitem,
			List<InsuranceCount> data) {
		this.resitem = resitem;
		this.data = data;
		ctx = context;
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
		LinearLayout inforiv = null;

		if (listLayout == null) {
			// inflate the item layout into a new container
			inforiv = new LinearLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
			vi.inflate(resitem, inforiv, true);

		} else {
			// reuse the recycled container
			inforiv = (LinearLayout) listLayout;
		}

		// The getters' results are passed to setText as they are, with no formatting or arithmetic
		// here; the total shown is whatever getTotal returns, not a sum computed from the rows
		// above.
		InsuranceCount count = data.get(position);
		TextView tvTime = (TextView) inforiv.findViewById(R.id.tv_time);
		tvTime.setText(count.getTimeStr());

		TextView tvGouzhiPrice = (TextView) inforiv
				.findViewById(R.id.tv_gouzhi_price);
		tvGouzhiPrice.setText(count.getCarMoney());

		TextView tvjiaoqiangxian = (TextView) inforiv
				.findViewById(R.id.tv_jiaoqiangxian);
		tvjiaoqiangxian.setText(count.getEdjqxint());

		TextView tvzerenxian = (TextView) inforiv
				.findViewById(R.id.tv_zerenxian);
		tvzerenxian.setText(count.getDsfint());

		TextView chesunxian = (TextView) inforiv
				.findViewById(R.id.tv_chesunxian);
		chesunxian.setText(count.getClssxint());

		TextView daoqiangxian = (TextView) inforiv
				.findViewById(R.id.tv_daoqiangxian);
		daoqiangxian.setText(count.getQcdqxint());

		TextView bolixian = (TextView) inforiv.findViewById(R.id.tv_bolixian);
		bolixian.setText(count.getBlddpsxint());

		TextView ziranxian = (TextView) inforiv.findViewById(R.id.tv_ziranxian);
		ziranxian.setText(count.getZrssxint());

		TextView teyuexian = (TextView) inforiv.findViewById(R.id.tv_teyuexian);
		teyuexian.setText(count.getBjmptyxint());

		TextView wuguogxian = (TextView) inforiv
				.findViewById(R.id.tv_wuguogxian);
		wuguogxian.setText(count.getWgzrxint());

		TextView renyuanxian = (TextView) inforiv
				.findViewById(R.id.tv_renyuanxian);
		renyuanxian.setText(count.getCsryzrxint());

		TextView huahenxian = (TextView) inforiv.findViewById(R.id.tv_huahenxian);
		huahenxian.setText(count.getCshhxint());
		
		TextView totalprice = (TextView) inforiv.findViewById(R.id.tv_totalprice);
		totalprice.setText(count.getTotal());

		return inforiv;

	}

}
