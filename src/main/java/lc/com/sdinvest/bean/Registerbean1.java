package lc.com.sdinvest.bean;

/**
 * Answer of login, register, token and new password.
 */
public class Registerbean1 {

    private int code;
    private String message;
    private String id;
    private String touxiang;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getId() { return id; }
    public String getTouxiang() { return touxiang; }
}
