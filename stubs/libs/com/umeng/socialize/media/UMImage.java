package com.umeng.socialize.media;

import android.content.Context;

// Stand-in for the share SDK's image media (the thumbnail); the stand-in panel shows no preview.
public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
