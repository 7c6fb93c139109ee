/*
 * Checks the invest tab against the server's sample projects. The term-group list must hold five
 * groups with one project each; opening the second group shows project 102, and tapping it opens
 * its detail. showTender adds a TenderChooseFragment for type 2 projects to the main container so
 * its list can be checked. It is also used after an offline pull to refresh, which must empty both
 * lists. The experience-project screen opens a detail with sign 4.
 */
package lc.com.sdinvest.invest;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.main.MainActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.ProjectDetailActivity;
import lc.com.sdinvest.activity.manageMoneyAllActivity.TiyanLicaiActivity;
import lc.com.sdinvest.fragment.manager.ManageMoneyFragment;
import lc.com.sdinvest.fragment.manager.TenderChooseFragment;
import lc.com.sdinvest.util.Contants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The invest tab lists the server's projects by term group, the experience projects, and opens a detail. */
public class InvestTabTest extends InvestBase {

    /** TenderChooseFragment has no host in the app; it is shown in the main container for type 2 (pledge and company) projects. */
    private static TenderChooseFragment showTender(MainActivity main) {
        // commitNow attaches the fragment at once, so its view is ready when this returns.
        TenderChooseFragment tender = (TenderChooseFragment) TenderChooseFragment.createFragment(Contants.PROJECT_LIST, "2");
        main.getSupportFragmentManager().beginTransaction().add(R.id.layout_fragmentcontainer, tender).commitNow();
        return tender;
    }

    @Test
    public void projectsByTermGroupOpenTheirDetail() {
        MainActivity main = launch();
        click(main, R.id.rd_manageminey);
        View tab = fragment(main, ManageMoneyFragment.class).getView();
        ExpandableListView list = tab.findViewById(R.id.expLv);
        SwipeRefreshLayout ref = tab.findViewById(R.id.ref);
        // The list is read only after refreshing stops, once the server's answer has filled it.
        waitUntil(() -> !ref.isRefreshing());
        for (int g = 0; g < 5; g++) {
            assertEquals(1, list.getExpandableListAdapter().getChildrenCount(g));
        }
        // 3个月 group: tap it open, then its one project (102, 90 days, enterprise-type pledge loan)
        int group = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        // A click on a group's flat position toggles that group open.
        list.performItemClick(null, group, 1);
        waitUntil(() -> list.isGroupExpanded(1) && shows(list, "房产抵押借款第1期"));
        assertTrue(shows(list, "3个月") && shows(list, "10.8%") && shows(list, "100000") && shows(list, "抢购中"));
        assertFalse(list.isGroupExpanded(0));
        // The child's flat position is looked up after expansion, because it depends on which
        // groups are open.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        ProjectDetailActivity detail = next(main, ProjectDetailActivity.class);
        assertEquals("102", detail.getIntent().getStringExtra("id"));
        assertEquals("2", detail.getIntent().getStringExtra("sign"));
        // The detail loads its own data, so its fields are compared only after the remaining
        // amount appears.
        waitUntil(() -> text(detail, R.id.tv_remain).equals("100000.00元"));
        assertEquals("90天", text(detail, R.id.tv_day));
        assertEquals("10.8%", text(detail, R.id.tv_nianhua));
    }

    /** Pulled to refresh without network, the tender list and the term groups are emptied, and a group still opens. */
    @Test
    public void offlineRefreshEmptiesTheLists() {
        MainActivity main = launch();
        TenderChooseFragment tender = showTender(main);
        ListView pledge = tender.getView().findViewById(R.id.listView);
        waitUntil(() -> pledge.getCount() == 3);
        click(main, R.id.rd_manageminey);
        View tab = fragment(main, ManageMoneyFragment.class).getView();
        ExpandableListView list = tab.findViewById(R.id.expLv);
        SwipeRefreshLayout ref = tab.findViewById(R.id.ref);
        waitUntil(() -> !ref.isRefreshing());
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        // Six rows are the five group headers plus the one child of the opened group.
        waitUntil(() -> list.getAdapter().getCount() == 6);

        // With network off, both pulls must empty their lists. The tender list drops to 0 rows,
        // and 5 rows in the term list means only the group headers remain.
        online(false);
        pull(tender.getView().findViewById(R.id.ref));
        pull(ref);
        assertEquals(0, pledge.getCount());
        assertEquals(5, list.getAdapter().getCount());
        // Flat position 0 is group 0's header, which still expands with no children loaded.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
    }

    @Test
    public void tenderListAndExperienceProjects() {
        MainActivity main = launch();
        TenderChooseFragment tender = showTender(main);
        ListView pledge = tender.getView().findViewById(R.id.listView);
        waitUntil(() -> pledge.getAdapter().getCount() == 3 && shows(pledge, "车辆抵押借款第1期"));
        assertTrue(shows(pledge, "房产抵押借款第1期") && shows(pledge, "企业经营借款第1期") && shows(pledge, "24个月"));
        // Row 2 of the tender list opens project 105.
        pledge.performItemClick(null, 2, 2);
        ProjectDetailActivity detail = next(main, ProjectDetailActivity.class);
        assertEquals("105", detail.getIntent().getStringExtra("id"));

        click(main, R.id.rd_manageminey);
        // rl_top on the invest tab opens the experience-project list.
        fragment(main, ManageMoneyFragment.class).getView().findViewById(R.id.rl_top).performClick();
        TiyanLicaiActivity tiyan = next(main, TiyanLicaiActivity.class);
        ListView list = tiyan.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 2 && shows(list, "进阶体验标"));
        assertTrue(shows(list, "新手体验标") && shows(list, "7天") && shows(list, "8%"));
        list.performItemClick(null, 0, 0);
        ProjectDetailActivity exp = next(tiyan, ProjectDetailActivity.class);
        assertEquals("4", exp.getIntent().getStringExtra("sign"));
        // The experience detail fills in 5000 as the amount on its own.
        waitUntil(() -> text(exp, R.id.et_jiekuan_count).equals("5000"));
        assertEquals("7天", text(exp, R.id.tv_day));
    }
}
