package sdy.com.longjiangtravel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * What the job tests share: running the main looper until the stand-in's answer has arrived.
 */
public final class Jobs {
    private Jobs() {
    }

    /** Idles the main looper until the condition holds (answers come from the server's threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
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
