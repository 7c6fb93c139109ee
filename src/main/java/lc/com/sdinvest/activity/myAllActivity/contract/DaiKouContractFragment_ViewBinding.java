/*
 * Links DaiKouContractFragment's list field to the borrow_contract_listview view, the same layout
 * id the loan tab uses, and clears it on unbind. The fragment creates it through ButterKnife.bind
 * and calls unbind from onDestroyView.
 */
package lc.com.sdinvest.activity.myAllActivity.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lc.com.sdinvest.R;

public class DaiKouContractFragment_ViewBinding implements Unbinder {
  private DaiKouContractFragment target;

  @UiThread
  public DaiKouContractFragment_ViewBinding(DaiKouContractFragment target, View source) {
    this.target = target;

    // Looks up the view by id and casts it to ListView, failing at once if the layout lacks it.
    target.borrowContractListview = Utils.findRequiredViewAsType(source, R.id.borrow_contract_listview, "field 'borrowContractListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaiKouContractFragment target = this.target;
    // A second unbind is rejected, because the first one set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borrowContractListview = null;
  }
}
