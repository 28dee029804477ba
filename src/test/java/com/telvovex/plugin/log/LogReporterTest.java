/*
 * Robolectric tests that send reports through LogReporter to a local LogServer, then check what
 * arrives and which callbacks run. Requests finish on a background executor and deliver their
 * results on the main looper, so each test polls with await, which idles that looper between short
 * sleeps.
 */
package com.telvovex.plugin.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.telvovex.plugin.api.callback.ResultCallback;
import com.telvovex.plugin.api.config.LoaderConfig;
import com.telvovex.plugin.api.http.HttpRequest;
import com.telvovex.plugin.core.RequestEntity;
import com.telvovex.plugin.entity.KSLogEntity;
import com.telvovex.plugin.log.request.LogRequest;

import logserver.LogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LogReporterTest {
    /** LogReporter keeps the first config that it is given, so every test reports to this one server. */
    private static LogServer server;
    /**
     * Counts success callbacks. The callback field below adds one on each call; as a method
     * reference it fits the single-method ResultCallback.
     */
    private final AtomicInteger successes = new AtomicInteger();
    private final ResultCallback<KSLogEntity> callback = successes::incrementAndGet;

    private LogReporter reporter() throws IOException {
        // The server is started on first use and then reused by every test in this class.
        if (server == null) {
            server = new LogServer(0);
        }
        return LogReporter.getInstance(new LoaderConfig(RuntimeEnvironment.getApplication(), "1001", "77", server.getUrl()));
    }

    /** Runs the main looper until the condition holds, for five seconds at the most. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms add up to 5000 ms. Each round sleeps so the background request can
        // progress, then runs results posted to the main looper.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    private JsonObject entryWithBcode(String bcode) {
        // Reports are told apart by bcode because the shared server keeps the entries from every
        // test.
        return server.getEntries().stream().filter(e -> bcode.equals(e.get("bcode").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void reportsReachTheServerAndTheCallback() throws Exception {
        LogReporter reporter = reporter();
        reporter.report("80", "first", callback);
        reporter.report("83", null, callback);

        assertTrue(await(() -> successes.get() == 2));
        JsonObject first = entryWithBcode("80");
        JsonObject crash = entryWithBcode("83");
        assertEquals("SDK-CLIENT", first.get("module").getAsString());
        assertEquals("3.9", first.get("version").getAsString());
        // tfile joins channel 77, app id 1001 and version 3.9 with hyphens.
        assertEquals("77-1001-3.9", first.get("tfile").getAsString());
        // The sign must be exactly 16 lowercase hex characters.
        assertTrue(first.get("sign").getAsString().matches("[0-9a-f]{16}"));
        String device = crash.get("message").getAsString();
        assertTrue(device.startsWith("brand="));
        // The message is the device description, followed by ###text when text is given. The
        // null-text report holds the device part alone.
        assertEquals(device + "###first", first.get("message").getAsString());
    }

    @Test
    public void reportWithoutCallbackGoesToTheDefaultOne() throws Exception {
        // The one-argument report falls back to DefaultLogCallback, which is seen through its
        // debug log line.
        reporter().report("81");

        assertTrue(await(() -> ShadowLog.getLogsForTag("LogReporter").stream().anyMatch(l -> l.msg.equals("log reported"))));
    }

    @Test
    public void refusedReportTellsNoCallback() throws Exception {
        LogReporter reporter = reporter();
        int kept = server.getEntries().size();
        // A null bcode is refused: nothing reaches the server and the callback never runs.
        reporter.report(null, null, callback);
        // This report is a marker. Once it arrives, the extra 300 ms wait and idle give any late
        // callback from the refused report time to show up.
        reporter.report("82", null, () -> { });

        assertTrue(await(() -> entryWithBcode("82") != null));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kept + 1, server.getEntries().size());
        assertEquals(0, successes.get());
    }

    @Test
    public void noServerTellsNoCallback() throws Exception {
        LogServer stopped = new LogServer(0);
        // The URL of a stopped server has nothing listening, so the request fails.
        stopped.stop();
        LogRequest request = new LogRequest(new LoaderConfig(RuntimeEnvironment.getApplication(), "1001", "77", stopped.getUrl()));
        request.setCallback(callback);
        RequestEntity<KSLogEntity> entity = new RequestEntity<>();
        entity.setData(new KSLogEntity());
        // Runs LogRequest directly on the shared HttpRequest executor, bypassing LogReporter.
        request.executeOnExecutor(HttpRequest.getExecutor(), entity);

        // FINISHED is set after onPostExecute has run, so by then the failure has been handled
        // without any success callback.
        assertTrue(await(() -> request.getStatus() == android.os.AsyncTask.Status.FINISHED));
        assertEquals(0, successes.get());
    }
}
