package com.dralatec.makelearn.aliPay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果串：resultStatus={9000};result={...};memo={...}
 * resultStatus 9000 支付成功，8000 结果确认中，其他为失败。
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            // Empty input leaves resultStatus, result and memo all null.
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
        memo = getValue(rawResult, "memo");
    }

    /**
     * The value of key={...}; it ends at the "}" that closes the field (followed by ";" or the
     * end of the string), so braces inside result are kept.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // The key only counts at the start or right after ";", so the same text inside another
        // field's value is not matched.
        int start = content.startsWith(prefix) ? 0 : content.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        // When the match came from the ";" search, this skips the ";".
        start = content.indexOf(prefix, start) + prefix.length();
        int end = content.indexOf("};", start);
        if (end < 0) {
            // The last field has no trailing ";", so it ends at the final "}".
            end = content.lastIndexOf("}");
        }
        // If no closing brace follows the prefix, the value is null.
        if (end < start) {
            return null;
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
