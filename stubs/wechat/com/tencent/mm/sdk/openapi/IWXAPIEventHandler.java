// Stands in for com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat SDK, old package; billing,
// not here): receives WeChat's answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
