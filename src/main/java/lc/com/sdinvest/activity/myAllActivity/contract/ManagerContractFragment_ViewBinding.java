/*
 * Binds and releases the fragment's contract ListView field. The constructor looks the view up by
 * id in the inflated layout and assigns it to the target, and unbind clears that field again.
 */
package lc.com.sdinvest.activity.myAllActivity.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lc.com.sdinvest.R;

public class ManagerContractFragment_ViewBinding implements Unbinder {
  private ManagerContractFragment target;

  @UiThread
  public ManagerContractFragment_ViewBinding(ManagerContractFragment target, View source) {
    this.target = target;

    target.borrowContractListview = Utils.findRequiredViewAsType(source, R.id.borrow_contract_listview, "field 'borrowContractListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerContractFragment target = this.target;
    // A second unbind call fails here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borrowContractListview = null;
  }
}
