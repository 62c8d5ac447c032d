package unnamed;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The lists a screen has loaded, by data type, kept in memory while the screen lives.
 */
public class ListDataManager {
    private final SparseArray<ArrayList<?>> lists = new SparseArray<>();

    public ArrayList<?> getListData(int dataType) {
        return lists.get(dataType);
    }

    /** The lists live in memory only, so there is no stored copy to read back. */
    public void readListData(Context context, int dataType) {
    }

    public void saveListData(int dataType, ArrayList<?> data) {
        lists.put(dataType, data);
    }
}
