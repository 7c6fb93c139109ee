/*
 * Shared base for the app's screens: one loading dialog created on first use, short toasts,
 * starting activities and reading text from views. showProgressDialog, hideProgressDialog and
 * showToast hand their work to runOnUiThread, so callers on any thread can use them. onDestroy
 * dismisses the dialog and drops the field.
 */
package lc.com.sdinvest.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 所有页面的基类：加载框、Toast、跳转和取文本。
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Points at the activity itself, so subclasses can pass it wherever a Context is expected, as
     * startIntent does when building its Intent.
     */
    protected Context context = this;
    private ProgressDialog progressDialog;

    // 可能在子线程被调用（JS 接口、SDK 回调），统一切回主线程
    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips showing once the activity is finishing, so a late call after onDestroy has
                // cleared the field does not build a new dialog for a closing window.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setMessage("加载中...");
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void startIntent(Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public String getText(TextView textView) {
        return textView.getText().toString();
    }

    @Override
    protected void onDestroy() {
        // 页面销毁后异步回调里的 hideProgressDialog 只会看到 null
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }
}
