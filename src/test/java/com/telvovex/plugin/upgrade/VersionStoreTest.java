/*
 * Robolectric tests for VersionStore's version numbers and its choice of loaded file. They check
 * the SharedPreferences files it reads: one per version, named LoaderUpgrade_ plus the number, and
 * a version list file.
 */
package com.telvovex.plugin.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvovex.plugin.api.config.LoaderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VersionStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private VersionStore store;

    @Before
    public void setUp() {
        store = new VersionStore(new LoaderConfig(context, "1001", "77", null));
    }

    private SharedPreferences entry(int version) {
        return context.getSharedPreferences("LoaderUpgrade_" + version, 0);
    }

    @Test
    public void versionsReadBackWhatIsSet() {
        // These are the defaults with nothing stored yet: using version 390 and used version 0.
        assertEquals(390, store.getUsingVersion());
        assertEquals(0, store.getUsedVersion());

        store.setUsingVersion(400);
        store.setUsedVersion(5);

        assertEquals(400, store.getUsingVersion());
        assertEquals(5, store.getUsedVersion());
    }

    @Test
    public void loadedFilePathNeedsAFinishedEntryWithItsFile() throws Exception {
        File file = File.createTempFile("loader", ".apk");
        store.setUsingVersion(400);
        // An entry loads only when it is marked finished and its filePath exists. Deleting the
        // file makes the same entry give null.
        entry(400).edit().putBoolean("finished", true).putString("filePath", file.getPath()).putInt("versionCode", 400).apply();

        assertEquals(file.getPath(), store.getLoadedFilePath());

        file.delete();
        assertNull(store.getLoadedFilePath());
    }

    @Test
    public void versionToUseIsClearedWhenNoFileLoads() {
        SharedPreferences list = context.getSharedPreferences("LoaderUpgradeVersionList", 0);
        // versionToUse 401 has a finished entry but no filePath, so it fails to load. The store
        // then removes the entry's finished flag and sets versionToUse to -1.
        list.edit().putInt("versionToUse", 401).apply();
        entry(401).edit().putBoolean("finished", true).putInt("versionCode", 401).apply();

        assertNull(store.getLoadedFilePath());

        assertFalse(entry(401).contains("finished"));
        assertEquals(-1, list.getInt("versionToUse", 0));
    }
}
