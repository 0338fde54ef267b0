/*
 * Shows the user's vehicle groups as a paged, pull-to-refresh list, with an online/offline summary
 * and a vehicle search box. init wires the views and listeners, then asks GroupApi for the overall
 * vehicle status and for page 1 of the groups. Each reply arrives as a Message on MyGroupHandler,
 * which fills the adapter, the counters and the progress circle. The static pageIndex is shared by
 * the scroll listener, the refresh listener and the handler: the listeners set it before sending a
 * request, and the handler reads it to replace or append rows, stepping it back when a later page
 * is empty or fails. Tapping a group opens VehicleListActivity for that group's id.
 */
package zyt.v3.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.util.List;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.GroupInfo;
import zyt.v3.android.pojo.VehicleTotalStatus;
import zyt.v3.android.ui.adapter.MyGroupAdapter;
import zyt.v3.android.utils.ColorUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.ViewUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.GroupApi;
import zyt.v3.android.view.CircleProgressView;
import zyt.v3.android.view.RecycleViewDivider;

public class MyGroupActivity extends BaseActivity implements View.OnClickListener, MyGroupAdapter.OnRecyclerViewListener {

    /**
     * The static view fields are the ones the static MyGroupHandler uses directly, since that
     * handler keeps no reference to this activity's fields; they are filled by
     * AnnotateHelper.injectViews in onCreate.
     */
    @ViewInject(id = R.id.txt_online)
    private static TextView txtOnline;
    @ViewInject(id = R.id.txt_offline)
    private static TextView txtOffline;
    @ViewInject(id = R.id.list_group)
    private static RecyclerView recyclerView;
    @ViewInject(id = R.id.apsv)
    private static CircleProgressView circleProgressView;
    @ViewInject(id = R.id.swipe_refresh_widget)
    private static SwipeRefreshLayout refreshLayout;

    @ViewInject(id = R.id.txt_search)
    private EditText txtSearch;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;
    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;

    /**
     * Page number of the last list request, starting at 1. It is changed before a request goes out
     * and read when the reply arrives, so the handler's choice between binding and appending
     * depends on it not changing in between.
     */
    private static int pageIndex = 1;
    private LinearLayoutManager layoutManager = null;
    private static MyGroupAdapter groupAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private MyGroupHandler groupHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        // Must run after setContentView so the views can be found, and before init, which uses the
        // injected views.
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        //初始化
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack))
            finish();
    }

    @Override
    public void onItemClick(int pos) {
        // pos is passed straight to the adapter, so it must index the group rows as the adapter
        // counts them.
        GroupInfo info = groupAdapter.getItem(pos);
        Intent intent = new Intent(MyGroupActivity.this, VehicleListActivity.class);
        // CLEAR_TOP reuses a VehicleListActivity already in the back stack and drops the
        // activities above it, instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KeyCode.GROUPID, info.getGroupId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        txtTitle.setText(R.string.group_title);
        // Reset because pageIndex is static and would otherwise keep the value left by an earlier
        // visit to this screen.
        pageIndex = 1;
        //初始化Handler
        groupHandler = new MyGroupHandler(this.getApplicationContext(), this);

        //Layout控件
        circleProgressView.setMainText("0");
        // The circle starts at zero until the status reply sets the real values.
        circleProgressView.setProgress(0);

        // The helper returns the layout it styled, and that value is stored back into the static
        // field the handler uses.
        refreshLayout = ColorUtils.setRefreshLayoutColor(refreshLayout);

        //Handler初始化之后再实例化Adapter
        groupAdapter = new MyGroupAdapter();

        recyclerView.setHasFixedSize(true);
        //设置item之间的间隔
        RecycleViewDivider divider = new RecycleViewDivider(this, 0, R.drawable.divider_mileage);
        recyclerView.addItemDecoration(divider);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //设置增加或删除条目的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置Item点击监听
        groupAdapter.setOnRecyclerViewListener(this);
        // The RecyclerView gets the wrapper, but row data and item clicks stay on groupAdapter,
        // which is what the handler updates.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(groupAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        btnBack.setOnClickListener(this);

        // At the end of the list the next page number is set before the request. If that page
        // comes back empty or fails, the handler steps pageIndex back, so the same page is asked
        // for again on the next scroll to the end.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                pageIndex++;
                // The spinner stays on until the handler receives the list reply, success or
                // failure.
                refreshLayout.setRefreshing(true);
                //请求数据
                GroupApi.getGroupListData(MyGroupActivity.this, groupHandler, pageIndex);
            }
        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search, and only with non-empty text;
                // matches come back as SEARCH_SUCCESS. Returning false leaves the editor's default
                // action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isNullOrEmpty(v.getText().toString()))
                        GroupApi.searchVehicleData(MyGroupActivity.this, groupHandler, v.getText().toString());
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so the handler replaces the rows instead of
                // appending them.
                pageIndex = 1;
                GroupApi.getGroupListData(MyGroupActivity.this, groupHandler, pageIndex);
            }
        });

        //请求数据
        GroupApi.getVehicleStatus(this, groupHandler);
        // Both requests report to the same handler under different message codes, so each reply
        // updates only its own views.
        GroupApi.getGroupListData(this, groupHandler, pageIndex);
        // Only the list reply turns this spinner off; the status reply leaves it alone.
        refreshLayout.setRefreshing(true);
    }

    /**
     * Static, so it keeps no hidden reference to the outer activity. It holds the application
     * context for toasts and for starting activities, and the activity for showing search results.
     */
    @SuppressWarnings("unchecked")
    private static class MyGroupHandler extends Handler {

        private Context context = null;
        private AppCompatActivity activity = null;

        public MyGroupHandler(Context context, AppCompatActivity activity) {
            this.context = context;
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //分组列表数据
                case HandlerCode.GET_GROUP_INFO_SUCCESS:
                    // A null list skips both branches and only stops the spinner.
                    List<GroupInfo> groupInfoList = (List<GroupInfo>) msg.obj;
                    if (groupInfoList != null) {
                        if (groupInfoList.size() > 0) {
                            // Page 1 replaces the adapter's rows, on first load or refresh; any
                            // later page is appended to them.
                            if (pageIndex == 1)
                                groupAdapter.bindData(groupInfoList);
                            else
                                groupAdapter.addData(groupInfoList);
                            groupAdapter.notifyDataSetChanged();
                        } else {
                            // An empty first page means there are no groups; an empty later page
                            // means there is nothing more to load, and pageIndex goes back to the
                            // last page that had rows.
                            if (pageIndex == 1)
                                MsgHelper.showToast(context, "未获取到分组列表信息");
                            else
                                MsgHelper.showToast(context, "未加载到更多的分组列表信息");
                            if (pageIndex > 1)
                                pageIndex--;
                        }
                    }
                    // The spinner is stopped on every success reply, including a null list.
                    refreshLayout.setRefreshing(false);
                    break;
                //分组列表请求失败
                case HandlerCode.GET_GROUP_INFO_FAIL:
                    // A failure on page 1 leaves pageIndex at 1, so the next request starts from
                    // the first page again.
                    MsgHelper.showToast(context, "获取分组列表信息失败");
                    // The failed page is asked for again at the next end of the list.
                    if (pageIndex > 1)
                        pageIndex--;
                    refreshLayout.setRefreshing(false);
                    break;
                //车辆总体状态
                case HandlerCode.GET_VEHICLE_STATUS_SUCCESS:
                    // If obj is null or not a VehicleTotalStatus, the exception is printed and the
                    // views not yet set keep their old values.
                    try {
                        VehicleTotalStatus status = (VehicleTotalStatus) msg.obj;
                        txtOnline.setText("在线 " + status.getOnline());
                        txtOffline.setText("离线 " + status.getOffline());
                        circleProgressView.setMainText(String.valueOf(status.getTotal()));
                        // The online rate arrives as text and is parsed to an int for the circle's
                        // progress.
                        circleProgressView.setProgress(StringUtils.parseInt(status.getOnlineLv()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                //跳转到车辆详情
                case HandlerCode.SEARCH_RESULT_ITEM:
                    String vid = (String) msg.obj;
                    Intent intent = new Intent(context, VehicleInfoActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(KeyCode.VEHICLEID, vid);
                    intent.putExtra(KeyCode.TAB_INDEX, 0);
                    context.startActivity(intent);
                    break;
                //车辆搜索结果
                case HandlerCode.SEARCH_SUCCESS:
                    List items = (List) msg.obj;
                    // The matches are shown over this activity, with this handler passed along
                    // with the list.
                    ViewUtils.showSearchResult(activity, this, items);
                    break;
            }
        }

    }
}
