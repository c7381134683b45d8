/*
 * Login outcome: success carries no data, and failure carries an error string.
 */
package com.dralatec.makelearn.bridge;

public interface LoginView {
    void loginSuccess();
    void loginFail(String err);
}
