package lc.com.sdinvest.bean;

/**
 * Answer of the SMS code requests; verification is the code sent.
 */
public class MScodeResultBean {

    private int code;
    private String message;
    private String verification;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getVerification() { return verification; }
}
