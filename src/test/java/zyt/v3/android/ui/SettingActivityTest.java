/*
 * Tests the settings screen reached through the main screen's settings button. Page size and track
 * refresh values are range-checked, stored through ParamsUtils and shown in their rows. Clearing
 * favourites empties the list the server returns, and the version check shows the newer version's
 * remark. enter fills the single-field dialog that the most recently tapped row opened.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.v3.api.FavApi;

public class SettingActivityTest extends AppTest {

    private SettingActivity openSettings() {
        MainActivity main = loginAsCompany();
        main.findViewById(R.id.btn_setting).performClick();
        return launch(nextStarted(main));
    }

    /** Types value into the dialog the row opened and confirms it. */
    private MaterialDialog enter(String value) {
        // Takes the latest dialog, so it must be called right after the row's click or after a
        // rejected entry that left the same dialog open.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.txt)).setText(value);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Returns the dialog so that callers can check whether a rejected value kept it open.
        return dialog;
    }

    @Test
    public void pageSizeAndRefreshIntervalAreCheckedStoredAndShown() {
        SettingActivity setting = openSettings();
        TextView pageSize = setting.findViewById(R.id.txt_pagesize);
        // The row first shows the stored page size as plain digits.
        assertEquals(String.valueOf(ParamsUtils.getPageSize(setting)), pageSize.getText().toString());

        setting.findViewById(R.id.func_pagesize).performClick();
        // 5 is below the suggested range of 10 to 100. It is rejected with a toast and the dialog
        // stays open.
        MaterialDialog dialog = enter("5");
        assertEquals("每页显示条数建议范围10-100", lastToast());
        assertTrue(dialog.isShowing());
        // 20 is typed into the same, still-open dialog and is accepted.
        enter("20");
        waitFor(() -> "20".equals(pageSize.getText().toString()));
        assertEquals(20, ParamsUtils.getPageSize(setting));

        setting.findViewById(R.id.func_trackrefresh).performClick();
        enter("12");
        TextView refresh = setting.findViewById(R.id.txt_trackrefresh);
        waitFor(() -> "12".equals(refresh.getText().toString()));
        // The stored track refresh is the typed number times 1000 (12 gives 12000), while the row
        // shows the number as typed.
        assertEquals(12000L, ParamsUtils.getTrackRefresh(setting));
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void clearFavouritesEmptiesTheServersFavourites() {
        SettingActivity setting = openSettings();
        // -1 marks "no reply yet", since a real list size is never negative.
        int[] favs = {-1};
        Handler reader = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a what 24 reply counts; its size is taken from the first entry of "data".
                if (msg.what == 24)
                    favs[0] = ((List) ((Bundle) msg.obj).getParcelableArrayList("data").get(0)).size();
            }
        };
        FavApi.getAllFavsVehicles(setting, reader);
        waitFor(() -> favs[0] >= 0);
        // Favourites must exist beforehand, or an empty result after clearing would prove nothing.
        assertTrue(favs[0] > 0);

        setting.findViewById(R.id.func_clearfavs).performClick();
        waitFor(() -> ShadowToast.showedToast("已清空关注车辆"));
        // Reset before the second query so that waitFor waits for the fresh reply and not the old
        // count.
        favs[0] = -1;
        FavApi.getAllFavsVehicles(setting, reader);
        waitFor(() -> favs[0] >= 0);
        assertEquals(0, favs[0]);
    }

    @Test
    public void checkVersionShowsTheNewerVersionsRemark() {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.func_version).performClick();
        // 替身服务答复版本号 2，高于清单的 versionCode 1；说明中的 # 换成换行
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null);
        assertEquals("1.新增报警监控\n2.优化地图显示\n3.修复已知问题",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }
}
