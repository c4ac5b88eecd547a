/*
 * Lists invoices as rows showing a status label, creation time and invoice number. Rows are
 * wrapped in a LinearLayout holding the inflated layout, and recycled rows are reused as is. The
 * numeric status string is turned into one of three labels.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.entity.Incoice;
import com.dormelio.R;

import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
	private String tag = "ScenicSpotAdapter";
	private List<Incoice> list;
	private Context ctx;
	private int resitem;
	Handler handler;

	public InvoiceAdapter(Context context, int resitem, List<Incoice> list,
			Handler handler) {
		this.ctx = context;
		this.resitem = resitem;
		this.list = list;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the invoice's own id instead of the position, so each item's id follows the
		// invoice.
		Incoice incoice = (Incoice) getItem(position);
		return incoice.getId();
	}

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
    	LinearLayout inforiv;
        if (convertView == null) {
        	inforiv = new LinearLayout(ctx);
    		String inflater = Context.LAYOUT_INFLATER_SERVICE;
    		LayoutInflater vi = (LayoutInflater) ctx.getSystemService(inflater);
    		vi.inflate(resitem, inforiv, true);
    	} else {
    		inforiv = (LinearLayout) convertView;
    	}
		// When the item is null nothing is bound, and a recycled row keeps its previous texts.
		final Incoice incoice = (Incoice) getItem(position);
		if(incoice!=null){
			TextView tvStatus = (TextView) inforiv.findViewById(R.id.tv_status);
			TextView tvTime = (TextView) inforiv.findViewById(R.id.tv_createtime);
			TextView tvNum = (TextView) inforiv.findViewById(R.id.tv_invoicenum);
			// The literal-first comparisons are null-safe. Status 1, 5 or 6 shows 待审核 and 2 shows
			// 审核成功. Everything else, including 3, 4, 7, 8, 9, unknown codes and null, shows 审核失败.
			if("1".equals(incoice.getStatus())||"5".equals(incoice.getStatus())||"6".equals(incoice.getStatus())){
				tvStatus.setText("待审核");
			}
			else if("2".equals(incoice.getStatus())){
				tvStatus.setText("审核成功");
			}
			else if("3".equals(incoice.getStatus())||"4".equals(incoice.getStatus())||"7".equals(incoice.getStatus())||"8".equals(incoice.getStatus())||"9".equals(incoice.getStatus())){
				tvStatus.setText("审核失败");
			}
			else{
				tvStatus.setText("审核失败");
			}
			tvTime.setText(incoice.getCreateTime());
			tvNum.setText(incoice.getNumber());
			
		}
        return inforiv;
    }

}
