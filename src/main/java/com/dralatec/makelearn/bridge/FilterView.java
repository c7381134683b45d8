/*
 * A single callback that receives a list of AutoTextLayoutOne.TextEntity grade entries.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.view.AutoTextLayoutOne;

import java.util.List;

public interface FilterView {
    public void initGradeContent(List<AutoTextLayoutOne.TextEntity> textEntities);
}
