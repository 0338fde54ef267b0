/*
 * One RecyclerView switches between two paged lists, the groups and the vehicles of one group, by
 * swapping adapters, and groupId is the switch: null shows groups, set shows that group's
 * vehicles. loadData reads groupId to choose the request and records the page in groupPageIndex or
 * vehiclePageIndex, which the handler later reads to pick the adapter page and the toast. A
 * vehicle tap opens a radius dialog through ViewUtils and a cancel tap calls
 * AlarmApi.removeAlarmInfo; success of either reloads page 1 of the current list. Every load
 * starts the refresh spinner and each list reply, success or failure, stops it.
 */
package zyt.v3.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.GroupInfo;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.ui.adapter.AlarmVehicleAdapter;
import zyt.v3.android.ui.adapter.MyGroupAdapter;
import zyt.v3.android.utils.ColorUtils;
import zyt.v3.android.utils.ViewUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.v3.api.GroupApi;
import zyt.v3.android.view.RecycleViewDivider;

/**
 * 报警设置：先列分组，点击分组列出其车辆及设防半径；点击车辆设置半径，已设防的可取消
 */
public class AlarmSettingByGroupActivity extends BaseActivity implements View.OnClickListener,
        MyGroupAdapter.OnRecyclerViewListener, AlarmVehicleAdapter.OnRecyclerViewListener {

    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;
    @ViewInject(id = R.id.list_alarm_setting)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.swipe_refresh_widget)
    private SwipeRefreshLayout refreshLayout;

    private MyGroupAdapter groupAdapter = null;
    private AlarmVehicleAdapter vehicleAdapter = null;
    private AlarmSettingHandler handler = null;
    /**
     * Separate counters for the two lists, so returning to the groups keeps their paging where it
     * was.
     */
    private int groupPageIndex = 1;
    private int vehiclePageIndex = 1;
    /**
     * 当前分组；为空时显示分组列表
     */
    private String groupId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting_by_group);
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack))
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // From a group's vehicles back to the groups; from the groups the screen closes.
        if (groupId != null) {
            // Clearing groupId sends later scroll and refresh loads to the group list; the group
            // adapter still holds its rows, so nothing is reloaded here.
            groupId = null;
            txtTitle.setText(R.string.alarmsetting_title);
            recyclerView.setAdapter(groupAdapter);
        } else
            super.onBackPressed();
    }

    @Override
    public void onItemClick(int pos) {
        GroupInfo info = groupAdapter.getItem(pos);
        // Set before loadData below so it takes the vehicle branch.
        groupId = info.getGroupId();
        txtTitle.setText(info.getGroupName());
        // Emptied so the previous group's vehicles do not show while page 1 of this group loads.
        vehicleAdapter.bindData(new ArrayList<VehicleInfo>());
        recyclerView.setAdapter(vehicleAdapter);
        loadData(1);
    }

    @Override
    public void onVehicleClick(int pos) {
        VehicleInfo info = vehicleAdapter.getItem(pos);
        // Passes the current radius as text when positive and as an empty string otherwise, e.g.
        // 500 becomes "500" and 0 becomes "".
        ViewUtils.getAlarmByYdsf(this, info.getSituradius() > 0 ? info.getSituradius() + "" : "", handler, info.getVehicleId());
    }

    @Override
    public void onCancelClick(int pos) {
        // Uses the vehicle id at the tapped row; the list is reloaded only after
        // REMOVE_ALARM_SUCCESS reaches the handler.
        AlarmApi.removeAlarmInfo(this, handler, vehicleAdapter.getItem(pos).getVehicleId());
    }

    private void init() {
        txtTitle.setText(R.string.alarmsetting_title);
        btnBack.setOnClickListener(this);
        handler = new AlarmSettingHandler(this);
        groupAdapter = new MyGroupAdapter();
        groupAdapter.setOnRecyclerViewListener(this);
        vehicleAdapter = new AlarmVehicleAdapter();
        vehicleAdapter.setOnRecyclerViewListener(this);

        // The helper's return value is stored back, and the refresh listener below is set on that
        // returned layout.
        refreshLayout = ColorUtils.setRefreshLayoutColor(refreshLayout);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, R.drawable.divider_mileage));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(groupAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // One listener serves both lists and reads groupId at scroll time; e.g. with a
                // group open and vehiclePageIndex at 2 it requests vehicle page 3.
                loadData((groupId == null ? groupPageIndex : vehiclePageIndex) + 1);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads page 1 of whichever list is showing.
                loadData(1);
            }
        });
        // groupId is still null here, so the first load is page 1 of the groups.
        loadData(1);
    }

    /**
     * 请求当前列表（分组或当前分组的车辆）的一页；第1页替换列表，后续页追加
     */
    private void loadData(int page) {
        // Started on every load, including the reloads after a setting or cancel; only the list
        // replies stop it.
        refreshLayout.setRefreshing(true);
        if (groupId == null) {
            groupPageIndex = page;
            GroupApi.getGroupListData(this, handler, page);
        } else {
            vehiclePageIndex = page;
            AlarmApi.getAlarmVehicleByGroupId(this, handler, groupId, page, 0, 0, 0, 0);
        }
    }

    @SuppressWarnings("unchecked")
    private static class AlarmSettingHandler extends Handler {

        private AlarmSettingByGroupActivity activity = null;

        public AlarmSettingHandler(AlarmSettingByGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //分组列表
                case HandlerCode.GET_GROUP_INFO_SUCCESS:
                    List<GroupInfo> groups = (List<GroupInfo>) msg.obj;
                    if (!activity.groupAdapter.showPage(activity.groupPageIndex, groups))
                        MsgHelper.showToast(activity, activity.groupPageIndex == 1 ? "未获取到分组列表信息" : "未加载到更多的分组列表信息");
                    activity.groupAdapter.notifyDataSetChanged();
                    activity.refreshLayout.setRefreshing(false);
                    break;
                //分组车辆列表："data"只有一个元素，即车辆列表
                case HandlerCode.GET_VEHICLE_LIST_SUCCESS:
                    // Precondition: the Bundle holds a "data" list whose first entry is the
                    // vehicle list; a missing key or empty list makes this line throw.
                    List<VehicleInfo> vehicles = (List<VehicleInfo>) ((Bundle) msg.obj).getParcelableArrayList("data").get(0);
                    // A false result picks the toast by page: an empty first page means the group
                    // has no vehicles, an empty later page means nothing more was loaded.
                    if (!activity.vehicleAdapter.showPage(activity.vehiclePageIndex, vehicles))
                        MsgHelper.showToast(activity, activity.vehiclePageIndex == 1 ? "该分组暂无车辆" : "未加载到更多的车辆信息");
                    activity.vehicleAdapter.notifyDataSetChanged();
                    activity.refreshLayout.setRefreshing(false);
                    break;
                //列表请求失败
                case HandlerCode.GET_GROUP_INFO_FAIL:
                case HandlerCode.GET_VEHICLE_LIST_FAIL:
                    // Both list failures show the message and stop the spinner; the adapter keeps
                    // its current rows.
                    MsgHelper.showToast(activity, (String) msg.obj);
                    activity.refreshLayout.setRefreshing(false);
                    break;
                //设置报警成功
                case HandlerCode.SET_ALARM_SUCCESS:
                    MsgHelper.showToast(activity, "设防半径设置成功");
                    // Reloads page 1 of the list on screen; if the user has gone back to the
                    // groups meanwhile, the groups reload instead.
                    activity.loadData(1);
                    break;
                //取消报警成功
                case HandlerCode.REMOVE_ALARM_SUCCESS:
                    MsgHelper.showToast(activity, "已取消报警");
                    activity.loadData(1);
                    break;
                case HandlerCode.ALARM_FAIL:
                    // Setting and cancel failures only show the message; these requests never
                    // started the spinner, so it is left alone.
                    MsgHelper.showToast(activity, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
