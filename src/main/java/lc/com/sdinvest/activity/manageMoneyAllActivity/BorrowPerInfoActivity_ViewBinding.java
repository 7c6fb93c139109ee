/*
 * Connects BorrowPerInfoActivity's annotated fields and its back-button handler to the views in
 * its layout, and undoes that connection. The constructor looks up each required view by id and
 * stores it on the target. It also keeps the back view so that unbind can remove its click
 * listener and null every field it set.
 */
package lc.com.sdinvest.activity.manageMoneyAllActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lc.com.sdinvest.R;

public class BorrowPerInfoActivity_ViewBinding implements Unbinder {
  private BorrowPerInfoActivity target;

  private View llBackView;

  @UiThread
  public BorrowPerInfoActivity_ViewBinding(BorrowPerInfoActivity target) {
    // Searches the window's whole decor view, so the activity must have set its content view
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BorrowPerInfoActivity_ViewBinding(final BorrowPerInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.grzlTvGender = Utils.findRequiredViewAsType(source, R.id.grzl_tv_gender, "field 'grzlTvGender'", TextView.class);
    target.grzlEtAge = Utils.findRequiredViewAsType(source, R.id.grzl_et_age, "field 'grzlEtAge'", TextView.class);
    target.grzlEtJob = Utils.findRequiredViewAsType(source, R.id.grzl_et_job, "field 'grzlEtJob'", TextView.class);
    target.grzlTvMoney = Utils.findRequiredViewAsType(source, R.id.grzl_tv_money, "field 'grzlTvMoney'", TextView.class);
    target.grzlTvWhcd = Utils.findRequiredViewAsType(source, R.id.grzl_tv_whcd, "field 'grzlTvWhcd'", TextView.class);
    target.grzlTvHyzk = Utils.findRequiredViewAsType(source, R.id.grzl_tv_hyzk, "field 'grzlTvHyzk'", TextView.class);
    target.grzlTvSfgc = Utils.findRequiredViewAsType(source, R.id.grzl_tv_sfgc, "field 'grzlTvSfgc'", TextView.class);
    target.grzlTvZftj = Utils.findRequiredViewAsType(source, R.id.grzl_tv_zftj, "field 'grzlTvZftj'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    llBackView = view;
    // The debouncing listener drops rapid repeated taps, so a double tap calls onViewClicked, and
    // so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowPerInfoActivity target = this.target;
    // unbind may be called only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlTop = null;
    target.grzlTvGender = null;
    target.grzlEtAge = null;
    target.grzlEtJob = null;
    target.grzlTvMoney = null;
    target.grzlTvWhcd = null;
    target.grzlTvHyzk = null;
    target.grzlTvSfgc = null;
    target.grzlTvZftj = null;

    // The listener is removed so the back view no longer holds a reference to this binding's
    // target activity.
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
