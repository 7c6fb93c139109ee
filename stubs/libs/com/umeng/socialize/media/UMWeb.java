package com.umeng.socialize.media;

// Stand-in for the share SDK's web-link media.
public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The thumbnail and description are dropped here, while the SDK's UMWeb keeps both.
     */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
