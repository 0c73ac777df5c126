package dravivia.xplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.Adapter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.MediaStoreProvider;

/**
 * Runs each test over a media store of four videos in the folders Holiday and Work. Sorted by
 * title, date added, duration and size, each order is different.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void mediaStore() throws Exception {
        // title, folder, date added (s), duration (ms), size (bytes)
        Object[][] videos = {{"Beach", "Holiday", 4, 20000, 100}, {"Castle", "Holiday", 1, 40000, 300},
                {"Dinner", "Work", 3, 10000, 200}, {"Meeting", "Work", 2, 30000, 400}};
        for (Object[] v : videos) {
            File file = new File(folder.getRoot(), v[1] + "/" + v[0] + ".mp4");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[(Integer) v[4]]);
            file.setLastModified((Integer) v[2] * 1000L);
        }
        System.setProperty("videos", folder.getRoot().getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (Object[] v : videos) {
            ContentValues duration = new ContentValues();
            duration.put("duration", (Integer) v[3]);
            RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    duration, "title = ?", new String[]{(String) v[0]});
        }
    }

    /** Runs the main looper, and waits for loaders' threads, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The titles that the activity's video list shows, once it shows any. */
    protected static List<String> titles(Activity activity) throws InterruptedException {
        waitFor(() -> {
            AbsListView list = activity.findViewById(R.id.grid);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        Adapter adapter = ((AbsListView) activity.findViewById(R.id.grid)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor row = (Cursor) adapter.getItem(i);
            titles.add(row.getString(row.getColumnIndexOrThrow("title")));
        }
        return titles;
    }
}
