/*
 * Base for the app's RecyclerView adapters. Subclasses bind views from the shared item list and
 * call notifyClick, which passes taps to one optional listener.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base adapter of the app's lists: the items and the listener told which item was tapped.
 */
public abstract class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final ArrayList<T> items;
    /**
     * Null until set; taps are dropped while no listener is registered.
     */
    protected OnItemClickListener<T> listener;

    public ListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        // Kept by reference, so changes the caller makes to this list show after a notify call.
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    protected void notifyClick(T item) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return items != null ? items.size() : 0;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }
}
