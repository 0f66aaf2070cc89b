/*
 * Checks that AppRegister is the receiver for the WeChat refresh broadcast and that, on receiving
 * it, the app registers with the wxAppId from the test server's catalog. A Robolectric shadow of
 * the SDK's WXAPIFactory$1 class records each id passed to registerApp.
 */
package py.sollato.com.wechatpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sollato.py.ShopTestCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = AppRegisterTest.Registrations.class)
public class AppRegisterTest extends ShopTestCase {
    /** Records the app ids the app registers with the WeChat stand-in's API. */
    @Implements(className = "com.tencent.mm.sdk.openapi.WXAPIFactory$1")
    public static class Registrations {
        /**
         * The list is static so that the shadow and the test share it; it is cleared at the start
         * of the test because it outlives each run.
         */
        static final List<String> ids = new ArrayList<>();

        @Implementation
        protected boolean registerApp(String id) {
            ids.add(id);
            return true;
        }
    }

    @Test
    public void registersTheAppWithItsWeChatIdOnWeChatsRefreshBroadcast() {
        Registrations.ids.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The first receiver matched for this action must be AppRegister, so the broadcast below
        // reaches it.
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        app.sendBroadcast(refresh);
        // Registration does not happen within sendBroadcast, so the test waits until an id
        // arrives.
        waitFor(() -> !Registrations.ids.isEmpty());
        synchronized (server) {
            // Exactly one registration is expected, with the wxAppId found under pay in the
            // server's catalog.
            assertEquals(Collections.singletonList(server.catalog.getJSONObject("pay").getString("wxAppId")), Registrations.ids);
        }
    }
}
