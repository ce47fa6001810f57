/*
 * Base adapter that turns on stable ids, so subclasses must return a distinct getItemId for each
 * item.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StableIdAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    StableIdAdapter() {
        setHasStableIds(true);
    }

}
