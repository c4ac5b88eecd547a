/*
 * Shows a fixed help page. onCreate sets the title, wires the back button and fills tv_us with
 * question-and-answer pairs built in a StringBuffer. The activity registers with MyApp in both
 * onCreate and onStart, so each return to the screen registers it again.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.MyApp;
import com.dormelio.R;

public class HelpAct extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help);
		MyApp.getInstance().addActivity(this );
		((TextView) findViewById(R.id.tv_title)).setText("帮助说明");
		ImageButton btnback=(ImageButton) findViewById(R.id.ibtn_return);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpAct.this.finish();
			}
		});
		TextView tvUs=(TextView) findViewById(R.id.tv_us);
		// Each question ends with CRLF, and each answer is indented with a tab and spaces. The
		// final answer has no trailing line break.
		StringBuffer sb = new StringBuffer("");
		sb.append("我如何更换所在城市？\r\n");
		sb.append("\t    请先跳转至首页，并点击页面上方的城市选择按钮，按您的需要选择相应城市。\r\n");
		sb.append("可以随意更改首页快捷功能吗？\r\n");
		sb.append("\t    除了几个固定的功能，您可以随时增加和删除首页的快捷功能入口，根据自己口味随心定制服务。\r\n");
		sb.append("激活首保是什么？\r\n");
		sb.append("\t    方便的记录您的购车发票情况与购车时间，更好的为您提供示例汽车的各项服务，也让您更早的体验到示例汽车的更多优惠项目，避免不必要的服务纠纷。\r\n");
		sb.append("违章查询功能可查询的时间范围？\r\n");
		sb.append("\t    示例汽车手机客户端中的违章查询功能与交管局联网，您所有的查询记录都是实时反馈的。\r\n");
		sb.append("限行信息的更新机制？  \r\n");
		sb.append("\t    通过各城市不同的限行规则，示例汽车手机客户端会同步所有变更的限行信息，请放心使用。\r\n");
		sb.append("什么是示例热刊？\r\n");
		sb.append("\t      示例热刊是示例汽车为用户第一时间掌握有价值的新闻资讯及活动动态所提供的电子杂志，请放心下载。\r\n");
		sb.append("这里找不到我的问题？\r\n");
		sb.append("\t     请您点击客服中心为我们留下保贵的意见建议，我们会由专业的客服人员为您答复，您也可以直接拨打客服电话，咨询我们的客服专员。感谢您的使用！愿示例汽车手机客户端为您的车行生活带来更多优质服务！");
		tvUs.setText(sb.toString());
	}

	protected void onStart(){
		// Runs on every start, including the first one right after onCreate.
		MyApp.getInstance().addActivity(this );
		super.onStart();
	}
	protected void onDestroy(){
		// Calls finish while the activity is already being destroyed, before the superclass
		// teardown runs.
		this.finish();
		super.onDestroy();
	}
}
