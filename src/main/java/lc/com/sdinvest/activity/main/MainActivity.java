/*
 * Hosts the app's five-tab home screen, where a radio group in the bottom bar picks which of five
 * fragments is visible in one container. Checking a radio button calls onCheckedChanged, which
 * calls showFragment. showFragment hides all five fragments and then adds or shows the chosen one,
 * all in a single transaction. On create and on every resume it asks the server for the current
 * version code and shows a blocking update dialog if the app's version differs. It also requires
 * two back presses to exit and passes activity results on to the share SDK.
 */
package lc.com.sdinvest.activity.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import org.xutils.common.Callback;

import lc.com.sdinvest.R;
import lc.com.sdinvest.activity.base.BaseActivity;
import lc.com.sdinvest.bean.CodeBean;
import lc.com.sdinvest.fragment.borrowMoney.BorrowMoneyFragment;
import lc.com.sdinvest.fragment.main.MainFragment;
import lc.com.sdinvest.fragment.manager.ManageMoneyFragment;
import lc.com.sdinvest.fragment.mine.MineFragment;
import lc.com.sdinvest.fragment.server.ServerFragment;
import lc.com.sdinvest.tool.updata.ApkUtils;
import lc.com.sdinvest.util.Contants;
import lc.com.sdinvest.util.XUtil;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final int MAINFRAGMENT_INDEX = 0;
    public static final int BORROWMONEYFRAGMENT_INDEX = 1;
    public static final int MANAGEMONEYFRAGMENT_INDEX = 2;
    public static final int SERVERFRAGMENT_INDEX = 3;
    public static final int MINEFRAGMENT_INDEX = 4;
    private FrameLayout mLayoutFragmentcontainer;
    private RadioButton mRdMain;
    private RadioButton mRdBorrowmoney;
    private RadioButton mRdManageminey;
    private RadioButton mRdServer;
    private RadioButton mRdMine;
    private RadioGroup mGroupRadio;
    Fragment[] mFragments;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private long mExitTime;
    private AlertDialog dialog;
    // tab栏
    private int index = BORROWMONEYFRAGMENT_INDEX;
    MainFragment mMainFragment;
    BorrowMoneyFragment mBorrowMoneyFragment;
    ManageMoneyFragment mManageMoneyFragment;
    ServerFragment mServerFragment;
    MineFragment mMineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are made anew by initFragment, so the ones saved with the state are not restored.
        super.onCreate(null);
        // initView must run before initFragment, because initFragment checks a radio button that
        // initView looks up and wires to the listener.
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initFragment();
    }


    @Override
    protected void onResume() {
        // The version check also runs here, so on first launch it runs twice (once from onCreate,
        // once from this first resume); showUpdate's guard keeps this from opening a second
        // dialog.
        initData();
        super.onResume();
    }

    /**
     * 初始化 5 个 Fragment
     */
    private void initFragment() {
        mMainFragment = new MainFragment();
        mBorrowMoneyFragment = new BorrowMoneyFragment();
        mManageMoneyFragment = new ManageMoneyFragment();
        mServerFragment = new ServerFragment();
        mMineFragment = new MineFragment();
        // The array order must match the *_INDEX constants, because showFragment and hideFragment
        // look fragments up by those values.
        mFragments = new Fragment[]{mMainFragment, mBorrowMoneyFragment,
                mManageMoneyFragment, mServerFragment, mMineFragment};
        mFragmentManager = getSupportFragmentManager();
        // Checking the button fires onCheckedChanged, which opens the borrow tab, so mFragments
        // and mFragmentManager must already be set at this point.
        mRdBorrowmoney.setChecked(true);
    }

    private void initView() {
        mLayoutFragmentcontainer = ((FrameLayout) findViewById(R.id.layout_fragmentcontainer));
        mRdMain = ((RadioButton) findViewById(R.id.rd_main));
        mRdBorrowmoney = ((RadioButton) findViewById(R.id.rd_borrowmoney));
        mRdManageminey = ((RadioButton) findViewById(R.id.rd_manageminey));
        mRdServer = ((RadioButton) findViewById(R.id.rd_server));
        mRdMine = ((RadioButton) findViewById(R.id.rd_mine));
        mGroupRadio = ((RadioGroup) findViewById(R.id.group_radio));
        mGroupRadio.setOnCheckedChangeListener(this);
    }

    private void initData() {
        XUtil.Get(Contants.CHECK_CODE, null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CodeBean bean = new Gson().fromJson(result, CodeBean.class);
                // Only a code of 1 is compared. The check is plain string inequality, so any
                // difference opens the dialog, not only a newer version: with client 12, a server
                // value of "13" or "11" shows it and "12" does not.
                if (bean.getCode() == 1) {
                    String serverVersionCode = bean.getData();
                    int clientVersionCode = ApkUtils.getVersionCode(context);
                    if (!String.valueOf(clientVersionCode).equals(serverVersionCode)) {
                        showUpdate();

                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("fail", "" + ex.getMessage());
                hideProgressDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showUpdate() {
        // The dialog is non-cancelable, so this guard stops repeated checks, such as one on each
        // resume, from stacking a second dialog over the first.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        dialog = adb.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        dialog.setView(view);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button is the only way to close the dialog. It opens the download page in
                // a viewer app and then dismisses the dialog.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String data = "http://a.app.qq.com/o/simple.jsp?pkgname=lc.com.sdinvest";
                intent.setData(Uri.parse(data));
                startActivity(intent);
                dialog.dismiss();


            }
        });
        dialog.show();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.group_radio) {
            switch (checkedId) {
                case R.id.rd_main:
                    // The first four tabs each stop the mine fragment's ref from refreshing before
                    // switching away. The null check covers the case where the mine fragment has
                    // not set ref yet.
                    if (mMineFragment.ref != null) {
                        mMineFragment.ref.setRefreshing(false);

                    }
                    showFragment(MAINFRAGMENT_INDEX);
                    break;
                case R.id.rd_borrowmoney:
                    if (mMineFragment.ref != null) {
                        mMineFragment.ref.setRefreshing(false);

                    }
                    showFragment(BORROWMONEYFRAGMENT_INDEX);
                    break;
                case R.id.rd_manageminey:
                    if (mMineFragment.ref != null) {
                        mMineFragment.ref.setRefreshing(false);

                    }
                    showFragment(MANAGEMONEYFRAGMENT_INDEX);
                    break;
                case R.id.rd_server:
                    if (mMineFragment.ref != null) {
                        mMineFragment.ref.setRefreshing(false);

                    }
                    showFragment(SERVERFRAGMENT_INDEX);
                    break;
                // The mine tab skips the ref reset, because it is the tab being shown.
                case R.id.rd_mine:
                    showFragment(MINEFRAGMENT_INDEX);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Tabs are hidden and shown rather than replaced, so each fragment keeps its view and state
     * across switches. An index outside 0 to 4 hides every tab and shows none.
     */
    private void showFragment(int index) {
        mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragment(mFragmentTransaction);


        switch (index) {
            case MAINFRAGMENT_INDEX:

                // The first visit to a tab adds its fragment to the container; later visits only
                // show the fragment that is already there.
                if (!mFragments[MAINFRAGMENT_INDEX].isAdded()) {
                    mFragmentTransaction.add(R.id.layout_fragmentcontainer, mFragments[MAINFRAGMENT_INDEX]);
                    mFragmentTransaction.show(mFragments[MAINFRAGMENT_INDEX]);
                } else {
                    mFragmentTransaction.show(mFragments[MAINFRAGMENT_INDEX]);
                }
                break;
            case BORROWMONEYFRAGMENT_INDEX:
                if (!mFragments[BORROWMONEYFRAGMENT_INDEX].isAdded()) {
                    mFragmentTransaction.add(R.id.layout_fragmentcontainer, mFragments[BORROWMONEYFRAGMENT_INDEX]);
                    mFragmentTransaction.show(mFragments[BORROWMONEYFRAGMENT_INDEX]);
                } else {
                    mFragmentTransaction.show(mFragments[BORROWMONEYFRAGMENT_INDEX]);
                }
                break;
            case MANAGEMONEYFRAGMENT_INDEX:
                if (!mFragments[MANAGEMONEYFRAGMENT_INDEX].isAdded()) {
                    mFragmentTransaction.add(R.id.layout_fragmentcontainer, mFragments[MANAGEMONEYFRAGMENT_INDEX]);
                    mFragmentTransaction.show(mFragments[MANAGEMONEYFRAGMENT_INDEX]);
                } else {
                    mFragmentTransaction.show(mFragments[MANAGEMONEYFRAGMENT_INDEX]);
                }
                break;
            case SERVERFRAGMENT_INDEX:
                if (!mFragments[SERVERFRAGMENT_INDEX].isAdded()) {
                    mFragmentTransaction.add(R.id.layout_fragmentcontainer, mFragments[SERVERFRAGMENT_INDEX]);
                    mFragmentTransaction.show(mFragments[SERVERFRAGMENT_INDEX]);
                } else {
                    mFragmentTransaction.show(mFragments[SERVERFRAGMENT_INDEX]);
                }
                break;

            case MINEFRAGMENT_INDEX:
                if (!mFragments[MINEFRAGMENT_INDEX].isAdded()) {
                    mFragmentTransaction.add(R.id.layout_fragmentcontainer, mFragments[MINEFRAGMENT_INDEX]);
                    mFragmentTransaction.show(mFragments[MINEFRAGMENT_INDEX]);
                } else {
                    mFragmentTransaction.show(mFragments[MINEFRAGMENT_INDEX]);
                }

                break;

            default:
                break;
        }


        // Hiding all tabs and showing one happen in this single commit, so the screen never shows
        // two tabs or none in between.
        mFragmentTransaction.commit();
    }

    /**
     * Hides all five fragments, whether or not they have been added yet. The null checks cover
     * array slots that hold no fragment.
     */
    public void hideFragment(FragmentTransaction ft) {

        //隐藏所有fragment
        if (mFragments[MAINFRAGMENT_INDEX] != null) {
            ft.hide(mFragments[MAINFRAGMENT_INDEX]);
        }
        if (mFragments[BORROWMONEYFRAGMENT_INDEX] != null) {
            ft.hide(mFragments[BORROWMONEYFRAGMENT_INDEX]);
        }
        if (mFragments[MANAGEMONEYFRAGMENT_INDEX] != null) {
            ft.hide(mFragments[MANAGEMONEYFRAGMENT_INDEX]);
        }
        if (mFragments[SERVERFRAGMENT_INDEX] != null) {
            ft.hide(mFragments[SERVERFRAGMENT_INDEX]);
        }
        if (mFragments[MINEFRAGMENT_INDEX] != null) {
            ft.hide(mFragments[MINEFRAGMENT_INDEX]);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing extra gives -1 and changes nothing. Only 0 checks the mine button, which goes
        // through onCheckedChanged to show the mine tab.
        int next = intent.getIntExtra("next", -1);
        if (next == 0) {

            mRdMine.setChecked(true);
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            // The back key is consumed here, so the default back handling never runs; only
            // exitBy2Click can finish the activity.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //双击退出
    private void exitBy2Click() {
        // mExitTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms finishes the activity: a press at t=10000 then at t=11500 exits, but a second
        // press at t=12500 shows the toast again and resets the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish share or login flows started
        // from this activity or its fragments.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.exit(0);
    }
}
