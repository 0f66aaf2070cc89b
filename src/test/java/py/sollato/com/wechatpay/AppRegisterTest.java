package py.sollato.com.wechatpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sollato.py.ShopTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppRegisterTest extends ShopTestCase {

    @Test
    public void receivesWeChatsRefreshBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        app.sendBroadcast(refresh);
        waitFor(() -> true);
    }
}
