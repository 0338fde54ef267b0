/*
 * Shows the current page size and map track refresh interval, and lets the user change them, open
 * the personal screen, clear all followed vehicles or check for a newer version. onCreate injects
 * the views and registers the activity with the application before init runs. init creates the
 * handler, fills in the values and wires the click listeners. Dialogs and API calls started from
 * onClick report back as messages to SettingHandler. The handler saves new values and redraws
 * them, or shows a toast or dialog. It drops messages once the activity is gone or finishing.
 */
package zyt.v3.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.helper.MsgHelper;
import zyt.v3.android.pojo.LoadingResponse;
import zyt.v3.android.utils.ParamsUtils;
import zyt.v3.android.utils.ViewUtils;
import zyt.v3.android.utils.code.HandlerCode;
import zyt.v3.android.v3.api.AppApi;
import zyt.v3.android.v3.api.FavApi;

/**
 * 功能：设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;

    @ViewInject(id = R.id.func_personal)
    private LinearLayout funcPersonal;
    @ViewInject(id = R.id.func_pagesize)
    private LinearLayout funcPageSize;
    @ViewInject(id = R.id.txt_pagesize)
    private TextView txtPageSize;
    @ViewInject(id = R.id.func_trackrefresh)
    private LinearLayout funcTrackRefresh;
    @ViewInject(id = R.id.txt_trackrefresh)
    private TextView txtTrackRefresh;
    @ViewInject(id = R.id.func_clearfavs)
    private LinearLayout funcClearFavs;
    @ViewInject(id = R.id.func_version)
    private LinearLayout funcVersion;

    /**
     * Created in init; onClick hands it to every dialog and API call, so it must exist before any
     * listener is set.
     */
    private SettingHandler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before init, which reads the injected fields.
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack)) {
            finish();
        } else if (v.equals(funcPersonal)) {
            Intent intent = new Intent(this, PersonalActivity.class);
            // If PersonalActivity is already in the back stack, the activities above it are
            // cleared instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (v.equals(funcPageSize)) {
            // The dialog checks 10-100 itself and answers with message 41.
            ViewUtils.getPageSizeView(this, handler, String.valueOf(ParamsUtils.getPageSize(this)));
        } else if (v.equals(funcTrackRefresh)) {
            // The dialog works in seconds (at least 5) and answers with message 48.
            ViewUtils.getTrackRefreshView(this, handler, String.valueOf(ParamsUtils.getTrackRefresh(this) / 1000));
        } else if (v.equals(funcClearFavs)) {
            // The handler answers CLEARALL_FAVS with a success toast and FAVSDATA_FAIL with a
            // failure toast.
            FavApi.clearAllFavs(this, handler);
        } else if (v.equals(funcVersion)) {
            // The reply is compared with the installed version in the handler's CHECK_NEWVERSION
            // case.
            AppApi.checkVersion(this, handler);
        }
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
        txtTitle.setText(R.string.setting_title);
        // Set up before showParams and the listeners, so no click can pass a null handler.
        handler = new SettingHandler(this);

        showParams();

        btnBack.setOnClickListener(this);
        funcPersonal.setOnClickListener(this);
        funcPageSize.setOnClickListener(this);
        funcTrackRefresh.setOnClickListener(this);
        funcClearFavs.setOnClickListener(this);
        funcVersion.setOnClickListener(this);
    }

    /**
     * 显示当前的分页条数和地图刷新间隔（秒）
     */
    private void showParams() {
        txtPageSize.setText(String.valueOf(ParamsUtils.getPageSize(this)));
        // Stored in milliseconds and shown in whole seconds; integer division drops the rest, so
        // 15500 shows as 15.
        txtTrackRefresh.setText(String.valueOf(ParamsUtils.getTrackRefresh(this) / 1000));
    }

    /**
     * 当前安装的版本号，取不到时为0
     */
    private int getVersionCode() {
        try {
            // A failed lookup returns 0, so any positive server version then counts as newer.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 消息处理
     */
    private static class SettingHandler extends Handler {
        /**
         * Weak, so a message still queued after the screen closes does not keep the activity in
         * memory.
         */
        private WeakReference<SettingActivity> act = null;

        public SettingHandler(SettingActivity activity) {
            act = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity activity = act.get();
            // A finishing activity can no longer take dialogs or new values, so the message is
            // dropped.
            if (activity == null || activity.isFinishing())
                return;
            Context context = activity.getApplicationContext();
            switch (msg.what) {
                //每页显示条数
                case HandlerCode.SETTING_PAGESIZE:
                    // msg.obj must be an Integer, or the cast throws.
                    ParamsUtils.setPageSize(activity, (Integer) msg.obj);
                    activity.showParams();
                    break;
                //地图刷新间隔：对话框给的是秒，保存为毫秒
                case HandlerCode.SETTING_TRACKREFRESH:
                    // Multiplying by 1000L makes the product a long, so 30 seconds is stored as
                    // 30000 ms.
                    ParamsUtils.setTrackRefresh(activity, ((Integer) msg.obj) * 1000L);
                    activity.showParams();
                    break;
                //清空关注
                case HandlerCode.CLEARALL_FAVS:
                    MsgHelper.showToast(context, "已清空关注车辆");
                    break;
                case HandlerCode.FAVSDATA_FAIL:
                    MsgHelper.showToast(context, "清空关注失败：" + msg.obj);
                    break;
                //检测新版本
                case HandlerCode.CHECK_NEWVERSION:
                    LoadingResponse response = (LoadingResponse) msg.obj;
                    // Only a strictly higher server version opens the dialog; equal or lower shows
                    // the up-to-date toast. For example, server 12 against installed 11 opens it.
                    if (response.getVerCode() > activity.getVersionCode()) {
                        // A missing remark becomes empty dialog content.
                        String remark = response.getRemark() == null ? "" : response.getRemark();
                        // Built on the activity rather than the application context, because a
                        // dialog needs the activity's window.
                        new MaterialDialog.Builder(activity)
                                .title("发现新版本")
                                .content(remark)
                                .positiveText(R.string.btn_enter)
                                .show();
                    } else {
                        MsgHelper.showToast(context, "当前已是最新版本");
                    }
                    break;
                case HandlerCode.FAIL:
                    // String.valueOf turns a null reason into the text "null" instead of throwing.
                    MsgHelper.showToast(context, String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    }
}
