package dravivia.xplayer;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListsTest extends AppTest {
    @Test
    public void allVideosSortedByEachOrder() throws Exception {
        United_MainActivity main = Robolectric.setupActivity(United_MainActivity.class);
        assertEquals(Arrays.asList("Beach", "Castle", "Dinner", "Meeting"), titles(main));
        Spinner spinner = main.findViewById(R.id.spinner);
        assertEquals(8, spinner.getCount());
    }
}
