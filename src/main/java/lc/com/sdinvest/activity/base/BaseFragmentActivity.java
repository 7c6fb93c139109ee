/*
 * Gives fragments the same loading dialog, toast and navigation helpers as BaseActivity, all
 * working through the host activity that onAttach stores in context. Unlike the activity version
 * these helpers run directly on the calling thread. showPro, showToast and startIntent need
 * onAttach to have run first, since context is null until then.
 */
package lc.com.sdinvest.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fragment 的基类：context 为宿主 Activity。
 */
public class BaseFragmentActivity extends Fragment {

    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void showPro() {
        if (progressDialog == null) {
            // The dialog is built on the host activity's context, so it appears on that activity's
            // window and is reused by later calls.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hidePro() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void startIntent(Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public String getText(TextView textView) {
        return textView.getText().toString();
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog still showing before dropping it, so a fragment destroyed
        // mid-request leaves no dialog on the host window.
        hidePro();
        progressDialog = null;
        super.onDestroy();
    }
}
