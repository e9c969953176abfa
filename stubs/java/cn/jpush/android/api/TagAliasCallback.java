// Stand-in for the JPush Android client: the callback JPushInterface.setAlias answers.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
