/*
 * Wraps a separately supplied PopupWindow, making it focusable, closed only by code rather than by
 * outside touches, transparent and animated in from the bottom. The cancel view's click calls this
 * object's dismiss, which closes itself, restores the activity window to full opacity once, then
 * closes the wrapped popup.
 */
package lc.com.sdinvest.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import lc.com.sdinvest.R;

public  class BorrowUseWindow extends PopupWindow {
    private PopupWindow popupWindow;
    private Activity mActivity;
    public BorrowUseWindow(final Activity activity, View view, PopupWindow popupWindow) {
        this.popupWindow=popupWindow;
        mActivity=activity;
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWindow.setFocusable(true);
        // Outside touches leave the wrapped popup open, so the cancel view is the in-layout way to
        // close it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        //设置弹出的背景透明
        ColorDrawable dw=new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置弹出窗口的样式
        popupWindow.setAnimationStyle(R.style.dialog_bottom_in);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A second dismiss finds the activity already dropped and its window already restored.
        if (mActivity != null) {
            Window window=mActivity.getWindow();
            WindowManager.LayoutParams lp=window.getAttributes();
            lp.alpha=1.0f;
            window.setAttributes(lp);
        }
        mActivity=null;
        // The wrapped popup is closed after the activity window is restored, so both go away from
        // one call.
        popupWindow.dismiss();
    }
}
