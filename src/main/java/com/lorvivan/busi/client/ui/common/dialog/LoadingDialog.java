/*
 * A title-less dialog that shows the pub_loading_dialog layout with a message the caller can
 * change.
 */
package com.lorvivan.busi.client.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lorvivan.busi.client.R;

public class LoadingDialog extends Dialog {
    private TextView mMessage;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pub_loading_dialog);
        mMessage = (TextView) findViewById(R.id.txt_msg);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
