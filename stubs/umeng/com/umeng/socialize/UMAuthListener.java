// Stands in for com.umeng.socialize.UMAuthListener (social sign-in service, not here): a sign-in
// that did not happen.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMAuthListener {
    void onError(SHARE_MEDIA platform, Throwable t);
}
