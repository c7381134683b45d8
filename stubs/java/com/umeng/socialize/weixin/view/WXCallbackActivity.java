// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): the activity WeChat
// calls back into after a sign-in or share (the app's wxapi.WXEntryActivity extends it). No
// WeChat app answers through it here (the stand-in UMShareAPI and ShareAction answer directly),
// so it only closes itself when started.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
