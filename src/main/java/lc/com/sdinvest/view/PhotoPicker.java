/*
 * Lets the user pick a photo source from a bottom popup and turns the result into a Base64 JPEG
 * string. show starts the camera or gallery activity with request code 1 or 2. The host activity
 * must pass that request code and the result intent to read in its onActivityResult.
 */
package lc.com.sdinvest.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lc.com.sdinvest.R;

/**
 * 上传照片：底部弹窗选拍照或相册（结果回到 onActivityResult，1 拍照、2 相册），再把照片转成 JPEG 的 Base64。
 */
public class PhotoPicker {

    public static void show(final Activity activity, View anchor) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_photo, null);
        CommonPopupWindow popupWindow = new CommonPopupWindow(activity, popView, new int[]{R.id.tv_camera, R.id.tv_album, R.id.tv_cancel});
        popupWindow.setBtnClick(new CommonPopupWindow.OnBtnClick() {
            @Override
            public void onClick(int id) {
                if (id == R.id.tv_camera) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // When permission is missing, the camera is not started on this tap; the
                        // grant result goes to the activity's onRequestPermissionsResult with code
                        // 10000.
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 10000);
                    } else {
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
                    }
                } else if (id == R.id.tv_album) {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                }
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public static String read(Activity activity, int requestCode, Intent data) throws IOException {
        Bitmap bitmap;
        if (requestCode == 1) {
            // ACTION_IMAGE_CAPTURE without an output URI returns a small thumbnail bitmap in the
            // "data" extra; data must be the non-null result intent.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding at a quarter of each side keeps full gallery photos from filling memory,
            // e.g. 4000×3000 becomes 1000×750.
            options.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(data.getData()), null, options);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP leaves out line breaks, so the string can go as one form value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
