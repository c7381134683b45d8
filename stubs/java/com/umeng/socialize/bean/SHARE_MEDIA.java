// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): the platforms the app
// signs in with and shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ
}
