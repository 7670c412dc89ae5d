/*
 * Checks that LocalStorage keeps values across instances made on the same application context. It
 * covers strings, ints, longs, doubles, booleans, a FileName object and a list of FileName. It
 * also checks that getLongFromStorage gives 0 for a key never set and for a value that isn't a
 * number.
 */
package tv.icomp.vod.vodplayer.storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.icomp.vod.vodplayer.log.FileName;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {
    private final LocalStorage storage = new LocalStorage(RuntimeEnvironment.getApplication());

    @Test
    public void readsBackWhatItStores() {
        storage.addToStorage(LocalStorage.VIDEO_URL, "http://example/video.mpd");
        storage.addToStorage(LocalStorage.PLAYER_MODE, 2);
        storage.addToStorage(LocalStorage.PLAYER_START_TIME, 1234567890123L);
        storage.addToStorage(LocalStorage.LABEL, 2.5);
        storage.addToStorage(LocalStorage.IS_PLAYING, true);
        storage.addToStorage(LocalStorage.OBJ_VIDEO, new FileName("video.mp4"));
        List<FileName> names = List.of(new FileName("chunk.txt"), new FileName("bandwidth.txt"));
        storage.addNameFileListToStorage("list", names);
        // The list's count is stored under its own key, beside the list.
        storage.addToStorage(LocalStorage.SIZE_NAME_FILE_LIST, names.size());

        // A second instance reads the values back, showing they are kept in storage rather than in
        // the instance.
        LocalStorage reopened = new LocalStorage(RuntimeEnvironment.getApplication());
        assertEquals("http://example/video.mpd", reopened.getStringFromStorage(LocalStorage.VIDEO_URL));
        assertEquals(2, reopened.getIntFromStorage(LocalStorage.PLAYER_MODE));
        assertEquals(1234567890123L, reopened.getLongFromStorage(LocalStorage.PLAYER_START_TIME));
        assertEquals(2.5, reopened.getDoubleFromStorage(LocalStorage.LABEL), 0);
        assertTrue(reopened.getBooleanFromStorage(LocalStorage.IS_PLAYING));
        assertEquals("video.mp4", reopened.getObjectFromStorage(LocalStorage.OBJ_VIDEO, FileName.class).getName());
        // The list comes back in the order it was stored.
        ArrayList<FileName> read = reopened.getNameFileListfromStorage("list");
        assertEquals("chunk.txt", read.get(0).getName());
        assertEquals("bandwidth.txt", read.get(1).getName());
    }

    @Test
    public void anAbsentOrUnparseableLongIsZero() {
        // "high" does not parse as a long, so the read gives 0.
        storage.addToStorage(LocalStorage.FORMAT_SELECTED, "high");
        assertEquals(0, storage.getLongFromStorage(LocalStorage.FORMAT_SELECTED));
        // IS_FIRST_WRITE was never set in this test, and an absent key also gives 0.
        assertEquals(0, storage.getLongFromStorage(LocalStorage.IS_FIRST_WRITE));
    }
}
