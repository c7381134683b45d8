/*
 * A unit whose periods list is mapped directly into typed BookLessonItemEntity objects; the list
 * is null if the reply omits it.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

/**
 * 教材单元
 */
public class BookUbitJson {
    private int id;
    private List<BookLessonItemEntity> periods;
    private String unitName;

    public int getId() {
        return id;
    }

    public List<BookLessonItemEntity> getPeriods() {
        return periods;
    }

    public String getUnitName() {
        return unitName;
    }
}
