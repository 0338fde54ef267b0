/*
 * Stand-in for the neokree "MaterialTabs" library (it.neokree.materialtabs): a horizontal strip
 * of equally wide tabs. Tapping a tab selects it and tells the tab's listener (so a ViewPager can
 * follow). The first added tab starts selected, without a listener call. Written for this project
 * from its callers; not the original code.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {

    private static final int COLOR_BACKGROUND = 0xFF2476E3;

    private final List<MaterialTab> tabs = new ArrayList<>();
    private int selected = -1;

    public MaterialTabHost(Context context) {
        this(context, null);
    }

    public MaterialTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // A background given in the layout wins.
        if (getBackground() == null)
            setBackgroundColor(COLOR_BACKGROUND);
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext());
    }

    public void addTab(final MaterialTab tab) {
        tab.setPosition(tabs.size());
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.getPosition(), true);
            }
        });
        if (selected < 0) {
            selected = 0;
            tab.showSelected(true);
        }
    }

    /**
     * Selects the tab at position. When that changes the selection, the old tab's listener gets
     * onTabUnselected and the new one's onTabSelected; selecting the current tab does nothing.
     */
    public void setSelectedNavigationItem(int position) {
        select(position, false);
    }

    private void select(int position, boolean tapped) {
        if (position < 0 || position >= tabs.size())
            return;
        MaterialTab tab = tabs.get(position);
        if (position == selected) {
            if (tapped && tab.getListener() != null)
                tab.getListener().onTabReselected(tab);
            return;
        }
        MaterialTab old = selected >= 0 ? tabs.get(selected) : null;
        selected = position;
        if (old != null) {
            old.showSelected(false);
            if (old.getListener() != null)
                old.getListener().onTabUnselected(old);
        }
        tab.showSelected(true);
        if (tab.getListener() != null)
            tab.getListener().onTabSelected(tab);
    }
}
