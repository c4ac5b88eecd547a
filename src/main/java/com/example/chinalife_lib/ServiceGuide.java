/*
 * A menu of service guide entries, each wired to show. Two entries open BaseLayoutShowActivity
 * with a layout resource, and the rest open BaseWebViewActivity on a bundled HTML asset. Every
 * target gets the tapped entry's first child text as its title.
 */
package com.example.chinalife_lib;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.mobile.BaseActivity;
import com.sylarix.mobile.BaseLayoutShowActivity;
import com.sylarix.mobile.BaseWebViewActivity;

public class ServiceGuide extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_guide);
		getIntent() ;
		setTitle(true, "服务指南") ;
	}
	
	public void show(View view) {
		// Defaults to the web view; the branches for layout1 and layout5 replace it with the
		// layout-display activity.
		Intent i = new Intent(this , BaseWebViewActivity.class) ;
		String url = "file:///android_asset/service_guide/" ;
		if (view.getId() == R.id.layout1) {
			i = new Intent(this , BaseLayoutShowActivity.class) ;
			// The layout resource id is passed as its decimal string, not as an int extra.
			i.putExtra("layout", String.valueOf(R.layout.service_guide_1)) ;
		} else if (view.getId() == R.id.layout2) {
			i.putExtra("url", url + "service_guide_2.html") ;
		} else if (view.getId() == R.id.layout3) {
			i.putExtra("url", url + "service_guide_3.html") ;
		} else if (view.getId() == R.id.layout4) {
			i.putExtra("url", url + "service_guide_4.html") ;
		} else if (view.getId() == R.id.layout5) {
			i = new Intent(this , BaseLayoutShowActivity.class) ;
			i.putExtra("layout", String.valueOf(R.layout.service_guide_5)) ;
		} else if (view.getId() == R.id.layout6) {
			i.putExtra("url", url + "service_guide_6.html") ;
		} else if (view.getId() == R.id.layout7) {
			i.putExtra("url", url + "service_guide_7.html") ;
		} else if (view.getId() == R.id.layout8) {
			i.putExtra("url", url + "service_guide_8.html") ;
		}
		// A view id matching no branch still reaches here and opens the web view without a url
		// extra.
		if (i != null) {
			i.putExtra("showLeftButton", true) ;
			// The clicked view must be a ViewGroup whose first child is a TextView, or the casts
			// throw ClassCastException.
			i.putExtra("title", ((TextView)((ViewGroup)view).getChildAt(0)).getText()) ;
			startActivity(i) ;
		}
	}

}
