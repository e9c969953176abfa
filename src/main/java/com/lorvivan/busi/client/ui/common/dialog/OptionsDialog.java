/*
 * Builds a title-less dialog from pub_dialog_options and fills its list container with one
 * inflated row per name/value pair, in list order. Each row shows its pair's name. A tap closes
 * the dialog first and then passes both the name and the value to the caller's listener, so one
 * listener can serve lists whose labels differ from the values they stand for.
 */
package com.lorvivan.busi.client.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivan.busi.client.R;

import java.util.List;

/**
 * A titled list of options; tapping one closes the dialog and reports its name and value.
 */
public class OptionsDialog extends Dialog {

    /**
     * Pairs a row label with the value reported for it. Nothing rejects duplicate names or values.
     */
    public static class NameValuePair {
        private String name;
        private String value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Called after the dialog is dismissed, with the tapped row's name as text and its value.
     */
    public interface OnSelectWithValueListener {
        void onSeleted(String text, String value);
    }

    public OptionsDialog(Activity activity, View anchor, String title, List<NameValuePair> pairs,
            final OnSelectWithValueListener listener) {
        super(activity);
        // Must come before setContentView, or the window refuses the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pub_dialog_options);
        ((TextView) findViewById(R.id.textDialogTitle)).setText(title);
        LinearLayout list = (LinearLayout) findViewById(R.id.list);
        // An empty list shows only the title; a null list throws NullPointerException.
        for (final NameValuePair pair : pairs) {
            // Inflating with the list as parent but with attachToRoot false gives the row
            // LinearLayout params from its XML, and it is added only once, below.
            View item = LayoutInflater.from(activity).inflate(R.layout.pub_dialog_options_item, list, false);
            ((TextView) item.findViewById(R.id.text)).setText(pair.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before calling the listener means the listener can open another
                    // dialog or screen while this one is already gone.
                    dismiss();
                    listener.onSeleted(pair.getName(), pair.getValue());
                }
            });
            list.addView(item);
        }
    }
}
