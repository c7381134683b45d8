// Stand-in for ConvenientBanner <= 2.0.5 (not served by any registry): told which banner page was
// clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
