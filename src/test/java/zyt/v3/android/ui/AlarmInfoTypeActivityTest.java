package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.v3.api.AlarmApi;

public class AlarmInfoTypeActivityTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void countsAreTheServersAndATypeListsItsOwnAlarms() {
        // One page holds every alarm of a type, so the list length can be set against the count.
        ParamsUtils.setPageSize(RuntimeEnvironment.getApplication(), 100);
        MainActivity main = loginAsCompany();
        AlarmInfoTypeActivity screen = openTile(main, 5);

        Object[] reply = new Object[1];
        AlarmApi.getAlarmCountByLoginId(screen, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.obj;
            }
        }, true);
        waitFor(() -> reply[0] != null);
        Map<Integer, Integer> counts = (Map<Integer, Integer>) reply[0];
        int[] types = {3, 9, 14, 18};
        int[] ids = {R.id.txt_type3, R.id.txt_type9, R.id.txt_type14, R.id.txt_type18};
        for (int i = 0; i < types.length; i++) {
            TextView label = screen.findViewById(ids[i]);
            String expected = "报警类型 " + types[i] + "：" + (counts.containsKey(types[i]) ? counts.get(types[i]) : 0);
            waitFor(() -> expected.equals(label.getText().toString()));
        }

        // Types 3, 9 and 14 count only themselves, so a type's list is as long as its count.
        int type = counts.getOrDefault(3, 0) > 0 ? 3 : counts.getOrDefault(9, 0) > 0 ? 9 : 14;
        assertTrue(counts.getOrDefault(type, 0) > 0);
        screen.findViewById(type == 3 ? R.id.txt_type3 : type == 9 ? R.id.txt_type9 : R.id.txt_type14).performClick();
        RecyclerView list = screen.findViewById(R.id.list_alarm);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals((int) counts.get(type), list.getAdapter().getItemCount());

        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_types).getVisibility());
    }
}
