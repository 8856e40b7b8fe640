/*
 * Generated ButterKnife binding that copies four views from the inflated layout into
 * AccountInfoFragment's package-visible fields and clears them again on unbind.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbeto.EXC.alsalahi.R;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  private AccountInfoFragment target;

  public AccountInfoFragment_ViewBinding(AccountInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, if the
    // id is missing from the layout or the view is of another type.
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
    target.AccountNumber = Utils.findRequiredViewAsType(source,R.id.txtAccountNumber,"field 'AccountNumber'", TextView.class);
    target.btnChangePass = Utils.findRequiredViewAsType(source, R.id.btnChangePass, "field 'btnChangePass'", Button.class);
  }

  @Override
  public void unbind() {
    AccountInfoFragment target = this.target;
    // Unbinding works once: a second call finds target already null and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFullName = null;
    target.tvPhoneNumber = null;
    target.AccountNumber = null;
    target.btnChangePass = null;
  }
}
