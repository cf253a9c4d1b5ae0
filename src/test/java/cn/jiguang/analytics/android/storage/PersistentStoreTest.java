/*
 * Exercises PersistentStore under Robolectric against the application context. It checks a long
 * kept through getInstance, and objects and lists written to and read from the app's private files
 * by name. Missing, deleted, empty or null-context input is expected to give null for objects or
 * an empty list for lists rather than throw. The last test wraps the context to record the channel
 * of each file stream opened, then checks that every one is closed after failed writes and reads.
 */
package cn.jiguang.analytics.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void longIsStoredInPreferences() {
        // A fresh getInstance call does the read below, so the value must survive outside any one
        // returned object.
        PersistentStore.getInstance(context).putLong2("last_report", 1234567890123L);

        assertEquals(1234567890123L, PersistentStore.getInstance(context).getLong("last_report", -1L));
        // A key never written gives back the caller's default, here -1.
        assertEquals(-1L, PersistentStore.getInstance(context).getLong("absent", -1L));
    }

    @Test
    public void objectIsSavedAndLoaded() {
        HashMap<String, Integer> counts = new HashMap<>();
        counts.put("launch", 3);
        counts.put("crash", 1);
        PersistentStore.saveObject(context, "counts", counts);

        assertEquals(counts, PersistentStore.loadObject(context, "counts"));
        assertNull(PersistentStore.loadObject(context, "missing"));
        // A null context is expected to yield null rather than throw.
        assertNull(PersistentStore.loadObject(null, "counts"));
    }

    @Test
    public void listIsSavedAndLoaded() {
        ArrayList<String> events = new ArrayList<>(Arrays.asList("open", "close"));
        PersistentStore.saveList(context, "events", events);

        assertEquals(events, PersistentStore.<String>loadList(context, "events"));
        assertTrue(PersistentStore.loadList(context, "missing").isEmpty());
        // A null list is accepted on save and loads back as an empty list, not null.
        PersistentStore.saveList(context, "nothing", null);
        assertTrue(PersistentStore.loadList(context, "nothing").isEmpty());
    }

    @Test
    public void deletedListLoadsEmpty() {
        PersistentStore.saveList(context, "events", new ArrayList<>(Arrays.asList("open")));
        // Once the file is deleted, the earlier contents must not come back.
        PersistentStore.deleteFile(context, "events");

        assertTrue(PersistentStore.loadList(context, "events").isEmpty());
    }

    @Test
    public void filesAreClosedWhenSavingOrLoadingFails() throws Exception {
        final List<FileChannel> channels = new ArrayList<>();
        // Each stream's channel is kept so the test can later ask isOpen; closing a file stream
        // closes its channel, so an open channel means a stream was left unclosed.
        Context tracking = new ContextWrapper(context) {
            @Override
            public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
                FileOutputStream out = super.openFileOutput(name, mode);
                channels.add(out.getChannel());
                return out;
            }

            @Override
            public FileInputStream openFileInput(String name) throws FileNotFoundException {
                FileInputStream in = super.openFileInput(name);
                channels.add(in.getChannel());
                return in;
            }
        };
        // Object is not Serializable, so this write fails, and the list save fails on its element
        // the same way.
        PersistentStore.saveObject(tracking, "unserializable", new Object());
        PersistentStore.saveList(tracking, "unserializable", new ArrayList<>(Arrays.asList(new Object())));
        // A zero-byte file, made through the plain context so its stream is not counted, leaves
        // both loads nothing to decode.
        context.openFileOutput("empty", Context.MODE_PRIVATE).close();
        assertNull(PersistentStore.loadObject(tracking, "empty"));
        assertTrue(PersistentStore.loadList(tracking, "empty").isEmpty());

        // Four means one stream per call: two failed saves opening output and two failed loads
        // opening input.
        assertEquals(4, channels.size());
        for (FileChannel channel : channels) {
            assertFalse(channel.isOpen());
        }
    }
}
