/*
 * SSO login outcome: success carries nothing, and failure carries a message.
 */
package com.dralatec.makelearn.bridge;

public interface SsoLoginView {
    void ssoLoginSuccess();
    void ssoLoginFail(String msg);
}
