/*
 * Supplies the pages and tab titles of a ViewPager from two lists set after construction. Both
 * lists must be set before the pager asks for pages. The page count follows fragments, and titles
 * must have an entry at every page index.
 */
package lc.com.sdinvest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//理财明细、借款管理、我的合同的分页适配器：页数随 fragments 变化，titles 先于页面给出
public class ManagerMoneyTLAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public ManagerMoneyTLAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Throws if setFragments was never called.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than fragments throws IndexOutOfBoundsException for the pages that
        // have no title.
        return titles.get(position);
    }
}
