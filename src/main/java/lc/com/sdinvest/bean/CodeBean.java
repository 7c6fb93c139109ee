package lc.com.sdinvest.bean;

/**
 * Answer of CHECK_CODE: data is the server's version code.
 */
public class CodeBean {

    private int code;
    private String data;

    public int getCode() { return code; }
    public String getData() { return data; }
}
