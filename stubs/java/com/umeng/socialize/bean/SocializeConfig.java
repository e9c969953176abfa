// Stand-in for the Umeng social SDK's SocializeConfig: the app registers no single-sign-on handler, so
// none is found for any request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
