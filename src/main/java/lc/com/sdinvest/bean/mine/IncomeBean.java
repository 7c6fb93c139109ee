/*
 * Holds an income summary: an int account value, a double borrowing-income figure, an int state,
 * and a list of per-loan entries. It only stores values through getters and setters. The field
 * names follow the keys in the sample response below. Each list entry keeps its term, rate and
 * amounts as strings, and callers parse them before doing any calculation.
 */
package lc.com.sdinvest.bean.mine;

import java.util.List;

public class IncomeBean {

    /**
     * account : 0
     * jiekuanshouyi : 0
     * state : 1
     * amountlist : [{"borrow_duration":"24","borrow_mortgage":"",
     * "interest_rate":"4.9","investor_capital":"0.00","investor_interest":"0.00",
     * "borrow_name":"名称","add_time":"..."}]
     */

    private int account;
    /**
     * A double, unlike the string amounts in the list entries, so it can be used in arithmetic
     * directly, but it does not keep the server's decimal formatting.
     */
    private double jiekuanshouyi;
    private int state;
    /**
     * Returned as stored, without a copy; it stays null if never set, so check it before
     * iterating.
     */
    private List<AmountlistBean> amountlist;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public double getJiekuanshouyi() {
        return jiekuanshouyi;
    }

    public void setJiekuanshouyi(double jiekuanshouyi) {
        this.jiekuanshouyi = jiekuanshouyi;
    }

    public List<AmountlistBean> getAmountlist() {
        return amountlist;
    }

    public void setAmountlist(List<AmountlistBean> amountlist) {
        this.amountlist = amountlist;
    }

    /**
     * One loan entry. All values are text: interest_rate "4.9" and borrow_duration "24" must be
     * parsed before use, and in the sample borrow_mortgage is an empty string, so blank values are
     * expected.
     */
    public static class AmountlistBean {
        /**
         * borrow_duration : 24  借款期限
         * borrow_mortgage :   借款抵押
         * interest_rate : 4.9    利息利率
         * investor_capital : 0.00 投资余额
         * investor_interest : 0.00 预期收益
         * borrow_name : 名称
         * add_time : 时间
         */

        private String borrow_duration;
        private String borrow_mortgage;
        private String interest_rate;
        /**
         * Amounts are kept as strings such as "0.00", so the two-decimal format is kept for
         * display.
         */
        private String investor_capital;
        private String investor_interest;
        private String borrow_name;
        /**
         * add_time is stored as the raw text from the server and is not parsed here.
         */
        private String add_time;

        public String getBorrow_duration() {
            return borrow_duration;
        }

        public void setBorrow_duration(String borrow_duration) {
            this.borrow_duration = borrow_duration;
        }

        public String getBorrow_mortgage() {
            return borrow_mortgage;
        }

        public void setBorrow_mortgage(String borrow_mortgage) {
            this.borrow_mortgage = borrow_mortgage;
        }

        public String getInterest_rate() {
            return interest_rate;
        }

        public void setInterest_rate(String interest_rate) {
            this.interest_rate = interest_rate;
        }

        public String getInvestor_capital() {
            return investor_capital;
        }

        public void setInvestor_capital(String investor_capital) {
            this.investor_capital = investor_capital;
        }

        public String getInvestor_interest() {
            return investor_interest;
        }

        public void setInvestor_interest(String investor_interest) {
            this.investor_interest = investor_interest;
        }

        public String getBorrow_name() {
            return borrow_name;
        }

        public void setBorrow_name(String borrow_name) {
            this.borrow_name = borrow_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
