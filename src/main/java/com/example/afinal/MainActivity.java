/*
 * Activity that, on creation, shows the accident_login_dialog layout as its whole screen and fills
 * the options menu from menu.main; returning true lets that menu be displayed.
 */
package com.example.afinal;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.dormelio.R;

public class MainActivity extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_login_dialog);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
