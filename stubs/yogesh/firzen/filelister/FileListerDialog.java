/*
 * Stand-in for the file lister library (not served by any registry): a dialog that lets the user
 * pick a folder, starting at external storage. Tapping a folder opens it (".." goes up), OK
 * hands the open folder to the callback set with setOnFolderSelectedListener(callback).
 */
package yogesh.firzen.filelister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds an AlertDialog around a ListView of sub-folder names, starting at external storage.
 * show() must run before any folder is opened, because open() refills the adapter and retitles the
 * dialog that show() creates. Tapping a name opens that folder, and OK hands the folder open at
 * that moment to the listener, if one is set.
 */
public class FileListerDialog {
    /** Receives the folder the user picked. */
    public interface OnFolderSelectedListener {
        void onFolderSelected(File folder);
    }

    private final Activity activity;
    private File current = Environment.getExternalStorageDirectory();
    private OnFolderSelectedListener listener;
    private AlertDialog dialog;
    private ArrayAdapter<String> names;

    private FileListerDialog(Activity activity) {
        this.activity = activity;
    }

    public static FileListerDialog createFileListerDialog(Activity activity) {
        return new FileListerDialog(activity);
    }

    /** Sets who gets the picked folder. */
    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    /** Shows the folder picker. */
    public void show() {
        ListView list = new ListView(activity);
        names = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.getItem(position);
                File next = "..".equals(name) ? current.getParentFile() : new File(current, name);
                open(next);
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setTitle(current.getAbsolutePath())
                .setView(list)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onFolderSelected(current);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        open(current);
        dialog.show();
    }

    /** Lists the sub-folders of folder (and ".." when it has a parent) and makes it the open one. */
    private void open(File folder) {
        current = folder;
        names.clear();
        if (folder.getParentFile() != null) {
            names.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            List<String> folders = new ArrayList<>();
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.add(child.getName());
                }
            }
            Collections.sort(folders);
            names.addAll(folders);
        }
        dialog.setTitle(folder.getAbsolutePath());
    }
}
