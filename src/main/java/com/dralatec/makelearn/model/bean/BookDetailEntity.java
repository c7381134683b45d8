/*
 * Holds a response envelope: an int status code, a message and a nextStep value, plus a
 * BookInfoEntity payload and a list of BookUbitJson units. Each field has a plain getter and
 * setter with no checks, so any object field stays null and any int stays 0 until it is set.
 */
package com.dralatec.makelearn.model.bean;

import java.util.List;

public class BookDetailEntity {
    private int nextStep;
    private BookInfoEntity data;
    private String message;
    private int code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<BookUbitJson> getBookUnits() {
        return bookUnits;
    }

    public void setBookUnits(List<BookUbitJson> bookUnits) {
        this.bookUnits = bookUnits;
    }

    /**
     * Declared after its accessors, but source order has no effect on behavior. toString still
     * lists bookUnits last, after code.
     */
    private List<BookUbitJson> bookUnits;

    public int getNextStep() {
        return nextStep;
    }

    public void setNextStep(int nextStep) {
        this.nextStep = nextStep;
    }

    public BookInfoEntity getData() {
        return data;
    }

    public void setData(BookInfoEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BookDetailEntity{" +
                "nextStep=" + nextStep +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", bookUnits=" + bookUnits +
                '}';
    }
}
