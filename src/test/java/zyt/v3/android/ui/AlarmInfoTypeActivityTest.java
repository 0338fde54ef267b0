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
        // Must run before the screen opens, so the first request already asks for pages of 2.
        ParamsUtils.setPageSize(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = loginAsCompany();
        // Tile index 5 opens AlarmInfoTypeActivity, the same order MainActivityTest checks.
        AlarmInfoTypeActivity screen = openTile(main, 5);

        // 近 30 天的报警：类型 18 含 11、18、20；30 天前的一条类型 9 不计
        int[] ids = {R.id.txt_type3, R.id.txt_type9, R.id.txt_type14, R.id.txt_type18};
        // Each expected text has the form "报警类型 N：count".
        String[] labels = {"报警类型 3：3", "报警类型 9：2", "报警类型 14：2", "报警类型 18：4"};
        for (int i = 0; i < ids.length; i++) {
            TextView label = screen.findViewById(ids[i]);
            String expected = labels[i];
            // Each label is awaited separately, because the counts arrive by reply.
            waitFor(() -> expected.equals(label.getText().toString()));
        }

        // 点类型：只列该类型近 30 天的报警，每页 2 条，拉到底加载下一页（换过类型之后也是）
        screen.findViewById(R.id.txt_type9).performClick();
        // The same list view is reused for every type that is opened.
        RecyclerView list = screen.findViewById(R.id.list_alarm);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Type 9 has exactly 2 alarms, so the next page is empty and the screen reports it with a
        // toast.
        swipeUp(list);
        waitFor(() -> "未加载到更多的报警信息".equals(lastToast()));
        // Back closes the list and shows the types again, so a different type can be opened.
        screen.onBackPressed();
        screen.findViewById(R.id.txt_type18).performClick();
        // A size of 2 alone could still be the previous type's list. Requiring two laid-out rows
        // and a first row other than 外接电源断开 waits until the type-18 rows are showing.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2
                && !"外接电源断开".equals(((TextView) list.getChildAt(0).findViewById(R.id.txt_content)).getText().toString()));
        swipeUp(list);
        // Type 18 has 4 alarms, so one upward swipe loads the second page of 2.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        screen.onBackPressed();
        // The final back from a list returns to the type labels.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_types).getVisibility());
    }
}
