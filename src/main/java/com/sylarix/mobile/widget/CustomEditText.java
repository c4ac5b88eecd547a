/*
 * A single-line text field that validates its own content against a numeric rule code, a
 * pipe-separated list of length rules and a comma-separated list of forbidden substrings. When
 * built with newActivityInput set, it blocks typing, shows an arrow icon and, on a tap, starts
 * EditTextActivity with the current text and rules. It then applies the text that comes back in an
 * in-app broadcast. validate records a message in verifyError on the first failed check, and
 * getVerifyError returns it. getMaxLenght derives a maximum length from the same rule code and
 * rule string.
 */
package com.sylarix.mobile.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.chinalife_lib.R;
import com.sylarix.mobile.EditTextActivity;
import com.sylarix.mobile.util.ValidateUtils;

import java.util.regex.Pattern;

public class CustomEditText extends EditText {
    protected Context context;
    /**
     * 校验格式
     */
    private int verify;
    /**
     * 校验规则：
     * 长度|字符规则等
     */
    private String verifys;
    /**
     * 字母是否强制大写
     */
    private boolean upperCase;
    /**
     * 默认文本
     */
    private String defText;
    /**
     * 此文本框校验出错后的提示信息
     */
    private String verifyError;
    /**
     * 是否启动一个新的activity输入
     */
    private boolean newActivityInput;
    /**
     * 提示信息
     */
    private String hint;
    /**
     * 标题
     */
    private String title;
    /**
     * 是否可编辑
     */
    private boolean editAble = true;
    /**
     * 右边图片
     */
    private Drawable rightCompoundDrawable;
    /**
     * 活动Action name
     */
    public static final String ACTION = "CustomEditText";

    /**
     * 禁止输入的字符
     */
    private String notContains;

    public CustomEditText(Context context, AttributeSet attrs, String title, boolean newActivityInput) {
        super(context, attrs);
        this.context = context;
        this.title = title;
        // The XML android:hint is captured before the custom attributes are read. It is later sent
        // to the input activity, which falls back to the title when there is no hint.
        CharSequence h = getHint();
        if(h != null) {
            hint = h.toString();
        }
        this.newActivityInput = newActivityInput;
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        // Attributes are read by position, so indices 0 to 4 must stay in the order declared in
        // R.styleable.CustomEditText.
        verify = typedArray.getInt(4, 0);
        verifys = typedArray.getString(1);
        defText = typedArray.getString(0);
        upperCase = typedArray.getBoolean(3, false);
        notContains = typedArray.getString(2);
        typedArray.recycle();
        setSingleLine(true);

        if(newActivityInput) {
            //右边箭头图片
            rightCompoundDrawable = getResources().getDrawable(R.drawable.icon_arrow);
            setCompoundDrawablesWithIntrinsicBounds(null, null, rightCompoundDrawable, null);
            this.setCompoundDrawablePadding(10);
            setGravity(Gravity.RIGHT);
            setCursorVisible(false);

            //禁用自带输入
            KeyListener keyListener = new KeyListener(){

                @Override
                public int getInputType() {
                    return 0;
                }

                @Override
                public boolean onKeyDown(View view, Editable text,	int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public boolean onKeyUp(View view, Editable text,
                                       int keyCode, KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content,
                                              int states) {
                }

                @Override
                public boolean onKeyOther(View view, Editable text,
                                          KeyEvent event) {
                    return false;
                }
            };
            this.setKeyListener(keyListener);
        }
    }

    public CustomEditText(Context context, String title, boolean newActivityInput) {
        this(context, null, title, newActivityInput);
    }

    /**
     * 点击时显示为activity输入
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-up on an enabled activity-input field opens the input activity. Every such
        // tap registers a new receiver for the result.
        if(event.getAction() == MotionEvent.ACTION_UP && editAble && newActivityInput) {
            BroadcastReceiver receiver = new BroadcastReceiver(){
                // Makes the receiver apply only the first broadcast it gets. It unregisters itself
                // right after that, from the context passed to onReceive.
                boolean isReceive = false;
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(!isReceive) {//防止重复接收
                        isReceive = true;
                        String text = intent.getStringExtra("text");
                        if(upperCase || verify == 6
                                || verify == 9) {
                            text = text.toUpperCase();
                        }
                        CustomEditText.this.setText(text);
                        context.unregisterReceiver(this);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ACTION);
            // From API 33, a receiver registered at runtime must declare whether it is exported;
            // before that, a signature permission that only this app holds keeps out other apps'
            // broadcasts. Either way only broadcasts from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.EDIT_TEXT", null);
            }
            // Every rule is passed along as an extra so the input activity can validate the same
            // way. The current text is passed too, so editing starts from the existing value.
            Intent intent = new Intent(context, EditTextActivity.class);
            intent.putExtra("title", this.title);
            intent.putExtra("hint", this.hint == null ? this.title : this.hint);
            intent.putExtra("verify", this.verify);
            intent.putExtra("verifys", this.verifys);
            intent.putExtra("default_value", this.defText);
            intent.putExtra("notContains", this.notContains);
            intent.putExtra("text", this.getText().toString());
            context.startActivity(intent);
        }
        // Still calls the superclass handler, so normal touch handling also runs in activity-input
        // mode.
        return super.onTouchEvent(event);
    }

    /**
     * 设置校验格式
     */
    public void setVerify(int verify) {
        this.verify = verify;
        //密码输入，设置为密码类型
        if(verify == 8) {
            this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public void setEditAble(boolean editAble) {
        // This condition is true only when editAble differs from isClickable(). For example,
        // setEditAble(false) on a clickable field runs the body, and a second setEditAble(false)
        // does nothing.
        if((editAble || this.isClickable()) && (!editAble || !this.isClickable())) {//防止重复隐藏和显示
            this.editAble = editAble;
            setFocusable(editAble);
            setFocusableInTouchMode(editAble);
            setClickable(editAble);
            if(!this.newActivityInput) {
                this.setCursorVisible(editAble);
                if(editAble) {
                    // Restores the background that the last disable saved in the background field.
                    this.setBackgroundDrawable(this.background);
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, rightCompoundDrawable, null);
                } else {
                    // Saves the current background before clearing it, so enabling the field again
                    // can restore it.
                    this.background = this.getBackground();
                    this.setBackgroundDrawable(null);
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        }
    }

    /**
     * Written only by setEditAble(false) and read only by setEditAble(true).
     */
    private Drawable background;

    /**
     * 校验输入合法性
     * @return true-校验通过，false-校验不通过
     */
    public boolean validate() {
        boolean ok = true;
        String text = this.getText().toString();
        // Checks run in this order: the rule code, then the forbidden substrings, then the length
        // rules. The method returns false at the first failure. Codes without a case, such as 10,
        // skip straight to the other two checks.
        switch (verify) {
            case 0:
            case 1://非空
                if(text == null || "".equals(text)) {
                    verifyError = this.title + "不能为空";
                    return false;
                }
                break;
            case 2://数字
                if(!ValidateUtils.isNum(text)) {
                    verifyError = this.title + "格式不正确";
                    return false;
                }
                break;
            case 3://手机号
                if(!ValidateUtils.isMobile(text)) {
                    verifyError = this.title + "格式不正确";
                    return false;
                }
                break;
            case 4://电话号码
                if(!ValidateUtils.isPhone(text)) {
                    verifyError = this.title + "格式不正确";
                    return false;
                }
                break;
            case 5://邮箱
                if(!ValidateUtils.isEmail(text)) {
                    verifyError = this.title + "格式不正确";
                    return false;
                }
                break;
            case 6://车牌号
                // Upper-casing here is local. The forbidden-substring check below sees the
                // upper-cased text, but the field keeps what was typed.
                text = text.toUpperCase();
                if(!ValidateUtils.isLicenseNo(text)) {
                    verifyError = this.title + "格式不正确";
                    return false;
                }
                break;
            case 7://身份证
                String valid = ValidateUtils.IDCardValidate(text);
                // IDCardValidate returns an empty string when the number is valid, or a message
                // that is appended to the title otherwise.
                if(!"".equals(valid)) {
                    verifyError = this.title + valid;
                    return false;
                }
                break;
            case 8://密码
                if("".equals(text)) {
                    verifyError = this.title + "不能为空";
                    return false;
                }
                break;
            case 9://17位车架号
                // Only the length is compared here. Any 17-character text passes this case.
                if(text.length() != 17) {
                    verifyError = this.title + "只能是17位且不能含有i,o";
                    return false;
                }
                break;

        }
        if(notContains != null) {//字符过滤
            String[] arr = notContains.split(",");
            for(int i = 0;i < arr.length;i++) {
                if(text.contains(arr[i])) {
                    verifyError = this.title + "不能含有" + arr[i];
                    return false;
                }
            }
        }
        if (verifys != null && !"".equals(verifys)) {
            Pattern pattern = Pattern.compile("\\s*\\|\\s*");
            String[] arr = pattern.split(verifys);
            for (int i = 0; i < arr.length; i++) {
                String verify = arr[i];
                int len = text.length();
                // Items that do not start with "Length" are skipped. Within each item, "=" decides
                // between the strict and the inclusive comparisons.
                if (verify.startsWith("Length")) {
                    if (verify.indexOf("=") < 0) {
                        String no;
                        //大于，小于
                        if (verify.indexOf('>') > 0) {
                            no = ">";
                            String val = verify.substring(verify.indexOf(no) + 1);
                            if (len <= Integer.parseInt(val)) {
                                verifyError = this.title
                                        + "长度应大于" + val;
                                return false;
                            }
                        } else if (verify.indexOf('<') > 0) {
                            no = "<";
                            String val = verify.substring(verify.indexOf(no) + 1);
                            if (len >= Integer.parseInt(val)) {
                                verifyError = this.title
                                        + "长度应小于" + val;
                                return false;
                            }
                        }
                    } else {//大于等于，小于等于
                        String no;
                        // The character just before "=" picks the operator. For "Length>=6", "="
                        // is at index 7 and index 6 holds ">", so val is "6" and a 5-character
                        // text fails.
                        if (verify.charAt(verify.indexOf("=") - 1) == '>') {
                            no = ">=";
                            String val = verify.substring(verify.indexOf(no) + 2);
                            if (len < Integer.parseInt(val)) {
                                verifyError = this.title
                                        + "长度应大于或等于" + val;
                                return false;
                            }
                        } else if (verify.charAt(verify.indexOf("=") - 1) == '<') {
                            no = "<=";
                            String val = verify.substring(verify.indexOf(no) + 2);
                            if (len > Integer.parseInt(val)) {
                                verifyError = this.title
                                        + "长度应小于或等于" + val;
                                return false;
                            }
                        } else {//等于
                            no = "=";
                            String val = verify.substring(verify.indexOf(no) + 1);
                            if (len != Integer.parseInt(val)) {
                                verifyError = this.title + "长度应等于" + val;
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return ok;
    }

    /**
     * 校验
     */
    public boolean validate(String value, int verify, String verifys, String notContains) {
        // Overwrites the displayed text and all three rule fields before validating, so later
        // calls to validate() use these values.
        this.setText(value);
        this.verify = verify;
        this.verifys = verifys;
        this.notContains = notContains;
        return validate();
    }

    /**
     * 获取最大长度，无限制时返回-1
     */
    public static int getMaxLenght(int verify, String verifys) {
        int max = -1;
        switch (verify) {
            case 3:
                max = 11;
                break;
            case 7:
                max = 18;
                break;
            case 6:
                max = 7;
                break;
            default:
                if (verifys != null && !"".equals(verifys)) {
                    Pattern pattern = Pattern.compile("\\s*\\|\\s*");
                    String[] arr = pattern.split(verifys);
                    for (int i = 0; i < arr.length; i++) {
                        String item = arr[i];
                        if (item.startsWith("Length")) {
                            String no;
                            // This assignment always yields a non-null value. The branch is taken
                            // only when "<" appears after position 0 in the item.
                            if ((no = "<") != null
                                    && item.indexOf(no) > 0) {
                                if (item.indexOf("=") < 0) {
                                    // A strict bound is reduced by one, so "Length<10" gives 9. An
                                    // inclusive bound such as "Length<=10" gives 10.
                                    max = Integer.parseInt(item.substring(item.indexOf(no) + 1)) - 1;
                                } else {
                                    max = Integer.parseInt(item.substring(item.indexOf(no) + 2));
                                }
                            }
                        }
                    }
                }
                break;
        }
        return max;
    }

    /**
     * Stores only the hint sent to the input activity. It does not call TextView.setHint with a
     * CharSequence, so the displayed hint stays unchanged.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Sent to the input activity as "default_value". validate does not use it.
     */
    public void setDefText(String defText) {
        this.defText = defText;
    }

    /**
     * Returns the message from the last failed validate. It may be stale after a later validate
     * passes.
     */
    public String getVerifyError() {
        return verifyError;
    }
}
