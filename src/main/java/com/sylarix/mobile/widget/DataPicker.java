/*
 * Wraps an AlertDialog that lists the display values of a key/value table and reports the row the
 * user picks. bindData fills the shared keyValues array and the NavigatorAdapter, then sends
 * message 100 so the handler refreshes the adapter. A tap on a row goes through setCurrentIndex,
 * which calls OnDataChangeListener only when the row differs from the last one chosen. A separate
 * multi-choice path, reached through the three-argument bindData, builds and shows a new checkbox
 * dialog at once and hands the checked indexes and joined text to OnMultiSelectedListener.
 * bindData must run before show or the setCurrent methods, because those read keyValues.
 */
package com.sylarix.mobile.widget;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.adapter.NavigatorAdapter;
import com.sylarix.mobile.bean.FDCode;
import com.sylarix.mobile.util.Notice;

/**
 * 多数据下拉选择框
 * 
 * @Package com.sylarix.mobile.widget
 * @FileName DataPicker.java
 */
public class DataPicker {
	private OnDataChangeListener dataChangeListener;
    private OnMultiSelectedListener multiSelectedListener;
	protected AlertDialog dialog;
	/**
	 * Each row holds the key at index 0 and the display value at index 1; an optional index 2
	 * equal to "Y" makes bindData add the item with -1 as its extra argument.
	 */
	protected String[][] keyValues;
	protected int curItemIndex;
	/**
	 * Index of the last row passed to setCurrentIndex; -1 means none, so the first valid selection
	 * after bindData always notifies the listener.
	 */
	protected int lastItemIndex = -1;
	protected int offsetY;
	protected Context context;
	protected Handler handler;
	private String title;
	private boolean isMultiChoice;
	
	// 多选
    private boolean[] multiChoices;
    /**
     * Indexes that were checked when the positive button was last pressed, in ascending row order.
     */
    private int[] multiSelectedIndex;
    /**
     * List of the latest multi-choice dialog, taken after create so the positive button can read
     * its checked positions.
     */
    private ListView multiListView;
	
	NavigatorAdapter adapter;

	protected DataPicker(Context context, String title) {
		this.context = context;
		this.title = title;
		adapter = new NavigatorAdapter(context);
		// Bound to the looper of the thread that builds the picker; only what == 100, which
		// bindData sends, triggers a refresh, and other codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 100) {
					adapter.notifyDataSetChanged();
				}
			};
		};

		Builder builder = new AlertDialog.Builder(context);
		builder.setInverseBackgroundForced(true);
		// Row taps route through setCurrentIndex, so the listener and the index bookkeeping behave
		// the same as for a selection made in code.
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setCurrentIndex(which);
			}
		});
		
		// This view replaces the dialog's plain title.
		TextView view = new TextView(context);
        view.setBackgroundResource(R.drawable.tab_bg);
        LayoutParams tabviewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        tabviewParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(tabviewParams);
        view.setText(title);
        view.setTextSize(25);
        view.setPadding(20, 20, 20, 20);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
		
		dialog = builder.create();
		dialog.setCustomTitle(view);
	}

	public static DataPicker build(Context context, String title) {
		DataPicker builder = new DataPicker(context, title);
		return builder;
	}

	public void show() {
		// A null or empty table shows a notice instead of an empty dialog.
		if (keyValues == null || keyValues.length == 0) {
			Notice.alert(context, "没有选择项！");
		} else {
			dialog.show();
		}
	}

	public DataPicker bindData(String[][] keyValues) {
		adapter.clear();
		// Both indexes are reset so that a selection left over from the old data cannot suppress
		// the change callback for the new data.
		curItemIndex = -1;
		lastItemIndex = -1;
		this.keyValues = keyValues;
		// A null table gives an empty list but is still stored, so the setCurrent methods later
		// see null.
		int len = keyValues == null ? 0 : keyValues.length;
		for (int i = 0; i < len; i++) {
			String[] data = keyValues[i];
			if (data.length > 2 && "Y".equals(data[2])) {
				adapter.addItem(data[1], -1);
			} else {
				adapter.addItem(data[1]);
			}
		}
		handler.sendEmptyMessage(100);
		return this;
	}
	
	/**
	 * Loads options only when the context is a BaseActivity; otherwise the picker keeps its
	 * current data.
	 */
	public DataPicker bindData(String codeType) {
		if (context instanceof BaseActivity) {
			bindData(FDCode.getSelectOptions((BaseActivity) context,codeType));
		}
		return this;
	}
	
	/**
	 * Stores the rows and opens the multi-choice dialog at once, prechecking the indexes in opts;
	 * for example, opts {0, 2} checks the first and third rows. Unlike the one-argument form, it
	 * does not refill the single-choice adapter.
	 */
	public DataPicker bindData(String[][] keyValues,boolean isMultiChoice,int[] opts) {
        if (context instanceof BaseActivity) {
            this.keyValues = keyValues;
            showMultiDropDownList(opts);
        }
        return this;
    }

	public DataPicker setCurrentIndex(int index) {
		// Indexes at or beyond the row count are ignored. With rows
		// {{"A","Apple"},{"B","Banana"}}, index 1 reports (1, "B", "Banana"); choosing 1 again
		// stays silent.
		if (keyValues.length > index) {
			if (dataChangeListener != null && lastItemIndex != index) {
				dataChangeListener.onDataChange(index, keyValues[index][0],keyValues[index][1]);
			}
			curItemIndex = index;
			lastItemIndex = curItemIndex;
		}
		return this;
	}

	/**
	 * Selects the first row whose key equals key and leaves the selection alone when none matches;
	 * key must be non-null whenever rows exist, because equals is called on it.
	 */
	public DataPicker setCurrentKey(String key) {
		int len = keyValues == null ? 0 : keyValues.length;
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				if (key.equals(keyValues[i][0])) {
					setCurrentIndex(i);
					break;
				}
			}
		}
		return this;
	}

	/**
	 * Same search as setCurrentKey, but it matches the display value at index 1.
	 */
	public DataPicker setCurrentValue(String value) {
		int len = keyValues == null ? 0 : keyValues.length;
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				if (value.equals(keyValues[i][1])) {
					setCurrentIndex(i);
					break;
				}
			}
		}
		return this;
	}

	public DataPicker setOnDataChangeListener(OnDataChangeListener dataChangeListener) {
		this.dataChangeListener = dataChangeListener;
		return this;
	}

	public String[][] getKeyValues() {
		return keyValues;
	}

	public void setIsMultiChoice(boolean isMultiChoice) {
        this.isMultiChoice = isMultiChoice;
    }
	
	private void showMultiDropDownList(int[] opts) {
	    OnMultiChoiceClickListener multiChoiceClickListener;
        // With no rows, no dialog is built.
        if(keyValues == null || keyValues.length == 0) return;
        int len = keyValues.length;
	    multiChoices = new boolean[len];
	    int count = opts == null ? 0 : opts.length;
	    // Every opts entry must be a valid row index, or the array store throws.
	    for(int i = 0;i<count;i++){
	        this.multiChoices[opts[i]] = true;
	    }
	    String[] values = new String[len];
	    for(int i = 0;i<len;i++){
	        values[i] = keyValues[i][1];
	    }

	    TextView view = new TextView(context);
        view.setBackgroundResource(R.drawable.tab_bg);
        LayoutParams tabviewParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        tabviewParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(tabviewParams);
        view.setText(title);
        view.setTextSize(25);
        view.setPadding(20, 20, 20, 20);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
	    
	    // Keeps multiChoices in step with each checkbox tap while the dialog is open.
	    multiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    multiChoices[which] = true;
                } else {
                    multiChoices[which] = false;
                }
            }
        };
	    
        AlertDialog builder = new AlertDialog.Builder(context)
        .setCustomTitle(view)
        .setTitle(title)
        .setMultiChoiceItems(values, multiChoices, multiChoiceClickListener)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int i;
                String sel = "";
                String selText = "";
                // Reads the checked state from the list view and builds comma-terminated strings
                // of the checked indexes and display values.
                for ( i = 0; i < keyValues.length; i++) {
                    if (multiListView.getCheckedItemPositions().get(i)) {
                        sel += i + ",";
                        selText += keyValues[i][1] + ",";
                        multiChoices[i] = true;
                    } else {
                    	multiChoices[i] = false;
                    }
                }
                // The trailing commas are stripped before splitting. For example, checks on rows 0
                // and 2 give sel "0,2,", which becomes indexes {0, 2} and text "Apple,Cherry".
                if (sel.length() > 0){
                    String content = selText.substring(0, selText.length() - 1);
                    String[] sels = sel.substring(0, sel.length() - 1).split(",");
                    int len = sels.length;
                    multiSelectedIndex = new int[len];
                    for( i = 0;i<len;i++){
                        multiSelectedIndex[i] = Integer.parseInt(sels[i]);
                    }
                    if(multiSelectedListener != null){
                    	multiSelectedListener.onSelectedChange(multiSelectedIndex);
                    	multiSelectedListener.onSelectedText(content);
                    }
                } else {
                    // With nothing checked, the listener gets null indexes and empty text.
                    if(multiSelectedListener != null){
                    	multiSelectedListener.onSelectedChange(null);
                    	multiSelectedListener.onSelectedText("");
                    }
                }
            }
        }).setNegativeButton("取消", null)
        .create();
        
        multiListView = builder.getListView();
        builder.show();
    }
	
	public OnMultiSelectedListener getMultiSelectedListener() {
        return multiSelectedListener;
    }

    public void setOnMultiSelectedListener(OnMultiSelectedListener multiSelectedListener) {
        this.multiSelectedListener = multiSelectedListener;
        // Registering a multi-select listener also turns on the multi-choice flag.
        this.isMultiChoice = true;
    }

    public interface OnDataChangeListener {
		void onDataChange(int index, String key, String value);
	}
    
    public interface OnMultiSelectedListener {
        public boolean onBeforeSelected();
        
        public void onSelectedChange(int[] sels);
        
        public void onSelectedText(String text);
    }

}
