// Stand-in for the Umeng social SDK's UMSsoHandler: a single-sign-on handler, found by its request code
// when the sign-on activity returns.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	private final int mRequestCode;

	protected UMSsoHandler(int requestCode) {
		mRequestCode = requestCode;
	}

	public int getRequestCode() {
		return mRequestCode;
	}

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
