package lc.com.sdinvest.bean.server;

/**
 * Answer of MY_CODE: invitation QR image and link.
 */
public class ErCodeBean {

    private int code;
    private String qr;
    private String url;

    public int getCode() { return code; }
    public String getQr() { return qr; }
    public String getUrl() { return url; }
}
