/*
 * Cordova plugin that lets page script show or hide the hosting BaseWebActivity's loading dialog,
 * optionally with a message. Both actions report success whether or not the dialog's state
 * changed.
 */
package plugins.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.lorvivan.busi.client.ui.common.dialog.LoadingDialog;

import cordova.BaseWebActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DialogPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		BaseWebActivity activity = (BaseWebActivity) cordova.getActivity();
		if ("showLoading".equals(action)) {
			Dialog dl = activity.getLoadingDialog();
			// Asking to show an already visible dialog keeps its current message.
			if (!dl.isShowing()) {
				String msg = args.optString(0);
				// The literal string "null" is treated like an empty message.
				if ((msg == null) || "".equals(msg) || ("null".equals(msg))) {
					msg = "";
				}
				// Only ProgressDialog and LoadingDialog get the message; other Dialog types are
				// shown without one.
				if (dl instanceof ProgressDialog) {
					((ProgressDialog) dl).setMessage(msg);
				} else if (dl instanceof LoadingDialog) {
					((LoadingDialog) dl).setMessage(msg);
				}
				dl.show();
			}
			callbackContext.success();
		} else if ("hideLoading".equals(action)) {
			Dialog dl = activity.getLoadingDialog();
			// Hiding a dialog that is not showing does nothing.
			if (dl.isShowing())
				dl.dismiss();
			callbackContext.success();
		} else {
			return false;
		}
		return true;
	}

}
