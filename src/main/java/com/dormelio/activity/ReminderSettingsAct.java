/*
 * Binds three slide toggles to keys in the "common_data" preferences. Each toggle starts from its
 * stored value, and each later change is committed back and confirmed with a toast. A checked
 * toggle stands for the feature being off: autologinStr becomes "0" and birthinfo or reminder
 * becomes true, and the toast reports the feature as closed.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Common;
import com.common.MyApp;
import com.common.SlipButton;
import com.dormelio.R;

public class ReminderSettingsAct extends Activity {

	private SlipButton loginToggle, birthToggle, reminderToggle;
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reminder_settings);

		MyApp.getInstance().addActivity(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("提醒设置");

		ImageButton btnback = (ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Shared with other screens through the name "common_data", so these keys must match what
		// those readers expect.
		sp = getSharedPreferences("common_data", MODE_PRIVATE);
		loginToggle = (SlipButton) findViewById(R.id.autoLogin_slipBtn);
		birthToggle = (SlipButton) findViewById(R.id.birthInfo_slipBtn);
		reminderToggle = (SlipButton) findViewById(R.id.reminder_slipBtn);

		// Checked only when the stored string is exactly "0"; the default empty string and "1"
		// both leave it unchecked.
		loginToggle.setCheck("0".equals(sp.getString("autologinStr", "")));
		// Missing booleans default to false, so both toggles start unchecked on first use.
		birthToggle.setCheck(sp.getBoolean("birthinfo", false));
		reminderToggle.setCheck(sp.getBoolean("reminder", false));

		loginToggle.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					// commit writes synchronously, so the value is stored before the toast
					// appears.
					sp.edit().putString("autologinStr", "0").commit();
					Toast.makeText(getApplicationContext(), "自动登录功能已关闭", Toast.LENGTH_SHORT).show();
				} else {
					sp.edit().putString("autologinStr", "1").commit();
					Toast.makeText(getApplicationContext(), "自动登录功能已开启", Toast.LENGTH_SHORT).show();
				}
			}
		});

		birthToggle.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					// Same inverted mapping as auto-login: checked stores true and the toast says
					// the birthday reminder is closed.
					sp.edit().putBoolean("birthinfo", true).commit();
					Toast.makeText(getApplicationContext(), "生日提醒功能已关闭",
							Toast.LENGTH_SHORT).show();
				} else {
					sp.edit().putBoolean("birthinfo", false).commit();
					Toast.makeText(getApplicationContext(), "生日提醒功能已开启",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		reminderToggle.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// Checked stores true for "reminder", reported as push notifications closed.
				if (CheckState) {
					sp.edit().putBoolean("reminder", true).commit();
					Toast.makeText(getApplicationContext(), "推送通知已关闭", Toast.LENGTH_SHORT).show();
				} else {
					sp.edit().putBoolean("reminder", false).commit();
					Toast.makeText(getApplicationContext(), "推送通知已开启", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void onStart() {
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		Common.DestroyLoading(this);
		this.finish();
		super.onDestroy();
	}

}
