/*
 * Binds lv_income and iv_null from the inflated view into the fragment's fields;
 * findRequiredViewAsType fails at once if either id is missing or has the wrong view type. unbind
 * sets both fields back to null, so callbacks that run afterwards find null views.
 */
package lc.com.sdinvest.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lc.com.sdinvest.R;

public class IncomeDetailFragment_ViewBinding implements Unbinder {
  private IncomeDetailFragment target;

  @UiThread
  public IncomeDetailFragment_ViewBinding(IncomeDetailFragment target, View source) {
    this.target = target;

    target.lvIncome = Utils.findRequiredViewAsType(source, R.id.lv_income, "field 'lvIncome'", ListView.class);
    target.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailFragment target = this.target;
    // Clearing target before the fields are nulled means a second unbind reaches this throw
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvIncome = null;
    target.ivNull = null;
  }
}
