/*
 * Describes a subject by id and name with the list of levels under it, each a nested Level
 * carrying its own id and name, all read through getters.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

/**
 * 听写科目及其级别
 */
public class ListenSubject {
    private int id;
    private List<ListenSubject.Level> levels;
    private String name;

    public int getId() {
        return id;
    }

    public List<ListenSubject.Level> getLevels() {
        return levels;
    }

    public String getName() {
        return name;
    }

    public static class Level {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
