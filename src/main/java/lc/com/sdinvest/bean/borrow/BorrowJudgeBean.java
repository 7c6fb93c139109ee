package lc.com.sdinvest.bean.borrow;

/**
 * Plain result of GET_JIAXI_QUAN and MOHE_UPDATA.
 */
public class BorrowJudgeBean {

    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}
