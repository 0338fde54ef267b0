package zyt.v3.android.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zyt.v3.android.ui.fragment.MyAlarmsFragment;

/**
 * 我的报警的两页：0 未处理，1 已处理
 */
public class MyAlarmsViewPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    public MyAlarmsViewPagerAdapter(FragmentManager fm) {
        // 两页都进入 resumed 状态，切换前另一页的数据也已加载
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    @Override
    public Fragment getItem(int position) {
        return MyAlarmsFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
