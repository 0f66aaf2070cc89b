// Stands in for com.umeng.socialize.ShareAction (share service, not here): with no social app on
// this host, open() ends each listener in onError, posted to the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA[] platforms = {};
    private UMShareListener[] listeners = {};

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    /**
     * This and the other with* methods drop their argument, where the real ShareAction keeps it as
     * the content to share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        for (final UMShareListener l : listeners) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onError(platform, new IllegalStateException("no share app installed"));
                }
            });
        }
    }
}
