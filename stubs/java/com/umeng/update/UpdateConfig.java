// Stand-in for the Umeng update agent's UpdateConfig: keeps the debug switch only.
package com.umeng.update;

public class UpdateConfig {
	private static boolean sDebug;

	public static void setDebug(boolean debug) {
		sDebug = debug;
	}
}
