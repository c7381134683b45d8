// Stand-in for ConvenientBanner <= 2.0.5 (not served by any registry): one banner page, made by
// createView and filled by UpdateUI with the page's data.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
