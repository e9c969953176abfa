// Stand-in for the Umeng update agent's UpdateResponse: the newer version a check found.
package com.umeng.update;

public class UpdateResponse {
	public final int versionCode;
	public final String versionName;

	public UpdateResponse(int versionCode, String versionName) {
		this.versionCode = versionCode;
		this.versionName = versionName;
	}
}
