// Small replacement for a sticky-header library: swallows gestures that start on a drawn
// header, so taps on a header do not reach the row beneath it.
package stickyheader;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {
    private final StickyHeaderDecoration decoration;
    private boolean onHeader;

    public StickyHeaderTouchListener(RecyclerView recyclerView, StickyHeaderDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onHeader = decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY())
                    != RecyclerView.NO_POSITION;
        }
        boolean intercept = onHeader;
        endOfGesture(e);
        return intercept;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        endOfGesture(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void endOfGesture(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onHeader = false;
        }
    }
}
