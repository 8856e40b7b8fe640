/*
 * Click handler that registers the verification screen's language image for a context menu and
 * then opens that menu, so the language choices appear on an ordinary click.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

class OpenContextMenuClickListener implements View.OnClickListener {
   final VerfiyAct hostActivity;
   OpenContextMenuClickListener(VerfiyAct hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(View view) {
      hostActivity.registerForContextMenu(hostActivity.languageImage);
      hostActivity.openContextMenu(hostActivity.languageImage);
   }
}
