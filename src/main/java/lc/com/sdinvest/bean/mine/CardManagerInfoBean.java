/*
 * Reply listing uploaded documents: a status code, a message and one entry per document.
 */
package lc.com.sdinvest.bean.mine;

import java.util.List;

/**
 * Uploaded documents; type "0" full or local path, "1" path under URL_IMG_BASE.
 */
public class CardManagerInfoBean {

    private int code;
    private String message;
    private List<XturlBean> xturl;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<XturlBean> getXturl() { return xturl; }

    /**
     * type and status are strings, so compare them with equals, for example "1".equals(type), and
     * never as numbers.
     */
    public static class XturlBean {
        private String type;
        private String data_url;
        private String data_name;
        private String status;

        public String getType() { return type; }
        public String getData_url() { return data_url; }
        public String getData_name() { return data_name; }
        public String getStatus() { return status; }
    }
}
