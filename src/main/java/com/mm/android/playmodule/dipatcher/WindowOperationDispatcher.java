/*
 * Installs itself as the play window's touch listener and feeds events to a GestureDetector. The
 * detector's callbacks find the cell under the finger and report to one listener. A long press on
 * a non-empty cell starts a drag; after that, move and up events bypass the detector until the
 * finger lifts. Selection and page changes go through select and changePage, so their change
 * callbacks fire only when the index really changes.
 */
package com.mm.android.playmodule.dipatcher;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.playmodule.views.PlayWindow;

/**
 * Turns touches on the play window into window operations: select, open an empty window, double
 * tap, drag (after a long press) and page swipes; the cells report their overlay taps here too.
 */
public class WindowOperationDispatcher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public enum WinClickType {
        open, refresh, replay
    }

    /** What a window reports; a listener overrides only what it handles. */
    public interface OnWindowOperationListener {
        default void onWindowClick(int winIndex, WinClickType clickType) {
        }

        default void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        }

        default void onWindowSelected(int winIndex) {
        }

        default void onWindowDoubleClick(int winIndex) {
        }

        default void onWindowDragStart(int winIndex) {
        }

        default void onWindowDragMove(int winIndex, float x, float y) {
        }

        default boolean onWindowDragEnd(int winIndex, float x, float y) {
            return false;
        }

        default void onPageChange(int newPageIndex, int oldPageIndex, int maxCountPerPage) {
        }
    }

    private final PlayWindow window;
    private final OnWindowOperationListener listener;
    private final GestureDetector detector;
    /**
     * Index of the cell being dragged, or -1 when no drag is running. onLongPress sets it and
     * ACTION_UP clears it.
     */
    private int dragWindow = -1;

    public WindowOperationDispatcher(PlayWindow window, OnWindowOperationListener listener) {
        this.window = window;
        this.listener = listener;
        detector = new GestureDetector(window.getContext(), this);
        window.setOnTouchListener(this);
        window.setClickable(true);
        // Hands this dispatcher to the window so its cells can report overlay taps through click.
        window.setDispatcher(this);
    }

    /** A tap on a window, or on one of its overlays. */
    public void click(int winIndex, WinClickType type) {
        // An overlay tap carries its type and only reports that type. A null type means a plain
        // tap on the cell.
        if (type != null) {
            listener.onWindowClick(winIndex, type);
            return;
        }
        // Selection comes first, so onSelectWinIndexChange fires before onWindowSelected and
        // before an empty cell asks to be opened.
        select(winIndex);
        listener.onWindowSelected(winIndex);
        if (window.getCell(winIndex).isEmpty()) {
            listener.onWindowClick(winIndex, WinClickType.open);
        }
    }

    public void select(int winIndex) {
        int old = window.getSelectedWindowIndex();
        // The window is told even when the index is unchanged; only the listener callback is
        // skipped in that case.
        window.setSelectedWindow(winIndex);
        if (old != winIndex) {
            listener.onSelectWinIndexChange(winIndex, old);
        }
    }

    /** Shows another page of windows; the first window of the page becomes the selected one. */
    public void changePage(int newPage) {
        int old = window.getCurrentPage();
        // Out-of-range pages and the current page are ignored, so a swipe past the first or last
        // page does nothing.
        if (newPage < 0 || newPage >= window.getPageCount() || newPage == old) {
            return;
        }
        window.setCurrentPage(newPage);
        // Example: with 4 windows per page, going to page 2 selects window 8.
        select(newPage * window.getCountPerPage());
        listener.onPageChange(newPage, old, window.getCountPerPage());
    }

    /** Lays the windows out again after their content changed. */
    public void refresh() {
        window.requestLayout();
        window.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While dragging, raw screen coordinates are sent so the listener can follow the finger
        // outside the window.
        if (dragWindow >= 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            listener.onWindowDragMove(dragWindow, event.getRawX(), event.getRawY());
            return true;
        }
        if (dragWindow >= 0 && event.getActionMasked() == MotionEvent.ACTION_UP) {
            int win = dragWindow;
            // Cleared before the callback, so the next gesture goes to the detector again.
            dragWindow = -1;
            listener.onWindowDragEnd(win, event.getRawX(), event.getRawY());
            return true;
        }
        return detector.onTouchEvent(event);
    }

    /**
     * Returning true on down keeps the detector, and through onTouch the window, receiving the
     * rest of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Fires only after the double-tap timeout, so a double tap never also selects or opens a cell.
     * A negative cell index means there is no cell under the point.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int win = window.getCellAt(e.getX(), e.getY());
        if (win >= 0) {
            click(win, null);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        int win = window.getCellAt(e.getX(), e.getY());
        if (win >= 0) {
            listener.onWindowDoubleClick(win);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int win = window.getCellAt(e.getX(), e.getY());
        // Empty cells cannot be dragged. The dragged cell is selected before the drag start is
        // reported.
        if (win >= 0 && !window.getCell(win).isEmpty()) {
            dragWindow = win;
            select(win);
            listener.onWindowDragStart(win);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only mostly horizontal flings change the page: a swipe to the left goes to the next
        // page, a swipe to the right to the previous one. A null e1 is ignored.
        if (e1 != null && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
            changePage(window.getCurrentPage() + (e2.getX() < e1.getX() ? 1 : -1));
        }
        return true;
    }
}
