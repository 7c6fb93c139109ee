package jp.wasabeef.glide.transformations.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

// Replacement for glide-transformations' PixelationFilterTransformation (Glide 3): a mosaic of square blocks.
public class PixelationFilterTransformation extends BitmapTransformation {
    private static final int BLOCK = 10;

    public PixelationFilterTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth(), h = toTransform.getHeight();
        // Pixelates by scaling down and then up without filtering, instead of using the library's
        // GPU filter. The pool and the out sizes are ignored.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, w / BLOCK), Math.max(1, h / BLOCK), false);
        Bitmap out = Bitmap.createScaledBitmap(small, w, h, false);
        if (small != toTransform && small != out) {
            small.recycle();
        }
        return out;
    }

    @Override
    public String getId() {
        return "PixelationFilterTransformation(block=" + BLOCK + ")";
    }
}
