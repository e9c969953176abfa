/*
 * Cordova plugin that lets page script set the header title and the label and click script of the
 * header's "more" button. Both actions change views inside a UI-thread Runnable and report success
 * at once, before that Runnable has run.
 */
package plugins.appmgmt;

import android.view.View;
import android.widget.TextView;

import com.lorvivan.busi.client.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavButton extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if ("addSingleNavButton".equals(action)) {
			// The first argument is a JSON string with "text" and "onclick" keys; a missing key
			// yields "".
			JSONObject ob = new JSONObject(args.optString(0));
			final String text = ob.optString("text");
			final String onclick = ob.optString("onclick");
			this.cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView btnMore = (TextView) NavButton.this.cordova.getActivity().findViewById(R.id.btn_more);
					// Layouts without this button are left alone, yet the script still gets
					// success.
					if (btnMore != null) {
						btnMore.setText(text);
						btnMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Runs the script in the web view through a javascript: URL, e.g.
								// "doMore()" becomes "javascript:doMore()".
								NavButton.this.webView.loadUrl("javascript:" + onclick);
							}
						});
					}
				}
			});
			callbackContext.success();
		} else if ("setNavTitleText".equals(action)) {
			final String text = args.optString(0);
			this.cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Unlike the button, this lookup is not null-checked.
					TextView txtHeader = (TextView) NavButton.this.cordova.getActivity().findViewById(R.id.header_text);
					txtHeader.setText(text);
				}
			});
			callbackContext.success();
		} else {
			return false;
		}
		return true;
	}
}
