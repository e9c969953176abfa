/*
 * Cordova web screen that shows the URL passed in the intent extra url, with a back button that
 * finishes the activity. It fills in the base class's hooks. It reloads the page on every resume
 * except for a few listed pages. It can show a loading dialog from the start, which onPageFinished
 * closes.
 */
package com.lorvivan.busi.client.ui.web;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.common.utils.LogUtil;
import com.lorvivan.busi.client.ui.common.dialog.LoadingDialog;

import cordova.BaseWebActivity;

public class SimpleWebActivity extends BaseWebActivity{

    private static final String TAG = "SimpleWebActivity";

    public static final String INTENT_KEY_URL = "url";
    /**
     * When true, the loading dialog appears right after the first load is started and stays until
     * a page finishes.
     */
    public static final String INTENT_KEY_SHOW_LOADING_ON_START = "show_loading_on_start";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loading starts here rather than in the base onCreate, which only prepares the web view.
        loadDefaultUrl();
        if(getIntent().getBooleanExtra(INTENT_KEY_SHOW_LOADING_ON_START, false)){
            getLoadingDialog().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // these pages are not reloaded when the activity resumes
        if (url.contains("myservice/index.html") || url.contains("sale/index.html") || url.contains("shopinfo/index.html")) {

        } else {
            getWebView().reload();
        }
    }

    @Override
    protected int getContentLayoutRes() {
        // Zero makes the base class fall back to its default layout, which supplies the btn_back
        // view used here.
        return 0;
    }

    @Override
    protected String getUrl() {
        // The intent is read on every call, and the result is cached in url for the check in
        // onResume.
        url = getIntent().getStringExtra(INTENT_KEY_URL);
        return url;
    }

    private LoadingDialog mLoadingDialog;
    @Override
    public Dialog getLoadingDialog() {
        // Created lazily so that every caller shares one dialog instance.
        if(mLoadingDialog == null){
            mLoadingDialog = new LoadingDialog(this);
        }
        return mLoadingDialog;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {

        LogUtil.info(TAG, "onPageStarted >>> url: " + url);

    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        LogUtil.info(TAG, "onPageFinished >>> url: " + url);

        // Dismissal is posted 500 ms later through the back button's view, so the dialog stays up
        // briefly after the page reports finished.
        if (getLoadingDialog().isShowing()) {
            findViewById(R.id.btn_back).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLoadingDialog().dismiss();
                }
            }, 500);
        }
    }


}
