/*
 * Shows a caller-built view as a full-width bottom popup and dims the activity window to 0.7 alpha
 * while it is open. Each id in ids gets a click listener that passes that id to the registered
 * OnBtnClick and then dismisses. Dismissing restores alpha 1.0, and a repeat dismiss skips that
 * step. setBtnClick must be called before any listed view is tapped, because the listener calls it
 * without a null check.
 */
package lc.com.sdinvest.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import lc.com.sdinvest.R;

public class CommonPopupWindow extends PopupWindow {
    private Activity mActivity;
    public CommonPopupWindow(Activity activity,View view,int[] ids){
        super(activity);
        mActivity=activity;
        for(int i=0;i<ids.length;i++)
        {
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int finalI = i;
            view.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnClick.onClick(ids[finalI]);
                    dismiss();
                }
            });
        }
        //设置窗口
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An outside touch goes through the overridden dismiss, so the activity's dimming is
        // undone there too.
        setOutsideTouchable(true);
        update();
        //设置弹出的背景透明
        ColorDrawable dw=new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        //设置弹出窗口的样式
        setAnimationStyle(R.style.dialog_bottom_in);
        //背景变暗
        Window window=activity.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        // 0.7 alpha dims the whole activity window behind the popup until dismiss sets it back to
        // 1.0.
        lp.alpha=0.7f;
        window.setAttributes(lp);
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
    }

    public interface OnBtnClick{
        public void onClick(int id);
    }

    private OnBtnClick btnClick;

    public void setBtnClick(OnBtnClick btnClick){
        this.btnClick=btnClick;
    }

}
