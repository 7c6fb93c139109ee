/*
 * Recharge history reply: code, message and a tie list whose entries hold amount, time and status.
 */
package lc.com.sdinvest.bean.mine;

import java.util.List;

/**
 * Answer of RECHARGE_RECORD.
 */
public class RechargeRecordBean {

    private int code;
    private String message;
    /**
     * Gson maps by field name, so this field must stay named tie to match the JSON key.
     */
    private List<TieBean> tie;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<TieBean> getTie() { return tie; }

    public static class TieBean {
        private String money;
        private String add_time;
        private String status;

        public String getMoney() { return money; }
        public String getAdd_time() { return add_time; }
        public String getStatus() { return status; }
    }
}
