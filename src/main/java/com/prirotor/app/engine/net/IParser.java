/*
 * Turns a Volley response and its decoded text into a typed result.
 */
package com.prirotor.app.engine.net;

import com.android.volley.NetworkResponse;

/**
 * HTTP 对应的json解析
 */
interface IParser<T> {
    T parse(NetworkResponse response, String json) throws ParseException;

}
