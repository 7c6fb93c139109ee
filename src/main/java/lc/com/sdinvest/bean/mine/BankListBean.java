/*
 * Reply for the bank card list: a status code plus one entry per card.
 */
package lc.com.sdinvest.bean.mine;

import java.util.List;

/**
 * Answer of BANK_LIST.
 */
public class BankListBean {

    private int code;
    private List<ListBean> list;

    public int getCode() { return code; }
    public List<ListBean> getList() { return list; }

    /**
     * All three fields are strings, so a card number keeps leading zeros and any formatting the
     * server sent.
     */
    public static class ListBean {
        private String card_id;
        private String bank_name;
        private String bank_card;

        public String getCard_id() { return card_id; }
        public String getBank_name() { return bank_name; }
        public String getBank_card() { return bank_card; }
    }
}
