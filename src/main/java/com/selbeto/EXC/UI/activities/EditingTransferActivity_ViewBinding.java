/*
 * Looks up the four input views in the given root view, assigns them into the activity's fields,
 * and attaches click actions to the edit and cancel buttons; unbind undoes both. The one-argument
 * constructor uses the window's decor view, so it must run after setContentView.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selbeto.EXC.alsalahi.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class EditingTransferActivity_ViewBinding implements Unbinder {
  private EditingTransferActivity target;

  private View editButton;

  private View cancelButton;

  public EditingTransferActivity_ViewBinding(EditingTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditingTransferActivity_ViewBinding(EditingTransferActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has a different type, and the
    // text names the field in that error.
    target.edAmount = Utils.findRequiredViewAsType(source, R.id.edAmount, "field 'edAmount'", EditText.class);
    target.spCurrency = Utils.findRequiredViewAsType(source, R.id.spCurrency, "field 'spCurrency'", SearchableSpinner.class);
    target.edReceiver = Utils.findRequiredViewAsType(source, R.id.edReceiver, "field 'edReceiver'", EditText.class);
    target.edNotes = Utils.findRequiredViewAsType(source, R.id.edNotes, "field 'edNotes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'editTransfer'");
    editButton = view;
    view.setOnClickListener(new EditTransferClickAction(this, target));
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
    cancelButton = view;
    view.setOnClickListener(new CancelClickAction(this, target));
  }

  @Override
  public void unbind() {
    EditingTransferActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edAmount = null;
    target.spCurrency = null;
    target.edReceiver = null;
    target.edNotes = null;

    // Removing the listeners means the buttons no longer hold the click actions, which reference
    // this binding and the activity.
    editButton.setOnClickListener(null);
    editButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
