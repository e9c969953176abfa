/*
 * Store profile screen that shows the current user's name, avatar and authentication badges, plus
 * a dot that marks unread news. The dot is set from the "hasNews" extra, from the count reported
 * by NewsDao in onCreate and onResume, and from "com.lorvivan.busi.news" broadcasts received while
 * the activity lives. Each row opens either a local web page in SimpleWebActivity or the settings
 * screen, and the store id is appended to the edit-store page.
 */
package com.lorvivan.busi.client.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.common.network.UrlConstants;
import com.lorvivan.busi.client.common.utils.ImageLoadUtil;
import com.lorvivan.busi.client.receiver.PushReceiver;
import com.lorvivan.busi.client.ui.common.BaseActivity;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.ui.sqlite.NewsSqliteOpenHelper;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import cordova.UrlDictMapping;

/**
 * 我的商铺
 *
 */
public class MyStoreActivity extends BaseActivity implements View.OnClickListener{
	private TextView mWtc;
	private TextView mAuthentication;
	private TextView mStroreName;
	private ImageView mHeader;
	private ImageView mMedal;
	private ImageView mWww;
	/**
	 * Current user's store id, refreshed in onResume and appended to the edit-store page URL.
	 */
	private String mStoreId;
	private ImageView dot;
	private NewsDao dao ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_store);
		
		// The header back button just finishes this screen.
		setHeaderBackOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyStoreActivity.this.finish();
            }
        });   
		
		setActivityHeader("我的商铺");
		
		
		NewsSqliteOpenHelper helper = new NewsSqliteOpenHelper(this);
		//第一次调用getWritableDatabase()或者getReadableDatabase()的时候，帮助创建并管理数据库。就是这里
		helper.getWritableDatabase();
		// Closing right away releases the connection that was opened only to create the database.
		helper.close();
		// NewsDao is queried through num() below; the helper above only made sure the database
		// exists.
		dao = new NewsDao(MyStoreActivity.this);
		

		findViewById(R.id.ll_saller).setOnClickListener(this);
		findViewById(R.id.ll_publish_info).setOnClickListener(this);
		findViewById(R.id.ll_modify_store).setOnClickListener(this);
		findViewById(R.id.ll_news).setOnClickListener(this);
		findViewById(R.id.ll_settings).setOnClickListener(this);
        
	
		mMedal = (ImageView)findViewById(R.id.iv_medal);
		mWww = (ImageView)findViewById(R.id.iv_www);
		mAuthentication = (TextView)findViewById(R.id.tv_authentication);
		mWtc=(TextView)findViewById(R.id.tv_wtc);
		mStroreName =(TextView)findViewById(R.id.tv_storeName);
		mHeader = (ImageView)findViewById(R.id.iv_header);
		dot = (ImageView)findViewById(R.id.iv_dot2);
		UserInfo userInfo =CurrentUserManager.getCurrentUser();
		 String avator = userInfo.getAvator();
		 mStoreId =userInfo.getStoreId();
		 mStroreName.setText(userInfo.getName());
		 if(!avator.equals("")){
			 ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(avator), mHeader);
		 }
		 // Authenticated stores show the medal, web icon and mWtc text with the label "认证商家"; for
		 // other stores these views are set INVISIBLE, so the layout keeps their space.
		 boolean authenticate = userInfo.getAuthenticate();
		 if(authenticate){//表示认证商家
			 mMedal.setVisibility(View.VISIBLE);
			 mWww.setVisibility(View.VISIBLE);
			 mWtc.setVisibility(View.VISIBLE);
			 mAuthentication.setText("认证商家");
			 mAuthentication.setVisibility(View.VISIBLE);
		 }else{
			 mMedal.setVisibility(View.INVISIBLE);
			 mWww.setVisibility(View.INVISIBLE);
			 mWtc.setVisibility(View.INVISIBLE);
			 mAuthentication.setVisibility(View.INVISIBLE);
			 // The label text is set even though the view is hidden.
			 mAuthentication.setText("非认证商家");
		 }
		 
	 		 // Uses the same action as the news receiver in MainActivity, so both screens react to
	 		 // one broadcast; it is unregistered in onDestroy.
	 		 IntentFilter intentFilter = new IntentFilter("com.lorvivan.busi.news");  
	 		 receiveBroadCast = new MyBroadCaseReceiver();  
	 		 registerReceiver(receiveBroadCast, intentFilter);
	 		 
	 		 // Starting the service again while it runs hands this intent to the existing
	 		 // instance.
	 		 Intent intent2 = new Intent(this, PushReceiver.class);
			 startService(intent2);
	 		// A missing "hasNews" (a page opening this screen) counts as no news, like "".
	 		if(!TextUtils.isEmpty(getIntent().getStringExtra("hasNews"))){
	 			dot.setVisibility(View.VISIBLE);
			}
	 		
	 		// Both branches set the visibility, so the count decides the dot at the end of
	 		// onCreate; a count of 0 hides it even when the extra turned it on.
	 		if(dao.num()>0){
	 			dot.setVisibility(View.VISIBLE);
	 		}else{
	 			dot.setVisibility(View.GONE);
	 		}
	}
	 
	 
	// 广播接收器，收到新闻时显示提示点
		class MyBroadCaseReceiver extends BroadcastReceiver{	 		
			@Override
			public void onReceive(Context context, Intent intent) {		
					// Only makes the dot visible; it is hidden again when the next onResume finds
					// a count of zero.
					dot.setVisibility(View.VISIBLE);				
			}	
		}
		
	/**
	 * Kept so onDestroy can unregister the receiver that onCreate registered.
	 */
	private MyBroadCaseReceiver receiveBroadCast;	
	 
	 @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	unregisterReceiver(receiveBroadCast); 
	 }
	   @Override
	    protected void onResume() {
	    	super.onResume();
	    	 UserInfo userInfo =CurrentUserManager.getCurrentUser();
	    	 if(userInfo!=null){
	    		 String avator = userInfo.getAvator();
	    		 // Re-read so the edit-store URL uses the latest id after returning from another
	    		 // screen.
	    		 mStoreId =userInfo.getStoreId();
	        	 mStroreName.setText(userInfo.getName());
	        	 if(!avator.equals("")){
	    			 ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(avator), mHeader);
	    		 }
	    		 // The dot is recomputed from the count alone on every resume, so a dot raised
	    		 // only by a broadcast is cleared when the count is 0.
	    		 if(dao.num()>0){
	    			 dot.setVisibility(View.VISIBLE);
	    		 }else{
	    			 dot.setVisibility(View.GONE);
	    		 }
	    		 
	    	 }
	    	
	    }
	

	@Override
	public void onClick(View v) {
		
		 switch (v.getId()) {
	      
        // 我是卖家
        case R.id.ll_saller:
        	Intent sallerIntent = new Intent(this, SimpleWebActivity.class);
        	sallerIntent.putExtra("url", UrlDictMapping.getLocalHtml("seller"));
        	sallerIntent.putExtra("show_loading_on_start", true);
        	startActivity(sallerIntent);
            break;
        case R.id.ll_publish_info:
        	Intent publishIntent = new Intent(this, SimpleWebActivity.class);
        	publishIntent.putExtra("url", UrlDictMapping.getLocalHtml("publishinfo"));
        	publishIntent.putExtra("show_loading_on_start", true);
        	startActivity(publishIntent);
            break;

        // 修改商铺
        case R.id.ll_modify_store:
        	Intent modifyIntent = new Intent(this, SimpleWebActivity.class);
        	// A store id of "S1" gives the shopinfo page followed by "?storeId=S1".
        	modifyIntent.putExtra("url", UrlDictMapping.getLocalHtml("shopinfo")+"?storeId="+mStoreId);
        	modifyIntent.putExtra("show_loading_on_start", true);
        	startActivity(modifyIntent);
            break;


        // 新闻
         case R.id.ll_news:
         	Intent newsIntent = new Intent(this, SimpleWebActivity.class);
         	newsIntent.putExtra("url",UrlDictMapping.getLocalHtml("news"));
         	newsIntent.putExtra("show_loading_on_start", true);
         	startActivity(newsIntent);
            break;
        

        // 设置
        case R.id.ll_settings:
        	// Settings opens a native activity, while the other rows load local web pages.
        	startActivity(new Intent(this, SettingsActivity.class));
            break;

        default:
            break;
    }
	}


	
}
