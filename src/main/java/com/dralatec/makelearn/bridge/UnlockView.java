/*
 * Callback contract: success delivers an UnlockJson, while failure carries no details at all.
 */
package com.dralatec.makelearn.bridge;

import com.dralatec.makelearn.model.bean.UnlockJson;

public interface UnlockView {

    void UnlockSuccess(UnlockJson unlockJson);

    void UnlockFail();
}
