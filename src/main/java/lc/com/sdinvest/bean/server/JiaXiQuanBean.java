/*
 * Shared reply for two voucher endpoints: code, rate, deadline, status and shiming, where code and
 * shiming are ints.
 */
package lc.com.sdinvest.bean.server;

/**
 * Answer of JIAXI_QUAN and GET_JIAXI_QUAN_STATUS.
 */
public class JiaXiQuanBean {

    private int code;
    private String rate;
    private String deadline;
    private String status;
    private int shiming;

    public int getCode() { return code; }
    public String getRate() { return rate; }
    public String getDeadline() { return deadline; }
    public String getStatus() { return status; }
    public int getShiming() { return shiming; }
}
