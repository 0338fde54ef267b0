/*
 * Shows one vehicle's details as swipeable pages under a tab strip. The pager adapter is built
 * from the vehicle id extra and from isByPlate. The two controls are kept in step both ways:
 * swiping selects the matching tab, and choosing a tab moves the pager. Tab positions map directly
 * to page indexes, so initTab must add the same tabs, in the same order, as the adapter has pages.
 */
package zyt.v3.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import zyt.v3.android.R;
import zyt.v3.android.base.BaseActivity;
import zyt.v3.android.base.ViewInject;
import zyt.v3.android.base.ZYTApplication;
import zyt.v3.android.helper.AnnotateHelper;
import zyt.v3.android.ui.adapter.VehicleInfoViewPagerAdapter;
import zyt.v3.android.utils.code.KeyCode;

/**
 * 功能：车辆详情（企业用户），extras "vehicleId" 和 "tabIndex"（0 信息、1 跟踪、2 回放、3 设置）
 */
public class VehicleInfoActivity extends BaseActivity implements
        View.OnClickListener, MaterialTabListener {
    @ViewInject(id = R.id.btn_back)
    private ImageButton btnBack;
    @ViewInject(id = R.id.txt_title)
    private TextView txtTitle;
    @ViewInject(id = R.id.pager)
    private ViewPager viewPager;
    @ViewInject(id = R.id.vehicleinfo_tabHost)
    private MaterialTabHost tabHost;

    /**
     * The null check in init builds the adapter, tabs and listeners only once.
     */
    private VehicleInfoViewPagerAdapter viewPagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        AnnotateHelper.injectViews(this);
        ZYTApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnBack)) {
            finish();
        }
    }

    private void init() {
        txtTitle.setText(R.string.vehicleinfo_title);
        btnBack.setOnClickListener(this);
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new VehicleInfoViewPagerAdapter(getSupportFragmentManager(),
                    getIntent().getStringExtra(KeyCode.VEHICLEID), isByPlate());
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
            initTab();
            // Opens on the tab the caller asked for; onPageSelected marks it in the tab strip.
            int tabIndex = getIntent().getIntExtra(KeyCode.TAB_INDEX, 0);
            // Called after initTab, so the tabs exist when the pager moves.
            viewPager.setCurrentItem(tabIndex);
            // Also selects the tab directly, so the strip is right even if the pager reports no
            // page change.
            tabHost.setSelectedNavigationItem(tabIndex);
        }
    }

    private void initTab() {
        tabHost.addTab(tabHost.newTab().setText(getString(R.string.vehicleinfo_tab_info))
                .setTabListener(this));
        tabHost.addTab(tabHost.newTab().setText(getString(R.string.vehicleinfo_tab_track))
                .setTabListener(this));
        tabHost.addTab(tabHost.newTab().setText(getString(R.string.vehicleinfo_tab_replay))
                .setTabListener(this));
        // The setting tab exists only when isByPlate is false, which gives 4 tabs for company
        // users and 3 for plate users.
        if (!isByPlate())
            tabHost.addTab(tabHost.newTab().setText(getString(R.string.vehicleinfo_tab_setting))
                    .setTabListener(this));
    }

    /**
     * true: the fragments use PlateApi, and the adapter leaves out the setting page.
     */
    protected boolean isByPlate() {
        // Returns false in this class; the plate subclass returns true.
        return false;
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Keeps the highlighted tab on the page the user swiped to.
            tabHost.setSelectedNavigationItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        // Tab position equals page index, so no mapping is needed.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

}
