/*
 * Shows a two-button AlertDialog and passes the dialog itself to the TvClick callback for
 * whichever button is pressed, so the caller decides what each choice does with it.
 */
package lc.com.sdinvest.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示框：标题、内容、取消和确定，点击结果交给 TvClick
 */
public class CommonDialog {

    private Context context;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public void commonDialog(String title, String message, final TvClick tvClick) {
        // The dialog is created before its buttons are set so both listeners can hand this same
        // instance to tvClick.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                tvClick.cancelClick(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                tvClick.okClick(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Implementations receive the shown dialog, e.g. to dismiss it after acting.
     */
    public interface TvClick {
        void okClick(AlertDialog dialog);

        void cancelClick(AlertDialog dialog);
    }
}
