/*
 * Shows a success screen once an invoice has been submitted and deletes every stored Personal
 * record as soon as the screen is created. The confirm button is the only way to leave: it opens
 * InvoiceUploadAct and finishes this screen. dispatchKeyEvent swallows the first back-key press,
 * so the user cannot step back to the submission screens.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import basic.dao.BaseDao;

import com.common.MyApp;
import com.entity.Personal;
import com.dormelio.R;

public class InvioceUserInfoAct extends Activity{
	
	private TextView tvUsername,tvUserpas;
	private SharedPreferences sp;
	private String username;
	private String userpass;
	private String usertype;
	private String usid;
	private Bundle bnewcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_invoiceuserinfo);
		MyApp.getInstance().addActivity(this);
		
    	TextView title =(TextView) findViewById(R.id.tv_title);
    	title.setText("提交成功");
    	ImageButton btnreturn = (ImageButton)findViewById(R.id.ibtn_return);
    	// The return button is hidden so that the confirm button stays the only way forward.
    	btnreturn.setVisibility(View.GONE);
    	this.findview();
    	// BaseDao removes all Personal rows each time onCreate runs, including when the activity
    	// is recreated.
    	BaseDao<Personal> p=new BaseDao<Personal>(this);
		p.delAll(Personal.class);
	}
	
	
	
	public void findview(){
		tvUsername = (TextView)findViewById(R.id.tv_username);
		tvUserpas = (TextView)findViewById(R.id.tv_userpass);
		Button btnOk = (Button)findViewById(R.id.btn_Determine);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(InvioceUserInfoAct.this,InvoiceUploadAct.class);
				startActivity(intent);
				// Finishing drops this screen from the back stack, so pressing back from
				// InvoiceUploadAct never lands here again.
				InvioceUserInfoAct.this.finish();
			}
		});
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {   
		  boolean flag = false;
		  // Only the initial back key-down is consumed: it shows a hint and returns false. Every
		  // other event, including key-up and repeats, goes to the default dispatch.
		  if(event.getKeyCode() == KeyEvent.KEYCODE_BACK   	
		    && event.getAction() == KeyEvent.ACTION_DOWN   	
		    && event.getRepeatCount() == 0) {   	
			  Toast.makeText(getApplicationContext(), "请点击确定按钮", Toast.LENGTH_SHORT).show();
		  } else {
		   	  flag = super.dispatchKeyEvent(event);   	
		  }  
		  return flag;   	
		} 


}
