// Stand-in for the iFlytek MSC speech SDK (not served by any registry): told when an engine is
// ready (the app passes null).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
