/*
 * Checks under Robolectric that Logger's static warn and errorWithThrowable calls reach
 * android.util.Log, where ShadowLog captures them. Both entries are expected under the tag a new
 * CommonLogger reports, at WARN and ERROR levels, with the caller's tag and message in the text.
 */
package cn.jiguang.analytics.android.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logCallsReachAndroidLogAtTheirLevels() {
        IllegalStateException failure = new IllegalStateException("boom");
        Logger.warn("Store", "disk is full");
        Logger.errorWithThrowable("Sender", "send failed", failure);

        // Both entries are fetched by the one common tag, so the per-call tags "Store" and
        // "Sender" must travel inside the message rather than as the Android tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(new CommonLogger().getCommonTag());
        assertEquals(2, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertTrue(logs.get(0).msg.contains("Store"));
        assertTrue(logs.get(0).msg.contains("disk is full"));
        assertEquals(Log.ERROR, logs.get(1).type);
        assertTrue(logs.get(1).msg.contains("Sender"));
        assertTrue(logs.get(1).msg.contains("send failed"));
        // Identity, not equality, is checked, so the very exception instance must be handed
        // through to Log.
        assertSame(failure, logs.get(1).throwable);
    }
}
