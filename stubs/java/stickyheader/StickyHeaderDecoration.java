// Small replacement for a sticky-header library: draws a header above the first row of each
// group of rows sharing a header id, and keeps the top group's header pinned at the top.
package stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stickyheaders.StickyHeaderAdapter;

/**
 * Header views are cached by header id, and each is measured again when its width differs from the
 * RecyclerView's. getItemOffsets reserves that height above the first row of each group. Each
 * onDrawOver pass draws the top child's header held at y 0 and pushed up by the next group's
 * header, then the headers at later group starts. It records their bounds for
 * findHeaderPositionUnder, which checks the last drawn first. invalidateHeaders empties the cache
 * so headers are created and bound again.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    // Headers drawn in the last pass, in drawing order: {adapter position, top, bottom, width}.
    private final List<int[]> drawn = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    public void invalidateHeaders() {
        headers.clear();
    }

    /** Adapter position whose drawn header lies under (x, y), or RecyclerView.NO_POSITION. */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = drawn.size() - 1; i >= 0; i--) {
            int[] header = drawn.get(i);
            if (x >= 0 && x < header[3] && y >= header[1] && y < header[2]) {
                return header[0];
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = validPosition(parent, view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.top = getHeader(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawn.clear();
        boolean top = true;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = validPosition(parent, child);
            if (position == RecyclerView.NO_POSITION || (!top && !startsGroup(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int height = header.getMeasuredHeight();
            int y = (int) child.getY() - height;
            if (top) {
                y = Math.max(0, y);
                long id = adapter.getHeaderId(position);
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = validPosition(parent, next);
                    if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != id) {
                        int nextTop = (int) next.getY() - getHeader(parent, nextPosition).getMeasuredHeight();
                        y = Math.min(y, nextTop - height);
                        break;
                    }
                }
                top = false;
            }
            canvas.save();
            canvas.translate(0, y);
            header.draw(canvas);
            canvas.restore();
            drawn.add(new int[] {position, y, y + height, header.getMeasuredWidth()});
        }
    }

    private int validPosition(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> rvAdapter = parent.getAdapter();
        if (position < 0 || rvAdapter == null || position >= rvAdapter.getItemCount()) {
            return RecyclerView.NO_POSITION;
        }
        return position;
    }

    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            headers.put(id, holder);
        } else if (holder.itemView.getWidth() == parent.getWidth()) {
            return holder.itemView;
        }
        View header = holder.itemView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
