/*
 * Withdrawal history reply: code, message and a tie list whose entries hold time, amount and
 * status, all as strings.
 */
package lc.com.sdinvest.bean.mine;

import java.util.List;

/**
 * Withdrawal records.
 */
public class WithdrawRecordBean {

    private int code;
    private String message;
    /**
     * Gson maps by field name, so renaming tie or the entry fields breaks parsing.
     */
    private List<TieBean> tie;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<TieBean> getTie() { return tie; }

    public static class TieBean {
        private String add_time;
        private String withdraw_money;
        private String withdraw_status;

        public String getAdd_time() { return add_time; }
        public String getWithdraw_money() { return withdraw_money; }
        public String getWithdraw_status() { return withdraw_status; }
    }
}
