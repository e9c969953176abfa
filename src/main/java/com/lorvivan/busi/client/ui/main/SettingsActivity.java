/*
 * Shows the signed-in user's settings screen. It displays the avatar and name from
 * CurrentUserManager, plus rows that clear the public data cache, check for an app update, open
 * password change, start a customer-service chat or log out. Each row goes through the single
 * onClick switch to a helper or task, which reports back by toast or by starting another screen.
 * While the activity is started, a receiver listens for three chat-SDK broadcasts, and connection
 * changes are passed to updateStatus. Logout clears the local news rows and the current user only
 * after the server confirms it.
 */
package com.lorvivan.busi.client.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.utils.KFLog;
import com.appkefu.smack.util.StringUtils;
import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.common.cache.CacheManager;
import com.lorvivan.busi.client.common.network.RequestCallback;
import com.lorvivan.busi.client.common.network.RequestHelper;
import com.lorvivan.busi.client.common.network.ResponseEntity;
import com.lorvivan.busi.client.common.network.UrlConstants;
import com.lorvivan.busi.client.common.utils.ImageLoadUtil;
import com.lorvivan.busi.client.ui.LoginActivity;
import com.lorvivan.busi.client.ui.common.BaseActivity;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.ui.sqlite.NewsSqliteOpenHelper;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingsActivity extends BaseActivity implements OnClickListener {
    private ImageView mPicHeader;
    private LinearLayout mClear;
    private LinearLayout mUpdate;
    private LinearLayout mUpdatePwd;
    private LinearLayout mCustomService;
    private LinearLayout mLogout;
    private TextView tName;
    private NewsDao dao;
    /**
     * Key under which the social service controller is fetched; instance fields are initialised in
     * textual order, so it is set before mController reads it.
     */
    private String DESCRIPTOR = "com.umeng.share";
    private final UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Signs in to the chat SDK as a visitor as soon as the screen is created, before the user
        // can open a chat from the customer-service row.
        KFAPIs.visitorLogin(this);  
        
        setActivityHeader("个人设置");
        setHeaderBackOnclick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        // Opens the news database once for writing and closes it straight away, before the dao
        // that deletes all rows on logout is built.
        NewsSqliteOpenHelper dbHelper = new NewsSqliteOpenHelper(this);
        dbHelper.getWritableDatabase();
        dbHelper.close();
        dao = new NewsDao(this);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		
		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
		this.registerReceiver(mXmppreceiver, intentFilter);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// 注销广播接收器
		this.unregisterReceiver(mXmppreceiver);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads avatar and name on every return to this screen, so a name or avatar changed
    	// while another screen was on top is shown again.
    	UserInfo userInfo = CurrentUserManager.getCurrentUser();
    	// An empty avatar string skips the image load and leaves the view as the layout set it.
    	if(!userInfo.getAvator().equals("")){
    		ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(userInfo.getAvator()), mPicHeader);
		}
    	tName.setText(userInfo.getName());
    }
    
    /**根据requestCode获取对应的SsoHandler*/
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Looks up the SSO handler registered for this request code; a null result means the
    	// result belongs to no social login and is ignored.
    	UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
    	if(ssoHandler != null){
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
	}

    
    /**
     * Binds the views, makes this activity the click listener for every settings row, and fills in
     * the header once at creation; onResume repeats the header part.
     */
    private void initView() {
        mPicHeader = (ImageView) findViewById(R.id.iv_header);
        
        mClear = (LinearLayout) findViewById(R.id.ll_clear);
        mClear.setOnClickListener(this);
        
        mUpdate = (LinearLayout) findViewById(R.id.ll_update);
        mUpdate.setOnClickListener(this);
        
        mCustomService = (LinearLayout)findViewById(R.id.ll_customService);
        mCustomService.setOnClickListener(this);
        
        mUpdatePwd = (LinearLayout)findViewById(R.id.ll_updatePwd);
        mUpdatePwd.setOnClickListener(this);
        
        mLogout = (LinearLayout) findViewById(R.id.ll_logout);
        mLogout.setOnClickListener(this);
        tName = (TextView) findViewById(R.id.tv_name);
        UserInfo userInfo = CurrentUserManager.getCurrentUser();
        if(!userInfo.getAvator().equals("")){
    		ImageLoadUtil.displayRoundCornerImage(UrlConstants.getImageThumbUrl(userInfo.getAvator()), mPicHeader);
		}
    	tName.setText(userInfo.getName());
    }
    @Override
    public void onClick(View v) {
        // Routes by view id; a click from any view not listed here does nothing.
        switch (v.getId()) {
            case R.id.ll_clear:
                new CleanCacheTask().execute();
                break;
            case R.id.ll_update:
                checkUpdate();
                break;
            case R.id.ll_updatePwd:
                startActivity(new Intent(this,UpDatePasswordActivity.class));
                break;
            case R.id.ll_customService:
            	String nickname = CurrentUserManager.getCurrentUser().getName();
            	// The nickname tag is sent to the chat SDK only when a name exists, but the chat
            	// starts either way.
            	if(nickname != null){
            		KFAPIs.setTagNickname(nickname, this);
            	}
            	startChat();
                break;
            case R.id.ll_logout:
                logout();
                break;
        }
    }

    /**
     * 清理缓存
     */
    class CleanCacheTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(SettingsActivity.this, "正在准备清理...", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread so clearing the cache does not block the UI; the boolean
            // returned here picks the success or failure toast in onPostExecute.
            return CacheManager.getPublicDataCache().clearPubData();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result)
                Toast.makeText(SettingsActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
            else 
                Toast.makeText(SettingsActivity.this, "清理失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void checkUpdate(){
		Toast.makeText(this, "开始检测新版本...", Toast.LENGTH_SHORT).show();
		UmengUpdateAgent.setUpdateUIStyle(0);
        // Auto popup is turned off so the listener below decides what to show for each status.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // The listener is stored on the update agent itself and is replaced each time checkUpdate
        // runs.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				// Only statuses 0, 1 and 3 are handled; any other status shows nothing.
				switch (updateStatus) {
				case 1: // has no update
					Toast.makeText(SettingsActivity.this, "已经是最新版本了", Toast.LENGTH_SHORT).show();
					break;
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(SettingsActivity.this, updateInfo);
					break;
				case 3: // time out
					Toast.makeText(SettingsActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
        // Starts the check; the outcome arrives later in the listener set above.
        UmengUpdateAgent.forceUpdate(this);
	}
    
    /**
     * 退出登录
     */
    private void logout() {
        // Posts the logout call with no parameters; local data is only touched once the server
        // answers with success.
        RequestHelper.sendAsyncRequest("/WTCManager/platform/auth/authAction.do?method=logout", null, new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                if (responseEntity.isSuccess()) {
                    // Clears the cached news rows and the current user, then closes this screen
                    // and opens login; an unsuccessful response leaves all of this in place and
                    // shows the server's error message instead.
                    dao.deleteAll();
                    CurrentUserManager.clearCurrentUser();
                    SettingsActivity.this.finish();
                    SettingsActivity.this.startActivity(new Intent(SettingsActivity.this,LoginActivity.class));
                } else {
                    Toast.makeText(SettingsActivity.this, responseEntity.getErrorMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // Transport failures leave the user logged in and only ask the user to check the
                // network.
                Toast.makeText(SettingsActivity.this, "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
            }

        });
    }
    
	/**
	 * 启动聊天界面
	 * 
	 */
	protected void startChat() {
		// Opens the chat with the workgroup lorvivan_busi_kefu under the title 意见反馈;
		// clearMessages, updateStatus and the receiver use the same workgroup name.
		KFAPIs.startChat(this, "lorvivan_busi_kefu", "意见反馈", null, true, 5, false, null);
	}
	public void clearMessages() {
		// Deletes the stored chat records for that same workgroup.
		KFAPIs.clearMessageRecords("lorvivan_busi_kefu", this);
	}
	
	/**
	 * 更新客服工作组在线/离线状态
	 */
	private void updateStatus(final int status) {

        // 连接可用时更新客服工作组在线/离线状态
        switch (status) {
        // States 1, 2 and 4 to 6 need no action here.
        case 1:
        case 2:
        case 4:
        case 5:
        case 6:
        	break;
        // Only state 3 starts an asynchronous check of whether the workgroup is online.
        case 3:
        	KFAPIs.checkKeFuIsOnlineAsync("lorvivan_busi_kefu",this);
            break;
        // Any other state throws; a broadcast without a new_state extra reads as 0 and ends up
        // here.
        default:
            throw new IllegalStateException();
        }

	}


	/** 监听客服SDK发来的广播 */
	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {

			String action = intent.getAction();

			// 连接XMPP服务器状态变化
			if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
				
				// The new connection state is read with 0 as the fallback and handed to
				// updateStatus.
				updateStatus(intent.getIntExtra("new_state", 0));

			}
			// 收到新消息
			else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {

				String body = intent.getStringExtra("body");
				// The sender address is reduced to its name part before logging; new messages are
				// only logged here.
				String from = StringUtils.parseName(intent.getStringExtra("from"));

				KFLog.d("消息来自于:" + from + " 消息内容:" + body);

			}
			// 客服工作组在线状态
			else if (action.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {
				
				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus");
				
				KFLog.d("客服工作组:" + fromWorkgroupName + " 在线状态:" + onlineStatus);

				// Status reports are matched to this app's workgroup ignoring case.
				if (fromWorkgroupName.equalsIgnoreCase("lorvivan_busi_kefu")) {

					onlineStatus.equals("online");

				}
			}
		}
	};

    
}
