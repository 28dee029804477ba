/*
 * Robolectric tests of the launcher's start-up and exit against the test manifest's channel
 * meta-data, observed through log lines and the activity's finishing state.
 */
package org.egret.launcher.fktyquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.quicksdk.apiadapter.yeshen.SdkAdapter;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * ShadowLog collects every log call made during the test, so this also sees lines written in
     * earlier steps.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void startsTheAppAndInitsTheChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The running application is GameApplication, and by this point AppConfig already holds
        // the manifest values checked next.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals("sample-app-id", AppConfig.getInstance().getConfigValue("channel_app_id"));
        assertEquals("sample-app-key", AppConfig.getInstance().getConfigValue("channel_app_key"));
        assertTrue(logged("MainActivity", "init success"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backExitsTheChannelAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Back asks the adapter to exit. Success reaches the exit listener, which finishes the
        // activity.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingAppKeyFailsInitAndThenExitFails() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("channel_app_key", "");
        AppConfig.getInstance().load(app);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(logged("MainActivity", "init failed: no app key"));

        // After a failed init, Back reports an exit failure instead of finishing, and the error is
        // filed under EXIT through ExCollector.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(logged("MainActivity", "exit failed: exit before init"));
        assertTrue(logged("ExCollector", "EXIT"));
    }

    @Test
    public void adapterFacts() {
        SdkAdapter adapter = SdkAdapter.getInstance();
        assertTrue(adapter.isShowExitDialog());
        assertEquals("15", adapter.getSdkSubVersion());
        assertEquals("3.9", adapter.getChannelSdkVersion());
    }
}
