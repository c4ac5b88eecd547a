/*
 * Builds a row that pairs a text label with one input widget chosen by inputType: a
 * CustomEditText, a SelectView, a CustomTimePicker or a ToggleButton. Both constructors gather the
 * label text, styles, line count and layout mode, then call init, which adds the label and creates
 * only the widget for that type, so the other widget fields stay null. The public methods switch
 * on the same inputType and forward text, editability, validation, listeners and touches to
 * whichever widget exists. TYPE_BUTTON has a constant and a touch case but no widget.
 */
package com.sylarix.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.util.DeviceParams;

/**
 * 字段显示组件，分为文本、选择框、时间选择器、开关等类型
 * @Package com.sylarix.mobile.widget
 * @FileName InputView.java
 */
public class InputView extends LinearLayout {
	/**
	 * Type codes; the XML attribute read in the second constructor uses the same numbers.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_SELECT = 2;
	public static final int TYPE_TIME = 3;
	public static final int TYPE_TOGGLE = 4;
	public static final int TYPE_BUTTON = 5;
	/**
	 * Resource id 0, which makes setBackgroundResource remove the inner widget's background.
	 */
	private final int background = 0;
	protected TextView lable;
	protected ToggleButton toggleButton;
	protected CustomEditText input;
	protected SelectView select;
	protected CustomTimePicker timePicker;
	/**
	 * Chooses the label and input layout weights in init and is passed on to the inner widget
	 * constructors.
	 */
	private boolean newActivityInput;
	/**
	 * This field is only ever true in this class, so onTouchEvent always reports the event as
	 * consumed.
	 */
	private boolean initFlag = true;
	protected int inputType;
	private String verifyError;
	/**
	 * Label text null, default styles, not editable and one line; padding scales with density, so
	 * a density of 2.0 gives 20 px on the left and 10 px elsewhere.
	 */
	public InputView(Context context, int inputType) {
		super(context);
		this.inputType = inputType;
		this.newActivityInput = true;
		init(context,null, null, R.style.input_lable, R.style.input_text,false,1);
		setGravity(Gravity.CENTER_VERTICAL);
		float density = DeviceParams.density(context);
		int defaul = (int) (10 * density);
		int def = (int) (5 * density);
		setPadding(defaul, def, def, def);
		switch (inputType) {
		case TYPE_TEXT:
			input.setPadding(defaul, def, def, def);
			break;
		case TYPE_SELECT:
			select.setPadding(defaul, def, def, def);
			break;
		case  TYPE_TIME:
			timePicker.setPadding(defaul, def, def, def);
			break;
		}
	}
	
	public InputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by position: 1 text, 2 and 3 styles, 4 editable, 5 lines, 6 layout
		// mode and 7 type, which defaults to text.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputView);
		String text = a.getString(1);
		boolean editAble = a.getBoolean(4, false);
		int line = a.getInt(5, 1);
		inputType = a.getInt(7, TYPE_TEXT);
		int labelStyle = a.getResourceId(2, R.style.input_lable);
		int inputStyle = a.getResourceId(3, R.style.input_text);
		newActivityInput = a.getBoolean(6, false);
		a.recycle();
		init(context,attrs, text, labelStyle, inputStyle,editAble,line);
	}

	private void init(Context context,AttributeSet attrs, String text, int labelStyle, int inputStyle, boolean editAble, int line) {
		lable = new TextView(context);
		lable.setText(text);
		// In the layout editor, a fixed colour and size stand in for the style.
		if(!isInEditMode()){
			lable.setTextAppearance(context, labelStyle);			
		}else{
			lable.setTextColor(Color.BLACK);
			lable.setTextSize(14f);
		}
		LinearLayout.LayoutParams lableParams = null;
		LinearLayout.LayoutParams inputParams = null;
		// Both widths are MATCH_PARENT, so in a horizontal row the weights split the width
		// inversely: 2/5 for the label and 3/5 for the input.
		if (!newActivityInput) {
			lableParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lableParams.weight = (float) 3.0;

			inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			inputParams.weight = (float) 2.0;
		} else {
			// A toggle wraps its content while the label takes the rest; for other types the label
			// wraps and the input fills the remaining width.
			if (inputType == TYPE_TOGGLE) {
				lableParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lableParams.weight = (float) 1.0;
				inputParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			} else {
				lableParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				inputParams.weight = (float) 1.0;
			}
		}
		lableParams.leftMargin = 20;
		inputParams.leftMargin = 5;
		inputParams.rightMargin = 15;

		addView(lable, lableParams);
		switch (inputType) {
		case TYPE_TEXT:
			// Multi-line text inputs always get false for the layout flag.
			input = new CustomEditText(context,attrs,text,line == 1 ? newActivityInput : false);
			input.setBackgroundResource(background);
			if(!isInEditMode()){
				input.setTextAppearance(context, inputStyle);
			}
			input.setLines(line);
			addView(input, inputParams);
			break;
		case TYPE_SELECT:
			select = new SelectView(context,attrs,text, newActivityInput);
			select.setBackgroundResource(background);
			select.setTextAppearance(context, inputStyle);
			addView(select, inputParams);
			break;
		case TYPE_TIME:
			timePicker = new CustomTimePicker(context,attrs,text,newActivityInput);
			timePicker.setBackgroundResource(background);
			timePicker.setTextAppearance(context, inputStyle);
			addView(timePicker,inputParams);
			break;
		case TYPE_TOGGLE :
			toggleButton = new ToggleButton(context);	
			inputParams.width = LayoutParams.WRAP_CONTENT;
			addView(toggleButton, inputParams);
			break;
		}
		// The negation is passed, so editAble false, the default of both constructors, sends true
		// to the widget.
		setEditAble(!editAble);
	}
	
	/**
	 * A toggle is checked only for exactly "Y"; TYPE_BUTTON ignores the call.
	 */
	public void setText(String text){
		switch (inputType) {
		case TYPE_TEXT:
			input.setText(text);
			break;
		case TYPE_SELECT:
			select.setSelectedValue(text);
			break;
		case TYPE_TIME:
			timePicker.setTime(text);
			break;
		case TYPE_TOGGLE :
			toggleButton.setChecked("Y".equals(text));
			break;
		}
	}

	/**
	 * Works only for text inputs, since input is null for every other type.
	 */
	public void setVerify(int verify) {
		input.setVerify(verify);
	}
	
	/**
	 * A toggle maps to "Y" or "N", which mirrors setText; TYPE_BUTTON and unknown types return "".
	 */
	public String getText(){
		switch (inputType) {
		case TYPE_TEXT:
			return input.getText().toString();
		case TYPE_SELECT:
			return select.getText().toString();
		case TYPE_TIME:
			return timePicker.getText().toString();
		case TYPE_TOGGLE :
			return toggleButton.isChecked() ? "Y" : "N";
		}
		return "";
	}
	
	public void setEditAble(boolean editAble){
		switch (inputType) {
		case TYPE_TEXT:
			input.setEditAble(editAble);
			break;
		case TYPE_SELECT:
			select.setSelectAble(editAble);
			break;
		case TYPE_TIME:
			timePicker.setSelectAble(editAble);
			break;
		case TYPE_TOGGLE :
			toggleButton.setEnabled(editAble);
			break;
		}
	}
	
	/**
	 * INVISIBLE or GONE rows always pass. A select row passes when isSelected is true, a time row
	 * fails on an empty time, and a toggle always passes; only text inputs set verifyError.
	 */
	public boolean validate(){
		boolean verify = true;
		if(getVisibility() == View.VISIBLE){
			switch (inputType) {
			case TYPE_TEXT:
				verify = input.validate();
				verifyError = input.getVerifyError();
				break;
			case TYPE_SELECT:
				verify = select.isSelected();
				break;
			case TYPE_TIME:
				if("".equals(timePicker.getTime())){
					verify = false;
				}
				break;
			case TYPE_TOGGLE :
				break;
			}
		}
		return verify;
	}
	
	public void setOnSelectedListener(SelectView.OnSelectedListener listener){
		if(inputType == TYPE_SELECT){
			select.setOnSelectedListener(listener);
		}
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		if(inputType == TYPE_TOGGLE){
			toggleButton.setOnCheckedChangeListener(listener);
		}
	}
	
	public void addTextChangedListener(TextWatcher watcher){
		if(inputType == TYPE_TEXT){
			input.addTextChangedListener(watcher);
		}		
	}
	
	public void setLableText(String lableText){
		lable.setText(lableText);
	}
	
	public String getLableText(){
		return lable.getText().toString();
	}
	
	public CustomEditText getEditText(){
		return input;
	}
	
	public SelectView getSelectView(){
		return select;
	}
	
	public CustomTimePicker getTimePicker(){
		return timePicker;
	}
	
	public ToggleButton getToggleButton(){
		return toggleButton;
	}
	/**
	 * Without an error from a text input, this builds "请选择" plus the label and keeps it, so later
	 * calls return it even if the label changes.
	 */
	public String getVerifyError() {
		if(verifyError == null || "".equals(verifyError)){
			verifyError = "请选择" + lable.getText().toString();
		}
		return verifyError;
	}
	
	/**
	 * The whole event goes to the inner widget, so a touch anywhere on the row, the label
	 * included, acts on that widget.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (inputType) {
		case TYPE_TEXT:
			input.onTouchEvent(event);
			break;
		case TYPE_SELECT:
			select.onTouchEvent(event);
			break;
		case TYPE_TIME:
			timePicker.onTouchEvent(event);
			break;
		case TYPE_TOGGLE :
			break;
		case TYPE_BUTTON :
			break;
		}
		return initFlag ? true : super.onTouchEvent(event);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener is also attached to the inner text field, so clicks landing on it reach the
		// same listener as clicks on the row.
		if(inputType == TYPE_TEXT){
			input.setOnClickListener(l);
		}
		super.setOnClickListener(l);
	}
	
	public void setPosition(int position){
		// Positions 0 to 3 choose the background drawable; any other value leaves the background
		// unchanged.
		switch(position){
		case 0:
			setBackgroundResource(R.drawable.input_panel_nor);
			break;
		case 1:
			setBackgroundResource(R.drawable.input_above_nor);
			break;
		case 2:
			setBackgroundResource(R.drawable.input_mid_nor);
			break;
		case 3:
			setBackgroundResource(R.drawable.input_below_nor);
			break;
		}
	}
}
