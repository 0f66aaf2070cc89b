// Stands in for com.tencent.mm.sdk.modelbase.BaseReq (WeChat SDK, old package; billing, not here):
// a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
