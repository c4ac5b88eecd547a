/*
 * Shows a read-only summary of an Incoice passed in the intent, and submits it when the title-bar
 * button is pressed. The submission adds device, account and location values read from the
 * "common_data" preferences. onCreate must read the entity before findView copies its fields into
 * the labels. postinfor either uploads the picture at picPath with the form fields through
 * UploadUtil, or posts a text form through InvoicePostMgr. Both report back through handler, whose
 * message code picks the next screen or the feedback shown.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.param.SysParam;
import basic.util.HttpUtil;
import basic.util.UploadUtil;

import com.common.Common;
import com.common.MyApp;
import com.entity.Incoice;
import com.manager.InvoicePostMgr;
import com.manager.RegisteredMgr;
import com.dormelio.R;

import java.util.HashMap;
import java.util.Map;

public class InvoiceConfirmAct extends Activity {

	/**
	 * Parsed from the "condition" extra and left at 0 when that extra is absent or empty. In
	 * postinfor, 0 selects the club account and password as the login.
	 */
	private int condition;
	private TextView tvDate,tvNum,tvPerson,tvPhone,tvPersonID,tvType,tvToyal,tvDepartment,tvCarNum;
	private Incoice incoice;
	private TextView tvStatus;
	private String accountbad="";
	private String invoiceacount="";
	private Map<String,String> params;
	private RegisteredMgr registeredMgr;
	private String picPath;
	private SharedPreferences sp;
	private String phoneNum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invoice_confirm);
		sp=this.getSharedPreferences("common_data", MODE_PRIVATE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		MyApp.getInstance().addActivity(this);
		TextView title =(TextView) findViewById(R.id.tv_title); 
		title.setText("发票信息");
		Intent intent=getIntent();
		String conditionstr=intent.getStringExtra("condition");
		// A non-numeric extra makes parseInt throw NumberFormatException and onCreate fails.
		if(!"".equals(conditionstr)&&conditionstr!=null){
		    this.condition=Integer.parseInt(conditionstr);
		}
		picPath=intent.getStringExtra("picPath");
		 // The entity extra must be present, because getExtras() and every later use of incoice
		 // assume a non-null value.
		 incoice=(Incoice)this.getIntent().getExtras().getSerializable("entity");
		Button btnTitleRight = (Button)findViewById(R.id.btn_right_title);
		btnTitleRight.setText("提交");
		btnTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postinfor();
			}
		});
		ImageButton btnback=(ImageButton)findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout rl_hengxain=(RelativeLayout)findViewById(R.id.rl_hengxain);
    	RelativeLayout rl_phone=(RelativeLayout)findViewById(R.id.rl_phone);
		// With no stored "acount", the phone row and its separator are made visible; otherwise
		// they keep their layout visibility.
		String phonenum=sp.getString("acount", "");
		if("".equals(phonenum)){
			rl_hengxain.setVisibility(View.VISIBLE);
			rl_phone.setVisibility(View.VISIBLE);
		}
		findView();
	}
	
	
	
	/**
	 * Built while the activity is constructed on the main thread, so the upload and post callbacks
	 * run their UI work there. Every message first dismisses the loading indicator.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Common.cancelLoading();
			switch (msg.what) {
			// A "vcodestatus" of "0" opens the success screen. Any other value, null included,
			// opens InvoicecodeAct with the phone, entity, condition and picture path so the flow
			// can continue there.
			case 0:
				 String mess=msg.getData().getString("vcodestatus");
					if("0".equals(mess)){
						Toast.makeText(InvoiceConfirmAct.this, mess, Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(InvoiceConfirmAct.this,InvioceUserInfoAct.class);
						startActivity(intent);
						}else{
							Intent intents=new Intent(InvoiceConfirmAct.this,InvoicecodeAct.class);
							intents.putExtra("phoneNum", incoice.getPhone());
							intents.putExtra("entity", incoice);
							intents.putExtra("condition", String.valueOf(condition));
							intents.putExtra("picPath", picPath);
							startActivity(intents);
					}
				break;
			// Code 1 shows a retry dialog and code 2 toasts the "message" string. Code 3 asks the
			// user to re-enter details, then reopens InvoicePostAct with notagree "0" and the same
			// picPath and finishes this screen. Any other code only dismisses the loading
			// indicator.
			case 1:
				Common.showHintDialog(InvoiceConfirmAct.this, "上传失败,请重试", true);
				break;
				
			case 2:
				String message = msg.getData().getString("message");
				Toast.makeText(InvoiceConfirmAct.this, message, Toast.LENGTH_SHORT).show();
				break;
			case 3:
			    new AlertDialog.Builder(InvoiceConfirmAct.this).setTitle("温馨提示")
		                .setMessage("您提交的车架号与个人信息中的车架号不同，目前系统一车一账号，请返回填写新帐号信息。")
		                .setPositiveButton("返回填写", new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int arg1) {
		                        dialog.cancel();
		                        Intent intent=new Intent(InvoiceConfirmAct.this,InvoicePostAct.class);
		                        intent.putExtra("notagree", "0");
		                        intent.putExtra("picPath", picPath);
		                        startActivity(intent);
		                        InvoiceConfirmAct.this.finish();
		                        
		                    }
		                }).show();
			    
	           
			}
			
		};
	};
	
	
	
	
	/**
	 * Both are sent with every submission. While invoicePath is null or empty, postinfor uploads
	 * the picture; a non-empty value switches it to the text-only post.
	 */
	private String invoiceStatus="00";
	private String invoicePath="";
	public void postinfor() {
		String fileKey="upLoad";
		params=new HashMap<String, String>();
		TelephonyManager tm =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String tid = tm.getDeviceId();
		params.put("invoice.userId",sp.getString("acount", ""));
		params.put("invoice.createTime", incoice.getCreateTime());
		// Number, carNum, idCard, carType, price and saler are upper-cased, so the entity must
		// hold non-null values for them or a NullPointerException is thrown here.
		params.put("invoice.number", incoice.getNumber().toUpperCase());
		params.put("invoice.buyer", incoice.getBuyer());
		params.put("invoice.phone", incoice.getPhone());
		params.put("invoice.carNum", incoice.getCarNum().toUpperCase());
		params.put("invoice.idCard", incoice.getIdCard().toUpperCase());
		params.put("invoice.carType", incoice.getCarType().toUpperCase());
		params.put("invoice.price", incoice.getPrice().toUpperCase());
		params.put("invoice.saler", incoice.getSaler().toUpperCase());
		
		params.put("tid", tid);
		params.put("mod", "42");
		params.put("os", "1");
		params.put("ver","3.4");
		// Condition 0 logs in with the entity's club account; any other value uses the stored
		// "acount".
		if(condition==0){
			params.put("userid", incoice.getClubAccount());
		}else{
			params.put("userid", sp.getString("acount", ""));
		}
		// The club password is passed through SysParam.getpwd before it is sent, for either
		// condition.
		params.put("password", SysParam.getpwd(incoice.getClubpwd()));
		params.put("mob", incoice.getPhone());
		String conditionStr=String.valueOf(condition);
		params.put("condition", conditionStr);

		
		params.put("usid",sp.getString("usid", ""));    
		params.put("user",sp.getString("acount", ""));
		
		params.put("myprovince",sp.getString("logprovince", ""));
		params.put("mycity",sp.getString("logcity", ""));
		params.put("invoice.account", invoiceacount);			
		params.put("invoiceStatus", invoiceStatus);
		params.put("invoice.invoicePath", invoicePath);
		// Without a network connection nothing is sent and only a toast appears, so handler
		// receives no message.
		if(HttpUtil.isNetworkAvailable(InvoiceConfirmAct.this)){
			UploadUtil uploadUtil=UploadUtil.getInstance();
			if("".equals(invoicePath)||invoicePath==null){
					// The file at picPath is sent under the "upLoad" field key with params as the
					// form fields, and condition is passed along as well.
					uploadUtil.uploadFile(handler,InvoiceConfirmAct.this,picPath,fileKey,"http://app.carclub.example/clients/newInvoice",params,condition);
				}else{
					// Builds a query-style string from the same values instead of the map and
					// hands it to InvoicePostMgr, which replies through the same handler.
					String param="invoice.userId="+sp.getString("acount", "")+"&invoice.createTime="+incoice.getCreateTime()+
							"&invoice.number="+incoice.getNumber().toUpperCase()+"&invoice.buyer="+
							incoice.getBuyer()+"&invoice.phone="+incoice.getPhone()+"&invoice.carNum="+
							incoice.getCarNum().toUpperCase()+"&invoice.idCard="+incoice.getIdCard().toUpperCase()+
							"&invoice.carType="+incoice.getCarType().toUpperCase()+"&invoice.price="+incoice.getPrice().toUpperCase()+"&invoice.saler="+
							incoice.getSaler().toUpperCase()+"&invoice.account="+invoiceacount+
							"&invoiceStatus="+invoiceStatus+"&invoice.invoicePath="+invoicePath+"mob="+incoice.getPhone()+"condition="+String.valueOf(condition);
					// As with the map, condition 0 adds the club account and processed password;
					// otherwise the stored account is used.
					if(condition==0){
						param+="userid="+incoice.getClubAccount()+"password="+SysParam.getpwd(incoice.getClubpwd());
					}else{
						param+="userid="+sp.getString("acount", "");
					}
					InvoicePostMgr invoicePostMgr=new InvoicePostMgr(InvoiceConfirmAct.this,handler);
					invoicePostMgr.postText(param);
				}
		}else{
			Toast.makeText(InvoiceConfirmAct.this, "网络不通，请开启网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Must run after incoice is set, because it copies the entity's fields straight into the
	 * labels.
	 */
	public void findView(){
		tvDate = (TextView)findViewById(R.id.tv_date);
		tvNum = (TextView)findViewById(R.id.tv_num);
		tvPerson = (TextView)findViewById(R.id.tv_person);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvPersonID = (TextView) findViewById(R.id.tv_personID);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvToyal = (TextView) findViewById(R.id.tv_total);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
		tvCarNum = (TextView)findViewById(R.id.tv_carNum);
		tvDate.setText(incoice.getCreateTime());
		tvNum.setText(incoice.getNumber());
		tvPerson.setText(incoice.getBuyer());
		tvPhone.setText(incoice.getPhone());
		tvPersonID.setText(incoice.getIdCard());
		tvType.setText(incoice.getCarType());
		tvToyal.setText(incoice.getPrice());
		tvDepartment.setText(incoice.getSaler());
		tvCarNum.setText(incoice.getCarNum());
	}
	
	@Override
	protected void onStart() {
		// Registers with MyApp on every start, in addition to the registration made in onCreate.
		MyApp.getInstance().addActivity(this);
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Releases the loading indicator tied to this activity before the activity goes away.
		Common.DestroyLoading(this);
		super.onDestroy();
	}

}
