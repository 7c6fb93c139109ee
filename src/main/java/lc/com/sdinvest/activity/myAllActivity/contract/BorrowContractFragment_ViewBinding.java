/*
 * Links BorrowContractFragment's list field to the borrow_contract_listview view inside the
 * inflated layout and clears it again on unbind. The fragment creates it through ButterKnife.bind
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

public class BorrowContractFragment_ViewBinding implements Unbinder {
  private BorrowContractFragment target;

  @UiThread
  public BorrowContractFragment_ViewBinding(BorrowContractFragment target, View source) {
    this.target = target;

    // Looks up the view by id and casts it to ListView, failing at once if the layout lacks it.
    target.borrowContractListview = Utils.findRequiredViewAsType(source, R.id.borrow_contract_listview, "field 'borrowContractListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BorrowContractFragment target = this.target;
    // A second unbind on the same binding is rejected, because `target` was set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borrowContractListview = null;
  }
}
