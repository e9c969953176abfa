/*
 * Cordova plugin that lets page script read the current user and server URL, open web pages or
 * native screens, close its hosting activity with a result, register a back-button script handler
 * and delete a stored news row by id. execute dispatches on the action name and answers most
 * actions at once. Web pages open on the UI thread, and the for-result variant answers only later,
 * from onActivityResult, with the child's result code and its "data" extra. Every execute call
 * overwrites mCallbackContext, so a pending page result goes to whichever call was made last.
 */
package plugins.appmgmt;

import android.content.Intent;

import com.lorvivan.busi.client.application.GlobalVars;
import com.lorvivan.busi.client.ui.sqlite.NewsDao;
import com.lorvivan.busi.client.ui.sqlite.NewsSqliteOpenHelper;
import com.lorvivan.busi.client.ui.web.SimpleWebActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import cordova.BaseWebActivity;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPlugin extends CordovaPlugin{

	/**
	 * Holds the context of the latest execute call; onActivityResult replies through it, so a
	 * newer call made while the opened page is shown takes over that reply.
	 */
	private CallbackContext mCallbackContext;

	/**
	 * Tags activities started by the for-result path; onActivityResult ignores results carrying
	 * any other request code.
	 */
	private final static int REQ_CODE = 100;
	
	@Override
	public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
		mCallbackContext = callbackContext;
		if ("getCurrentUserInfo".equals(action)){
			UserInfo userInfo = CurrentUserManager.getCurrentUser();
			// A missing user gives the script an empty JSON object instead of an error.
			callbackContext.success(userInfo == null ? new JSONObject() : userInfo.toJson());
		} else if ("getServerUrl".equals(action)) {
			callbackContext.success(GlobalVars.getAppServerUrl());
		} else if ("showWebActivity".equals(action)) {
			// The opt reads fall back to 0, "" and false, so with no arguments an empty URL opens
			// unchanged.
			int urlType = args.optInt(0);
			String url = args.optString(1);
			boolean showLoading = args.optBoolean(2);
			// No reply here; showWebActivity answers on the UI thread after starting the page.
			showWebActivity(urlType, url, false, showLoading);
		} else if ("showWebActivityForResult".equals(action)) {
			int urlType = args.optInt(0);
			String url = args.optString(1);
			boolean showLoading = args.optBoolean(2);
			showWebActivity(urlType, url, true, showLoading);
		} else if ("closeActivity".equals(action)) {
			cordova.getActivity().finish();
			callbackContext.success();
		} else if ("closeActivityAndReturnData".equals(action)) {
			int resultCode = args.optInt(0);
			// Exactly one argument gives a result with no Intent; otherwise the second argument
			// becomes the "data" extra, and an empty array yields an empty string.
			String data = args.length() == 1 ? null : args.optString(1);
			if (data == null) {
				cordova.getActivity().setResult(resultCode);
			} else {
				Intent intent = new Intent();
				intent.putExtra("data", data);
				cordova.getActivity().setResult(resultCode, intent);
			}
			cordova.getActivity().finish();
			callbackContext.success();
		} else if ("setBackButtonHandler".equals(action)) {
			BaseWebActivity activity = (BaseWebActivity)this.cordova.getActivity();
			activity.setBackButtonJsHandler(args.optString(0));
			callbackContext.success();
		} else if ("delSqliteById".equals(action)) {
			// getString throws JSONException when the id is missing, and that exception leaves
			// execute.
			String id = args.getString(0);
			// Opening and closing a writable database through the helper runs its create or
			// upgrade step before NewsDao queries.
			NewsSqliteOpenHelper helper=new NewsSqliteOpenHelper(cordova.getActivity());
			helper.getWritableDatabase();
			helper.close();
			NewsDao dao=new NewsDao(cordova.getActivity());
			// Success is reported whether or not a row with this id existed.
			if(dao.find(id)){
				dao.delete(id);
			}
			callbackContext.success();
		} else if ("showNativeActivity".equals(action)) {
			String key = args.optString(0);
			try {
				// On any exception the stack trace is printed and the script gets an error.
				Intent intent = new Intent(this.cordova.getActivity(), NativeActivityClassMapping.getClass(key));
				// The second argument is a JSON object string whose entries become string extras,
				// e.g. {"id":5} adds extra "id" = "5".
				if (args.length() > 1) {
					JSONObject map = new JSONObject(args.optString(1));
					@SuppressWarnings("unchecked")
					Iterator<String> keys = map.keys();
					while (keys.hasNext()) {
						String key2 = keys.next();
						intent.putExtra(key2, map.optString(key2));
					}
				}
				this.cordova.getActivity().startActivity(intent);
				callbackContext.success();
			} catch (Exception e) {
				e.printStackTrace();
				callbackContext.error(e.toString());
			}
		} else {
			return false;
		}
		return true;
	}
	
	private void showWebActivity(final int urlType, final String url, final boolean forResult, final boolean showLoading) {
		final BaseWebActivity activity = (BaseWebActivity)this.cordova.getActivity();
		// This call's context, taken before a newer call can replace mCallbackContext.
		final CallbackContext callbackContext = mCallbackContext;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String showUrl = url;
				// Type 0 and any value other than 1 use the URL as given; type 1 resolves it
				// against the loaded page's directory.
				if (urlType == 0) {
					// no need handle
				} else if (urlType == 1) {
					String currentLoadedUrl = activity.getWebView().getUrl();
					String begin = currentLoadedUrl.substring(0, currentLoadedUrl.lastIndexOf("/") + 1);
					showUrl = begin + showUrl;
				}
				Intent intent = new Intent(activity, SimpleWebActivity.class);
				intent.putExtra("url", showUrl);
				intent.putExtra("show_loading_on_start", showLoading);
				if (!forResult) {
					activity.startActivity(intent);
					callbackContext.success();
				} else {
					// Restores this call's context so the result reaches its script, unless
					// another execute arrives before the child finishes.
					mCallbackContext = callbackContext;
					AppPlugin.this.cordova.startActivityForResult(AppPlugin.this, intent, REQ_CODE);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQ_CODE) {
			JSONObject r = new JSONObject();
			try {
				// The child's own result code goes to the script, so a cancel (0) and OK (-1) differ.
				r.put("resultCode", resultCode);
				// A null Intent sends "", while an Intent lacking the extra sends null.
				r.put("data", intent == null ? "" : intent.getStringExtra("data"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mCallbackContext.success(r);
		}
	}
}
