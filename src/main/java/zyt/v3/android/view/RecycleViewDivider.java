/*
 * Adds a horizontal divider between RecyclerView rows. getItemOffsets leaves a gap of size pixels
 * below every row except the last, and onDraw paints the drawable into that same gap, so both
 * methods must use the same size and the same isLast test. The drawable is loaded once in the
 * constructor, and the orientation argument has no effect.
 */
package zyt.v3.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔线，用图片资源绘制。只画行与行之间的横线，高度为图片的固有高度
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * May be null when the resource cannot be loaded; onDraw then draws nothing.
     */
    private final Drawable divider;
    /**
     * Gap height in pixels, always at least 1. It is shared by getItemOffsets and onDraw, so the
     * line fills exactly the reserved space.
     */
    private final int size;

    /**
     * @param context
     * @param orientation 调用方都传 0；只画横线，不看此值
     * @param drawableRes 分隔线图片，如 R.drawable.divider_mileage
     */
    public RecycleViewDivider(Context context, int orientation, int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        // A drawable without an intrinsic height, such as a ColorDrawable (which reports -1),
        // gives a value of 0 or less here and falls back to 1 below.
        int s = divider != null ? divider.getIntrinsicHeight() : 0;
        // 没有固有尺寸的图片按 1 像素
        this.size = s > 0 ? s : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row, and any view that has no adapter position, gets no gap, so the list does
        // not end with a divider.
        if (isLast(view, parent, state))
            return;
        // The space is reserved only below the row. Left, top and right stay 0.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no drawable the gaps are still reserved by getItemOffsets but are left blank.
        if (divider == null)
            return;
        // Only children that are currently attached are visited, so only the visible dividers are
        // drawn.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state))
                continue;
            // The cast assumes that the RecyclerView gave its children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // The line starts just below the row's margin. Adding translationY makes it follow the
            // row while the row is moving in an item animation.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // Spans the list's width inside its padding and is size pixels tall.
            divider.setBounds(left, top, right, top + size);
            divider.draw(c);
        }
    }

    /**
     * 最后一项后面不画分隔线
     */
    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Returns NO_POSITION for a view that is no longer tied to an adapter position, such as a
        // row being removed.
        int position = parent.getChildAdapterPosition(view);
        // A row counts as last when it has no position or is at index itemCount-1 or beyond. With
        // 0 items the limit is -1, so every row matches.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }
}
