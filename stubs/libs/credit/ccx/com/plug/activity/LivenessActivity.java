package credit.ccx.com.plug.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import credit.ccx.com.plug.bean.SDKUserInfo;
import credit.ccx.com.plug.util.Constants;

// Stand-in for the liveness SDK's capture screen (UI built in code): the stand-in camera needs the CAMERA
// permission; with it the frame is stored in SDKUserInfo and PAGE_DETECT_SUCCESS returned, else PAGE_DETECT_FAIL.
public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView hint = new TextView(this);
        hint.setText("请正对屏幕，保持光线充足");
        hint.setTextColor(Color.WHITE);
        root.addView(hint);
        View preview = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawFace(canvas, getWidth(), getHeight());
            }
        };
        root.addView(preview, new LinearLayout.LayoutParams((int) (240 * dp), (int) (320 * dp)));
        Button start = new Button(this);
        start.setText("开始检测");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        root.addView(start);
        setContentView(root);
    }

    private void capture() {
        byte[] frame = new byte[0];
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // No camera is opened. When the permission is granted, a drawn face stands in for the
            // live frame that the SDK would capture.
            Bitmap bmp = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
            drawFace(new Canvas(bmp), 240, 320);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            frame = out.toByteArray();
        }
        SDKUserInfo.getInstance().setImageBestData(frame);
        setResult(frame.length > 0 ? Constants.PAGE_DETECT_SUCCESS : Constants.PAGE_DETECT_FAIL);
        finish();
    }

    private static void drawFace(Canvas c, int w, int h) {
        c.drawColor(Color.DKGRAY);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFE8C4A0);
        c.drawOval(new RectF(w * 0.2f, h * 0.15f, w * 0.8f, h * 0.75f), p);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(w / 40f);
        p.setColor(Color.GREEN);
        c.drawOval(new RectF(w * 0.15f, h * 0.1f, w * 0.85f, h * 0.8f), p);
    }
}
