/*
 * Delivers a book's lesson id as an int, or an error string.
 */
package com.dralatec.makelearn.bridge;

public interface StartLearnBookView {
    void getBookLessonIdSuccess(int lessonId);
    void getBookLessonIdFail(String error);
}
