// Stand-in for the iFlytek MSC speech SDK (not served by any registry): an evaluation result, the
// result text (XML) as the engine gives it.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String mResult;

    public EvaluatorResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
