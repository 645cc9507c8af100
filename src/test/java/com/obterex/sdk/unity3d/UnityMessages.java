package com.obterex.sdk.unity3d;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** What the game's GameObjects receive, read in order from the Unity stand-in's log. */
public class UnityMessages {
    private int read;

    /** Runs the game's main looper until the next message comes, as "GameObject.Method(message)". */
    public String next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        List<ShadowLog.LogItem> log;
        while ((log = ShadowLog.getLogsForTag("Unity")).size() <= read) {
            assertTrue("no message for the GameObject", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return log.get(read++).msg;
    }

    public boolean hasNext() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Unity").size() > read;
    }
}
