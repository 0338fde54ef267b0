/*
 * Exercises the groups screen (tile 0): the online and offline totals and the circular rate view,
 * paging of the group list by swipe and pull-to-refresh, opening a group's vehicle list, and the
 * search dialog that leads to a vehicle's details. The expected numbers and ids are fixed by the
 * server's data for the company login.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.view.CircleProgressView;

public class MyGroupActivityTest extends AppTest {

    private MyGroupActivity openGroups() {
        MainActivity main = loginAsCompany();
        return openTile(main, 0);
    }

    @Test
    public void groupsShowTotalsPageOnRefreshAndOpenTheirVehicles() {
        // Page size 2 is stored before the screen opens. The first load shows 2 groups and a swipe
        // adds the remaining 1, for 3 in all.
        ParamsUtils.setPageSize(RuntimeEnvironment.getApplication(), 2);
        MyGroupActivity groups = openGroups();
        TextView online = groups.findViewById(R.id.txt_online);
        CircleProgressView rate = groups.findViewById(R.id.apsv);
        RecyclerView list = groups.findViewById(R.id.list_group);

        // The totals and the first page are waited for together, because both arrive
        // asynchronously.
        waitFor(() -> "在线 6".equals(online.getText().toString()) && list.getAdapter().getItemCount() == 2);
        assertEquals("离线 4", ((TextView) groups.findViewById(R.id.txt_offline)).getText().toString());
        // The rate view shows the total as its main text and the online share as progress: 6
        // online of 6 + 4 = 10 gives 10 and 60.
        assertEquals("10", rate.getMainText());
        assertEquals(60, rate.getProgress());

        // The second row, at position 1, belongs to group "2".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(groups);
        assertEquals(VehicleListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("groupid"));

        // Back from the vehicles: one swipe asks for one page, also after a refresh.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(groups);
        swipeUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A refresh drops back to the first page: 3 rows become 2.
        pullToRefresh(groups.findViewById(R.id.swipe_refresh_widget));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        swipeUp(list);
        // The spinner must also have stopped, so no refresh is left running after the page load.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && !((SwipeRefreshLayout) groups.findViewById(R.id.swipe_refresh_widget)).isRefreshing());
        // No toast at all means neither an error nor any end-of-list message was shown during the
        // paging.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void searchResultPickOpensTheVehicleDetails() {
        MyGroupActivity groups = openGroups();
        EditText search = groups.findViewById(R.id.txt_search);
        search.setText("京B10001");
        // Sending IME_ACTION_SEARCH triggers the search the way the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Results appear in a MaterialDialog. The test waits until that dialog's list holds
        // exactly one row for the plate searched.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().getChildCount() == 1);
        RecyclerView results = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        results.getChildAt(0).performClick();

        Intent intent = nextStarted(groups);
        assertEquals(VehicleInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1006", intent.getStringExtra("vehicleId"));
        // A picked result opens the details on tab 0. The default of -1 makes a missing extra
        // fail.
        assertEquals(0, intent.getIntExtra("tabIndex", -1));
    }
}
