/*
 * Resolves short string keys to native Activity classes through a fixed map filled once in a
 * static block, so a caller can start a screen from a key such as "scan" or "login". Lookups are
 * exact and case-sensitive, so "Scan" is unknown.
 */
package plugins.appmgmt;

import com.lorvivan.busi.client.ui.LoginActivity;
import com.lorvivan.busi.client.ui.discovery.QRCodeScanActivity;
import com.lorvivan.busi.client.ui.main.MainActivity;
import com.lorvivan.busi.client.ui.main.MyStoreActivity;
import com.lorvivan.busi.client.ui.main.SettingsActivity;
import com.lorvivan.busi.client.ui.main.UpDatePasswordActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Short keys of the native screens that pages open through AppPlugin's showNativeActivity.
 */
public class NativeActivityClassMapping {

	/**
	 * Written only in the static initializer, so every read after the class loads sees all six
	 * entries.
	 */
	private static Map<String, Class<?>> mapping = new HashMap<String, Class<?>>();

	static {
		mapping.put("main", MainActivity.class);
		mapping.put("mystore", MyStoreActivity.class);
		mapping.put("settings", SettingsActivity.class);
		mapping.put("updatepwd", UpDatePasswordActivity.class);
		mapping.put("login", LoginActivity.class);
		mapping.put("scan", QRCodeScanActivity.class);
	}

	/**
	 * Throws IllegalArgumentException for an unknown key.
	 */
	public static Class<?> getClass(String key) {
		Class<?> cls = mapping.get(key);
		// A null key also ends here, because the map holds no null entry, and the message reads
		// "No native activity for key: null".
		if (cls == null) {
			throw new IllegalArgumentException("No native activity for key: " + key);
		}
		return cls;
	}
}
