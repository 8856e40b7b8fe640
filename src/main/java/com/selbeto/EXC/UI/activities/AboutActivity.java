/*
 * Wraps each drawable of images in a Main_Items whose id is its index and whose name is null. It
 * hands that list to AboutAdapter in a vertical LinearLayoutManager and sets the version text from
 * AppController.appVersion.
 */
package com.selbeto.EXC.UI.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.AboutAdapter;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.alsalahi.R;

import java.util.ArrayList;

/**
 * About screen: lists the app's images through AboutAdapter and shows the version.
 */
public class AboutActivity extends AppCompatActivity {
    /**
     * The list shows the drawables in this order. Adding a drawable here adds a row whose id is
     * the next index, for example a fourth entry gets id 3.
     */
    private final int[] images = {R.drawable.background, R.drawable.back1, R.drawable.back2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ArrayList<Main_Items> items = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            items.add(new Main_Items(null, i, images[i]));
        }

        RecyclerView recyclerView = findViewById(R.id.recyclerAbout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AboutAdapter(AboutActivity.this, items));

        TextView versionText = findViewById(R.id.textViewVersion);
        versionText.setText(AppController.appVersion);
    }
}
