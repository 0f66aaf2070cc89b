// Stands in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK, old package; billing, not here):
// WeChat's answer; errCode 0 is success, -2 the user cancelled.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
