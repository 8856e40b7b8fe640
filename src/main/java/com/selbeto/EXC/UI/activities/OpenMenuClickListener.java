/*
 * Click handler that registers the main activity's language button for a context menu and then
 * opens that menu at once.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener{
   final MainActivity hostActivity;

   OpenMenuClickListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(View view) {
      hostActivity.registerForContextMenu(hostActivity.langButton);
      hostActivity.openContextMenu(hostActivity.langButton);

   }
}
