/*
 * Immutable id and name pair, set once by the constructor, with getters only.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 年级
 */
public class Grades {
    private int id;
    private String name;

    public Grades(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
