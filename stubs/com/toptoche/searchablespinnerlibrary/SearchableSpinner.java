/*
 * Stand-in for the searchable spinner library (not served by any registry): a Spinner that, when
 * touched, opens a dialog with its title, a search box and the adapter's items that contain the
 * typed text; picking one selects it, the dialog's button closes without a change.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner {
    private String title;
    private String positiveButton = "OK";

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        Context context = getContext();
        final EditText search = new EditText(context);
        search.setSingleLine(true);
        final ListView list = new ListView(context);
        final List<Integer> positions = new ArrayList<>();
        final ArrayAdapter<String> shown = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(shown);
        filter(adapter, "", shown, positions);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveButton, null)
                .create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(getAdapter(), s.toString(), shown, positions);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(positions.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /** Fills shown with the items whose text contains query, and positions with their places in the adapter. */
    private static void filter(SpinnerAdapter adapter, String query, ArrayAdapter<String> shown,
                               List<Integer> positions) {
        shown.clear();
        positions.clear();
        String needle = query.toLowerCase();
        for (int i = 0; i < adapter.getCount(); i++) {
            String text = String.valueOf(adapter.getItem(i));
            if (text.toLowerCase().contains(needle)) {
                shown.add(text);
                positions.add(i);
            }
        }
    }
}
