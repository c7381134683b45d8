/*
 * Holds a level's id and name; it exposes no accessors.
 */
package com.dralatec.makelearn.model.bean;

/**
 * 听写级别
 */
public class ListenLevel {
    private int id;
    private String name;
}
