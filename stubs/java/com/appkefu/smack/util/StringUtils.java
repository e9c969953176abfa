// Stand-in for the Smack StringUtils bundled in the AppKefu chat SDK: parseName, handed on to jxmpp.
package com.appkefu.smack.util;

import org.jxmpp.util.XmppStringUtils;

public class StringUtils {
	/** The name (local part, before '@') of an XMPP address; null when it has none. */
	public static String parseName(String address) {
		return XmppStringUtils.parseLocalpart(address);
	}
}
