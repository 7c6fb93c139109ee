/*
 * Holds the pledge-photo answer, with a code, a message and the photo entries. In each entry, sign
 * tells how to read pic_url, and status is kept as a string.
 */
package lc.com.sdinvest.bean.borrow;

import java.util.List;

/**
 * Pledge photos; sign "0" full or local path, "1" path under URL_IMG_BASE.
 */
public class PledgePicBean {

    private int code;
    private String message;
    private List<DurlBean> durl;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DurlBean> getDurl() { return durl; }

    public static class DurlBean {
        private String sign;
        private String pic_url;
        private String status;

        public String getSign() { return sign; }
        public String getPic_url() { return pic_url; }
        public String getStatus() { return status; }
    }
}
