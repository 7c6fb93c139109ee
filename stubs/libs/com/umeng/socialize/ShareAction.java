/*
 * open lists the chosen platforms in an AlertDialog, labelling each SHARE_MEDIA by its ordinal in
 * NAMES; a pick calls onStart then onResult or onError, so withMedia and setCallback must come
 * before open.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

// Stand-in for the share SDK's share panel: the user picks a platform; no network. A link that is not
// http(s) fails, any other succeeds; closing the panel cancels (no platform chosen: null).
public class ShareAction {
    private static final String[] NAMES = {"微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};
    private final Activity activity;
    private SHARE_MEDIA[] list = {};
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.list = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] labels = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            labels[i] = NAMES[list[i].ordinal()];
        }
        new AlertDialog.Builder(activity).setTitle("分享：" + web.getTitle())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(list[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(null);
                    }
                }).show();
    }

    private void share(SHARE_MEDIA platform) {
        listener.onStart(platform);
        String url = web.getUrl();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            listener.onResult(platform);
        } else {
            listener.onError(platform, new IllegalArgumentException("分享链接无效: " + url));
        }
    }
}
