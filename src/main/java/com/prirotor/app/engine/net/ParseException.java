/*
 * Lets parser failures travel through Volley as an ordinary VolleyError.
 */
package com.prirotor.app.engine.net;

import com.android.volley.VolleyError;

/**
 * 自定义的Json解析异常。
 */
public class ParseException extends VolleyError {
    public ParseException(String message) {
        super(message);
    }
}
