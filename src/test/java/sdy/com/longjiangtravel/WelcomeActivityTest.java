/*
 * Launches WelcomeActivity as the launcher would, and checks what follows the version check
 * against the Backend catalogue's version entry. Each test sets vercode, ifupdate or filesize and
 * resets AutoUpdate's static flags before launch. launch waits until the latest dialog is an
 * AlertDialog or no longer showing. A test then reads the latest dialog, toast or started intent,
 * and afterThreeSeconds checks that nothing starts until the main looper advances three seconds.
 */
package sdy.com.longjiangtravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import sdy.com.longjiangtravel.activity.WelcomeActivity;
import sdy.com.longjiangtravel.backend.Backend;
import sdy.com.longjiangtravel.update.AutoUpdate;

/** The start: the splash asks the stand-in for the newest version, then goes on or offers it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private JSONObject version;

    @Before
    public void setUp() throws Exception {
        version = Backend.start().catalogue.getJSONObject("version");
        // These are static fields, so they are set before every launch rather than carried over
        // from an earlier test.
        AutoUpdate.isCheckedAutoUpdate = false;
        AutoUpdate.IS_AUTO_UPDATE = true;
    }

    private WelcomeActivity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // The version check shows its progress dialog until the answer has been handled.
        Jobs.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && (dialog instanceof AlertDialog || !dialog.isShowing());
        });
        return welcome;
    }

    private Intent afterThreeSeconds(WelcomeActivity welcome) {
        // Nothing may have started yet, so any move on happens only because of the three-second
        // delay.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void noNewerVersionGoesToMainAfterThreeSeconds() throws Exception {
        // The installed 1.0 written with three parts: no newer version.
        version.put("vercode", "1.0.0");
        WelcomeActivity welcome = launch();
        // With no newer version no alert appears; main starts after three seconds and the splash
        // finishes.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(), afterThreeSeconds(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void anOptionalUpdateIsOfferedAndTheAppGoesOn() throws Exception {
        version.put("vercode", "1.1").put("ifupdate", "0");
        WelcomeActivity welcome = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("发现新版本 1.1"));
        // The optional offer shows a neutral button, and startup still goes on to main after three
        // seconds.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        assertEquals(MainActivity.class.getName(), afterThreeSeconds(welcome).getComponent().getClassName());
    }

    @Test
    public void aVersionCheckErrorIsShownAndTheAppGoesOn() throws Exception {
        // The Version handler for getVersion is replaced with an error answer; its message appears
        // as a toast, and startup continues.
        Backend.get().on("Version", "getVersion", request -> Backend.error("维护中"));
        WelcomeActivity welcome = launch();
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), afterThreeSeconds(welcome).getComponent().getClassName());
    }

    @Test
    public void cancellingAnOptionalDownloadKeepsTheAppOpen() throws Exception {
        version.put("vercode", "1.1").put("ifupdate", "0").put("filesize", "300000");
        // External storage is reported as mounted before the download button is clicked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog's positive button cancels; after the cancel toast, the progress
        // dialog is still the latest alert, so no new alert took its place.
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.idleUntil(() -> "取消更新！".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aMandatoryUpdateOnlyOffersTheDownload() throws Exception {
        version.put("vercode", "1.1").put("ifupdate", "1");
        WelcomeActivity welcome = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        // Ten seconds pass with no activity started and the splash still open, so a mandatory
        // update holds startup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void aDownloadThatIsNotThisAppsPackageIsDeleted() throws Exception {
        version.put("vercode", "1.1").put("ifupdate", "1").put("filesize", "3000");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file at AutoUpdate's path plus fileName is checked once the read-failure toast
        // appears: progress reached 100 and the file no longer exists.
        File download = new File(AutoUpdate.path + AutoUpdate.fileName);
        Jobs.idleUntil(() -> "文件读取失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        assertFalse(download.exists());
    }
}
