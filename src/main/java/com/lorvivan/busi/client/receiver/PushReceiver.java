/*
 * Handles broadcasts from the JPush SDK, and the "type" field in each JSON extra picks the action.
 * A received notification stores its msgId through NewsDao and sends an in-app broadcast so
 * listening screens refresh. An opened notification starts SimpleWebActivity on the local page for
 * that type. A custom message either logs out the current user on a matching session_expired or
 * sends the same refresh broadcasts. The news database is opened before any branch runs so that
 * NewsDao finds its tables.
 */
package com.lorvivan.busi.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvivan.busi.client.common.utils.LogUtil;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.ui.sqlite.NewsSqliteOpenHelper;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import cordova.UrlDictMapping;

import java.util.Set;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = PushReceiver.class.getName();
	private static final String PUSH_TYPE_CLIENT_BUSI_NEWS ="clientStoreActivity";
	private static final String PUSH_TYPE_CLIENT_CHEAP_TIME ="clientStoreCheapTime";
	private static final String PUSH_TYPE_CLIENT_APPLY_POSITION ="clientStoreApplyPosition";
	private static final String PUSH_TYPE_SESSION_EXPIRED = "session_expired";
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {		
		// The first context this receiver instance gets is kept and used by every branch and by
		// the asynchronous alias callback.
		if (mContext == null) {
			mContext = context;
		}
		
		// Asking for a writable database makes the open helper create or upgrade the news schema
		// before NewsDao touches it; the handle is closed at once because only that side effect is
		// wanted.
		NewsSqliteOpenHelper helper = new NewsSqliteOpenHelper(mContext);
		helper.getWritableDatabase();
		helper.close();
		NewsDao dao = new NewsDao(mContext);
		
		if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			String extraObj = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			UserInfo currentUser = CurrentUserManager.getCurrentUser();
			// With no logged-in user the notification is neither stored nor broadcast. msgId is
			// stored before type is read, so a payload that lacks type is still recorded. A
			// missing msgId throws JSONException, which skips both steps.
			if (currentUser != null) {
				try {
					JSONObject notifiyObj = new JSONObject(extraObj);
					String newsId = notifiyObj.getString("msgId");
					dao.add(newsId);
					String type = notifiyObj.getString("type");
					// Activity and cheap-time notifications both send the news refresh action, and
					// apply-position sends the info action; any other type is only stored.
					if(type.equals(PUSH_TYPE_CLIENT_BUSI_NEWS)){
						Intent toNews = new Intent();
						toNews.setAction("com.lorvivan.busi.news");
						mContext.sendBroadcast(toNews);
					}else if(type.equals(PUSH_TYPE_CLIENT_CHEAP_TIME)){
						Intent toNews = new Intent();
						toNews.setAction("com.lorvivan.busi.news");
						mContext.sendBroadcast(toNews);
					}else if(type.equals(PUSH_TYPE_CLIENT_APPLY_POSITION)){
						Intent toInfo = new Intent();
						toInfo.setAction("com.lorvivan.busi.info");
						mContext.sendBroadcast(toInfo);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String extraObj = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);

			try {
				JSONObject notifiyObj = new JSONObject(extraObj);
				String type = notifiyObj.getString("type");
				if(type.equals(PUSH_TYPE_CLIENT_BUSI_NEWS)){
					Intent intentToNewsDetail= new Intent( mContext,SimpleWebActivity.class);
					intentToNewsDetail.putExtra("url", UrlDictMapping.getLocalHtml("news"));
					intentToNewsDetail.putExtra("show_loading_on_start", true);
					// A receiver context is not an activity, so starting an activity from it needs
					// FLAG_ACTIVITY_NEW_TASK.
					intentToNewsDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentToNewsDetail);
				}else if(type.equals(PUSH_TYPE_CLIENT_CHEAP_TIME)){
					String id = notifiyObj.getString("cheapId");
					Intent intentToNewsDetail= new Intent( mContext,SimpleWebActivity.class);
					// For cheapId 42 the URL is the local sale page followed by ?id=42&state=1.
					intentToNewsDetail.putExtra("url",UrlDictMapping.getLocalHtml("sale")+"?id="+id+"&state=1");
					intentToNewsDetail.putExtra("show_loading_on_start", true);
					intentToNewsDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentToNewsDetail);
				}else if(type.equals(PUSH_TYPE_CLIENT_APPLY_POSITION)){
					Intent intentToNewsDetail= new Intent(mContext,SimpleWebActivity.class);
					intentToNewsDetail.putExtra("url", UrlDictMapping.getLocalHtml("gettalent")+"?hasInfo=1");
					intentToNewsDetail.putExtra("show_loading_on_start", true);
					intentToNewsDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intentToNewsDetail);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			LogUtil.debug(TAG, "received new message >>>>");
			LogUtil.debug(TAG, "message: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			try {
				LogUtil.debug(TAG, "extra: " + extra);
				// A null or empty extra skips parsing, and the message is only logged.
				if (extra != null && !extra.equals("")) {
					JSONObject json = new JSONObject(extra);
					String type = json.getString("type");
					if (type.equals(PUSH_TYPE_SESSION_EXPIRED)) { // session过期
						UserInfo currentUser = CurrentUserManager.getCurrentUser();
						// Only a session_expired that names the current session logs the user out;
						// a message carrying another session ID is ignored.
						if (currentUser != null && currentUser.getSessionId().equals(json.getString("sessionId"))) {
							System.out.println("user " + currentUser.getUserId() + " has been kicked out");
							// The alias is cleared with null; the callback then stops the push
							// service and clears the current user, whatever result code it gets.
							JPushInterface.setAlias(context, null, new TagAliasCallback() {
								@Override
								public void gotResult(int code, String alias, Set<String> tags) {
									JPushInterface.stopPush(mContext);
									CurrentUserManager.clearCurrentUser();
								}
							});
						}
					}else if (type.equals(PUSH_TYPE_CLIENT_BUSI_NEWS)) {
						Intent toNews = new Intent();
						toNews.setAction("com.lorvivan.busi.news");
						mContext.sendBroadcast(toNews);
					}else if(type.equals(PUSH_TYPE_CLIENT_APPLY_POSITION)){
						Intent toInfo = new Intent();
						toInfo.setAction("com.lorvivan.busi.info");
						mContext.sendBroadcast(toInfo);
					}
				}
			} catch (Exception e) {
				LogUtil.error(TAG, e);
			}
		}
	}
}
