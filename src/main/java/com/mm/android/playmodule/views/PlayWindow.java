/*
 * Lays out WindowCell children page by page. Each page is a grid of columns by columns, where
 * columns is the ceiling of the square root of countPerPage, and only cells on currentPage are
 * visible. setWindowCount grows or shrinks the cell list, setSplit changes the cells per page and
 * jumps to the page holding the selection, and setCurrentPage changes the page without moving the
 * selection. getCellAt maps a point to a visible cell.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The play window: a number of window cells shown a page at a time, split into a square grid of
 * cells per page. One cell is the selected one.
 */
public class PlayWindow extends ViewGroup {

    private final List<WindowCell> cells = new ArrayList<>();
    /**
     * After setSplit this is always at least 1, so the divisions below never divide by zero.
     */
    private int countPerPage = 1;
    private int currentPage;
    private int selectedIndex;

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWindowCount(1);
    }

    /** Sets how many windows there are (cells are kept, added or dropped). */
    public void setWindowCount(int count) {
        while (cells.size() < count) {
            WindowCell cell = new WindowCell(getContext(), cells.size());
            if (!cells.isEmpty()) {
                // New cells share cell 0's dispatcher, so clicks keep reaching the same listener
                // after the count grows. The very first cell has no dispatcher until setDispatcher
                // is called.
                cell.dispatcher = cells.get(0).dispatcher;
            }
            cells.add(cell);
            addView(cell);
        }
        while (cells.size() > count) {
            // Cells are removed from the end, so the remaining indices stay 0 to count-1.
            removeView(cells.remove(cells.size() - 1));
        }
        if (selectedIndex >= count) {
            // A selection beyond the new count falls back to the first window.
            selectedIndex = 0;
        }
        // The split is capped at the count; for example, 9 per page with 4 windows becomes 4.
        setSplit(Math.min(countPerPage, count));
    }

    /** Windows per page (1, 4, 9 ...); the page is the one holding the selected window. */
    public void setSplit(int perPage) {
        countPerPage = Math.max(1, perPage);
        // Example: selected index 5 with 4 per page gives page 1, which shows windows 4 to 7.
        currentPage = selectedIndex / countPerPage;
        requestLayout();
    }

    public void setDispatcher(WindowOperationDispatcher dispatcher) {
        for (WindowCell cell : cells) {
            cell.dispatcher = dispatcher;
        }
    }

    public int getWindowCount() {
        return cells.size();
    }

    public int getCountPerPage() {
        return countPerPage;
    }

    public WindowCell getCell(int index) {
        return index >= 0 && index < cells.size() ? cells.get(index) : null;
    }

    public int getSelectedWindowIndex() {
        return selectedIndex;
    }

    public void setSelectedWindow(int index) {
        // There is no range check; an index that has no cell leaves every cell unselected.
        selectedIndex = index;
        for (WindowCell cell : cells) {
            cell.setSelected(cell.getIndex() == index);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        // Ceiling division: 9 cells at 4 per page give (9+3)/4 = 3 pages.
        return (cells.size() + countPerPage - 1) / countPerPage;
    }

    public void setCurrentPage(int page) {
        // The page is not clamped to getPageCount; a page past the end lays out no cells.
        currentPage = page;
        requestLayout();
    }

    /** The cell under a point of this view, or -1. */
    public int getCellAt(float x, float y) {
        for (WindowCell cell : cells) {
            // Only visible cells are tested, so cells on other pages, which are GONE, are never
            // hit.
            if (cell.getVisibility() == VISIBLE && x >= cell.getLeft() && x < cell.getRight()
                    && y >= cell.getTop() && y < cell.getBottom()) {
                return cell.getIndex();
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A split of 4 gives 2 columns and 2 rows. A split of 3 also gives 2, which leaves the
        // fourth slot empty.
        int columns = (int) Math.ceil(Math.sqrt(countPerPage));
        for (WindowCell cell : cells) {
            // Every cell is measured, including cells on other pages, and the width and height are
            // each divided by columns.
            cell.measure(MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / columns, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = (int) Math.ceil(Math.sqrt(countPerPage));
        int w = (r - l) / columns;
        int h = (b - t) / columns;
        for (WindowCell cell : cells) {
            // This is the position within the page. For example, index 6 on page 1 at 4 per page
            // gives pos 2, which is placed at column 0, row 1.
            int pos = cell.getIndex() - currentPage * countPerPage;
            boolean shown = pos >= 0 && pos < countPerPage;
            cell.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                int x = pos % columns * w;
                int y = pos / columns * h;
                cell.layout(x, y, x + w, y + h);
            }
        }
    }
}
