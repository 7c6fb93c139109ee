/*
 * Decides whether the installed app needs an update and offers that update to the user.
 * checkVersion posts {"type":"android"} to the version endpoint, and localCheckedVersion uses a
 * fixed VersionInfo instead. Both compare that VersionInfo against the installed version and
 * report an UpdateStatus, with the VersionInfo, through the caller's UpdateListener. showDialog
 * takes such a VersionInfo and either installs an APK already saved under a per-version directory
 * or starts UpdateVersionService to download it. collapseStatusBar is a separate reflection helper
 * that closes the notification panel.
 */
package lc.com.sdinvest.tool.updata;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.lang.reflect.Method;

import lc.com.sdinvest.R;
import lc.com.sdinvest.api.HttpApi;
import lc.com.sdinvest.bean.HttpMessageResultBean;
import lc.com.sdinvest.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新版本的工具类
 */
public class UpdateVersionUtil extends HttpApi {
    // 数据返回后的回调函数
    public UpdateListener updateListener;

    // 暴露出的接口来设置数据返回后的回调
    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    /**
     * 检测版本
     *
     * @param context
     */
    public static void checkVersion(final Context context,final UpdateListener updateListener) {

        JSONObject json = new JSONObject();
        try {
            // 这里根据项目需求填入数值，已方便在服务器端筛选
            json.put("type", "android");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The outcome reaches updateListener only through this handler's callbacks. postJsonAsyn
        // comes from HttpApi.
        postJsonAsyn(ServerReqAddress.UPDATA_VERSION_REQ, json, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // If the response has no integer code, code stays 0 and matches neither branch
                // below, so the listener is never called.
                int code = 0;
                try {
                    code = response.getInt("code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (code == 200) {
                    VersionInfo versionInfo = JsonUtil.parseJsonWithGson(response.toString(), VersionInfo.class);
                    String versionName = ApkUtils.getVersionName(context);
                    String versionContent = versionInfo.getVersion();
                    // Any difference between the version name strings counts as an update, even
                    // when the server's version is lower: installed 1.2.0 and server 1.1.9 give
                    // YES or NOWIFI.
                    if (!versionName.equals(versionContent)) {
                        // Only network types 2 and 1 produce a callback; any other value leaves
                        // the listener uncalled.
                        int type=NetworkUtil.checkedNetWorkType(context);
                        if (type==2){
                            updateListener.onUpdateReturned(UpdateStatus.NOWIFI, versionInfo);
                        }else if (type==1){
                            updateListener.onUpdateReturned(UpdateStatus.YES, versionInfo);
                        }
                    } else {
                        updateListener.onUpdateReturned(UpdateStatus.NO, null);
                    }
                }else if (code==400){
                    // A 400 reply shows the server's message as a toast and does not call the
                    // listener.
                    HttpMessageResultBean resultBean = JsonUtil.parseJsonWithGson(response.toString(), HttpMessageResultBean.class);
                    Toast.makeText(context, resultBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Any failure reported here sends ERROR with no VersionInfo.
                updateListener.onUpdateReturned(UpdateStatus.ERROR, null);
            }
        });
    }


    /**
     * 检测版本
     *
     * @param context
     */
    public static void localCheckedVersion(final Context context, final UpdateListener updateListener) {
        try {
            // Builds the candidate version in code instead of contacting the server.
            VersionInfo mVersionInfo = new VersionInfo();
            mVersionInfo.setPath("http://gdown.baidu.com/data/wisegame/3b6dbfe1b6ae4461/weibo_3487.apk");
            mVersionInfo.setUpdateContent("\n更新内容：\n1、增加xxxxx功能\n2、增加xxxx显示！\n3、用户界面优化！\n4、xxxxxx！\n4、xxxxxx！\n4、xxxxxx！\n4、xxxxxx！");
            mVersionInfo.setVersion("2");
            mVersionInfo.setTime("v2020");
            mVersionInfo.setId("1");
            int versionCode = ApkUtils.getVersionCode(context);
            String versionContent = mVersionInfo.getVersion();
            // Compares the integer version code, not the version name, with the version string:
            // versionCode 2 becomes "2" and gives NO, while versionCode 1 or 3 gives an update
            // status.
            if (!String.valueOf(versionCode).equals(versionContent)) {
                int type=NetworkUtil.checkedNetWorkType(context);
                if (type==2){
                    updateListener.onUpdateReturned(UpdateStatus.NOWIFI, mVersionInfo);
                }else if (type==1){
                    updateListener.onUpdateReturned(UpdateStatus.YES, mVersionInfo);
                }
            } else {
                updateListener.onUpdateReturned(UpdateStatus.NO, null);
            }
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
            updateListener.onUpdateReturned(UpdateStatus.ERROR, null);
        }
    }

    /**
     * 显示对话框的方法
     *
     * @param context
     * @param versionInfo
     */
    public static void showDialog(final Context context,
                                  final VersionInfo versionInfo) {
        // show() runs before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first shown.
        final Dialog dialog = new AlertDialog.Builder(context).create();

        // 每个版本下载到自己的目录，旧版本的包不会被当作新版本
        final File file=new File(SDCardUtils.getRootDirectory() + "/updateVersion/" + versionInfo.getVersion() + "/bntterfly-app.apk");
        dialog.setCancelable(true);
        // The back key can close the dialog, but a touch outside it cannot.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        View content = LayoutInflater.from(context).inflate(
                R.layout.version_update_dialog, null);
        dialog.setContentView(content);

        Button btnOk = (Button) content
                .findViewById(R.id.btn_update_id_ok);
        Button btnCancel = (Button) content
                .findViewById(R.id.btn_update_id_cancel);
        TextView tvContent = (TextView) content
                .findViewById(R.id.tv_update_content);
        TextView tv_updateTile = (TextView) content
                .findViewById(R.id.tv_update_title);
        TextView tv_updateMsgSize = (TextView) content
                .findViewById(R.id.tv_update_msg_size);
        tvContent.setText(versionInfo.getUpdateContent());
        tv_updateTile.setText("最新版本：" + versionInfo.getVersion());

        // The file is always built with the name bntterfly-app.apk, so only its existence decides
        // whether the ready-to-install hint is shown.
        if (file.exists()&&file.getName().equals("bntterfly-app.apk")) {
            tv_updateMsgSize.setText("新版本已经下载，是否安装？");

        }else {
            // Without a saved APK, the hint line is hidden entirely.
            tv_updateMsgSize.setVisibility(View.GONE);
        }

        
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (v.getId() == R.id.btn_update_id_ok) {

                    // Checked again at click time, so an APK that appeared while the dialog was
                    // open is installed instead of downloaded again.
                    if (file.exists()&&file.getName().equals("bntterfly-app.apk")) {
                        //安装
                        Intent intent = ApkUtils.getInstallIntent(file);
                        context.startActivity(intent);
                    } else {
                        Log.e("startDown", "start");
                        ////启动服务

                        Intent intent = new Intent(context, UpdateVersionService.class);
                        // The download URL and the version reach UpdateVersionService as the
                        // extras downloadUrl and version.
                        intent.putExtra("downloadUrl", versionInfo.getPath());
                        intent.putExtra("version", versionInfo.getVersion());
                        context.startService(intent);
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 更新完成后的回到接口
     */
    public interface UpdateListener {
        /**
         * 更新的回调
         *
         * @param updateStatus 更新的最终结果 详情见 UpdateStatus 类
         */
        void onUpdateReturned(int updateStatus, VersionInfo versionInfo);
    }

    /**
     * 收起状态栏
     */
    public static void collapseStatusBar(Context context) {
        try {
            // The service is looked up by its name string and driven by reflection, so a null
            // result or a missing method ends in the catch below.
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            // Up to API 16 (JELLY_BEAN) the method is named collapse; later releases use
            // collapsePanels.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            // Failures are printed and otherwise ignored, so the panel simply stays open.
            e.printStackTrace();
        }
    }



}
