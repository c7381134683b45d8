// Stand-in for the WeChat SDK, old com.tencent.mm.sdk package (not served by any registry): the
// command type of a WeChat Pay request and its answer.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
