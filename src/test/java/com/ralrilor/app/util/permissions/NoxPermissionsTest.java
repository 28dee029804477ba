/*
 * Robolectric tests for NoxPermissions and NoxPermissionsTipsDialog, driven through a real
 * MainActivity. They cover permission checks, runtime requests answered through
 * onRequestPermissionsResult, the tips dialog that sends a denied user to app settings, and the
 * overlay permission flow with its own dialog and settings screen. Both callbacks append readable
 * lines to one list, so each test asserts the exact order and content of what was reported.
 */
package com.ralrilor.app.util.permissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import org.egret.launcher.fktyquick.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoxPermissionsTest {
    private MainActivity activity;
    /**
     * Every callback event as text, such as "granted 7 [android.permission.CAMERA]"; the bracketed
     * part comes from List.toString.
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Records the request code and permission list for each outcome of a runtime request.
     */
    private final NoxPermissions.OnRequestPermissionCallback callback = new NoxPermissions.OnRequestPermissionCallback() {
        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            results.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            results.add("denied " + requestCode + " " + perms);
        }
    };

    /**
     * Records the outcome of an overlay permission request.
     */
    private final NoxPermissions.OnFloatWindowPermissionCallback floatCallback = new NoxPermissions.OnFloatWindowPermissionCallback() {
        @Override
        public void onPermissionDenied() {
            results.add("float denied");
        }

        @Override
        public void onPermissionGranted() {
            results.add("float granted");
        }
    };

    @Before
    public void setUp() {
        // Static state survives between tests in one JVM, so it is reset before each test. The
        // refusal test shows that a refused dialog changes how later requests behave.
        NoxPermissionsTipsDialog.refuseFloatCheckFlag = false;
        // setup() takes the activity through create, start and resume, which also runs
        // MainActivity's channel init.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sets the overlay app-op for this app's uid; the float tests use it to make the permission
     * check pass or fail.
     */
    private void allowOverlay(boolean allowed) {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private static void click(AlertDialog dialog, int which) {
        // Clicking through the button runs the dialog's listeners. Idling the main looper then
        // runs the work they posted.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String messageOf(AlertDialog dialog) {
        // Reads the body text from the standard message view that AlertDialog uses.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void hasPermissionTellsGrantedFromNot() {
        // Only CAMERA is granted, so any set that contains RECORD_AUDIO counts as not granted.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);

        assertTrue(NoxPermissions.hasPermission(activity, CAMERA));
        assertFalse(NoxPermissions.hasPermission(activity, RECORD_AUDIO));
        assertTrue(NoxPermissions.hasPermissions(activity, CAMERA));
        assertFalse(NoxPermissions.hasPermissions(activity, CAMERA, RECORD_AUDIO));
        // A null array is rejected with IllegalArgumentException rather than treated as empty.
        assertThrows(IllegalArgumentException.class, () -> NoxPermissions.hasPermissions(activity, (String[]) null));
    }

    @Test
    public void alreadyGrantedIsReportedAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);

        // The permission is already held, so granted is reported at once and no system request is
        // made; the shadow records no requested permission.
        NoxPermissions.requestPermissions(callback, activity, 7, CAMERA);

        assertEquals(Arrays.asList("granted 7 [" + CAMERA + "]"), results);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void requestGrantedThroughTheActivity() {
        NoxPermissions.requestPermissions(callback, activity, 8, CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(8, request.requestCode);
        assertEquals(Arrays.asList(CAMERA), Arrays.asList(request.requestedPermissions));

        // An empty result, as when the system cancels the request, reports nothing. Only the later
        // real result reports granted.
        activity.onRequestPermissionsResult(8, new String[0], new int[0]); // cancelled by the system
        assertEquals(Arrays.asList(), results);
        activity.onRequestPermissionsResult(8, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList("granted 8 [" + CAMERA + "]"), results);
    }

    @Test
    public void requestDeniedShowsTipsThatOpenTheSettings() {
        String[] perms = {CAMERA, RECORD_AUDIO};
        NoxPermissions.requestPermissions(callback, activity, 9, perms);

        // With both permissions denied, one denied callback lists both in request order. The tips
        // dialog then names them, joined by a comma without a space.
        activity.onRequestPermissionsResult(9, perms, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList("denied 9 [" + CAMERA + ", " + RECORD_AUDIO + "]"), results);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(messageOf(dialog).endsWith(CAMERA + "," + RECORD_AUDIO));
        // The first started-for-result activity is the system permission request, so it is taken
        // off the queue before the settings intent is checked.
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission request
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Confirming the tips opens this app's details page in system settings, under request code
        // 123.
        assertEquals(123, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
    }

    @Test
    public void requestFromAFragment() {
        Fragment fragment = new Fragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        // The Fragment overload asks through its host activity, so the activity shadow sees
        // request code 10. A null fragment raises IllegalArgumentException.
        NoxPermissions.requestPermissions(fragment, 10, CAMERA);

        assertEquals(10, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertThrows(IllegalArgumentException.class, () -> NoxPermissions.requestPermissions((Fragment) null, 10, CAMERA));
    }

    @Test
    public void floatPermissionAllowedIsGrantedAtOnce() {
        allowOverlay(true);

        // With the op allowed, granted is reported at once and no dialog is shown.
        NoxPermissions.requestFloatPermission(activity, floatCallback);

        assertEquals(Arrays.asList("float granted"), results);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void floatPermissionRefusedInTheDialog() {
        allowOverlay(false);

        NoxPermissions.requestFloatPermission(activity, floatCallback);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button reports denied. After reset clears the shadow's dialog record, a
        // second request also reports denied and shows no new dialog, so the refusal is
        // remembered.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        ShadowAlertDialog.reset();
        NoxPermissions.requestFloatPermission(activity, floatCallback);

        assertEquals(Arrays.asList("float denied", "float denied"), results);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void floatPermissionFromTheOverlaySettings() {
        allowOverlay(false);
        NoxPermissions.requestFloatPermission(activity, floatCallback);
        // The positive button opens the overlay settings screen under request code 234.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(234, started.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());

        // Each return from settings rechecks the op. While it is still refused the result is
        // denied; after it is allowed, the same result gives granted.
        shadowOf(activity).receiveResult(started.intent, 0, null);
        allowOverlay(true);
        shadowOf(activity).receiveResult(started.intent, 0, null);

        assertEquals(Arrays.asList("float denied", "float granted"), results);
    }

    @Test
    public void generalTipsDialogShowsTheGivenTexts() {
        // Only the texts are checked here; the last two arguments are passed as null.
        AlertDialog dialog = NoxPermissionsTipsDialog.showTipsDialog(activity, "title", "message", "yes", "no", null, null);

        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(dialog.isShowing());
        assertEquals("title", shadowOf(dialog).getTitle().toString());
        assertEquals("message", messageOf(dialog));
        assertEquals("yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("no", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
