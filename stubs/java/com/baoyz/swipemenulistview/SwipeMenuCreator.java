// Stand-in for SwipeMenuListView 1.3.0 (not served by any registry): fills the swipe menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
