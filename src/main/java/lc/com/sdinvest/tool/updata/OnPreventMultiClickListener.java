/*
 * Forwards a click to onPreventMultiClick only if at least 1000 ms have passed since the last
 * forwarded click, and ignores it otherwise.
 */
package lc.com.sdinvest.tool.updata;

import android.view.View;

public abstract class OnPreventMultiClickListener implements View.OnClickListener {
    // 两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so every instance of every subclass shares one timestamp, and a click on one button
     * can block another button.
     */
    private static long lastClickTime;

    public abstract void onPreventMultiClick(View view);

    @Override
    public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        if((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            // 超过点击间隔后再将lastClickTime重置为当前点击时间
            lastClickTime = curClickTime;
            onPreventMultiClick(v);
        }
    }
}
