package lc.com.sdinvest.bean;

/**
 * Plain result; endpoints put their text in message or in response_message.
 */
public class CommonBean {

    private int code;
    private String message;
    private String response_message;
    private String redirect_url;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getResponse_message() { return response_message; }
    public String getRedirect_url() { return redirect_url; }
}
