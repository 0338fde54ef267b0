/*
 * Tests the alarms screen's two tabs, pending (tab 0) and handled (tab 1), against what the server
 * itself returns. openAlarms logs in as a company user, stores a page size of 100 and opens tile
 * 2. serverAlarms and undoCount call the Api directly through main-looper Handlers and block in
 * waitFor until a reply lands, which gives expected values that do not depend on the UI. list and
 * rows find a tab's RecyclerView through the fragment manager, so they only see a tab once its
 * fragment has a view.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.pojo.AlarmInfoPojo;
import zyt.v3.android.ui.fragment.MyAlarmsFragment;
import zyt.v3.android.utils.DateUtils;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.v3.api.UserApi;

public class MyAlarmsActivityTest extends AppTest {

    /**
     * Each test starts from a fresh company login. The page size is stored before openTile so the
     * screen's first request already uses it.
     */
    private MyAlarmsActivity openAlarms() {
        MainActivity main = loginAsCompany();
        // One page holds every alarm of the demo data, so row counts equal the server's totals.
        ParamsUtils.setPageSize(main, 100);
        return openTile(main, 2);
    }

    /**
     * Matches a fragment by its "tab" argument and skips fragments that have no view yet, so null
     * means the tab is not built, not that it is empty.
     */
    private static RecyclerView list(MyAlarmsActivity screen, int tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof MyAlarmsFragment && f.getArguments().getInt("tab") == tab && f.getView() != null)
                return f.getView().findViewById(R.id.list_alarm);
        return null;
    }

    /**
     * Returns -1 rather than 0 while the list or its adapter is missing. A waitFor comparing
     * against a real count, even 0 for an empty server list, therefore cannot pass before the tab
     * exists.
     */
    private static int rows(MyAlarmsActivity screen, int tab) {
        RecyclerView list = list(screen, tab);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    private List<AlarmInfoPojo> serverAlarms(MyAlarmsActivity screen, int tab) {
        // A one-element array lets the anonymous Handler store a result that the enclosing method
        // reads after waitFor.
        Object[] got = {null};
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a reply with what 34 carries the list, as the first entry of the bundle's
                // "data" list. Any other reply leaves got[0] null, so waitFor keeps waiting.
                if (msg.what == 34)
                    got[0] = ((Bundle) msg.obj).getParcelableArrayList("data").get(0);
            }
        };
        // Tab 0 asks for pending alarms and any other tab for handled ones, always page 1, which
        // with page size 100 is the whole set.
        if (tab == 0)
            AlarmApi.getUndoAlarmData(screen, h, 1);
        else
            AlarmApi.getDoneAlarmData(screen, h, 1);
        waitFor(() -> got[0] != null);
        return (List<AlarmInfoPojo>) got[0];
    }

    private int undoCount(MyAlarmsActivity screen) {
        // Integer rather than int, so that null can mean no reply has arrived yet.
        Integer[] count = {null};
        UserApi.getUndoAlarmCount(screen, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A reply with what 0 carries the pending count as an Integer.
                if (msg.what == 0)
                    count[0] = (Integer) msg.obj;
            }
        });
        waitFor(() -> count[0] != null);
        return count[0];
    }

    @Test
    public void bothTabsListTheServersAlarms() {
        MyAlarmsActivity screen = openAlarms();
        List<AlarmInfoPojo> undo = serverAlarms(screen, 0);
        List<AlarmInfoPojo> done = serverAlarms(screen, 1);
        // At least one pending alarm is needed, or the row checks below would have nothing to
        // read.
        assertTrue(undo.size() > 0);
        waitFor(() -> rows(screen, 0) == undo.size());

        RecyclerView undoList = list(screen, 0);
        // The adapter count can match before the RecyclerView lays out any child, so the test
        // waits for a child before reading row 0.
        waitFor(() -> undoList.getChildCount() > 0);
        View row = undoList.getChildAt(0);
        // Row 0 is compared with the first server alarm, which relies on the adapter keeping the
        // server's order.
        assertEquals(undo.get(0).getVehiclePlate(), ((TextView) row.findViewById(R.id.txt_plate)).getText().toString());
        assertEquals(DateUtils.formatDate(undo.get(0).getAlarmTime()),
                ((TextView) row.findViewById(R.id.txt_alarmtime)).getText().toString());
        assertEquals(undo.get(0).getAlarmContent(), ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        // Pending rows show the handle button; clicking it is what the next test exercises.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_do).getVisibility());

        // 已处理的一页在选中时载入
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1, false);
        waitFor(() -> rows(screen, 1) == done.size());
    }

    @Test
    public void handlingAnAlarmMovesItToTheOtherTabAndLowersTheCount() {
        MyAlarmsActivity screen = openAlarms();
        // Baselines are read before any click, from the server and not from the UI.
        int countBefore = undoCount(screen);
        int undoBefore = serverAlarms(screen, 0).size();
        int doneBefore = serverAlarms(screen, 1).size();
        RecyclerView undoList = list(screen, 0);
        // The list must show every pending alarm and have a laid-out row before the first row's
        // button can be clicked.
        waitFor(() -> rows(screen, 0) == undoBefore && undoList.getChildCount() > 0);

        undoList.getChildAt(0).findViewById(R.id.btn_do).performClick();
        // The check is "fewer than before" rather than exactly one less, so it passes whatever the
        // reload returns as long as the count drops.
        waitFor(() -> rows(screen, 0) < undoBefore);
        assertTrue(ShadowToast.showedToast("报警已处理"));
        // The pending count is asked from the server again, not read from any badge on screen.
        assertTrue(undoCount(screen) < countBefore);

        // The handled tab shows it once it is selected again.
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1, false);
        waitFor(() -> rows(screen, 1) > doneBefore);
    }
}
