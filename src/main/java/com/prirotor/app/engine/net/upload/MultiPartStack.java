package com.prirotor.app.engine.net.upload;

import com.android.volley.toolbox.HurlStack;

/**
 * 支持上传的网络栈：MultiPartRequest 自己生成 multipart/form-data 请求体和 Content-Type，
 * HurlStack 按 getBodyContentType()/getBody() 原样发送，所以这里不需要额外处理。
 */
public class MultiPartStack extends HurlStack {

    /**
     * Adds nothing to HurlStack: the request builds its own multipart body and content type.
     */
    public MultiPartStack() {
        super();
    }
}
