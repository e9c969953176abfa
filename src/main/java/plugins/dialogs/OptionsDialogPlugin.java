/*
 * Cordova plugin that shows an options dialog from page script and returns the picked entry. The
 * "show" action builds the option list and dialog on the UI thread, and the script's callback is
 * answered only from the selection listener with the chosen text and value.
 */
package plugins.dialogs;

import android.app.Activity;

import com.lorvivan.busi.client.ui.common.dialog.OptionsDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionsDialogPlugin extends CordovaPlugin {

	/**
	 * Taken from Cordova on the first call and reused by every later call.
	 */
	private Activity mActivity;

	@Override
	public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Each call gets its own list, filled later on the UI thread.
		final List<OptionsDialog.NameValuePair> list = new ArrayList<OptionsDialog.NameValuePair>();
		if (mActivity == null) {
			mActivity = cordova.getActivity();
		}
		if ("show".equals(action)) {
			// execute returns before the dialog appears, so the reply comes asynchronously.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String title = args.optString(0);
					// For each key of the second argument, its string value is passed first and
					// the key second, e.g. {"a":"Apple"} gives ("Apple", "a"), in the JSONObject's
					// key order.
					if (args.length() > 1) {
						JSONObject ob = args.optJSONObject(1);
						@SuppressWarnings("unchecked")
						Iterator<String> keys = ob.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							list.add(new OptionsDialog.NameValuePair(ob.optString(key), key));
						}
					}
					OptionsDialog dialog = new OptionsDialog(OptionsDialogPlugin.this.cordova.getActivity(),
							null, title, list, new OptionsDialog.OnSelectWithValueListener() {
								@Override
								public void onSeleted(String text, String value) {
									JSONObject result = new JSONObject();
									try {
										result.put("text", text);
										result.put("value", value);
										// Success goes to the script only from this listener, once
										// an option is selected.
										callbackContext.success(result);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
					dialog.show();
				}
			});
		}
		// False for any action other than "show", so Cordova answers it as an invalid action.
		return "show".equals(action);
	}
}
