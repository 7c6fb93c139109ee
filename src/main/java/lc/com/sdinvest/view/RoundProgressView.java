/*
 * Draws a ring with a grey track and an arc for progress as a share of maxProgress, with the
 * percentage in the center in the arc's color. Status "1" picks the grey color; any other value,
 * null included, picks the green one. Each setter redraws.
 */
package lc.com.sdinvest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：已募集金额 / 总金额。status "0" 抢购中（绿色），"1" 已抢光（灰色）
 */
public class RoundProgressView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private String status = "0";
    private int maxProgress = 100;
    private int progress;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(String status) {
        this.status = status;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        int color = "1".equals(status) ? Color.parseColor("#B2B2B2") : Color.parseColor("#1DAE4E");
        // Multiplying as a long keeps progress * 100 from overflowing. The result is clamped to
        // 0–100 and floored, e.g. 2500 of 10000 gives 25, a 90° arc; a maxProgress of 0 or less
        // shows 0%.
        int percent = maxProgress > 0 ? (int) Math.max(0, Math.min(100, progress * 100L / maxProgress)) : 0;
        // The largest centered square, inset by one stroke width so the ring stays inside the
        // view.
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(color);
        // -90° starts the arc at 12 o'clock, sweeping clockwise.
        canvas.drawArc(oval, -90, percent * 360 / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
