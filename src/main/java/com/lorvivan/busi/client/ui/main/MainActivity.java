/*
 * Home screen of the store client. It shows the signed-in store's name and avatar, a banner sized
 * to half the screen width, and a row of navigation buttons that open local web pages or other
 * activities. The banner is first filled from the public data cache, then refreshed from the
 * server, and the new list is written back under the same cache key. Two broadcast receivers are
 * registered in onCreate and unregistered in onDestroy. They raise a message dot and set the
 * hasInfo or hasNews flag, which the talent and store buttons pass on and onResume clears once the
 * dot is hidden.
 */
package com.lorvivan.busi.client.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.application.GlobalVars;
import com.lorvivan.busi.client.common.cache.CacheManager;
import com.lorvivan.busi.client.common.network.RequestCallback;
import com.lorvivan.busi.client.common.network.RequestHelper;
import com.lorvivan.busi.client.common.network.ResponseEntity;
import com.lorvivan.busi.client.common.network.UrlConstants;
import com.lorvivan.busi.client.common.utils.ImageLoadUtil;
import com.lorvivan.busi.client.common.utils.Tools;
import com.lorvivan.busi.client.entities.home.BannerItem;
import com.lorvivan.busi.client.receiver.PushReceiver;
import com.lorvivan.busi.client.ui.common.BaseActivity;
import com.lorvivan.busi.client.ui.common.widget.MyBanner;
import com.lorvivan.busi.client.ui.discovery.QRCodeScanActivity;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

import cordova.UrlDictMapping;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MyBanner.OnBannerClickListener {
    private static final String TAG = MainActivity.class.getName();

    /**
     * Banner height is the screen width times this factor, so a 1080-pixel-wide screen gives a
     * 540-pixel banner.
     */
    private static final float TOP_PIC_HEIGHT_FACTOR = 0.5f;

    private MyBanner mBanner;
    private List<BannerItem> mBannerItems;
    private ImageView imageView_header;
    private TextView textView_storeName;
	private ImageView imageView_dot2;
	private UserInfo userInfo;
	private ImageView iv_msg;
	/**
	 * Kept so onDestroy can unregister the same instances that onCreate registered.
	 */
	private MyBroadCaseReceiver receiveBroadCast;
	private MyBroadCaseReceiver2 receiveBroadCast2;
	
	/**
	 * Set to "1" by the info receiver and sent as the hasInfo query parameter of the talent page;
	 * empty means no pending notice.
	 */
	private String hasInfo="";
	/**
	 * Set to "hasNews" by the news receiver and passed as an extra to MyStoreActivity, which
	 * treats any non-empty value as pending news.
	 */
	private String hasNews="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_main);
         // Name and avatar are read once here for the first display; onResume reads them again so
         // edits made on other screens show up on return.
         userInfo = CurrentUserManager.getCurrentUser();
		 String avator = userInfo.getAvator();
         String storeName = userInfo.getName();
        
        // Umeng update check setup: debug mode off, checks allowed on any network rather than only
        // Wi-Fi, UI style 0, and the update dialog pops up by itself once update(this) finds a
        // newer version.
        UpdateConfig.setDebug(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateUIStyle(0);
		UmengUpdateAgent.setUpdateAutoPopup(true);//true启动自动更新     
	    UmengUpdateAgent.update(this);
         
         
         mBanner =(MyBanner)findViewById(R.id.layout_banner);
        
        
         // 调整Banner上图片高度：图片按比例缩放，高度为屏幕宽度乘以因子
         int screenWidth = Tools.getScreenWidth(this);
         int topPicHeight = (int) (screenWidth * TOP_PIC_HEIGHT_FACTOR);
         // The cast relies on the banner's parent being a RelativeLayout; the existing params are
         // changed and reapplied so the view lays out again at the new height.
         RelativeLayout.LayoutParams pagerLp = (RelativeLayout.LayoutParams) mBanner.getLayoutParams();
         pagerLp.height = topPicHeight;
         mBanner.setLayoutParams(pagerLp);
         displayBanner();
         
         
         findViewById(R.id.nav_btn_service).setOnClickListener(this);
         findViewById(R.id.nav_btn_manage).setOnClickListener(this);
         findViewById(R.id.nav_btn_talent).setOnClickListener(this);
         findViewById(R.id.nav_btn_myStore).setOnClickListener(this);
         findViewById(R.id.nav_btn_scan).setOnClickListener(this);

         imageView_header = (ImageView) findViewById(R.id.img_head);
 		 textView_storeName = (TextView) findViewById(R.id.text);
 		 imageView_dot2 = (ImageView) findViewById(R.id.iv_dot2);
 		iv_msg = (ImageView)findViewById(R.id.iv_msg);
		 
		 textView_storeName.setText(storeName);
		 // An empty avatar id leaves the header with the image given by the layout.
		 if(!avator.equals("")){
			 ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(avator), imageView_header);
		 }
         
 		 // Registered against this activity, so the receiver only hears broadcasts sent between
 		 // onCreate and onDestroy.
 		 IntentFilter intentFilter = new IntentFilter("com.lorvivan.busi.info");  
 		 receiveBroadCast = new MyBroadCaseReceiver();  
 		 registerReceiver(receiveBroadCast, intentFilter);
 		 
 		 // If the service is already running, Android hands this intent to the existing instance
 		 // instead of creating a second one; the same holds for the second start below.
 		 Intent intent = new Intent(this, PushReceiver.class);
		 startService(intent);		 
		 
 		//新闻推送通知
		 IntentFilter intentFilter2 = new IntentFilter("com.lorvivan.busi.news");  
 		 receiveBroadCast2 = new MyBroadCaseReceiver2();  
 		 registerReceiver(receiveBroadCast2, intentFilter2);
 		 
 		 Intent intent2 = new Intent(this, PushReceiver.class);
		 startService(intent2);	
    }
    
 // 广播接收器，收到后显示消息提示
 	class MyBroadCaseReceiver extends BroadcastReceiver{

 		/**
 		 * A receiver registered this way runs onReceive on the main thread, so it can change the
 		 * views directly.
 		 */
 		@Override
 		public void onReceive(Context context, Intent intent) {		
 				imageView_dot2.setVisibility(View.VISIBLE);				
 				iv_msg.setImageResource(R.drawable.icon_message);
 				// Only the flag is set here; the notice is used up when the talent button is
 				// pressed.
 				hasInfo="1";
		}	
 	}

 	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Both receivers must be unregistered because both were registered in onCreate; a receiver
    	// left registered keeps a reference to the destroyed activity.
    	unregisterReceiver(receiveBroadCast);   
    	unregisterReceiver(receiveBroadCast2);   
    }
 	
 	// 广播接收器，收到后显示消息提示
 	 	class MyBroadCaseReceiver2 extends BroadcastReceiver{

 	 		@Override
 	 		public void onReceive(Context context, Intent intent) {		
 	 				imageView_dot2.setVisibility(View.VISIBLE);				
 	 				iv_msg.setImageResource(R.drawable.icon_message);
 	 				// Passed unchanged as the "hasNews" extra when the store page is opened.
 	 				hasNews="hasNews";
 			}	
 	 	}
    

    @Override
    protected void onResume() {
    	super.onResume();
    	 // This local variable shadows the field, so the field still holds the object read in
    	 // onCreate.
    	 UserInfo userInfo =CurrentUserManager.getCurrentUser();
    	 // A null user skips the whole refresh, including the flag reset below.
    	 if(userInfo!=null){
    		 String avator = userInfo.getAvator();
        	 textView_storeName.setText(userInfo.getName());
        	 if(!avator.equals("")){
    			 ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(avator), imageView_header);
    		 }
        	 // Both flags are cleared on resume once the dot is hidden, so a notice that came in
        	 // the background stays until the talent or store page is opened.
        	 if(imageView_dot2.getVisibility()!=View.VISIBLE){
        		 hasInfo="";
        		 hasNews="";
        	 }
    	 }   	  
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示Banner
     */
    private void displayBanner() {
        // 从[缓存中]取出店铺大图列表
        mBannerItems = (List<BannerItem>) CacheManager.getPublicDataCache().getCache("HOME_BANNER_ITEMS");
        if (mBannerItems == null) {
            mBannerItems = new ArrayList<BannerItem>();
        }

        // With an empty list the pager keeps its layout state until the server answers.
        if (mBannerItems.size() > 0) {
            mBanner.setViewPagerViews(this, mBannerItems, this);
        }

        // 从服务器取最新的bannerList
        String url = "/WTCManager/rest/home/homePageADAction.do?method=loadStoreBannerList";
        // Runs after the request returns; it builds a new list for mBannerItems instead of
        // changing the cached one.
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                System.out.println("onSuccess");
                if (response.isSuccess()) {

                    JSONObject jsonData = response.getDataObject();
                    // A missing or empty "list" array leaves both the cache and the banner as they
                    // were.
                    JSONArray joArray = jsonData.optJSONArray("list");

                    if (joArray != null && joArray.length() > 0) {

                        mBannerItems = new ArrayList<BannerItem>();

                        for (int orderIndex = 0; orderIndex < joArray.length(); orderIndex++) {
                            // Each entry becomes a BannerItem built from its picId, destination
                            // and paramsStr strings, in the server's order.
                            JSONObject obj = Tools.getJsonObject(joArray, orderIndex);

                            mBannerItems.add(new BannerItem(Tools.getJsonString(obj, "picId"),
                                    Tools.getJsonString(obj, "destination"), Tools.getJsonString(obj, "paramsStr")));
                        }

                        // [缓存]
                        CacheManager.getPublicDataCache().putCache("HOME_BANNER_ITEMS", mBannerItems);

                        // 更新[Banner数据]
                        if (mBannerItems.size() > 0) {
                            mBanner.setViewPagerViews(GlobalVars.getContext(), mBannerItems, MainActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Failures are only logged, and the banner keeps the cached items.
                e.printStackTrace();
            }
        };

        // No request parameters are sent.
        RequestHelper.sendAsyncRequest(url, null, requestCallback);
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_manage:
			// Each web button opens SimpleWebActivity with a local page resolved by UrlDictMapping
			// and asks it to show a loading indicator at start.
			Intent manageIntent = new Intent(this, SimpleWebActivity.class);
			manageIntent.putExtra("url",
					UrlDictMapping.getLocalHtml("cheaplist"));
			manageIntent.putExtra("show_loading_on_start", true);
			startActivity(manageIntent);
			break;
		case R.id.nav_btn_service:
			Intent serviceIntent = new Intent(this, SimpleWebActivity.class);
			serviceIntent.putExtra("url",
					UrlDictMapping.getLocalHtml("servicetrack"));
			serviceIntent.putExtra("show_loading_on_start", true);
			startActivity(serviceIntent);
			break;
		case R.id.nav_btn_talent:
			// Opening the talent page counts as reading the notice, so the dot and icon are reset
			// before launch. hasInfo is not cleared here; onResume clears it once the dot is hidden.
			imageView_dot2.setVisibility(View.GONE);				
 			iv_msg.setImageResource(R.drawable.ic_launcher);
			Intent talentIntent = new Intent(this, SimpleWebActivity.class);
			talentIntent.putExtra("url", UrlDictMapping
					.getLocalHtml("gettalent")+"?hasInfo="+hasInfo);
			talentIntent.putExtra("show_loading_on_start", true);
			startActivity(talentIntent);
			break;
		case R.id.nav_btn_myStore:
			// The store button resets the same dot and icon as the talent button, so opening
			// either one consumes the indicator.
			iv_msg.setImageResource(R.drawable.ic_launcher);
			imageView_dot2.setVisibility(View.GONE);
			Intent myStore = new Intent();
			// Carries "hasNews" while a news broadcast is pending and "" otherwise.
			myStore.putExtra("hasNews", hasNews);
            myStore.setClass(this, MyStoreActivity.class);
            startActivity(myStore);
			break;
		case R.id.nav_btn_scan:
			Intent scanIntent =new Intent(this,QRCodeScanActivity.class);
			startActivity(scanIntent);
			break;
		default:
			break;
		}
    }

	@Override
	public void onBannerClick(int index) {
	}
    
    
}
