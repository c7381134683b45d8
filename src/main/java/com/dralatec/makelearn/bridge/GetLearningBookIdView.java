/*
 * Returns a book id as an int, or an error string.
 */
package com.dralatec.makelearn.bridge;

public interface GetLearningBookIdView {
    public void getBookIdSuccess(int bookId);
    public void getBookIdFail(String error);
}
