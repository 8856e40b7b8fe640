/*
 * Shows each Main_Items entry as a card inflated from card_layout_about, and fills in only the
 * item's image. The adapter reads the list it was given on every count and bind, so later changes
 * to that list appear only after the RecyclerView is told to redraw.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.alsalahi.R;

import java.util.ArrayList;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {
    /**
     * This is the caller's list itself, not a copy, and its size is the item count.
     */
    private ArrayList<Main_Items> items;
    private int selectedPosition = -1;

    public AboutAdapter(Context context, ArrayList<Main_Items> arrayList) {
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(AboutViewHolder aboutViewHolder, final int i) {
        // getImage() must return a drawable resource id, because setImageResource takes one.
        aboutViewHolder.image.setImageResource(this.items.get(i).getImage());
    }

    @Override
    public AboutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AboutViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_about, viewGroup, false));
    }

    public static class AboutViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView versionText;

        private AboutViewHolder(View view) {
            super(view);
            this.versionText = (TextView) view.findViewById(R.id.textViewVersion);
            this.image = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
