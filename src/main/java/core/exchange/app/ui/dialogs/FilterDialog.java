/*
 * A DialogFragment that builds a where text from per-field inputs and reports it through
 * FilterCallback. create stores the field names and callback; onCreateView adds a label and a
 * single-line input for each field in the same order, keeping the inputs so buildWhere can pair
 * input i with field i. The apply and clear buttons both dismiss the dialog before calling the
 * callback.
 */
package core.exchange.app.ui.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selbeto.EXC.alsalahi.R;

import java.util.ArrayList;
import java.util.List;

import core.exchange.app.callbacks.FilterCallback;

/**
 * Field filter: one input per field. Apply joins the filled ones as Field = 'value' with " and ";
 * clear (or apply with nothing filled) reports the filter cleared.
 */
public class FilterDialog extends DialogFragment {
    private List<String> fields;
    private FilterCallback callback;
    /**
     * Parallel to fields: index i holds the input for fields.get(i).
     */
    private final List<EditText> inputs = new ArrayList<>();

    /**
     * Returns null when there is no field to filter on.
     */
    public static FilterDialog create(List<String> fields, FilterCallback callback) {
        // Callers must check for null before showing the dialog.
        if (fields == null || fields.isEmpty()) return null;
        FilterDialog dialog = new FilterDialog();
        dialog.fields = fields;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.filter_dialog, container, false);
        LinearLayout fieldsLayout = root.findViewById(R.id.filterFields);
        // Cleared because onCreateView can run again for the same dialog, and stale inputs would
        // shift the pairing with fields.
        inputs.clear();
        for (String field : fields) {
            TextView label = new TextView(getActivity());
            label.setText(field);
            EditText input = new EditText(getActivity());
            input.setSingleLine(true);
            fieldsLayout.addView(label);
            fieldsLayout.addView(input);
            inputs.add(input);
        }
        root.findViewById(R.id.btnApplyFilter).setOnClickListener(new OnApplyClickListener());
        root.findViewById(R.id.btnClearFilter).setOnClickListener(new OnClearClickListener());
        return root;
    }

    String buildWhere() {
        List<String> conditions = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            String value = inputs.get(i).getText().toString().trim();
            if (!value.isEmpty()) {
                // Example: fields A and B with inputs " 5 " and blank give A = '5'; values are
                // trimmed, then quoted as typed.
                conditions.add(fields.get(i) + " = '" + value + "'");
            }
        }
        // Two filled fields give "A = '5' and B = '7'"; none gives an empty string.
        return TextUtils.join(" and ", conditions);
    }

    private class OnApplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String where = buildWhere();
            dismiss();
            // All inputs blank is reported as cleared, the same as the clear button.
            if (where.isEmpty()) {
                callback.onFilterCleared();
            } else {
                callback.onFilterSelected(where);
            }
        }
    }

    private class OnClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
            callback.onFilterCleared();
        }
    }
}
