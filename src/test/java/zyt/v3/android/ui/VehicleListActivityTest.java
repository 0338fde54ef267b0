/*
 * Follows a tap on the first group into its vehicle list and compares the rows with the list
 * GroupApi returns directly. It then checks that paging keeps working across swipes, a refresh and
 * a new search, and that a row opens the vehicle's details. Page size 2 is stored before login, so
 * every page request, the direct one included, returns at most two vehicles.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.utils.DateUtils;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.v3.api.GroupApi;

public class VehicleListActivityTest extends AppTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void groupTapListsItsVehiclesSearchNarrowsAndARowOpensTheDetails() {
        ParamsUtils.setPageSize(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = loginAsCompany();
        MyGroupActivity groups = openTile(main, 0);
        RecyclerView groupList = groups.findViewById(R.id.list_group);
        waitFor(() -> groupList.getChildCount() > 0);
        // The group's id travels in the "groupid" extra and is reused for the direct Api call.
        groupList.getChildAt(0).performClick();
        Intent intent = nextStarted(groups);
        String groupId = intent.getStringExtra("groupid");
        VehicleListActivity screen = launch(intent);

        Object[] got = {null};
        GroupApi.getVehicleListByGroup(screen, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a what 16 reply carries the list, as the first entry of "data".
                if (msg.what == 16)
                    got[0] = ((Bundle) msg.obj).getParcelableArrayList("data").get(0);
            }
        }, groupId, 1, 0, 0, 0);
        waitFor(() -> got[0] != null);
        List<VehicleInfo> vehicles = (List<VehicleInfo>) got[0];
        // With page size 2 this is one page of two, so first and last are different vehicles.
        assertTrue(vehicles.size() > 1);

        RecyclerView list = screen.findViewById(R.id.list_vehicle);
        // The screen's first page must match the direct call's page 1 in size before rows are
        // read.
        waitFor(() -> list.getAdapter().getItemCount() == vehicles.size() && list.getChildCount() > 0);
        VehicleInfo first = vehicles.get(0);
        View row = list.getChildAt(0);
        assertEquals(first.getVehiclePlate(), text(row, R.id.txt_plate));
        // A row is online when getIsOnline is below the stored offline time, otherwise offline.
        assertEquals(first.getIsOnline() < ParamsUtils.getOfflineTime(screen) ? "在线" : "离线", text(row, R.id.txt_status));
        assertEquals(DateUtils.formatDate(first.getRecvTime()), text(row, R.id.txt_recvtime));

        // 一车队 has 5 vehicles: the end of the list loads the next page, also after a refresh and
        // after a new search.
        swipeUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // A refresh drops back to one page: 4 rows become 2.
        pullToRefresh(screen.findViewById(R.id.swipe_refresh_widget));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        swipeUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        EditText search = screen.findViewById(R.id.txt_search);
        search.setText("京A");
        // A new search also restarts paging at page 1, after which a swipe again grows 2 to 4.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        swipeUp(list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Searching the last vehicle's plate narrows the list to it.
        VehicleInfo last = vehicles.get(vehicles.size() - 1);
        search.setText(last.getVehiclePlate());
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The direct list holds 2 vehicles, so fewer than 2 rows with at least one child means
        // exactly one row, the searched plate.
        waitFor(() -> list.getAdapter().getItemCount() < vehicles.size() && list.getChildCount() > 0
                && last.getVehiclePlate().equals(text(list.getChildAt(0), R.id.txt_plate)));

        list.getChildAt(0).performClick();
        Intent details = nextStarted(screen);
        assertEquals(VehicleInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(last.getVehicleId(), details.getStringExtra("vehicleId"));
        // A row opens the details on tab 0 for that row's vehicle id.
        assertEquals(0, details.getIntExtra("tabIndex", -1));
    }
}
