package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.utils.ParamsUtils;

public class AlarmInfoTypeActivityTest extends AppTest {

    @Test
    public void countsAreTheServersAndATypeListsItsOwnAlarms() {
        // One page holds every alarm of a type, so the list length can be set against the count.
        ParamsUtils.setPageSize(RuntimeEnvironment.getApplication(), 100);
        MainActivity main = loginAsCompany();
        AlarmInfoTypeActivity screen = openTile(main, 5);

        // 近 30 天的报警：类型 18 含 11、18、20；30 天前的一条类型 9 不计
        int[] ids = {R.id.txt_type3, R.id.txt_type9, R.id.txt_type14, R.id.txt_type18};
        String[] labels = {"报警类型 3：3", "报警类型 9：2", "报警类型 14：2", "报警类型 18：4"};
        for (int i = 0; i < ids.length; i++) {
            TextView label = screen.findViewById(ids[i]);
            String expected = labels[i];
            waitFor(() -> expected.equals(label.getText().toString()));
        }

        // 点类型：只列该类型近 30 天的报警
        screen.findViewById(R.id.txt_type9).performClick();
        RecyclerView list = screen.findViewById(R.id.list_alarm);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        screen.onBackPressed();
        screen.findViewById(R.id.txt_type18).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_types).getVisibility());
    }
}
