/*
 * Shows the main menu as image cards, one per Main_Items entry, and hands each card's taps to
 * MenuClickListener. That listener uses this adapter's context to start activities, and the tapped
 * card's adapter position decides which screen opens.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.alsalahi.R;

import java.util.ArrayList;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MainMenuViewHolder> {
    /**
     * Package-visible so that MenuClickListener can start activities and show messages with it.
     */
    final Context context;
    private final ArrayList<Main_Items> items;
    private int selectedPosition = -1;

    public MainMenuAdapter(Context context, ArrayList<Main_Items> arrayList) {
        this.items = arrayList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MainMenuViewHolder mainMenuViewHolder, int i) {
        mainMenuViewHolder.image.setImageResource(this.items.get(i).getImage());
        // Each bind makes a fresh listener. The listener reads the holder's position at click time
        // instead of keeping i, so it stays correct after items move.
        mainMenuViewHolder.itemView.setOnClickListener(new MenuClickListener(this, mainMenuViewHolder));
    }

    @Override
    public MainMenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MainMenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_main_custom, viewGroup, false));
    }

    public static class MainMenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        private MainMenuViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
