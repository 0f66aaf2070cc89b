// Stands in for com.umeng.socialize.bean.SHARE_MEDIA (share and social sign-in service, not here):
// the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only five of the many platforms in the real enum.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ
}
