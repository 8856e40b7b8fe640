/*
 * Turns a tap on a main-menu card into starting a screen, chosen from the holder's adapter
 * position at the moment of the tap. Nothing here checks which Main_Items entry was tapped, so the
 * order of the items given to MainMenuAdapter must match these positions.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import app.utils.UiUtils;

import common.util.ClickActions;

import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.UI.activities.SettingsActivity;

class MenuClickListener implements View.OnClickListener {
    final MainMenuAdapter adapter;
    final MainMenuAdapter.MainMenuViewHolder holder;

    MenuClickListener(MainMenuAdapter mainMenuAdapter, MainMenuAdapter.MainMenuViewHolder mainMenuViewHolder) {
        this.adapter = mainMenuAdapter;
        this.holder = mainMenuViewHolder;
    }

    @Override
    public void onClick(View view) {
        // Position 7 opens the settings; the other known positions open MainFrag on the matching tab "t".
        int position = this.holder.getAdapterPosition();
        // getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) while the holder is being
        // removed or before layout. Such a tap, like any position of 10 or more, falls through to
        // the final else.
        if (position == 0) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 0));
        } else if (position == 1) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 1));
        } else if (position == 2) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 2));
        } else if (position == 3) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 3));
        } else if (position == 4) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 4));
        } else if (position == 5) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 5));
        } else if (position == 6) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 6));
        } else if (position == 7) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, SettingsActivity.class));
        } else if (position == 8) {
            // Position 8 passes "t" = 8, not 7, because the extra always equals the position, even
            // after the settings entry.
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 8));
        } else if (position == 9) {
            this.adapter.context.startActivity(new Intent(this.adapter.context, MainFrag.class).putExtra("t", 9));
        } else {
            // Positions with no screen get a fixed Arabic message through UiUtils.
            UiUtils.showMessage(this.adapter.context, "خدمة غير متاحة");
        }
        // This runs after every branch, the message case included, so afterClick happens once per
        // tap.
        ClickActions.afterClick(this.adapter.context);
    }
}
