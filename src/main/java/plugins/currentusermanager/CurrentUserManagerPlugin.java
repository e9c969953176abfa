/*
 * Cordova plugin that lets page script update the current user's name and avatar. The "save"
 * action reads the stored user, copies matching keys from a JSON object argument onto it and
 * stores it back through CurrentUserManager before reporting success.
 */
package plugins.currentusermanager;

import com.lorvivan.busi.client.user.CurrentUserManager;
import com.lorvivan.busi.client.user.UserInfo;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentUserManagerPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Only "save" is handled; any other action returns false, so Cordova answers it as invalid.
		UserInfo currentUser = CurrentUserManager.getCurrentUser();
		if ("save".equals(action)) {
			if (args.length() > 0) {
				JSONObject ob = args.optJSONObject(0);
				@SuppressWarnings("unchecked")
				Iterator<String> keys = ob.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Only the "name" and "avator" keys are copied; any other key is ignored.
					if ("name".equals(key)) {
						currentUser.setName(ob.optString(key));
					}
					if ("avator".equals(key)) {
						currentUser.setAvator(ob.optString(key));
					}
				}
			}
			// The user is stored back even when no argument was passed.
			CurrentUserManager.setCurrentUser(currentUser);
		} else {
			return false;
		}
		callbackContext.success();
		return true;
	}
}
