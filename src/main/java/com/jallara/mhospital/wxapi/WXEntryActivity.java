/*
 * Uses the Umeng WeChat callback activity unchanged, with no overrides.
 */
package com.jallara.mhospital.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
