package zyt.v3.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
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
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.AlarmInfoPojo;
import zyt.v3.android.ui.adapter.MyAlarmsAdapter;
import zyt.v3.android.utils.ColorUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.view.RecycleViewDivider;

/**
 * 我的报警：tab 0 未处理，tab 1 已处理
 */
public class MyAlarmsFragment extends Fragment implements MyAlarmsAdapter.OnRecyclerViewListener {

    private static final String ARG_TAB = "tab";

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private int tab = 0;
    /**
     * The handler replaces the list when this is 1 and appends otherwise. Both tabs are alive at
     * the same time, so it belongs to the instance, not to the class.
     */
    private int pageIndex = 1;
    private MyAlarmsAdapter alarmsAdapter = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private MyAlarmsHandler alarmsHandler = null;

    public static MyAlarmsFragment newInstance(int tab) {
        MyAlarmsFragment fragment = new MyAlarmsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_alarms, container, false);
        recyclerView = view.findViewById(R.id.list_alarm);
        refreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is loaded with the view (the pager also builds the tab beside the current
        // one) and again whenever the tab becomes current, so an alarm handled in the other tab
        // shows up here; not while a load is still running.
        if (!refreshLayout.isRefreshing())
            refresh();
    }

    @Override
    public void onDoClick(int position) {
        AlarmInfoPojo info = alarmsAdapter.getItem(position);
        //设置为已处理
        AlarmApi.doAlarmInfo(getActivity(), alarmsHandler, info.getVehicleId());
    }

    private void init() {
        tab = getArguments() != null ? getArguments().getInt(ARG_TAB, 0) : 0;
        pageIndex = 1;
        alarmsHandler = new MyAlarmsHandler(getActivity().getApplicationContext(), this);

        refreshLayout = ColorUtils.setRefreshLayoutColor(refreshLayout);

        // Only the unhandled tab has the "处理" button.
        alarmsAdapter = new MyAlarmsAdapter(tab == 0);
        alarmsAdapter.setOnRecyclerViewListener(this);

        recyclerView.setHasFixedSize(true);
        //设置item之间的间隔
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), 0, R.drawable.divider_mileage);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(alarmsAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // Reaching the end of the list asks for the next page; pageIndex is advanced first so the
        // reply is appended instead of replacing the list.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                pageIndex++;
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from page 1, so the reply replaces the list.
                pageIndex = 1;
                loadData();
            }
        });
        refresh();
    }

    /**
     * 重新加载第1页
     */
    private void refresh() {
        pageIndex = 1;
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        if (tab == 0)
            AlarmApi.getUndoAlarmData(getActivity(), alarmsHandler, pageIndex);
        else
            AlarmApi.getDoneAlarmData(getActivity(), alarmsHandler, pageIndex);
    }

    @SuppressWarnings("unchecked")
    private static class MyAlarmsHandler extends Handler {

        private Context context = null;
        private WeakReference<MyAlarmsFragment> frag = null;

        /**
         * context is the application context, used for the toasts.
         */
        public MyAlarmsHandler(Context context, MyAlarmsFragment fragment) {
            this.context = context;
            this.frag = new WeakReference<MyAlarmsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MyAlarmsFragment fragment = frag.get();
            // Replies that arrive after the tab's view is gone are dropped.
            if (fragment == null || fragment.getView() == null)
                return;
            switch (msg.what) {
                //报警列表数据
                case HandlerCode.GET_ALARM_DATA_SUCCESS:
                    Bundle bundle = (Bundle) msg.obj;
                    // The rows are the single element of "data".
                    ArrayList items = bundle.getParcelableArrayList("data");
                    List<AlarmInfoPojo> alarms = (items != null && items.size() > 0)
                            ? (List<AlarmInfoPojo>) items.get(0) : new ArrayList<AlarmInfoPojo>();
                    // An empty first page empties the list, e.g. after the last alarm was handled.
                    if (!fragment.alarmsAdapter.showPage(fragment.pageIndex, alarms)) {
                        MsgHelper.showToast(context, fragment.pageIndex == 1 ? "暂无报警信息" : "未加载到更多的报警信息");
                        // pageIndex goes back to the last page that had rows.
                        if (fragment.pageIndex > 1)
                            fragment.pageIndex--;
                    }
                    fragment.mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    fragment.refreshLayout.setRefreshing(false);
                    break;
                //报警列表请求失败
                case HandlerCode.GET_ALARM_DATA_FAIL:
                    if (fragment.pageIndex > 1)
                        fragment.pageIndex--;
                    MsgHelper.showToast(context, "获取报警信息失败");
                    fragment.refreshLayout.setRefreshing(false);
                    break;
                //设置已处理成功
                case HandlerCode.DO_ALARM_SUCCESS:
                    MsgHelper.showToast(context, "报警已处理");
                    fragment.refresh();
                    break;
                //设置已处理失败
                case HandlerCode.ALARM_FAIL:
                    MsgHelper.showToast(context, String.valueOf(msg.obj));
                    break;
            }
        }
    }
}
