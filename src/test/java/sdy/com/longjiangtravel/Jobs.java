package sdy.com.longjiangtravel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import sdy.com.longjiangtravel.activity.LoginActivity;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.http.api.ServerData;

/**
 * What the job tests share: running the main looper until the stand-in's answer has arrived,
 * and logging in the stand-in's seeded user through the log-in screen.
 */
public final class Jobs {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    private Jobs() {
    }

    /** Logs in with the log-in screen, as a person would; the stand-in must be running. */
    public static void logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.user_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idleUntil(login::isFinishing);
    }

    /** Runs what asks the server while the stand-in answers every request with 404, until the failure shows. */
    public static void failing(Runnable action) throws Exception {
        String server = System.getProperty(ServerData.SERVER_PROPERTY);
        System.setProperty(ServerData.SERVER_PROPERTY, Backend.get().root + "files/");
        action.run();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.net_not_good)
                .equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(ServerData.SERVER_PROPERTY, server);
    }

    /** Idles the main looper until the condition holds (answers come from the server's threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }
}
