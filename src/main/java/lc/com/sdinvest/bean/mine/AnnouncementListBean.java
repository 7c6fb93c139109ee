/*
 * Reply for the announcement list: a status code plus items with id, title and time, all kept as
 * strings.
 */
package lc.com.sdinvest.bean.mine;

import java.util.List;

/**
 * Answer of ANNOUNCEMENT_LIST.
 */
public class AnnouncementListBean {

    private int code;
    /**
     * Gson leaves list null if the reply omits it, so check it before iterating.
     */
    private List<ListBean> list;

    public int getCode() { return code; }
    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String id;
        private String title;
        private String art_time;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getArt_time() { return art_time; }
    }
}
