package dravivia.xplayer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The labels of the sort and folder spinners.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    public enum Type {
        CATEGORIES, SORT
    }

    public SpinnerAdapter(Context context, String[] labels, Type type, int displayMode) {
        super(context, android.R.layout.simple_spinner_item, labels);
    }
}
