/*
 * Holds the project-detail answer, with a state value and one project object under the list key.
 * Every project field is a string except the pic_url list of image strings and the two int fields
 * leftime and shengyu. Numeric text such as the amount, rate, duration and progress is kept as
 * strings, so callers convert it if they need arithmetic.
 */
package lc.com.sdinvest.bean.borrow;

import java.util.List;

/**
 * Answer of BORROW_DETAIL*: list is one project object here, not an array.
 */
public class BorrowDetailBean {

    private int state;
    /**
     * A single object despite its name.
     */
    private ListBean list;

    public int getState() { return state; }
    public ListBean getList() { return list; }

    public static class ListBean {
        private String duihuan;
        private String id;
        private String borrow_uid;
        private String borrow_duration;
        private String borrow_interest_rate;
        private String borrow_money;
        private String progress;
        private String borrow_use;
        private String repayment_type;
        private String borrow_info;
        private List<String> pic_url;
        private int leftime;
        private int shengyu;
        private String real_name;

        public String getDuihuan() { return duihuan; }
        public String getId() { return id; }
        public String getBorrow_uid() { return borrow_uid; }
        public String getBorrow_duration() { return borrow_duration; }
        public String getBorrow_interest_rate() { return borrow_interest_rate; }
        public String getBorrow_money() { return borrow_money; }
        public String getProgress() { return progress; }
        public String getBorrow_use() { return borrow_use; }
        public String getRepayment_type() { return repayment_type; }
        public String getBorrow_info() { return borrow_info; }
        public List<String> getPic_url() { return pic_url; }
        public int getLeftime() { return leftime; }
        public int getShengyu() { return shengyu; }
        public String getReal_name() { return real_name; }
    }
}
