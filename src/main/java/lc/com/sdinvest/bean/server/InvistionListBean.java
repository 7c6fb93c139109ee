/*
 * Invitation reply: a count of invited friends, points, and each friend's user name and time
 * added.
 */
package lc.com.sdinvest.bean.server;

import java.util.List;

/**
 * Answer of INVISTION_LIST: invited friends.
 */
public class InvistionListBean {

    /**
     * count arrives as a String while integral is an int, so combining them needs parsing.
     */
    private String count;
    private int integral;
    private List<ListBean> list;

    public String getCount() { return count; }
    public int getIntegral() { return integral; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String user_name;
        private String add_time;

        public String getUser_name() { return user_name; }
        public String getAdd_time() { return add_time; }
    }
}
