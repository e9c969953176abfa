/*
 * Empty subclass; all handling of the callback comes from WXCallbackActivity.
 */
package com.lorvivan.busi.client.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
