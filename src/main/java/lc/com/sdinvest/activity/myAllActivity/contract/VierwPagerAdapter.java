/*
 * Gives the contract screen its own named pager adapter and takes all paging behaviour unchanged
 * from ManagerMoneyTLAdapter.
 */
package lc.com.sdinvest.activity.myAllActivity.contract;

import android.support.v4.app.FragmentManager;

import lc.com.sdinvest.adapter.ManagerMoneyTLAdapter;

//我的合同的分页适配器，与理财明细、借款管理的相同
public class VierwPagerAdapter extends ManagerMoneyTLAdapter {

    public VierwPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
