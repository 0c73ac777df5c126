/*
 * Robolectric tests of the main screen's lists. They cover each sort order of the sort spinner,
 * the folder spinner and its subsets, the search tab, and the grid's column count for each view
 * mode. Each test builds a fresh United_MainActivity, and the test data behind the assertions is
 * four videos, Beach and Castle in Holiday and Dinner and Meeting in Work. Several tests build a
 * second activity afterwards to check that the last spinner choice was written to preferences and
 * restored from them.
 */
package dravivia.xplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dravivia.xplayer.util.Utils;

public class ListsTest extends AppTest {
    /**
     * Clicks the tab-th child of the tl_3 tab row, then blocks until a view with id grid can be
     * found, so the caller reads a list that exists.
     */
    private static void selectTab(United_MainActivity main, int tab) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(tab).performClick();
        waitFor(() -> main.findViewById(R.id.grid) != null);
    }

    @Test
    public void allVideosListInEachSortOrderAndTheOrderIsRemembered() throws Exception {
        // Entry i gives the first letters of the titles, in order, for spinner position i; for
        // example, position 1 gives "MDCB": Meeting, Dinner, Castle, Beach.
        String[] orders = {"BCDM", "MDCB", "BDMC", "CMDB", "DBMC", "CMBD", "BDCM", "MCDB"};
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        Spinner spinner = main.findViewById(R.id.spinner);
        assertEquals(8, spinner.getCount());
        for (int i = 0; i < 8; i++) {
            spinner.setSelection(i);
            assertEquals(orders[i], initials(titles(main)));
            // The choice must be stored under SPINNER_POSITION_SORT as soon as it is made, not
            // only when the activity closes.
            assertEquals(i, Utils.getIntPreference(main, "SPINNER_POSITION_SORT"));
        }
        // The loop ends on position 7, so the rebuilt activity must come back on 7 and list
        // "MCDB".
        United_MainActivity again = Robolectric.setupActivity(United_MainActivity.class);
        assertEquals(7, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(orders[7], initials(titles(again)));
    }

    /**
     * Joins the first character of each title; an empty title would make charAt throw.
     */
    private static String initials(List<String> titles) {
        StringBuilder initials = new StringBuilder();
        titles.forEach(title -> initials.append(title.charAt(0)));
        return initials.toString();
    }

    @Test
    public void folderSpinnerListsAllAndEachFolder() throws Exception {
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        selectTab(main, 1);
        Spinner spinner = main.findViewById(R.id.spinner);
        // The folder spinner fills later than the tab switch, so the test waits for three entries:
        // "All" plus the two folders.
        waitFor(() -> spinner.getCount() == 3);
        assertEquals("All", spinner.getItemAtPosition(0));
        // The two folders may come in either order, so they are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Holiday", "Work")),
                new HashSet<>(Arrays.asList(spinner.getItemAtPosition(1), spinner.getItemAtPosition(2))));
        // The visiting order 0, 2, 1 ends on position 1, which is the position the rebuilt
        // activity below must restore.
        for (int i : new int[]{0, 2, 1}) {
            spinner.setSelection(i);
            List<String> expected = Arrays.asList("Beach", "Castle", "Dinner", "Meeting");
            if (i > 0) {
                // Position 0 ("All") keeps all four titles; Holiday keeps the first two and Work
                // the last two.
                expected = spinner.getItemAtPosition(i).equals("Holiday") ? expected.subList(0, 2) : expected.subList(2, 4);
            }
            assertEquals(expected, titles(main));
            assertEquals(i, Utils.getIntPreference(main, "SPINNER_POSITION_CATEGORIES"));
        }
        United_MainActivity again = Robolectric.setupActivity(United_MainActivity.class);
        selectTab(again, 1);
        Spinner restored = again.findViewById(R.id.spinner);
        waitFor(() -> restored.getCount() == 3);
        assertEquals(1, restored.getSelectedItemPosition());
    }

    @Test
    public void leavingTheFolderTabBeforeItsFoldersLoad() throws Exception {
        // AsyncTasks are queued on a paused executor, so the folder load cannot finish until
        // runAll below.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.tl_3);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 2 is chosen while the folder task is still queued.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder task then finishes late; the list on screen must still be tab 2's four titles
        // and not the folder result.
        background.runAll();
        assertEquals(4, titles(main).size());
    }

    @Test
    public void searchListsTheMatchingTitles() throws Exception {
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        selectTab(main, 2);
        assertEquals(4, titles(main).size());
        EditText search = main.findViewById(R.id.search);
        // "in" occurs in Dinner and Meeting but not in Beach or Castle.
        search.setText("in");
        assertEquals(Arrays.asList("Dinner", "Meeting"), titles(main));
        // Clearing the query must bring back the full list.
        search.setText("");
        assertEquals(4, titles(main).size());
    }

    @Test
    public void viewModesShowGridsOfTwoToFourColumns() throws Exception {
        for (int mode = 1; mode <= 3; mode++) {
            // The static viewMode is read when the activity is built, so it is set first; mode 1
            // gives 2 columns and mode 3 gives 4.
            BaseActivity.viewMode = mode;
            United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
            // The returned titles are not used; the call only comes before the grid is read.
            titles(main);
            assertEquals(mode + 1, ((GridView) main.findViewById(R.id.grid)).getNumColumns());
        }
    }
}
