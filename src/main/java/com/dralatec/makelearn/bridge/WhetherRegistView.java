/*
 * Callback contract: success delivers a single boolean result, failure delivers a message string.
 */
package com.dralatec.makelearn.bridge;

public interface WhetherRegistView {

    void getWhetherRegistSuccess(boolean empty);

    void getWhetherRegistFail(String format);
}
