package lc.com.sdinvest.bean;

/**
 * Error answer (code 400) of the version check.
 */
public class HttpMessageResultBean {

    private String message;

    public String getMessage() { return message; }
}
