/*
 * Checks the main menu for the test account: alarm badges on tiles 2 and 5, no badge on tile 0, a
 * grid that fits without scrolling, and the activity class that each of the six tiles opens, plus
 * the settings button. The badge helper reads a tile's count view and reports null, empty or its
 * text.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;

public class MainActivityTest extends AppTest {

    @Test
    public void menuShowsAlarmBadgesAndOpensEachScreen() {
        // test 用户有 1 辆车存在未处理报警
        MainActivity main = loginAs("test", "123456");
        RecyclerView grid = main.findViewById(R.id.gridview);
        // Badges come from a reply, so the test waits until tile 2 shows the count and tile 5
        // shows "!".
        waitFor(() -> "1".equals(badge(grid, 2)) && "!".equals(badge(grid, 5)));
        // An empty string means the count view is present but not visible.
        assertEquals("", badge(grid, 0));
        // 列表高度含格间距，六格完整显示，无需滚动
        assertFalse(grid.canScrollVertically(1));

        // The expected screens in tile order; AppTest.openTile uses these same indexes.
        Class<?>[] screens = {MyGroupActivity.class, MyFavsActivity.class, MyAlarmsActivity.class,
                AlarmSettingByGroupActivity.class, RealTimeMonitorActivity.class, AlarmInfoTypeActivity.class};
        // Each opened screen stays alive until the test's @After method closes it.
        for (int i = 0; i < screens.length; i++)
            assertEquals(screens[i], openTile(main, i).getClass());
        // The settings button lies outside the grid and starts SettingActivity.
        main.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    private static String badge(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Null means the tile has not been bound yet, so waitFor keeps polling.
        if (holder == null)
            return null;
        TextView count = holder.itemView.findViewById(R.id.txt_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }
}
