/*
 * Callback contract: success delivers a list of WrongWordDetail beans, failure delivers a message
 * string.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.WrongWordDetail;

import java.util.List;

public interface WrongGroupWordView {

    void groupWordSuccess(List<WrongWordDetail> wordDetails);

    void groupWordFail(String msg);

}
