/*
 * Abstract activity that hosts a Cordova AndroidWebView and implements CordovaInterface, so
 * plugins can start activities, get results and use a thread pool through it. onCreate reads the
 * subclass's URL, loads Cordova config, sets the layout, installs custom web and chrome clients
 * and initialises the web view. Loading itself starts only when a subclass calls loadDefaultUrl or
 * loadUrl. A state field decides which lifecycle events reach the web view. A single pending
 * plugin callback plus its request code routes activity results back to plugins, and its class
 * name is saved so it survives recreation.
 */
package cordova;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvivan.busi.client.R;
import com.lorvivan.busi.client.common.utils.LogUtil;
import com.lorvivan.busi.client.ui.common.BaseActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.AndroidWebView;
import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.Whitelist;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebActivity extends BaseActivity implements CordovaInterface {
    private static final String TAG = "BaseWebActivity";

    /**
     * The state is starting until the first onResume and running after it. It becomes exiting once
     * finish runs, or on destroy when no web view exists.
     */
    private static final int ACTIVITY_STARTING = 0;
    private static final int ACTIVITY_RUNNING = 1;
    private static final int ACTIVITY_EXITING = 2;

    private int mActivityState = ACTIVITY_STARTING;

    /**
     * The plugin waiting for the next onActivityResult. Only one is held at a time.
     */
    protected CordovaPlugin mActivityResultCallback;


    /**
     * Remembered so that a replaced callback can be cancelled with the code it was waiting on.
     */
    protected int mActivityResultRequestCode; // 请求code

    /**
     * Created by getThreadPool on its first call.
     */
    private ExecutorService mThreadPool; // 线程池类

    // WebView默认等待请求应答错误
    protected int mLoadUrlTimeoutValue = 20000;

    // 保留基本的properties.*类
    protected CordovaPreferences mPreferences;

    // 设置白名单限制，白名单外的域名不会发送网络请求
    protected Whitelist mInternalWhitelist;

    // 打开可以打开的链接白名单
    protected Whitelist mExternalWhitelist;

    // 最近一次加载的URL
    protected String mLaunchUrl;

    // 是否保持WebView运行，即使在后台，因为提供程序的设置
    protected boolean mKeepRunning = true;

    /**
     * Filled by loadConfig from the Cordova Config and passed to mWebview.init.
     */
    protected List<PluginEntry> mPluginEntries;

    /**
     * Stays null when onCreate returns early for a missing URL, which is why the lifecycle methods
     * check it.
     */
    private AndroidWebView mWebview;

    /**
     * Class name of the pending plugin, restored from saved state. onActivityResult uses it when
     * the in-memory callback was lost with the old instance.
     */
    private String mInitCallbackClass;

    /**
     * 重写该方法，提供加载的url
     * @return
     */
    protected abstract String getUrl();

    /**
     * 提供父类需要使用的LoadingDialog
     * @return
     */
    public abstract Dialog getLoadingDialog();

    /**
     * 重写该方法，提供WebView显示的布局定义
     * @return
     */
    protected abstract int getContentLayoutRes();

    /**
     * WebView开始加载网页
     * @param view
     * @param url
     * @param favicon
     */
    protected abstract void onPageStarted(WebView view, final String url, Bitmap favicon);

    /**
     * WebView加载网页结束
     * @param view
     * @param url
     */
    protected abstract void onPageFinished(WebView view, final String url);


    /**
     * Name of a JavaScript function to call on back press. Null or empty keeps the normal back
     * behaviour.
     */
    private String mBackButtonJsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getUrl is called up to twice here. Returning early leaves no content view set and
        // mWebview null.
        if(getUrl() == null || "".equals(getUrl())){
            LogUtil.error(getClass().getCanonicalName(), "Error: cannot load web page, as url is not specified.");
            return;
        }

        // Must run before mWebview.init, which takes the plugin entries, whitelists and
        // preferences that this loads.
        loadConfig();

        // Any layout used here must contain an AndroidWebView with id cordova_webview, or the cast
        // below fails.
        setContentView(getContentLayoutRes() == 0 ? R.layout.activity_simple_webcontent:getContentLayoutRes());

        mWebview = (AndroidWebView)findViewById(R.id.cordova_webview);

        // Picks the web view client class by API level: the plain client below Ice Cream Sandwich,
        // the Ice Cream variant otherwise.
        mWebview.setWebViewClient(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ?
                new MyAndroidWebViewClient(this, mWebview) :
                new MyIceCreamCordovaWebViewClient(this, mWebview));

        mWebview.setWebChromeClient(new MyAndroidChromeClient(this, mWebview));

        mWebview.init(this, mPluginEntries, mInternalWhitelist, mExternalWhitelist, mPreferences);

        // Picks up the class name that onSaveInstanceState stored for a pending callback.
        if (savedInstanceState != null) {
            mInitCallbackClass = savedInstanceState.getString("callbackClass");
        }

    }


    protected void loadConfig() {
        Config.init(this);
        mPreferences = Config.getPreferences();
        // The intent extras are given to the preferences as their bundle before the preferences
        // are copied into the intent extras.
        mPreferences.setPreferencesBundle(getIntent().getExtras());// 预设置参数

        /* 保留原配置设置 */
        mPreferences.copyIntoIntentExtras(this);

        mInternalWhitelist = Config.getWhitelist();
        mExternalWhitelist = Config.getExternalWhitelist();
        mPluginEntries = Config.getPluginEntries();

    }

    /**
     * 加载指定的url
     * @param url
     */
    public void loadUrl(String url) {
        // Recorded as the launch URL before the web view starts loading it.
        mLaunchUrl = url;
        mWebview.loadUrlIntoView(url, true);
    }

    /**
     * WebActivity初始加载的url
     */
    public void loadDefaultUrl(){
        loadUrl(getUrl());
    }

    /**
     * 返回WebView Object
     *
     * @return CordovaWebView
     */
    public AndroidWebView getWebView(){
        return mWebview;
    }


    /**
     * 应用在暂停后触发
     */
    @Override
    protected void onPause() {
        super.onPause();

        LOG.d(TAG, "Paused the activity.");

        // Pause is not forwarded while exiting or when the web view was never created.
        // mKeepRunning tells the web view whether to keep running in the background.
        if (this.mActivityState != ACTIVITY_EXITING && this.mWebview != null) {
            this.mWebview.handlePause(this.mKeepRunning);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.mWebview != null) {
            this.mWebview.onNewIntent(intent);
        }
    }

    /**
     * 启动恢复应用
     */
    @Override
    protected void onResume() {
        super.onResume();

        LOG.d(TAG, "Resumed the activity.");

        // The first resume after creation only moves the state to running, so resume handling is
        // not sent to the web view at startup.
        if (this.mActivityState == ACTIVITY_STARTING) {
            this.mActivityState = ACTIVITY_RUNNING;
            return;
        }

        if (this.mWebview != null) {
            // 在WebView显示后重新显示视图
            this.getWindow().getDecorView().requestFocus();
            this.mWebview.handleResume(this.mKeepRunning);
        }
    }

    /**
     * 消灭应用
     */
    @Override
    public void onDestroy() {
        LOG.d(TAG, "BaseWebActivity.onDestroy()");
        super.onDestroy();

        // With a web view, only handleDestroy runs here. The state is marked exiting only when
        // there is no web view.
        if (this.mWebview != null) {
            this.mWebview.handleDestroy();
        } else {
            this.mActivityState = ACTIVITY_EXITING;
        }
    }

    /**
     * 允许modelLess页面结束，让plugin可以打开新的页面
     */
    public void endActivity() {
        finish();
    }

    @Override
    public void finish() {
        // Set before super.finish so that the pause that follows skips handlePause.
        this.mActivityState = ACTIVITY_EXITING;
        super.finish();
    }

    /**
     * 当plugin开始等待结果来自Activity恢复
     *
     * @param command	PluginActivity
     * @param intent 	初始化Intent开始RequestCode
     * @param requestCode	用来初始化onACtivityResult() RequestCode
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The callback is registered first, which cancels any earlier one. If starting the
        // activity throws, it is cleared so no later result reaches it.
        this.setActivityResultCallback(command);
        try {
            this.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            this.mActivityResultCallback = null;
            throw e;
        }
    }

    /**
     * 启动Activity
     * @param intent	开始打开新的页面
     * @param requestCode	打开新页面携带的信息(*optional, 可以填-1)
     * @param options	打开页面的操作类型
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Stored for every start, including ones not made for a plugin, so it is the code used if
        // the pending callback is later cancelled.
        this.mActivityResultRequestCode = requestCode;
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * 当活动从startActivity中恢复
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LOG.d(TAG, "Incoming Result. Request code = " + requestCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // Uses the in-memory callback first and falls back to looking up the plugin by its saved
        // class name after recreation. Both are then cleared, so each result reaches at most one
        // plugin once.
        CordovaPlugin callback = this.mActivityResultCallback;
        // 当activity销毁时，需要重新定义callback状态
        if(callback == null && mInitCallbackClass != null){
            callback = mWebview.getPluginManager().getPlugin(this.mInitCallbackClass);
        }

        mInitCallbackClass = null;
        mActivityResultCallback = null;
        if (callback != null) {
            LOG.d(TAG, "We have a callback to send this result to");
            callback.onActivityResult(requestCode, resultCode, intent);
        } else {
            LOG.w(TAG, "Got an activity result, but no plugin was registered to receive it.");
        }
    }

    /**
     * 根据CordovaInterface接口，完成startActivityForResult操作
     *
     * @param command	接收结果的plugin
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin command) {
        // 如果上个取消，保存委托
        if (this.mActivityResultCallback != null) {
            // The replaced plugin gets RESULT_CANCELED with the last stored request code and a
            // null intent before the new one takes its place.
            this.mActivityResultCallback.onActivityResult(this.mActivityResultRequestCode, Activity.RESULT_CANCELED, null);
        }

        this.mActivityResultCallback = command;
    }


    /**
     * 当在加载网页错误时被调用
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        final BaseWebActivity that = this;

        String errorUrl = mPreferences.getString("errorUrl", null);
        if ((errorUrl != null) && (errorUrl.startsWith("file://") || mInternalWhitelist.isUrlWhiteListed(errorUrl)) && (!failingUrl.equals(errorUrl))) {
            // 如果url读取错误，则跳到错误的页面
            this.runOnUiThread(new Runnable() {
                public void run() {
                    that.mWebview.showWebPage(errorUrl, false, true, null);
                }
            });
        }

        // 没有可用的错误页面时，在界面上显示错误
        else {
            // Host lookup failures give exit false, so the runnable does nothing. Every other
            // error code hides the web view and shows a dialog that ends the activity on OK.
            final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
            this.runOnUiThread(new Runnable() {
                public void run() {
                    if (exit) {
                        // 当wensite不存在，显示错误信息
                        that.mWebview.getView().setVisibility(View.GONE);
                        that.displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        }
    }

    /**
     * 展示错误alert弹窗
     * @param title
     * @param message
     * @param button
     * @param exit
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        final BaseWebActivity activityFace = this;
        // The dialog is built and shown on the UI thread. If that throws, the activity finishes
        // instead.
        this.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(activityFace);
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    dlg.setCancelable(false);
                    dlg.setPositiveButton(button, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (exit) {
                                activityFace.endActivity();
                            }
                        }
                    });
                    dlg.create();
                    dlg.show();
                } catch (Exception e) {
                    finish();
                }
            }
        });
    }

    /**
     * 返回Activity object
     *
     * @return
     */
    public Activity getActivity() {
        return this;
    }

    public Object onMessage(String id, Object data) {
        // onScrollChanged messages are left out of the debug log, and all other ids are logged.
        if(!"onScrollChanged".equals(id)) LOG.d(TAG, "onMessage(" + id + "," + data + ")");
        if ("onReceivedError".equals(id)) {
            // data must be a JSONObject with errorCode, description and url. If a key is missing,
            // only a stack trace is printed and no error handling runs.
            JSONObject d = (JSONObject) data;
            try {
                this.onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        else if ("exit".equals(id)) {
            this.endActivity();
        }
        // Returns null for every id, handled or not.
        return null;
    }

    /**
     * 返回ExecutorService
     * @return
     */
    public ExecutorService getThreadPool() {
        // A cached thread pool is created on the first call, and the same instance is returned
        // afterwards.
        if (this.mThreadPool == null) {
            this.mThreadPool = Executors.newCachedThreadPool();
        }
        return this.mThreadPool;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the class name is saved. onActivityResult later gets the plugin back by asking the
        // plugin manager for that name.
        if (this.mActivityResultCallback != null) {
            String cClass = this.mActivityResultCallback.getClass().getName();
            outState.putString("callbackClass", cClass);
        }
    }

    public String getBackButtonJsHandler() {
        return mBackButtonJsHandler;
    }

    public void setBackButtonJsHandler(String backButtonJsHandler) {
        this.mBackButtonJsHandler = backButtonJsHandler;
    }

    @Override
    public void onBackPressed() {
        // With a handler named goBack, for example, pressing back loads javascript:goBack(); into
        // the page instead of finishing.
        if (mBackButtonJsHandler != null && !"".equals(mBackButtonJsHandler)) {
            mWebview.loadUrl("javascript:" + mBackButtonJsHandler + "();");
        } else {
            super.onBackPressed();
        }
    }
}
