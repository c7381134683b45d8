/*
 * Callback contract: success delivers the raw JSON string, failure delivers the exception itself.
 */
package com.dralatec.makelearn.bridge;

public interface UseVipCardView {

    void verifyVipCardSuccess(String json);

    void verifyVipCardFail(Exception e);


}
