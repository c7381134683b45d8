package com.prirotor.app.engine.net;

/**
 * HTTP请求结果返回接口函数
 *
 * @param <T> 请求结果类型
 */
public interface TaskCallback<T> {
    void onSuccess(T result);

    /**
     * Volley errors, including ParseException, are passed in here.
     */
    void onError(Exception error);

}
