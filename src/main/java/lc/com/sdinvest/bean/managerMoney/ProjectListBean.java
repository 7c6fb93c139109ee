/*
 * Holds a project list answer with a result code and one flat list of projects. ListBean also
 * serves as the base of ProBean.ListBean, so any field added here appears in both answers.
 * need_money and type are ints, while the other fields are strings.
 */
package lc.com.sdinvest.bean.managerMoney;

import java.util.List;

/**
 * Answer of XINSHOU_LICAI and of PROJECT_LIST for the other actions.
 */
public class ProjectListBean {

    private int code;
    private List<ListBean> list;

    public int getCode() { return code; }
    public List<ListBean> getList() { return list; }

    /**
     * ProBean.ListBean extends this class, so changes here apply to both answers.
     */
    public static class ListBean {
        private String id;
        private String borrow_interest_rate;
        private int type;
        private String orders;
        private int need_money;
        private String borrow_name;
        private String borrow_duration;
        private String borrow_money;

        public String getId() { return id; }
        public String getBorrow_interest_rate() { return borrow_interest_rate; }
        public int getType() { return type; }
        public String getOrders() { return orders; }
        public int getNeed_money() { return need_money; }
        public String getBorrow_name() { return borrow_name; }
        public String getBorrow_duration() { return borrow_duration; }
        public String getBorrow_money() { return borrow_money; }
    }
}
