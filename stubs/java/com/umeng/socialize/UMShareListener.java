// Stand-in for the Umeng U-Share SDK 5.x-6.1 (not served by any registry): the answer to a share
// (the pre-6.2 shape, without onStart).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
