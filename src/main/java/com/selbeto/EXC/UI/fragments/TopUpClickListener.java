/*
 * Click handler that sends the top-up through TopUpFragment only when validateInput returns false,
 * meaning it found no input problem.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

class TopUpClickListener implements View.OnClickListener {
    final TopUpFragment topUpFragment;

    TopUpClickListener(TopUpFragment topUpFragment) {
        this.topUpFragment = topUpFragment;
    }

    @Override
    public void onClick(View v) {
        if (!topUpFragment.validateInput()) {
            topUpFragment.sendTopup();
        }
    }
}
