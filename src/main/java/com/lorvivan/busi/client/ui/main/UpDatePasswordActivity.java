/*
 * Lets the user change the password after proving the phone number with an SMS code. Tapping the
 * get-code text sends the phone number to the sendSms action. The confirm button checks all four
 * fields, then posts the phone, the code and the MD5 hashes of the old and new passwords to
 * modifyStorePwd. Both requests show mLoading while they run and dismiss it on every outcome
 * before showing a toast, and a successful change opens the login screen.
 */
package com.lorvivan.busi.client.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lorvivan.busi.client.ui.LoginActivity;
import com.lorvivan.busi.client.ui.common.BaseActivity;
import com.lorvivan.busi.client.ui.common.dialog.LoadingDialog;

import org.apache.commons.lang.StringUtils;

public class UpDatePasswordActivity extends BaseActivity {

    private EditText mPhone;
    private EditText mOldPwd;
    private EditText mNewPwd;
    private EditText mCode;
    private TextView mGetCode;
    private LoadingDialog mLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setActivityHeader("修改密码");
        mLoading = new LoadingDialog(this);
        setHeaderBackOnclick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhone = (EditText) findViewById(R.id.et_phone);
        mNewPwd = (EditText) findViewById(R.id.et_newPwd);
        mOldPwd = (EditText) findViewById(R.id.et_oldPwd);
        mCode = (EditText) findViewById(R.id.et_code);
        mGetCode = (TextView) findViewById(R.id.tv_getCode);
        mGetCode.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        findViewById(R.id.btn_new_pwd).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                updatePwd();
            }
        });
    }
    
    /** 检测输入内容是否为空 */
    private boolean checkText(EditText et) {
        // Returns false for an empty field and moves focus to it, so the caller's toast refers to
        // the field that now has the cursor.
        String ret = Tools.getTextValue(et);
        if (StringUtils.isEmpty(ret)) {
            et.requestFocus();
            return false;
        }
        return true;
    }
    
    private void requestCode() {
        // Only the phone field is checked before asking for a code; the other fields may still be
        // empty.
        if (!checkText(mPhone)) {
            Tools.showToast("手机号不能为空");
            return;
        }
        mLoading.show();
        RequestParam param = ParamBuilder.buildParam();
        param.append("mobile", Tools.getTextValue(mPhone));
        // A null response, a failed response and a transport failure all end the same way: the
        // dialog closes and the failure toast shows.
        RequestHelper.sendAsyncRequest("/WTCManager/rest/store/storeAction.do?method=sendSms",param.toHashMap(), new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity responseEntity) {
               if(responseEntity != null){
                   if(responseEntity.isSuccess()){
                       mLoading.dismiss();
                       Tools.showToast("验证码发送成功");
                   }else{
                       mLoading.dismiss();
                       Tools.showToast("验证码发送失败");
                   }
               }else{
                   mLoading.dismiss();
                   Tools.showToast("验证码发送失败");
               }
            }

            @Override
            public void onFailure(Exception ex) {
                mLoading.dismiss();
                Tools.showToast("验证码发送失败");
            }
            
        });
    }
    
    private void updatePwd(){
        // Fields are checked in the order phone, new password, old password, code, and the first
        // empty one stops the update; for example, with the phone filled and both passwords empty,
        // only the new-password toast shows and that field gets focus.
        if (!checkText(mPhone)) {
            Tools.showToast("手机号不能为空");
            return;
        }
        if (!checkText(mNewPwd)) {
            Tools.showToast("新密码不能为空");
            return;
        }
        if (!checkText(mOldPwd)) {
            Tools.showToast("旧密码不能为空");
            return;
        }
        if (!checkText(mCode)) {
            Tools.showToast("验证码不能为空");
            return;
        }
        mLoading.show();
        RequestParam param = ParamBuilder.buildParam();
        // Old and new passwords are sent as MD5 hashes of the typed text, while the phone number
        // and code are sent as typed.
        param.append("mobile", Tools.getTextValue(mPhone)).append("code", Tools.getTextValue(mCode)).append("oldPassword", MD5.encrypt(Tools.getTextValue(mOldPwd))).append("newPassword", MD5.encrypt(Tools.getTextValue(mNewPwd)));
        RequestHelper.sendAsyncRequest("/WTCManager/rest/store/storeAction.do?method=modifyStorePwd",param.toHashMap(), new RequestCallback() {
            
            @Override
            public void onSuccess(ResponseEntity responseEntity) {
                if(responseEntity != null){
                    mLoading.dismiss();
                    if(responseEntity.isSuccess()){
                        Tools.showToast("修改成功！");
                        // Opens the login screen without finishing this one, so this screen stays
                        // on the back stack.
                        startActivity(new Intent(UpDatePasswordActivity.this,LoginActivity.class));
                    }else{
                        String msg = responseEntity.getErrorMessage();
                        // An empty server message falls back to the generic failure text, so the
                        // toast is never blank.
                        if (StringUtils.isEmpty(msg)) {
                            msg = "修改失败";
                        }
                        Tools.showToast(msg);
                    }
                }else{
                    mLoading.dismiss();
                    Tools.showToast("修改失败");
                }
            }
            
            @Override
            public void onFailure(Exception ex) {
                mLoading.dismiss();
                Tools.showToast("修改失败");
            }
        });
    }
}
