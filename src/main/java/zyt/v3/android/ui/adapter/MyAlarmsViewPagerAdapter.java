/*
 * Gives the alarm screen its two fixed pages, each a MyAlarmsFragment built for its index.
 */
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
        // 只有当前页进入 resumed 状态，切换到某页时它的 onResume 重新加载
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        return MyAlarmsFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
