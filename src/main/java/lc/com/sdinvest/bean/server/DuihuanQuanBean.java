/*
 * Redemption reply: the user's point balance and the vouchers on offer, each with id, integral,
 * money, overtime and status.
 */
package lc.com.sdinvest.bean.server;

import java.util.List;

/**
 * Answer of GET_QUAN: points and the vouchers to redeem.
 */
public class DuihuanQuanBean {

    private int integral;
    private List<ListBean> list;

    public int getIntegral() { return integral; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id;
        /**
         * Each voucher's integral is a String while the balance above is an int, so comparing the
         * two needs parsing.
         */
        private String integral;
        private String money;
        private String overtime;
        private String status;

        public String getId() { return id; }
        public String getIntegral() { return integral; }
        public String getMoney() { return money; }
        public String getOvertime() { return overtime; }
        public String getStatus() { return status; }
    }
}
