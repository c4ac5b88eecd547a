/*
 * Shows a member card. onCreate sets up the screen, binds the text views through initView, then
 * asks PersonCenterMgr for the card and passes it this activity's handler. The reply arrives as
 * message 0, with a serializable MemberCard under the "entity" key. The handler dismisses the
 * loading indicator and fills the views. The info block keeps its layout-defined visibility unless
 * the card type parses to 1.
 */
package com.dormelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Common;
import com.common.MyApp;
import com.entity.MemberCard;
import com.manager.PersonCenterMgr;
import com.dormelio.R;

/**
 * 会员卡
 *
 */
public class MemberCardAct extends Activity{
    private TextView tvName, tvMemberCard,tvTime,tvId,tvMemberName,tvMemberType;
    private LinearLayout ltInfo;
    /**
     * Runs on the thread that created the activity; every message cancels the loading indicator
     * first, so even unhandled codes close it.
     */
    private Handler handler = new Handler(){
        @SuppressWarnings("static-access")
        @Override
        public void handleMessage(android.os.Message msg) {
            Common.cancelLoading();
            switch(msg.what){
            case 0:
                Bundle bunbe = msg.getData();
                MemberCard info = (MemberCard)bunbe.getSerializable("entity");
                // getType is parsed as an integer, so a null or non-numeric type throws here
                // before any text is set.
                if(Integer.parseInt(info.getType())==1){
                    ltInfo.setVisibility(View.VISIBLE);
                }
                tvName.setText(info.getRealName());
                // The card number view and the id view are both filled from getId.
                tvMemberCard.setText(info.getId());
                tvTime.setText(info.getTime());
                tvId.setText(info.getId());
                tvMemberName.setText(info.getName());
                tvMemberType.setText(info.getCarer());

                
                break;
            default:
                break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_member_card);
        MyApp.getInstance().addActivity(this);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("会员卡");
        
        ImageButton btnback = (ImageButton)findViewById(R.id.ibtn_return);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        // Views are bound before the request starts; the handler runs on this same thread, so it
        // cannot process a reply until onCreate returns, and by then every field is set.
        initView();
        PersonCenterMgr centerMgr = new PersonCenterMgr(this, handler);
        centerMgr.getMemberCard();
    }
    
    public void initView(){
        tvName = (TextView)findViewById(R.id.tv_name);
        tvMemberCard = (TextView)findViewById(R.id.tv_member_card);
        tvTime = (TextView)findViewById(R.id.tv_time);
        tvId = (TextView)findViewById(R.id.tv_id);
        tvMemberName = (TextView)findViewById(R.id.tv_member_name);
        ltInfo = (LinearLayout)findViewById(R.id.lt_info);
        tvMemberType = (TextView)findViewById(R.id.tv_member_type);
    }
    
}
