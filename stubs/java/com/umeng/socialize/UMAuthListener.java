// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): the answer to a
// sign-in, profile or sign-out request (the pre-6.2 shape, without onStart).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
