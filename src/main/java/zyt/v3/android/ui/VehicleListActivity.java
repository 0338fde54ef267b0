/*
 * Lists the vehicles of one group page by page, optionally filtered by plate, and opens a
 * vehicle's details when a row is tapped. onCreate injects the views, and init wires the adapter,
 * endless scrolling, search and pull-to-refresh. Each of those sets condition and pageIndex and
 * then calls loadData. GroupApi posts its reply to VehicleListHandler, which passes pageIndex to
 * showPage, steps pageIndex back after an empty or failed page, and stops the spinner. pageIndex
 * and condition are the state that the requests and the handler share.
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.VehicleInfo;
import zyt.v3.android.ui.adapter.VehicleListAdapter;
import zyt.v3.android.utils.ColorUtils;
import zyt.v3.android.utils.StringUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.utils.code.KeyCode;
import zyt.v3.android.v3.api.GroupApi;
import zyt.v3.android.view.RecycleViewDivider;

/**
 * 功能：分组下的车辆列表（extra "groupid"）
 */
public class VehicleListActivity extends BaseActivity implements View.OnClickListener, VehicleListAdapter.OnRecyclerViewListener {

    /**
     * These fields are assigned by AnnotateHelper.injectViews from the matching ids, so they stay
     * null until onCreate has run it.
     */
    @ViewInject(id = R.id.list_vehicle)
    private RecyclerView recyclerView;
    @ViewInject(id = R.id.swipe_refresh_widget)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.txt_search)
    private EditText txtSearch;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;
    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;

    /**
     * Read from the KeyCode.GROUPID extra and passed unchanged to both list requests.
     */
    private String groupId = null;
    /**
     * The plate searched for; empty lists the whole group. Next pages and refreshes keep it.
     */
    private String condition = "";
    /**
     * The handler replaces the list when this is 1 and appends otherwise, so it must be set
     * before each request goes out.
     */
    private int pageIndex = 1;
    /**
     * Holds the rows. The RecyclerView is bound to the wrapper below, so change notices go to the
     * wrapper.
     */
    private VehicleListAdapter vehicleAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Built in init with only a weak reference to this activity, so a pending reply does not keep
     * a finished screen alive.
     */
    private VehicleListHandler vehicleHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_list);
        // Must come after setContentView, because the ids are looked up in that layout; init then
        // uses the injected fields.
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
        // pos comes from the adapter's click callback, so it indexes the adapter's own rows.
        VehicleInfo info = vehicleAdapter.getItem(pos);
        Intent intent = new Intent(VehicleListActivity.this, VehicleInfoActivity.class);
        intent.putExtra(KeyCode.VEHICLEID, info.getVehicleId());
        intent.putExtra(KeyCode.TAB_INDEX, 0);
        startActivity(intent);
    }

    private void init() {
        txtTitle.setText(R.string.vehiclelist_title);
        groupId = getIntent().getStringExtra(KeyCode.GROUPID);
        // Passes the application context for toasts, so the handler holds no strong reference to
        // this activity.
        vehicleHandler = new VehicleListHandler(this.getApplicationContext(), this);

        // The helper returns the layout it colored, and it is stored back into the field.
        refreshLayout = ColorUtils.setRefreshLayoutColor(refreshLayout);

        vehicleAdapter = new VehicleListAdapter();
        vehicleAdapter.setOnRecyclerViewListener(this);

        recyclerView.setHasFixedSize(true);
        //设置item之间的间隔
        RecycleViewDivider divider = new RecycleViewDivider(this, 0, R.drawable.divider_mileage);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Wraps the adapter rather than binding it directly.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(vehicleAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        btnBack.setOnClickListener(this);

        // Added once here rather than in onStart, so coming back to this screen does not add a
        // second listener. pageIndex is advanced first so the reply is appended.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // For example, from page 2 a scroll to the end requests page 3. If page 3 is empty
                // or fails, the handler sets pageIndex back to 2, so the next scroll asks for page
                // 3 again.
                pageIndex++;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });

        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank queries are not sent.
                    String text = v.getText().toString().trim();
                    if (!StringUtils.isNullOrEmpty(text)) {
                        condition = text;
                        refresh();
                    }
                }
                // Returning false leaves the key event unconsumed, so the editor's default
                // handling still runs.
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1 with what the search box holds now, so
                // clearing the box and pulling lists the whole group again.
                condition = txtSearch.getText().toString().trim();
                pageIndex = 1;
                loadData();
            }
        });

        //请求数据
        refresh();
    }

    /**
     * 重新加载第1页
     */
    private void refresh() {
        pageIndex = 1;
        // The spinner is started here and cleared only by the handler, on success or failure.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        // All vehicles, no sort flags; both replies arrive as message 16, or 17 on failure.
        if (StringUtils.isNullOrEmpty(condition))
            GroupApi.getVehicleListByGroup(this, vehicleHandler, groupId, pageIndex, 0, 0, 0);
        else
            GroupApi.GetVehicleByPlateAndGroupID(this, vehicleHandler, condition, groupId, pageIndex, 0, 0, 0);
    }

    /**
     * Static, so it holds no hidden reference to the activity. Replies that arrive after the
     * activity has been collected are dropped at the null check.
     */
    @SuppressWarnings("unchecked")
    private static class VehicleListHandler extends Handler {

        private Context context = null;
        private WeakReference<VehicleListActivity> act = null;

        /**
         * context is the application context, used for the toasts.
         */
        public VehicleListHandler(Context context, VehicleListActivity activity) {
            this.context = context;
            this.act = new WeakReference<VehicleListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VehicleListActivity activity = act.get();
            if (activity == null)
                return;
            switch (msg.what) {
                //车辆列表数据
                case HandlerCode.GET_VEHICLE_LIST_SUCCESS:
                    // The API is expected to put a Bundle in msg.obj for a successful list reply.
                    Bundle bundle = (Bundle) msg.obj;
                    // The rows are the single element of "data".
                    ArrayList items = bundle.getParcelableArrayList("data");
                    // A missing or empty "data" becomes an empty list, so showPage is never given
                    // null.
                    List<VehicleInfo> vehicles = (items != null && items.size() > 0)
                            ? (List<VehicleInfo>) items.get(0) : new ArrayList<VehicleInfo>();
                    // An empty first page (e.g. a search with no match) empties the list.
                    if (!activity.vehicleAdapter.showPage(activity.pageIndex, vehicles)) {
                        MsgHelper.showToast(context, activity.pageIndex == 1 ? "未获取到车辆列表信息" : "未加载到更多的车辆列表信息");
                        // pageIndex goes back to the last page that had rows.
                        if (activity.pageIndex > 1)
                            activity.pageIndex--;
                    }
                    // Runs whether or not rows came back, so clearing the first page also shows on
                    // screen.
                    activity.mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    activity.refreshLayout.setRefreshing(false);
                    break;
                //车辆列表请求失败
                case HandlerCode.GET_VEHICLE_LIST_FAIL:
                    // A failed next page is undone, for example 3 back to 2, so scrolling retries
                    // it. Page 1 is never lowered.
                    if (activity.pageIndex > 1)
                        activity.pageIndex--;
                    MsgHelper.showToast(context, "获取车辆列表信息失败");
                    // The spinner stops on failure too, or it would keep turning until the next
                    // successful load.
                    activity.refreshLayout.setRefreshing(false);
                    break;
            }
        }
    }
}
