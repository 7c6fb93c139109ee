package lc.com.sdinvest.bean;

/**
 * Result the signing page prints as flat JSON.
 */
public class MsgBean {

    private int code;

    public int getCode() { return code; }
}
