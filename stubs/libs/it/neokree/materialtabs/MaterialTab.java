/*
 * Stand-in for the neokree "MaterialTabs" library (it.neokree.materialtabs): one tab of a
 * MaterialTabHost. Its view is a TextView that looks different while selected. Written for this
 * project from its callers; not the original code.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialTab {

    private static final int COLOR_SELECTED_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TEXT = 0xB3FFFFFF;
    private static final int COLOR_SELECTED_BG = 0x33000000;

    final TextView view;
    private MaterialTabListener listener;
    private int position;

    MaterialTab(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(pad / 2, pad, pad / 2, pad);
        view.setClickable(true);
        showSelected(false);
    }

    public MaterialTab setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public MaterialTab setTabListener(MaterialTabListener listener) {
        this.listener = listener;
        return this;
    }

    /** Index of this tab in its host, in the order the tabs were added. */
    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    MaterialTabListener getListener() {
        return listener;
    }

    void showSelected(boolean selected) {
        view.setSelected(selected);
        view.setTextColor(selected ? COLOR_SELECTED_TEXT : COLOR_TEXT);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setBackgroundColor(selected ? COLOR_SELECTED_BG : 0);
    }
}
