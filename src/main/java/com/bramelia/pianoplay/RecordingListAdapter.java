/*
 * Binds a list of recording file names to rows inflated from item_recording, shading the playing
 * row and the selected row. Play and delete clicks don't act here; they post events on EventBus's
 * default bus for whatever code subscribes. Rename is the only action that touches files, inside
 * the folder given to setFolderPath. The position setters redraw the whole list, and -1 in either
 * one marks no row.
 */
package com.bramelia.pianoplay;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import event.DeleteEvent;
import event.PlayListEvent;

/**
 * The recordings list: one row per file name in the folder. A row's play button posts a PlayListEvent (stop
 * when that row is playing), its delete button a DeleteEvent; rename, shown where a listener is given, renames
 * the file, then tells the listener.
 */
public class RecordingListAdapter extends BaseAdapter {

    /**
     * Called only after the file was renamed on disk. The adapter's own names list isn't changed
     * here.
     */
    public interface RecordNameListener {
        void onRenamed(String oldName, String newName);
    }

    private final Context context;
    private final ArrayList<String> names;
    private final RecordNameListener listener;
    /**
     * Joined with a file name to build play paths and rename targets, so it needs to be set before
     * rows are clicked.
     */
    private String folderPath;
    /**
     * Rows are matched by list position, and -1 matches none.
     */
    private int selectedPosition = -1;
    private int playingPosition = -1;

    public RecordingListAdapter(Context context, ArrayList<String> names) {
        this(context, names, null);
    }

    public RecordingListAdapter(Context context, ArrayList<String> names, RecordNameListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        notifyDataSetChanged();
    }

    public void clearPlaying() {
        setPlayingPosition(-1);
    }

    public String getFileName(int position) {
        return names.get(position);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_recording, parent, false);
        String name = names.get(position);
        ((TextView) row.findViewById(R.id.record_name)).setText(name);
        // The playing shade is checked first, so a row that is both playing and selected shows as
        // playing.
        row.setBackgroundColor(position == playingPosition ? 0xFFBBDEFB
                : position == selectedPosition ? 0xFFE0E0E0 : 0xFFFFFFFF);
        // The listeners are attached again on each bind because convertView rows are reused for
        // other positions, so each lambda captures this bind's position and name. Clicking the
        // playing row posts a null path, which means stop.
        row.findViewById(R.id.icon_play).setOnClickListener(v -> EventBus.getDefault().post(
                new PlayListEvent(position == playingPosition ? null : folderPath + "/" + name, position)));
        row.findViewById(R.id.row_delete).setOnClickListener(v -> EventBus.getDefault().post(new DeleteEvent(name)));
        // When there is no listener the button is GONE, so rename() and its listener.onRenamed
        // call are reached only when a listener exists.
        row.findViewById(R.id.row_rename).setVisibility(listener != null ? View.VISIBLE : View.GONE);
        row.findViewById(R.id.row_rename).setOnClickListener(v -> rename(name));
        return row;
    }

    private void rename(String oldName) {
        EditText input = new EditText(context);
        input.setText(oldName);
        new AlertDialog.Builder(context)
                .setTitle("重命名")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    String newName = input.getText().toString().trim();
                    // The name is trimmed first. An empty or unchanged name closes the dialog
                    // without touching any file.
                    if (newName.isEmpty() || newName.equals(oldName)) {
                        return;
                    }
                    // Renames inside the same folder. When renameTo returns false, a toast is
                    // shown and the listener isn't called.
                    if (new File(folderPath, oldName).renameTo(new File(folderPath, newName))) {
                        listener.onRenamed(oldName, newName);
                    } else {
                        Toast.makeText(context, "重命名失败", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
