/*
 * Pairs a subject's id and name with its book list, which stays an unparsed JsonElement for the
 * caller to convert.
 */
package com.dralatec.makelearn.model.bean;

import com.google.gson.JsonElement;

public class BookListDatee {
    private JsonElement books;
    private int id;
    private String subjectName;

    public JsonElement getBooks() {
        return books;
    }

    public int getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
