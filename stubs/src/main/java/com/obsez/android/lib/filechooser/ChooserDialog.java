// Stand-in for the obsez file chooser library, which no registry here serves: a small working
// folder chooser in an AlertDialog. It lists the current folder's subfolders (".." goes up, a tap
// enters one); the positive button chooses the current folder, the negative one cancels.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooserDialog {

    public interface ChosenPathListener {
        void onChoosePath(String dir, File dirFile);
    }

    private final Context context;
    private ChosenPathListener listener;
    private boolean dirOnly = true;
    private boolean allowHidden = false;
    private String title;
    private String okText;
    private String cancelText;
    private File current = Environment.getExternalStorageDirectory();
    // The file behind each row of the list, in the adapter's order.
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    public ChooserDialog withChosenListener(ChosenPathListener listener) {
        this.listener = listener;
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        return this;
    }

    /** Accepted for the library's API; rows show names only, so no date is printed. */
    public ChooserDialog withDateFormat(String format) {
        return this;
    }

    public ChooserDialog withStringResources(String title, String ok, String cancel) {
        this.title = title;
        this.okText = ok;
        this.cancelText = cancel;
        return this;
    }

    public ChooserDialog build() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(context);
        // A known id, so tests can find the list in the shown dialog.
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                // The message shows the current folder; it must be non-empty here to be shown later.
                .setMessage(current.getAbsolutePath())
                .setView(list)
                .setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok),
                        (d, which) -> choose(current))
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .create();
        enter(current);
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) build();
        dialog.show();
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public File getCurrentDir() {
        return current;
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            enter(file);
        } else {
            // Only listed when dirOnly is false: choosing a file ends the dialog as the library does.
            choose(file);
            dialog.dismiss();
        }
    }

    private void choose(File file) {
        if (listener != null) listener.onChoosePath(file.getAbsolutePath(), file);
    }

    private void enter(File dir) {
        current = dir;
        entries.clear();
        List<String> labels = new ArrayList<>();
        File parent = dir.getParentFile();
        if (parent != null) {
            entries.add(parent);
            labels.add("..");
        }
        // null when unreadable (no permission): the folder then shows as empty.
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (dirOnly && !child.isDirectory()) continue;
                if (!allowHidden && child.getName().startsWith(".")) continue;
                entries.add(child);
                labels.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
        adapter.clear();
        adapter.addAll(labels);
        dialog.setMessage(dir.getAbsolutePath());
    }
}
