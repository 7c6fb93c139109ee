/*
 * Two-level reply: the outer object carries the status code, and the nested DataBean holds the
 * announcement's title, body and time.
 */
package lc.com.sdinvest.bean.mine;

/**
 * Answer of ANNOUNCEMENT_DETAIL.
 */
public class AnnouncementDetailBean {

    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    /**
     * Gson leaves data null when the reply has no data object, so check it before use.
     */
    public static class DataBean {
        private String title;
        private String art_content;
        private String art_time;

        public String getTitle() { return title; }
        public String getArt_content() { return art_content; }
        public String getArt_time() { return art_time; }
    }
}
