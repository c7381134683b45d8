/*
 * A single callback that takes a View and an int position.
 */
package com.dralatec.makelearn.bridge;

import android.view.View;

public interface DialogView {
    //监听dialog的回调
    void dialogSuccess(View view,int postion);
}
