/*
 * Adapts a list of mixed elements to RecyclerView rows. Each element's class picks its view type:
 * Filemanger_ModelFileView elements get an inflated file row bound from the model, and any other
 * element gets a blank view. Binding calls back into the fragment for the icon, the date text and
 * the row menu's dialog. Selection is stored by position in a SparseBooleanArray, apart from the
 * list. It therefore follows positions, not documents: after the list changes, a stored position
 * names whatever now sits there.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader.Datafilemangerfragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.office.word.excel.powerpoint.pdf.reader.R;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFileView;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment's rows, over its own fileList: a document row, or an empty row for each String
 * placeholder (an ad slot; ads are not part of this app).
 */
public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FILE = 0;
    private static final int TYPE_EMPTY = 1;
    private final FileDataFilemangerFolderMyMtFile fragment;
    private final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to the list appear after a
     * notify.
     */
    private final ArrayList fileList;
    /**
     * Holds only true entries; unselecting deletes the key, so size() is the selection count.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public DataAdapter(FileDataFilemangerFolderMyMtFile fragment, Context context, ArrayList fileList) {
        this.fragment = fragment;
        this.context = context;
        this.fileList = fileList;
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView size;
        final TextView date;
        final View menu;

        FileHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.row_icon);
            title = view.findViewById(R.id.row_title);
            size = view.findViewById(R.id.row_size);
            date = view.findViewById(R.id.row_date);
            menu = view.findViewById(R.id.row_menu);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a file model, such as a String placeholder, becomes an empty
        // row.
        return fileList.get(position) instanceof Filemanger_ModelFileView ? TYPE_FILE : TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View empty = new View(context);
            // LayoutParams sizes are raw pixels, so this row is 48 px tall whatever the screen
            // density.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        // Passing parent with attachToRoot false applies the XML layout params and leaves adding
        // the view to RecyclerView.
        return new FileHolder(LayoutInflater.from(context).inflate(R.layout.row_file, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty rows carry no data to bind.
        if (!(holder instanceof FileHolder)) {
            return;
        }
        final FileHolder row = (FileHolder) holder;
        Filemanger_ModelFileView file = (Filemanger_ModelFileView) fileList.get(position);
        // display_name has no setter in the model, so the icon always follows the name the model
        // was built with, even after its title changes.
        fragment.setImage(row.icon, FileDataFilemangerFolderMyMtFile.getFileExt(file.getDisplay_name()));
        row.title.setText(file.getTitle());
        // Commons IO rounds down to whole units: 27 bytes shows "27 bytes", and 1536 bytes shows
        // "1 KB".
        row.size.setText(FileUtils.byteCountToDisplaySize(file.getFilesize()));
        // The date is read from disk at each bind, not stored in the model. A missing file reports
        // lastModified 0, which is the epoch.
        row.date.setText(fragment.convertDateAndTime(new Date(new File(file.getPath()).lastModified()).toString()));
        row.menu.setVisibility(file.isShowmenu() ? View.VISIBLE : View.GONE);
        row.menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at click time, so it is the row's current position even if
                // rows moved since binding.
                fragment.listDialog(row.getAdapterPosition());
            }
        });
        // Both cases must be set because holders are reused; resource 0 clears a highlight a
        // recycled row may carry.
        row.itemView.setBackgroundResource(selectedItems.get(position) ? android.R.color.holo_blue_light : 0);
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Rebinds only the toggled row.
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /** The selected positions in ascending order. */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, which gives the ascending order.
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void clearSelections() {
        selectedItems.clear();
        // A full rebind is needed to remove every highlight at once.
        notifyDataSetChanged();
    }
}
