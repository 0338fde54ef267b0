/*
 * Tests each tab of the vehicle details screen for vehicle 1001, plus the login path for a plate
 * user. open starts a session and launches VehicleInfoActivity with vehicleId and tabIndex extras,
 * landing directly on that tab. ask calls an Api with a main-looper Handler and waits for its
 * reply. replayFromThreeHoursAgo and playsInView drive the replay page. Replay timing is advanced
 * by idling the main looper's clock, not by waiting in real time.
 */
package zyt.v3.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;
import zyt.v3.android.v3.api.AlarmApi;
import zyt.v3.android.v3.api.FavApi;

public class VehicleInfoActivityTest extends AppTest {

    /**
     * 京A12345 in stubs/server/data.json: admin's, radius 500, a favourite with notices on.
     */
    private static final String VEH_ID = "1001";

    @Test
    public void infoTabShowsTheVehiclesBaseData() {
        VehicleInfoActivity a = open(0);
        TextView plate = a.findViewById(R.id.txt_info_plate);
        // Only the plate is waited for; the driver field is then expected to be filled already.
        waitFor(() -> "京A12345".equals(plate.getText().toString()));
        assertEquals("张伟", text(a, R.id.txt_info_driver));
    }

    @Test
    public void trackTabShowsTheMarkerAndItsAddress() {
        VehicleInfoActivity a = open(1);
        // tabIndex 1 selects the pager's second page on launch.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        // The address field gets its lat/long text only after the geocoder answers, so the test
        // waits on its prefix.
        waitFor(() -> text(a, R.id.txt_track_address).startsWith("纬度"));
        BaiduMap map = ((MapView) a.findViewById(R.id.track_mapview)).getMap();
        // The track map holds exactly one marker, and the map is centred on it.
        assertEquals(1, map.getMarkers().size());
        LatLng ll = map.getMarkers().get(0).getPosition();
        assertEquals(ll, map.getMapStatus().target);
        // The stand-in GeoCoder answers with the point it was asked about.
        assertEquals(String.format(Locale.US, "纬度 %.5f, 经度 %.5f", ll.latitude, ll.longitude),
                text(a, R.id.txt_track_address));
        assertEquals("在线", text(a, R.id.txt_track_state));
    }

    @Test
    public void replayTabMovesTheMarkerThroughThePointsStopsAndEnds() {
        VehicleInfoActivity a = open(2);
        // Returns the play button, already clicked once to start the replay.
        Button play = replayFromThreeHoursAgo(a);
        BaiduMap map = ((MapView) a.findViewById(R.id.replay_mapview)).getMap();
        // A replay draws one marker that moves, rather than one marker per point.
        waitFor(() -> map.getMarkers().size() == 1);
        String time = text(a, R.id.txt_replay_time);
        LatLng ll = map.getMarkers().get(0).getPosition();

        // 快: one step per 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After one 100 ms step, both the shown time and the marker's position change while the
        // marker count stays 1.
        assertNotEquals(time, text(a, R.id.txt_replay_time));
        assertNotEquals(ll, map.getMarkers().get(0).getPosition());
        assertEquals(1, map.getMarkers().size());

        // A click while playing pauses. The label goes back to "播放" and a whole second of idling
        // leaves the marker where it was.
        play.performClick();
        assertEquals("播放", play.getText().toString());
        ll = map.getMarkers().get(0).getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ll, map.getMarkers().get(0).getPosition());

        // A second click resumes, labelled "停止". playsInView then runs the replay to its end.
        play.performClick();
        assertEquals("停止", play.getText().toString());
        playsInView(a);
        assertEquals(1, map.getMarkers().size());
    }

    /**
     * Sets the replay's start three hours back (the vehicle's replay points lie within the last
     * two) and taps play.
     */
    private static Button replayFromThreeHoursAgo(android.app.Activity a) {
        ((EditText) a.findViewById(R.id.txt_replay_start)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA).format(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L)));
        // The start is set 3 × 3600 × 1000 = 10,800,000 ms back, written as yyyy-MM-dd HH:mm:ss,
        // before play is looked up and clicked.
        Button play = a.findViewById(R.id.btn_replay_play);
        play.performClick();
        return play;
    }

    /**
     * Steps the replay to its end; the car is inside the visible map at every step.
     */
    private void playsInView(android.app.Activity a) {
        MapView mapView = a.findViewById(R.id.replay_mapview);
        // Each poll advances the looper by one 100 ms step and asserts that every marker is on
        // screen. The label returning to "播放" marks the end. An off-screen step fails at once
        // instead of timing out.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Marker m : mapView.getMap().getMarkers()) {
                Point p = mapView.getMap().getProjection().toScreenLocation(m.getPosition());
                assertTrue(p.x >= 0 && p.x <= mapView.getWidth() && p.y >= 0 && p.y <= mapView.getHeight());
            }
            return "播放".equals(((Button) a.findViewById(R.id.btn_replay_play)).getText().toString());
        });
    }

    @Test
    public void settingTabSetsAndCancelsTheRadius() {
        VehicleInfoActivity a = open(3);
        // The radius row shows the number with a unit suffix, but the dialog is prefilled with the
        // bare number.
        waitFor(() -> "500米".equals(text(a, R.id.txt_setting_radius)));
        a.findViewById(R.id.row_setting_radius).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText txt = dialog.getCustomView().findViewById(R.id.txt);
        assertEquals("500", txt.getText().toString());
        txt.setText("200");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "200米".equals(text(a, R.id.txt_setting_radius)));

        // Cancelling the alarm clears the radius, and the row shows the unset text.
        a.findViewById(R.id.btn_setting_cancel_alarm).performClick();
        waitFor(() -> "未设置".equals(text(a, R.id.txt_setting_radius)));
    }

    @Test
    public void settingTabTogglesFavouriteAndNoticeOnTheServer() {
        VehicleInfoActivity a = open(3);
        CheckBox fav = a.findViewById(R.id.chk_setting_fav);
        CheckBox notice = a.findViewById(R.id.chk_setting_notice);
        // Both boxes start checked, matching the vehicle's data.
        waitFor(() -> fav.isChecked() && notice.isChecked());

        fav.performClick();
        waitFor(() -> "已取消关注".equals(lastToast()));
        // What 522 answers the favourite state as 0 or 1. Each toggle is checked on the server,
        // not just on the checkbox.
        assertEquals(0, ask(h -> FavApi.getFavsContentById(a, h, VEH_ID), 522));
        fav.performClick();
        waitFor(() -> "已关注".equals(lastToast()));
        assertEquals(1, ask(h -> FavApi.getFavsContentById(a, h, VEH_ID), 522));

        notice.performClick();
        waitFor(() -> "已关闭报警通知".equals(lastToast()));
        // What 861 answers the notice state as a Boolean.
        assertEquals(false, ask(h -> AlarmApi.getAlarmNotice(a, h, VEH_ID), 861));
        notice.performClick();
        waitFor(() -> "已开启报警通知".equals(lastToast()));
        assertEquals(true, ask(h -> AlarmApi.getAlarmNotice(a, h, VEH_ID), 861));
    }

    @Test
    public void plateUserLoginOpensTheVehicleWithoutTheSettingTab() {
        LoginActivity login = launch(LoginActivity.class);
        // The personal radio button switches login to plate users, with the plate typed as the
        // user id.
        login.findViewById(R.id.rbtn_personal).performClick();
        ((EditText) login.findViewById(R.id.txt_userid)).setText("京A12345");
        ((EditText) login.findViewById(R.id.txt_userpwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Intent intent = nextStarted(login);
        assertEquals(VehicleInfoByPlateActivity.class.getName(), intent.getComponent().getClassName());

        VehicleInfoByPlateActivity a = launch(intent);
        waitFor(() -> "京A12345".equals(text(a, R.id.txt_info_plate)));
        // The track page, next to the info page, reads through PlateApi too.
        waitFor(() -> text(a, R.id.txt_track_address).startsWith("纬度"));
        // A plate user gets three pages; the details screen's fourth, setting page is absent.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        // The replay page, through PlateApi as well.
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        // The replay page's views may not exist until it is selected, so the test waits for its
        // play button.
        waitFor(() -> a.findViewById(R.id.btn_replay_play) != null);
        replayFromThreeHoursAgo(a);
        waitFor(() -> ((MapView) a.findViewById(R.id.replay_mapview)).getMap().getMarkers().size() == 1);
        playsInView(a);
    }

    private VehicleInfoActivity open(int tabIndex) {
        // The session is set up directly, skipping the login screen.
        session("admin", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleInfoActivity.class);
        intent.putExtra("vehicleId", VEH_ID);
        intent.putExtra("tabIndex", tabIndex);
        return launch(intent);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Makes an Api call and returns what it posts under the given what code.
     */
    private Object ask(Consumer<Handler> call, int what) {
        // A reply with another what code becomes a string naming the code and payload. waitFor
        // still ends, and the caller's assertEquals fails with a readable value instead of
        // hanging.
        Object[] got = new Object[1];
        call.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = msg.what == what ? msg.obj : "what " + msg.what + ": " + msg.obj;
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }
}
