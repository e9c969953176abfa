/*
 * Chrome client that passes page titles to Cordova's AndroidChromeClient and also copies each
 * title into the activity's header_text view.
 */
package cordova;

import android.webkit.WebView;
import android.widget.TextView;

import com.lorvivan.busi.client.R;

import org.apache.cordova.AndroidChromeClient;
import org.apache.cordova.AndroidWebView;
import org.apache.cordova.CordovaInterface;

public class MyAndroidChromeClient extends AndroidChromeClient {
    public MyAndroidChromeClient(CordovaInterface cordova, AndroidWebView view) {
        super(cordova, view);
    }

    @Override
    public void onReceivedTitle(WebView view, final String title){
        super.onReceivedTitle(view, title);
        // The view is updated through runOnUiThread so the header change happens on the UI thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView txtHeader = (TextView)cordova.getActivity().findViewById(R.id.header_text);
                // Layouts without a header_text view are skipped quietly.
                if(txtHeader != null) txtHeader.setText(title);
            }
        });
    }
}
