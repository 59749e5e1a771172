package com.RENLENEX;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import com.RENLENEX.Common.LoginActivity;
import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.Utility.AppPref;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs each test against a fresh stand-in backend (stubs/) on one port that base.url names, and
 * clears the app's singletons that a real process would not carry from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int port;
    protected BackendServer server;

    static {
        try {
            BackendServer probe = BackendServer.start(0);
            port = probe.port();
            probe.stop();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("base.url", "http://127.0.0.1:" + port);
    }

    @Before
    public void startBackend() throws Exception {
        clearStatic(AppPref.class, "instance");
        server = BackendServer.start(port);
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
        clearStatic(DbManager.class, "instance");
    }

    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Posts json to the stand-in's path, for records that a test needs before its screens open. */
    protected static void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!reply.contains("\"Status\":\"OK\"")) {
            throw new AssertionError(path + ": " + reply);
        }
    }

    /**
     * Lets the main looper run, its clock moving on, until the condition holds: replies arrive from
     * a real thread.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity that activity started, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs in through LoginActivity and returns the intent of the drawer it opens. */
    protected static Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Starts are recorded app-wide: forget those of earlier screens.
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        type(login, R.id.al_edt_username, user);
        type(login, R.id.al_edt_password, password);
        click(login, R.id.al_btn_login);
        return nextStarted(login);
    }

    /** Shows a home screen again and checks that the first one left no broadcast receiver registered. */
    protected static void assertNoReceiverLeftBehind(Runnable showAgain) {
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        showAgain.run();
        waitFor(() -> true);
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    /** Starts the activity that intent names, as the app would. */
    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }
}
