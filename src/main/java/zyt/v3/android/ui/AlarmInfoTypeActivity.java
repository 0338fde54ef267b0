/*
 * Shows one counter row per alarm type and, on a tap, swaps the counters for a paged list of that
 * type's alarms within the same screen. Requests go through AlarmApi with the private handler,
 * which is created on the main thread and updates either the counters or the adapter from the
 * replies. The fields alarmType and pageIndex are the shared state: loadAlarms records the page
 * before requesting, and the handler reads pageIndex when the reply arrives to choose the toast.
 * Back first returns from the list to the counters, then closes the screen.
 */
package zyt.v3.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.others.AlarmType;
import zyt.v3.android.pojo.AlarmInfoPojo;
import zyt.v3.android.ui.adapter.MyAlarmsAdapter;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.view.RecycleViewDivider;

/**
 * 报警监控：各报警类型近30天的数量，点击类型列出该类型近30天的报警
 */
public class AlarmInfoTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 显示的报警类型；类型18的数量含11、18、20（见 AlarmApi.getAlarmCountByLoginId）
     */
    private static final int[] ALARM_TYPES = {AlarmType.Type3, AlarmType.Type9, AlarmType.Type14, AlarmType.Type18};

    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;
    @ViewInject(id = R.id.layout_types)
    private LinearLayout layoutTypes;
    @ViewInject(id = R.id.txt_type3)
    private TextView txtType3;
    @ViewInject(id = R.id.txt_type9)
    private TextView txtType9;
    @ViewInject(id = R.id.txt_type14)
    private TextView txtType14;
    @ViewInject(id = R.id.txt_type18)
    private TextView txtType18;
    @ViewInject(id = R.id.list_alarm)
    private RecyclerView recyclerView;

    /**
     * Built in init in the same order as ALARM_TYPES, so index i of one matches index i of the
     * other in onClick and showCounts; a new type must be added to both at the same position.
     */
    private TextView[] typeViews = null;
    private MyAlarmsAdapter alarmAdapter = null;
    private AlarmInfoTypeHandler handler = null;
    /**
     * Type whose alarms are listed; 0 until a type is tapped, then reused for every later page
     * request.
     */
    private int alarmType = 0;
    /**
     * Page of the latest request, set before the request goes out so the reply handler can tell
     * the first page from later ones.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_info_type);
        // Views are injected before init, which dereferences every one of them.
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack)) {
            onBackPressed();
            return;
        }
        // Matches the tapped view to ALARM_TYPES by index; e.g. tapping txtType14, index 2, sets
        // alarmType to AlarmType.Type14.
        for (int i = 0; i < typeViews.length; i++) {
            if (v.equals(typeViews[i])) {
                alarmType = ALARM_TYPES[i];
                // Clearing first keeps the previous type's rows from showing while page 1 of the
                // new type loads.
                alarmAdapter.bindData(new ArrayList<AlarmInfoPojo>());
                alarmAdapter.notifyDataSetChanged();
                layoutTypes.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                loadAlarms(1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From a type's alarms back to the types; from the types the screen closes.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            layoutTypes.setVisibility(View.VISIBLE);
        } else
            super.onBackPressed();
    }

    private void init() {
        txtTitle.setText(R.string.alarminfo_title);
        btnBack.setOnClickListener(this);
        handler = new AlarmInfoTypeHandler(this);
        typeViews = new TextView[]{txtType3, txtType9, txtType14, txtType18};
        for (TextView v : typeViews)
            v.setOnClickListener(this);
        // Fills every row with 0 at once; typeViews is set just above, which showCounts needs, and
        // the real counts replace these when GET_ALARMINFO_COUNT_SUCCESS arrives.
        showCounts(new HashMap<Integer, Integer>());

        // The alarm rows are those of "my alarms", without the handle button.
        alarmAdapter = new MyAlarmsAdapter(false);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, R.drawable.divider_mileage));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(alarmAdapter);
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // Asks for the page after the last one requested; e.g. after page 2 this calls
                // loadAlarms(3).
                loadAlarms(pageIndex + 1);
            }
        });

        // Counts are requested once, when the screen opens; returning from a list does not refresh
        // them.
        AlarmApi.getAlarmCountByLoginId(this, handler, true);
    }

    /**
     * 显示各类型的报警数量，没有数量的类型显示0
     */
    private void showCounts(Map<Integer, Integer> counts) {
        for (int i = 0; i < ALARM_TYPES.length; i++) {
            // A type missing from the map reads as null and shows 0; e.g. a map holding only
            // Type3's count shows that count and 0 in the other three rows.
            Integer count = counts.get(ALARM_TYPES[i]);
            typeViews[i].setText("报警类型 " + ALARM_TYPES[i] + "：" + (count == null ? 0 : count));
        }
    }

    /**
     * 请求当前类型近30天报警的一页；第1页替换列表，后续页追加
     */
    private void loadAlarms(int page) {
        pageIndex = page;
        AlarmApi.getAlarmInfoByLoginId(this, handler, page, alarmType, true);
    }

    @SuppressWarnings("unchecked")
    private static class AlarmInfoTypeHandler extends Handler {

        private AlarmInfoTypeActivity activity = null;

        public AlarmInfoTypeHandler(AlarmInfoTypeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //各类型报警数量
                case HandlerCode.GET_ALARMINFO_COUNT_SUCCESS:
                    activity.showCounts((Map<Integer, Integer>) msg.obj);
                    break;
                //报警列表
                case HandlerCode.GET_ALARMINFO_DATAS_SUCCESS:
                    List<AlarmInfoPojo> alarms = (List<AlarmInfoPojo>) msg.obj;
                    // A false result from showPage picks the toast by page: on page 1 there are no
                    // alarms of this type, on a later page nothing more was loaded; the list is
                    // refreshed either way.
                    if (!activity.alarmAdapter.showPage(activity.pageIndex, alarms))
                        MsgHelper.showToast(activity, activity.pageIndex == 1 ? "近30天暂无该类报警" : "未加载到更多的报警信息");
                    activity.alarmAdapter.notifyDataSetChanged();
                    break;
                case HandlerCode.FAIL:
                    MsgHelper.showToast(activity, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
