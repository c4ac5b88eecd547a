/*
 * Base screen that wraps each layout given to setContentView in a vertical column topped by an
 * inflated title bar, then routes the bar's back, save, other and three group buttons to its own
 * onClick. Subclasses set up the bar through the setTitle and setButtonGroup overloads, and react
 * to taps by overriding handleTitleBarEvent, which receives one of the int codes below. It also
 * gets an OrmLite database helper through OpenHelperManager on first use and releases it in
 * onDestroy. Background HTTP and option-loading tasks are started here, and their results arrive
 * through the empty afterWeakAsyncTask and afterSetOption hooks.
 */
package com.sylarix.mobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.chinalife_lib.CustomApp;
import com.example.chinalife_lib.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.sylarix.mobile.datastore.DatabaseHelper;
import com.sylarix.mobile.net.HttpClientResponse;
import com.sylarix.mobile.task.HttpClientBaseExtTask;
import com.sylarix.mobile.task.HttpClientBaseTask;
import com.sylarix.mobile.task.HttpClientExtTask;
import com.sylarix.mobile.task.HttpClientTask;
import com.sylarix.mobile.task.SelectOptionTask;
import com.sylarix.mobile.widget.SelectView;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends ScreenOrientationActivity implements View.OnClickListener {

	/**
	 * Codes passed to handleTitleBarEvent; onClick maps each bound title-bar view to one of them.
	 */
	public static final int LEFT_BUTTON = 1;
	public static final int RIGHT_BUTTON = 2;
	public static final int GROUP_BUTTON_LEFT = 3;
	public static final int GROUP_BUTTON_MID = 4;
	public static final int GROUP_BUTTON_RIGHT = 5;
	public static final int OTHER = 6;

	protected Button leftButton;
	protected Button rightButton;
	protected Button other;

	protected RadioGroup buttonGroup;
	protected RadioButton groupLeft;
	protected RadioButton groupMid;
	protected RadioButton groupRight;

	protected TextView titleView;
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hands this activity to CustomApp.init right after the framework's onCreate, before any
		// subclass code runs.
		CustomApp.init(this);
	}

	@Override
	public void setContentView(int layoutResID) {

		// Inflating with a null parent drops the layout root's params; the View overload replaces
		// them anyway.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}

	@Override
	public void setContentView(View view) {
		// Title bar goes first at its natural height, then the content view with weight 1 so it
		// fills the remaining space.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		int titleId = R.layout.titlebar;

		View title = LayoutInflater.from(this).inflate(titleId, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(title, param);

		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		param.weight = 1;
		view.setLayoutParams(param);
		layout.addView(view);

		super.setContentView(layout);
		// initTitle must come after the wrapper is installed, because its findViewById lookups
		// only find the title bar once it is part of the window content.
		initTitle();

	}

	protected void setContentViewNoTitle(int layoutResID) {

		// The framework only accepts requestWindowFeature before content is set; both NoTitle
		// variants skip initTitle, so the title-bar fields stay null.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(layoutResID);

	}

	protected void setContentViewNoTitle(View view) {
		super.setContentView(view);
	}

	/**
	 * Hides the back, save and other buttons and clears their text, then sends clicks from all six
	 * controls to onClick; the setTitle overloads reveal the buttons that are needed.
	 */
	private void initTitle() {

		leftButton = (Button) findViewById(R.id.titleBack);
		rightButton = (Button) findViewById(R.id.titleSave);
		titleView = (TextView) findViewById(R.id.titleText);

		buttonGroup = (RadioGroup) findViewById(R.id.buttonGroup);

		groupLeft = (RadioButton) findViewById(R.id.groupLeft);
		groupMid = (RadioButton) findViewById(R.id.groupMid);
		groupRight = (RadioButton) findViewById(R.id.groupRight);
		other = (Button) findViewById(R.id.other);

		titleView.setBackgroundDrawable(null);
		leftButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		other.setVisibility(View.INVISIBLE);

		leftButton.setText("");
		rightButton.setText("");
		other.setText("");

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		other.setOnClickListener(this);

		groupLeft.setOnClickListener(this);
		groupMid.setOnClickListener(this);
		groupRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity against the fields from initTitle; any other view is
		// ignored.
		if (view == leftButton) {
			handleTitleBarEvent(LEFT_BUTTON);
			// Runs after the subclass hook, so overriding handleTitleBarEvent cannot keep the
			// screen from closing.
			finish();
		} else if (view == rightButton) {

			handleTitleBarEvent(RIGHT_BUTTON);

		}else if(view == groupLeft){

			handleTitleBarEvent(GROUP_BUTTON_LEFT);
		}else if(view == groupMid){

			handleTitleBarEvent(GROUP_BUTTON_MID);

		}else if(view == groupRight){

			handleTitleBarEvent(GROUP_BUTTON_RIGHT);

		}else if(view == other){

			handleTitleBarEvent(OTHER);
		}

	}

	/**
	 * Replaces the title text with the radio group; a null or empty middle label hides the middle
	 * option, e.g. setButtonGroup("A", "", "B") shows only A and B.
	 */
	protected void setButtonGroup(String groupLeft, String groupMid, String groupRight) {

		titleView.setVisibility(View.GONE);
		buttonGroup.setVisibility(View.VISIBLE);
		this.groupLeft.setText(groupLeft);
		this.groupRight.setText(groupRight);
		if (groupMid != null && !"".equals(groupMid)) {
			this.groupMid.setText(groupMid);
		} else {
			this.groupMid.setVisibility(View.GONE);
		}

	}

	protected void setTitle(String title) {

		// With no title bar, as after setContentViewNoTitle, titleView is null, so this falls back
		// to the window title.
		if (titleView == null) {
			super.setTitle(title);
		} else {

			setTitle(false, title, null);
		}

	}

	protected void setTitle(boolean discardButton, String title) {

		setTitle(discardButton, title, null);

	}

	protected void setTitle(int rid, String title) {

		setTitle(rid, title, null);

	}

	protected void setTitle(String title, String rightButton) {

		setTitle(false, title, rightButton);

	}

	protected void setTitle(String title, int rightButton) {

		setTitle(false, title, rightButton);
	}

	/**
	 * A non-null label shows the right button over a transparent background, and discardButton
	 * shows the back arrow; null or false leaves those buttons as earlier calls set them.
	 */
	protected void setTitle(boolean discardButton, String title, String rightButton) {

		this.title = title;
		titleView.setText(title);
		if (rightButton != null) {
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setText(rightButton);
			this.rightButton.setBackgroundResource(R.color.transparent);
		}
		if (discardButton) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.tab_login_jiantou);
		}
	}

	/**
	 * Same as the three-argument text form, except that a non-null other label also shows the
	 * extra button.
	 */
	protected void setTitle(boolean discardButton, String title, String other, String rightButton) {

		this.title = title;
		titleView.setText(title);
		if (rightButton != null) {
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setText(rightButton);
			this.rightButton.setBackgroundResource(R.color.transparent);
		}
		if (other != null) {
			this.other.setVisibility(View.VISIBLE);
			this.other.setText(other);
		}
		if (discardButton) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.tab_login_jiantou);
		}

	}

	/**
	 * Here the right button gets a drawable resource instead of text, and -1 means no right
	 * button.
	 */
	protected void setTitle(boolean discardButton, String title, String other, int rightButton) {

		this.title = title;
		titleView.setText(title);
		if (rightButton != -1) {
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setBackgroundResource(rightButton);
		}
		if (other != null) {
			this.other.setVisibility(View.VISIBLE);
			this.other.setText(other);
		}
		if (discardButton) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.tab_login_jiantou);
		}

	}

	protected void setTitle(boolean discardButton, String title, int rightButton) {

		this.title = title;
		titleView.setText(title);
		if (rightButton != -1) {
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setBackgroundResource(rightButton);
		}
		if (discardButton) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setBackgroundResource(R.drawable.tab_login_jiantou);
		}

	}

	/**
	 * The int first argument is the back button's drawable, and the back button is always shown,
	 * unlike in the boolean forms.
	 */
	protected void setTitle(int rid, String title, String rightButton) {

		this.title = title;
		titleView.setText(title);

		if (rightButton != null) {
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setText(rightButton);
			this.rightButton.setBackgroundResource(R.color.transparent);
		}
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(rid);

	}

	/**
	 * Shows both buttons with no -1 check, so rightButton must name a real drawable.
	 */
	protected void setTitle(int rid, String title, int rightButton) {

		this.title = title;
		titleView.setText(title);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setBackgroundResource(rightButton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(rid);
	}

	/**
	 * Returns the title stored by the bar-based setTitle overloads, or null if none ran; the
	 * window-title fallback does not store it.
	 */
	protected String getTitle2() {

		return title;
	}

	protected void handleTitleBarEvent(int which) {

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
		}
	}

	/** 数据库管理器引用 */
	private DatabaseHelper databaseHelper = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases only if getHelper actually acquired a helper, so each acquire is paired with
		// one release.
		if (databaseHelper != null) {
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
	}

	/**
	 * 获取数据库管理器
	 * 
	 * @return
	 */
	public DatabaseHelper getHelper() {
		// Acquired on first use and reused, so each activity holds at most one reference until
		// onDestroy.
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	/**
	 * 获取Dao
	 * 
	 * @param clazz
	 * @throws SQLException
	 */
	@SuppressWarnings({ "unchecked", "hiding" })
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		// The cast is unchecked here; a wrong target type shows up as a ClassCastException at the
		// caller's assignment.
		return (D) getHelper().getDao(clazz);
	}

	protected void asynExecute(int method, String taskId, String type, String[][] params) {

		// The method code is boxed so it travels with the other values in the task's argument
		// list.
		new HttpClientBaseTask(this).execute(Integer.valueOf(method), taskId, type, params);
	}

	protected void asynExecute(int method, String taskId, String type, Map<String, Object> params) {

		new HttpClientBaseTask(this).execute(Integer.valueOf(method), taskId, type, params);
	}

	protected void asynExecute(int method, String taskId, String type, String[][] params, String[] value) {

		// The extra value array selects HttpClientTask instead of the base task.
		new HttpClientTask(this).execute(Integer.valueOf(method), taskId, type, params, value);
	}

	protected void asynExecute(int method, Object[][] tasks) {
		// The task type depends on the width of the first row: a four-element row goes to
		// HttpClientExtTask and a three-element row to HttpClientBaseExtTask. An empty tasks array
		// throws here.
		if (tasks[0].length > 3) {
			new HttpClientExtTask(this).execute(Integer.valueOf(method), tasks);
		} else {
			new HttpClientBaseExtTask(this).execute(Integer.valueOf(method), tasks);
		}

	}

	protected void asynSetOption(SelectView dropDown, String taskId, String type, String[][] params, String refCode1, String refCode2) {

		// Fills the dropdown in the background; afterSetOption is the empty hook subclasses
		// override to learn the outcome.
		new SelectOptionTask(this).execute(dropDown, taskId, type, params, refCode1, refCode2);
	}

	public void afterSetOption(SelectView dropDown, boolean isSuccess, String resultDesc, String[][] result) {
	}

	/**
	 * Codes for subclasses to use; nothing in this class reads them.
	 */
	protected static final int RESULT_SELECTED = 100;
	protected static final int DATA_REFRESHED = 101;

	/**
	 * Empty result hooks, one for each result shape, for subclasses to override.
	 */
	public void afterWeakAsyncTask(int method, boolean isSuccess, String resultDesc, String[][] result) {
	}

	public void afterWeakAsyncTask(int method, HttpClientResponse result) {
	}

	public void afterWeakAsyncTask(int method, HttpClientResponse[] result) {
	}

	public void afterWeakAsyncTask(int method, List<String[][]> lst) {
	}

}
