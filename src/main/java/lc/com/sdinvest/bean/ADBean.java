/*
 * Holds the home banner list, each entry with an image, a target URL and a name.
 */
package lc.com.sdinvest.bean;

import java.util.List;

/**
 * Answer of GET_AD: the home banners.
 */
public class ADBean {

    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String img;
        private String url;
        private String name;

        public String getImg() { return img; }
        public String getUrl() { return url; }
        public String getName() { return name; }
    }
}
