/*
 * Resets a password by phone. One tap requests an SMS code for the entered number. Another sends
 * the number, the code and the MD5.encrypt digest of the new password. Each request shows the
 * loading dialog first, dismisses it in every callback path and reports the outcome in a toast; a
 * successful reset opens LoginActivity.
 */
package com.lorvivan.busi.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.common.network.RequestCallback;
import com.lorvivan.busi.client.common.network.RequestHelper;
import com.lorvivan.busi.client.common.network.RequestParam;
import com.lorvivan.busi.client.common.network.ResponseEntity;
import com.lorvivan.busi.client.common.utils.MD5;
import com.lorvivan.busi.client.common.utils.ParamBuilder;
import com.lorvivan.busi.client.common.utils.Tools;
import com.lorvivan.busi.client.ui.common.dialog.LoadingDialog;

import org.apache.commons.lang.StringUtils;

public class ForgetPasswordActivity extends Activity {
	private EditText mPhone;
	private EditText mNewPwd;
	private EditText mCode;
	private TextView mGetCode;
	private LoadingDialog mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_forget_password);
		
		mLoading = new LoadingDialog(this);
		mPhone = (EditText) findViewById(R.id.et_phone);
		mNewPwd = (EditText) findViewById(R.id.et_newPwd);
		mCode = (EditText) findViewById(R.id.et_code);
		mGetCode = (TextView) findViewById(R.id.tv_getCode);
		mGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestCode();
			}
		});
		findViewById(R.id.btn_new_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePwd();
			}
		});
	}

	/**
	 * StringUtils.isEmpty treats null and "" as empty, so whitespace-only input passes. An empty
	 * field also takes focus so the user can type into it straight away.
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

	/**
	 * Only the phone field is checked before a code is requested.
	 */
	private void requestCode() {
		if (!checkText(mPhone)) {
			Tools.showToast("手机号不能为空");
		} else {
			mLoading.show();
			RequestParam param = ParamBuilder.buildParam();
			param.append("mobile", Tools.getTextValue(mPhone));

			RequestHelper.sendAsyncRequest("/WTCManager/info/auth/accountMgmtAction.do?method=sendSms", param.toHashMap(), new RequestCallback() {
				@Override
				public void onSuccess(ResponseEntity response) {
					// A null response and an unsuccessful one give the same failure toast.
					if (response != null) {
						if (response.isSuccess()) {
							mLoading.dismiss();
							Tools.showToast("验证码发送成功");
						} else {
							mLoading.dismiss();
							Tools.showToast("验证码发送失败");
						}
					} else {
						mLoading.dismiss();
						Tools.showToast("验证码发送失败");
					}
				}

				@Override
				public void onFailure(Exception e) {
					mLoading.dismiss();
					Tools.showToast("验证码发送失败");
				}
			});
		}
	}
	/**
	 * Fields are checked in the order phone, new password, code. The first empty one takes focus
	 * and gets its own toast, and no request is sent.
	 */
	private void updatePwd(){
		if (!checkText(mPhone)) {
			Tools.showToast("手机号不能为空");
		}else if(!checkText(mNewPwd)){
			Tools.showToast("密码不能为空");
		}else if(!checkText(mCode)){
			Tools.showToast("验证码不能为空");
		}else {
			mLoading.show();
			RequestParam param = ParamBuilder.buildParam();
			// The new password is sent as the MD5.encrypt result, the same way LoginActivity sends
			// the login password.
			param.append("mobile", Tools.getTextValue(mPhone)).append("code",Tools.getTextValue(mCode)).append("newPassword", MD5.encrypt(Tools.getTextValue(mNewPwd)));
			
			RequestHelper.sendAsyncRequest("/WTCManager//info/auth/accountMgmtAction.do?method=resetPwd", param.toHashMap(), new RequestCallback() {
				@Override
				public void onSuccess(ResponseEntity response) {
					if (response != null) {
						mLoading.dismiss();
						if (response.isSuccess()) {
							Tools.showToast("修改成功！");
							Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
							startActivity(intent);
						} else {
							// The server's error text is shown when there is one; otherwise a
							// generic failure message is shown.
							String errorMsg = response.getErrorMessage();
							if (StringUtils.isEmpty(errorMsg)) {
								errorMsg = "修改失败";
							}
							Tools.showToast(errorMsg);
						}
					} else {
						mLoading.dismiss();
						Tools.showToast("修改失败");
					}
				}

				@Override
				public void onFailure(Exception e) {
					mLoading.dismiss();
					Tools.showToast("修改失败");
				}
			});
		}
	}
}
