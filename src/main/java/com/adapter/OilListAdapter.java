/*
 * Lists fuel records using a ViewHolder kept in each row's tag, so child views are looked up once
 * per row. Binding copies the record's values into the text views. Each row's delete button
 * confirms with a dialog, deletes the record through BaseDao, removes it from the backing list by
 * position and refreshes the list.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import basic.dao.BaseDao;

import com.entity.Oilconsumpion;
import com.dormelio.R;

import java.util.List;

public class OilListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<Oilconsumpion> data ;
	/**
	 * The list is kept by reference, so deletes made through this adapter also shrink the caller's
	 * list.
	 */
	public OilListAdapter(Context context,
			List<Oilconsumpion> list) {
		this.context = context;
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = list;

	}

	@Override
	public int getCount() {
		return data.size();
	}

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
	public View getView(final int position, View listLayout, ViewGroup parent) {
		
		 ViewHolder viewHolder;
		// The holder lookup in the else branch works only because every row gets its holder tag
		// here when it is first inflated.
		if (listLayout == null) {
			listLayout = layoutInflater.inflate(R.layout.oillist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.cost = (TextView) listLayout.findViewById(R.id.cost);
			viewHolder.liter = (TextView) listLayout.findViewById(R.id.liter);
			viewHolder.time = (TextView) listLayout.findViewById(R.id.time);
			viewHolder.mileage = (TextView) listLayout
					.findViewById(R.id.mileage);
			viewHolder.consumption = (TextView) listLayout
					.findViewById(R.id.consumption);
			viewHolder.oilmass = (TextView) listLayout.findViewById(R.id.oilmass);
			viewHolder.trip = (TextView) listLayout.findViewById(R.id.trip);
			viewHolder.summile = (TextView) listLayout.findViewById(R.id.summile);
			viewHolder.oil_button = (Button) listLayout.findViewById(R.id.oil_del);
			listLayout.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) listLayout.getTag();
		}
		// Declared final so the delete listener captures the record shown by this binding.
		final Oilconsumpion oil = data.get(position);
		viewHolder.cost.setText(oil.getConsumcost());
		// Values wrapped in String.valueOf become text first; calling setText with a plain int
		// would instead look up a string resource id.
		viewHolder.liter.setText(String.valueOf(oil.getOilmass()));
		viewHolder.time.setText(oil.getJstime());
		viewHolder.mileage.setText(String.valueOf(oil.getMileage()));
		viewHolder.consumption.setText(oil.getConsumption());
		viewHolder.oilmass.setText(oil.getCost());
		viewHolder.trip.setText(String.valueOf(oil.getScmileage()));
		viewHolder.summile.setText(String.valueOf(oil.getBcmileage()));
		   
		
		// The listener is replaced on each bind, so its captured position and record always match
		// the row as it is now shown.
		viewHolder.oil_button.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			new AlertDialog.Builder(context)
			.setTitle("温馨提示")
			.setMessage("是否删除该条记录?")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
										int arg1) {
								BaseDao<Oilconsumpion> dao =	new BaseDao<Oilconsumpion>(context);
								dao.del(oil);
								// The entry is removed from the list only after the DAO delete.
								// The refresh then rebinds the rows, so the rows below it pick up
								// their new, shifted positions.
								data.remove(position);
								notifyDataSetChanged();
					}
				})
			.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
									int which) {
							dialog.cancel();
			}
		}).show();
}
});
		return listLayout;
	}

	/**
	 * Static holder for one row's child views, stored as that row's tag.
	 */
	public static class ViewHolder {
		TextView cost;
		TextView liter;
		TextView time;
		TextView mileage;
		TextView consumption;
		TextView oilmass;
		TextView trip;
		TextView summile;
		Button oil_button;
	}

	
}
