/*
 * Covers RegisterActivity in its two modes, sign-up and password reset, plus the agreement page it
 * links to. fill opens the screen from a given intent, types the phone, asks for a code, and
 * copies the code the server issued into the form with the password, leaving the submit to the
 * caller. Each flow first adds its own user under the server lock. Both end by checking that the
 * server stores the MD5 of the new password for that phone.
 */
package com.sollato.py.ui.activity.login;

import static com.sollato.py.ui.activity.mine.MyOrdersActivityTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sollato.py.R;
import com.sollato.py.ShopTestCase;
import com.sollato.py.ui.activity.mine.HelpActivity;
import com.sollato.py.util.MD5Kit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ShopTestCase {

    /** Types the phone, asks for a code and types it with the password; returns the screen. */
    private static RegisterActivity fill(Intent intent, String tel, String pwd) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(tel);
        activity.findViewById(R.id.btn_getCode).performClick();
        // The code is read from the server only after the send succeeds, since the form must match
        // server.authcode(tel).
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            ((EditText) activity.findViewById(R.id.et_code)).setText(server.authcode(tel));
        }
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registersWithAnAuthcode() {
        synchronized (server) {
            server.addUser("13600000001", "123456");
        }
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.registBtn).performClick();
        // The intent LoginActivity sent is reused for each screen below, so the mode depends on
        // which login button started it.
        Intent intent = started(login, RegisterActivity.class);

        RegisterActivity used = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals("配衣注册", text(used, R.id.tv_title));
        ((EditText) used.findViewById(R.id.et_phone)).setText("13600000001");
        // Typing an already registered number is enough to raise this toast; no button is pressed.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        RegisterActivity activity = fill(intent, "13600000002", "abc123");
        activity.findViewById(R.id.regist_show).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.et_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // The two submits show that the agreement box starts ticked. After this first tap the
        // submit is refused with a prompt to read the agreement, and the second tap ticks it again
        // so the submit goes through.
        activity.findViewById(R.id.btn_check).performClick();
        activity.findViewById(R.id.btn_regist).performClick();
        assertEquals("请阅读配衣服务协议", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_check).performClick();
        activity.findViewById(R.id.btn_regist).performClick();
        waitFor(activity::isFinishing);
        // A finished registration closes the login screen as well as this one.
        assertTrue(login.isFinishing());
        synchronized (server) {
            assertEquals(MD5Kit.getMD5("abc123"), server.users.get("13600000002").getString("pwd"));
        }
    }

    @Test
    public void agreementOpensTheServersPage() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        activity.findViewById(R.id.btn_pro).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        // The help intent must carry FLAG_ACTIVITY_NEW_TASK; the same intent then builds the help
        // page below.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals("用户协议", help.getTitle().toString());
        // The page's WebView is the first child of base_content, and its last load must be the
        // agreement address.
        WebView web = (WebView) ((android.view.ViewGroup) help.findViewById(R.id.base_content)).getChildAt(0);
        assertEquals("https://mm.shop.example/agreement/xieyi.html", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplacedWithAnAuthcode() {
        synchronized (server) {
            server.addUser("13600000003", "123456");
        }
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.findPwdBtn).performClick();
        RegisterActivity activity = fill(started(login, RegisterActivity.class), "13600000003", "654321");
        // Opened from the forgotten-password button, the same activity shows a different title and
        // submit label.
        assertEquals("忘记密码", text(activity, R.id.tv_title));
        assertEquals("找回密码", text(activity, R.id.btn_regist));
        // The issued code is kept so a wrong code can be tried first and the right one restored
        // afterwards.
        String code = text(activity, R.id.et_code);
        ((EditText) activity.findViewById(R.id.et_code)).setText("x");
        activity.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_regist).performClick();
        waitFor(activity::isFinishing);
        synchronized (server) {
            assertEquals(MD5Kit.getMD5("654321"), server.users.get("13600000003").getString("pwd"));
        }
    }
}
