/*
 * Runs the home screen, which shows six function tiles in a two-column grid and opens the matching
 * screen when a tile is tapped. On each onStart it asks for the undone-alarm count and for alarm
 * counts by login through MainHandler. The handler writes the first result into the my-alarms tile
 * and marks the alarm-monitor tile with -1, then rebinds the adapter. The grid view, tile list,
 * adapter and alarm map are static so that the static handler and the static click listener can
 * reach them. The tile list is built only while it is null, so it persists across later creations
 * of the activity.
 */
package zyt.v3.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.pojo.FuncInfo;
import zyt.v3.android.ui.adapter.MainAdapter;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.v3.api.UserApi;
import zyt.v3.android.view.SpaceItemDecoration;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that MainHandler can reset the adapter on it; injection assigns it again on each
     * onCreate.
     */
    @ViewInject(id = R.id.gridview)
    private static RecyclerView recyclerView;

    @ViewInject(id = R.id.btn_setting)
    private ImageButton btnSetting;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;

    private static Context context = null;
    /**
     * Positions in dataList of the tiles whose counts the handler updates; they must match the
     * order used in getFuncItemData.
     */
    private static final int MYALARM_INDEX = 2;
    private static final int MONITOR_INDEX = 5;
    private ItemClickListener clickListener = null;
    /**
     * Created in init, which runs inside onCreate, so it already exists when onStart passes it to
     * the API calls.
     */
    private MainHandler handler = null;

    private static Map<Integer, Integer> alarmDatas = null;
    private static MainAdapter mainAdapter = null;
    private static List<FuncInfo> dataList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);

        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnSetting)) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the task to the background instead of finishing, so the home screen and its
        // data stay alive.
        this.moveTaskToBack(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both requests run on every onStart, so the counts refresh each time the user returns to
        // this screen.
        UserApi.getUndoAlarmCount(this, handler);
        AlarmApi.getAlarmCountByLoginId(this, handler, true);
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
        this.txtTitle.setText(R.string.app_name);
        handler = new MainHandler();
        clickListener = new ItemClickListener(this);

        context = this;
        // The tile list must exist before the adapter is built from it.
        getFuncItemData();
        mainAdapter = new MainAdapter(this, dataList);
        int spaceValue = getResources().getDimensionPixelSize(
                R.dimen.gride_space);
        // The span count of 2 given here matches the GridLayoutManager's two columns.
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(spaceValue, 2, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        // Overrides measurement so the grid is only as tall as its rows, capped at the parent's
        // height.
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.this, 2) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
                final int parentWidth = recyclerView.getMeasuredWidth();
                final int parentHeight = recyclerView.getMeasuredHeight();
                int w = parentWidth;
                // Starts at one spacing to account for the gap above the first row.
                int h = spaceValue;
                int itemCount = state.getItemCount();
                // 只按每行第一列累加高度，连同每行下方与首行上方的间距，高度不超过父控件
                for (int i = 0; i < itemCount; i++) {
                    View view = recycler.getViewForPosition(i);
                    if (view != null) {
                        if (h < parentHeight) {
                            // Only even positions, which are the first column, are measured, so
                            // each row is counted once; for example 6 items of height 100 with
                            // spacing 10 and no margins give 10 + 3 × 110 = 340, then
                            // min(parentHeight, 340).
                            if (i % 2 == 0) {
                                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                                int childWidthSpec = ViewGroup.getChildMeasureSpec(
                                        widthSpec,
                                        getPaddingLeft() + getPaddingRight(),
                                        p.width);
                                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                                        heightSpec,
                                        getPaddingTop() + getPaddingBottom(),
                                        p.height);
                                view.measure(childWidthSpec, childHeightSpec);
                                h += view.getMeasuredHeight() + p.bottomMargin + p.topMargin + spaceValue;
                            }
                        }
                        // Every fetched view is recycled, including those skipped once h has
                        // reached the parent height, so measuring leaves no views held.
                        recycler.recycleView(view);
                    }
                }
                h = Math.min(parentHeight, h);
                setMeasuredDimension(w, h);
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //为MainAdapter设置监听，监听类实现MainAdapter.OnRecyclerViewListener
        mainAdapter.setOnRecyclerViewListener(clickListener);
        //为RecyclerView设置adapter，相当于GrideView.setAdapter
        recyclerView.setAdapter(mainAdapter);

        btnSetting.setOnClickListener(this);
    }

    private void getFuncItemData() {
        // Tiles are added in a fixed order that MYALARM_INDEX and MONITOR_INDEX depend on; the
        // null check keeps counts already set on the tiles.
        if (dataList == null) {
            dataList = new ArrayList<>();
            dataList.add(0, new FuncInfo(0,
                    R.mipmap.main_icon_mygroup, "我的分组", 0));
            dataList.add(1, new FuncInfo(1,
                    R.mipmap.main_icon_myfavs, "我的关注", 0));
            dataList.add(2, new FuncInfo(2,
                    R.mipmap.main_icon_myalarms, "我的报警", 0));
            dataList.add(3, new FuncInfo(3,
                    R.mipmap.main_icon_alarmsetting, "报警设置", 0));
            dataList.add(4, new FuncInfo(4,
                    R.mipmap.main_icon_monitor, "实时监控", 0));
            dataList.add(5, new FuncInfo(5,
                    R.mipmap.main_icon_alarminfo, "报警监控", 0));
        }
    }

    /**
     * 消息处理
     */
    private static class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // If msg.obj is null or is not an Integer, the exception is caught and the tile count
            // falls back to 0.
            int code = 0;
            switch (msg.what) {
                case HandlerCode.SUCCESS:
                    try {
                        code = (Integer) msg.obj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FuncInfo info = dataList.get(MYALARM_INDEX);
                    info.setCount(code);
                    dataList.set(MYALARM_INDEX, info);
                    // After each change the adapter is rebound, notified and set on the view
                    // again, so the grid redraws with the new count.
                    mainAdapter.bindData(dataList);
                    mainAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(mainAdapter);
                    break;
                case HandlerCode.GET_ALARMINFO_COUNT_SUCCESS:
                    // A non-empty map marks the monitor tile with count -1; a null or empty map
                    // leaves the tile as it is.
                    alarmDatas = (Map<Integer, Integer>) msg.obj;
                    if (alarmDatas != null && alarmDatas.size() > 0) {
                        FuncInfo info2 = dataList.get(MONITOR_INDEX);
                        info2.setCount(-1);
                        dataList.set(MONITOR_INDEX, info2);
                        mainAdapter.bindData(dataList);
                        mainAdapter.notifyDataSetChanged();
                        recyclerView.setAdapter(mainAdapter);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 功能菜单栏，item点击
     */
    private static class ItemClickListener implements MainAdapter.OnRecyclerViewListener {
        private Context context = null;

        /**
         * Holds the activity as the Context it uses to start each screen.
         */
        public ItemClickListener(Context context) {
            this.context = context;
        }

        @Override
        //RecyclerView监听回调方法：
        public void onItemClick(int position) {
            Intent intent;
            // The position picks the tile, but the screen to open is chosen by the tile's id, not
            // by its position.
            FuncInfo info = dataList.get(position);

            switch (info.getId()) {
                case 5:
                    intent = new Intent(context, AlarmInfoTypeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(context, RealTimeMonitorActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(context, AlarmSettingByGroupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(context, MyAlarmsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(context, MyFavsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                case 0:
                    intent = new Intent(context, MyGroupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

}
