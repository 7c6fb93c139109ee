/*
 * An empty subclass whose behavior all comes from the inherited WXCallbackActivity.
 */
package lc.com.sdinvest.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
