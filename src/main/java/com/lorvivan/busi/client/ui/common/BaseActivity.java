package com.lorvivan.busi.client.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvivan.busi.client.R;

/**
 * Registers each screen with ActivityManager while it lives, and fills the pub_activity_header
 * that the screens with a header include.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    public void setActivityHeader(String title) {
        ((TextView) findViewById(R.id.header_text)).setText(title);
    }

    public void setHeaderBackOnclick(View.OnClickListener listener) {
        findViewById(R.id.btn_back).setOnClickListener(listener);
    }
}
