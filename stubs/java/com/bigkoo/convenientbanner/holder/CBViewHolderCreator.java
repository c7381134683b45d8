// Stand-in for ConvenientBanner <= 2.0.5 (not served by any registry): makes a Holder for each
// banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    H createHolder();
}
