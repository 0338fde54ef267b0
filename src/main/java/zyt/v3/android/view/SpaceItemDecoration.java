/*
 * Gives each grid cell left and right offsets that depend on its column, so that all columns end
 * up the same width and the gaps between them are equal. It optionally adds the same spacing
 * around the outer edges. A cell's column is taken as its adapter position modulo spanCount, which
 * is correct only when every item occupies exactly one span.
 */
package zyt.v3.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等间距：列与列、行与行之间留相同的空白
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    /**
     * Must be greater than 0; the modulo and the divisions below use it as a divisor.
     */
    private final int spanCount;
    private final boolean includeEdge;

    /**
     * @param space       间距（像素）
     * @param spanCount   列数
     * @param includeEdge 四周边缘是否也留间距
     */
    public SpaceItemDecoration(int space, int spanCount, boolean includeEdge) {
        this.space = space;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view with no adapter position, such as a row being removed, gets no offsets; outRect
        // is left as passed in.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0)
            return;
        // For example, position 7 with 3 columns is column 1.
        int column = position % spanCount;
        // 每列分到的左右空白之和相同，各列宽度才一致
        if (includeEdge) {
            // The offsets step by space/spanCount. With space 12 and 3 columns, (left, right) is
            // (12, 4), (8, 8) and (4, 12), so each column gives up 16 px.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // Only the first row gets a top margin. Every row gets a bottom margin, which also
            // separates rows.
            if (position < spanCount)
                outRect.top = space;
            outRect.bottom = space;
        } else {
            // With space 12 and 3 columns, (left, right) is (0, 8), (4, 4) and (8, 0), so each
            // column gives up 8 px and there is no space at the outer edges.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            // Rows after the first get space above them, so there is spacing between rows but none
            // at the top or bottom edge.
            if (position >= spanCount)
                outRect.top = space;
        }
    }
}
