/*
 * Base class for Robolectric tests. It starts one stub ShopServer for the whole run and points the
 * app at it through the shop.server system property. Before each test it clears the server's
 * sessions and replaces the default EventBus. The helpers log in through the real login screen,
 * swap in a fixed-answer server or an unreachable address, and drive the main looper until the
 * app's asynchronous HTTP callbacks have run.
 */
package com.sollato.py;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sollato.py.ui.activity.login.LoginActivity;
import com.sollato.py.util.LoginKit;
import com.zhy.http.okhttp.OkHttpUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import shopserver.ShopServer;

/** Starts the stub shop server, points the app at it, and waits for the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShopTestCase.RealTabHost.class, ShopTestCase.RealTabSpec.class})
public abstract class ShopTestCase {
    /**
     * Robolectric's own TabHost shadow adds each tab's indicator to the TabHost itself, not to its
     * TabWidget (the items pile up over the content, and a tap on them selects nothing): these
     * empty shadows replace it, so the real TabHost code runs.
     */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Shared by every test class in the JVM and started once. Its sessions and users are changed
    // only while holding its lock.
    protected static ShopServer server;
    // Never reset, so every login in the run uses a new phone number.
    private static int users;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start();
        }
        // Set again for each class because answering and offline change the property.
        System.setProperty("shop.server", server.baseUrl());
    }

    /** Each test starts logged out (the app's cookie jar outlives a test) with no stale subscribers. */
    @Before
    public void resetSession() throws Exception {
        // Uses the same lock that login holds around addUser.
        synchronized (server) {
            server.sessions.clear();
        }
        // Clears EventBus's private defaultInstance field so the next getDefault builds a new bus,
        // free of subscribers registered in earlier tests.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Registers a new user on the server and logs in through the login screen; returns the phone. */
    protected static String login() {
        // Zero-padded to 8 digits. The first call gives "13900000001", which is 11 digits and
        // passes the app's phone check.
        String tel = String.format("139%08d", ++users);
        synchronized (server) {
            server.addUser(tel, "123456");
        }
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        // The click only sends the login request. Its answer arrives through the main looper that
        // waitFor runs.
        activity.findViewById(R.id.login_btn).performClick();
        // the login answer closes the screen (a user logged in earlier in the test is logged in already)
        waitFor(() -> activity.isFinishing() && LoginKit.isLogin(RuntimeEnvironment.getApplication()));
        return tel;
    }

    /**
     * Points the app at a server that answers every request with this body (an empty one with none);
     * the caller restores the setting and stops that server.
     */
    protected static HttpServer answering(String body) throws IOException {
        // Bound to loopback. Port 0 lets the system choose a free port, which is read back below.
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body. 0 would mean a chunked body.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        answering.start();
        // The app reads the server address from this property, so later requests go to this server
        // until the caller restores the property.
        System.setProperty("shop.server", "http://127.0.0.1:" + answering.getAddress().getPort());
        return answering;
    }

    /** Runs the main looper until the condition holds (network answers are posted to it). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds and fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper on the test thread, including the HTTP
            // callbacks posted there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the HTTP threads time to answer before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** The app's HTTP client's dispatcher, which counts the requests still unanswered. */
    protected static Dispatcher calls() {
        // Reads the private static field CLIENT by reflection, so renaming that field breaks every
        // wait.
        return ReflectionHelpers.<OkHttpClient>getStaticField(OkHttpUtils.class, "CLIENT").dispatcher();
    }

    /** Runs the main looper until every request sent so far is answered and no callback is left to run. */
    public static void waitForAnswers() {
        Dispatcher calls = calls();
        // The looper must also be idle, because a callback that has run can start a new request or
        // post more work.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits, without running the main looper, until every request sent is answered and its callback queued. */
    protected static void answered() throws InterruptedException {
        Dispatcher calls = calls();
        // At most 500 × 20 ms = 10 s. Unlike waitFor it never fails on timeout, and it leaves the
        // callbacks queued for the caller to run.
        for (int i = 0; i < 500 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
    }

    /** Takes the step while the server is out of reach, until every request is answered (failed). */
    protected static void offline(Runnable step) {
        // Nothing listens on port 1 of loopback, so connections are refused and requests fail
        // quickly. The finally block restores the real server even if the step throws.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        try {
            step.run();
            waitForAnswers();
        } finally {
            System.setProperty("shop.server", server.baseUrl());
        }
    }
}
