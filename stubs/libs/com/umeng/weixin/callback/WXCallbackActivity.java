package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for the share SDK's WeChat callback screen: no WeChat reply comes here, so it just closes.
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
