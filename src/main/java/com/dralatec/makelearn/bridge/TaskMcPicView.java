/*
 * Callback contract whose success delivers a URL string and whose failure delivers a message
 * string.
 */
package com.dralatec.makelearn.bridge;

public interface TaskMcPicView {

    void picSuccess(String url);

    void loginFail(String msg);

}
