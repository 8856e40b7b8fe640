/*
 * Binds the fragment's five check boxes from the inflated view by id. Binding fails if any id is
 * missing or holds a view of another type, and unbind clears the fields again.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbeto.EXC.alsalahi.R;

public class UpdatingBasicDataFragment_ViewBinding implements Unbinder {
  private UpdatingBasicDataFragment target;

  public UpdatingBasicDataFragment_ViewBinding(UpdatingBasicDataFragment target, View source) {
    this.target = target;

    target.chbRegions = Utils.findRequiredViewAsType(source, R.id.chbRegions,
        "field 'chbRegions'", CheckBox.class);
    target.chbTargets = Utils.findRequiredViewAsType(source, R.id.chbTargets,
        "field 'chbTargets'", CheckBox.class);
    target.chbCurrencies = Utils.findRequiredViewAsType(source, R.id.chbCurrencies,
        "field 'chbCurrencies'", CheckBox.class);
    // The id chbPurposes feeds the field cbPurpose, and chbTopUp feeds chTopUp; ids and field
    // names do not have to match.
    target.cbPurpose = Utils.findRequiredViewAsType(source, R.id.chbPurposes,
        "field 'cbPurpose'", CheckBox.class);
    target.chTopUp = Utils.findRequiredViewAsType(source, R.id.chbTopUp,
            "field 'chTopUp'", CheckBox.class);
  }

  @Override
  public void unbind() {
    UpdatingBasicDataFragment target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.chbRegions = null;
    target.chbTargets = null;
    target.chbCurrencies = null;
    target.cbPurpose = null;
    target.chTopUp = null;
  }
}
