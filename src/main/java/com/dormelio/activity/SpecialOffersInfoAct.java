/*
 * Shows the offers of one dealer whose id arrives in the "salerid" intent extra. Nothing loads
 * until the search button is tapped; PreferentialMgr.getPreferential then delivers the list back
 * through handler, which fills the list view and opens SpecialInfoAct with the name and title of
 * the tapped offer.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.PreferentialAdapter;
import com.common.Common;
import com.common.MyApp;
import com.entity.Preferential;
import com.manager.PreferentialMgr;
import com.dormelio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SpecialOffersInfoAct
 * @Description: 优惠信息详情Act
 */
public class SpecialOffersInfoAct extends Activity {

	private TextView tvTextCount;
	private Button btnSearch;
	// 经销商id
	private String salerid;
	/**
	 * Set by handler on each result and read by the item click listener by row position, so it
	 * must match the adapter's list.
	 */
	private List<Preferential> preferentiallist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_special_offersinfo);
		MyApp.getInstance().addActivity(this);
		TextView textView = (TextView) this.findViewById(R.id.tv_title);
		textView.setText("优惠信息");
		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 获取经销商id
		Intent intent = getIntent();
		salerid = intent.getStringExtra("salerid");

		findView();
	}

	public void findView() {
		tvTextCount = (TextView) findViewById(R.id.tv_textCount);
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferentialMgr preferentialMgr = new PreferentialMgr(SpecialOffersInfoAct.this, handler);
				// Each tap sends a new request for the dealer id read in onCreate.
				preferentialMgr.getPreferential(salerid, "", 100);
			}
		});
	}

	/**
	 * 此handler用于显示优惠信息列表
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismisses the shared loading indicator before looking at the message type.
			Common.cancelLoading();
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				ArrayList preferentiallists = bundle.getParcelableArrayList("preferentiallist");
				// The offers are element 0 of the "preferentiallist" list; a new adapter and click
				// listener are set on every result.
				preferentiallist = (List<Preferential>) preferentiallists.get(0);
				ListView lv = (ListView) findViewById(R.id.lv_preferential_list);
				PreferentialAdapter adapter = new PreferentialAdapter(SpecialOffersInfoAct.this, R.layout.item_special, preferentiallist);
				lv.setAdapter(adapter);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						Preferential preferential = preferentiallist.get(position);
						Intent intent = new Intent(SpecialOffersInfoAct.this, SpecialInfoAct.class);
						// The offer's name is passed under the "content" key, alongside its title.
						intent.putExtra("content", preferential.getName());
						intent.putExtra("title", preferential.getTitle());
						startActivity(intent);
					}
				});
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		// Registers again on every start, in addition to the call in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Releases the loading indicator for this activity before finishing.
		Common.DestroyLoading(this);
		finish();
		super.onDestroy();
	}
}
