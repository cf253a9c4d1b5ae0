package cn.jiguang.analytics.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void longIsStoredInPreferences() {
        PersistentStore.getInstance(context).putLong2("last_report", 1234567890123L);

        assertEquals(1234567890123L, PersistentStore.getInstance(context).getLong("last_report", -1L));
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
        assertNull(PersistentStore.loadObject(null, "counts"));
    }

    @Test
    public void listIsSavedAndLoaded() {
        ArrayList<String> events = new ArrayList<>(Arrays.asList("open", "close"));
        PersistentStore.saveList(context, "events", events);

        assertEquals(events, PersistentStore.<String>loadList(context, "events"));
        assertTrue(PersistentStore.loadList(context, "missing").isEmpty());
        PersistentStore.saveList(context, "nothing", null);
        assertTrue(PersistentStore.loadList(context, "nothing").isEmpty());
    }

    @Test
    public void deletedListLoadsEmpty() {
        PersistentStore.saveList(context, "events", new ArrayList<>(Arrays.asList("open")));
        PersistentStore.deleteFile(context, "events");

        assertTrue(PersistentStore.loadList(context, "events").isEmpty());
    }
}
