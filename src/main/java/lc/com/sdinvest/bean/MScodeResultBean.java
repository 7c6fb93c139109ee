package lc.com.sdinvest.bean;

/**
 * Answer of the SMS code requests. The server keeps the code it sent and checks the one the user
 * types, so verification comes back empty.
 */
public class MScodeResultBean {

    private int code;
    private String message;
    private String verification;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getVerification() { return verification; }
}
