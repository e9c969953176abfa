/*
 * Signs a store user in. After the non-empty checks it posts the account and the MD5.encrypt
 * digest of the password. On success it builds a UserInfo from the response, makes it the current
 * user, binds the JPush alias to the store and moves to MainActivity. The session ID stored here
 * is the one PushReceiver compares against a session_expired message. The forgot-password link
 * opens ForgetPasswordActivity, and back exits through ActivityManager.
 */
package com.lorvivan.busi.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.common.network.RequestCallback;
import com.lorvivan.busi.client.common.network.RequestHelper;
import com.lorvivan.busi.client.common.network.RequestParam;
import com.lorvivan.busi.client.common.network.ResponseEntity;
import com.lorvivan.busi.client.common.utils.MD5;
import com.lorvivan.busi.client.common.utils.ParamBuilder;
import com.lorvivan.busi.client.common.utils.Tools;
import com.lorvivan.busi.client.ui.common.ActivityManager;
import com.lorvivan.busi.client.ui.common.BaseActivity;
import com.lorvivan.busi.client.ui.common.dialog.LoadingDialog;
import com.lorvivan.busi.client.ui.main.MainActivity;
import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mUserName;
	private EditText mPassword;
	private Button mLoginBtn;
	private TextView mForgetPassword;
	private LoadingDialog mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		initView();
	}

	/**
	 * Back clears the whole activity stack that ActivityManager keeps. Every key returns false and
	 * so stays unconsumed, which lets default key handling still run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityManager.getInstance().popAllActivity();
		}
		return false;
	}

	private void initView() {
		mUserName = (EditText) findViewById(R.id.txt_username);
		mPassword = (EditText) findViewById(R.id.txt_password);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
		mForgetPassword.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mLoading = new LoadingDialog(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_password:
			startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}
	}

	/**
	 * Same rule as in ForgetPasswordActivity: null or empty text fails and focuses the field,
	 * while whitespace passes.
	 */
	private boolean checkText(EditText editText) {
		String value = Tools.getTextValue(editText);
		Boolean result = true;
		if (StringUtils.isEmpty(value)) {
			editText.requestFocus();
			result = false;
		} 
		return result;
	}

	private void login() {
		// Username is checked before password, so when both are empty only the username field gets
		// focus and a toast.
		if (!checkText(mUserName)) {
			Tools.showToast("用户名不能为空");
		} else if (!checkText(mPassword)) {
			Tools.showToast("密码不能为空");
		} else {
			mLoading.show();

			RequestParam param = ParamBuilder.buildParam();
			param.append("account", Tools.getTextValue(mUserName)).append("password", MD5.encrypt(Tools.getTextValue(mPassword)));

			RequestHelper.sendAsyncRequest("/WTCManager/platform/auth/authAction.do?method=loginForStore", param.toHashMap(), new RequestCallback() {
				@Override
				public void onSuccess(ResponseEntity response) {
					if (response != null) {
						if (response.isSuccess()) {
							// For absent keys, optString gives an empty string and optBoolean
							// gives false, so a sparse response still yields a UserInfo with blank
							// fields.
							JSONObject data = response.getDataObject();

							UserInfo user = new UserInfo();
							user.setUserId(data.optString("account"));
							user.setSessionId(data.optString("sessionId"));
							user.setName(data.optString("name"));
							user.setStoreLevel(data.optString("storeLevel"));
							user.setStoreLevelName(data.optString("storeLevelName"));
							user.setLevelUpDateProgress(data.optString("levelUpDateProgress"));
							user.setAvator(data.optString("avator"));
							user.setStoreId(data.optString("storeId"));
							user.setAuthenticate(data.optBoolean("authenticate"));
							
							// From here on PushReceiver stores notifications and can match session
							// IDs against this user.
							CurrentUserManager.setCurrentUser(user);
							
							// The alias is the uppercase MD5.encrypt digest of the store ID, which
							// ties pushes to the store; the callback ignores the result.
							JPushInterface.setAlias(getApplicationContext(), MD5.encrypt(user.getStoreId()).toUpperCase(), new TagAliasCallback() {
								@Override
								public void gotResult(int code, String alias, Set<String> tags) {
								}
							});
							
							
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							startActivity(intent);
							// Finishing the login screen keeps back in MainActivity from returning
							// here.
							LoginActivity.this.finish();
							mLoading.dismiss();
						} else {
							mLoading.dismiss();
							// The server's error text is shown when there is one; otherwise a
							// generic login failure message is shown.
							String errorMsg = response.getErrorMessage();
							if (StringUtils.isEmpty(errorMsg)) {
								errorMsg = "登录失败";
							}
							Tools.showToast(errorMsg);
						}
					} else {
						mLoading.dismiss();
						Tools.showToast("登录失败");
					}
				}

				@Override
				public void onFailure(Exception e) {
					mLoading.dismiss();
					Tools.showToast("登录失败");
				}
			});
		}
	}
}
