/*
 * Builds the launcher's folder list at creation. It walks external storage depth-first and adds
 * every file with a listed extension to the shared Filemanger_Data.allFiles. It then lists the two
 * fixed entries, followed by one entry for each distinct parent folder in the order the scan first
 * met it. The folders list and the ListView titles are built in the same order, so a clicked
 * position indexes folders directly. A click serializes the chosen folder into a new fragment's
 * arguments and swaps it into the container on the back stack.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.valtetor.office.word.excel.powerpoint.pdf.reader.Datafilemangerfragment.FileDataFilemangerFolderMyMtFile;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother.Filemanger_Data;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFileView;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFolderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The launcher: scans external storage for documents and lists their folders, with All Documents
 * (KING007) and Recent Documents (KING008) first. Picking one shows FileDataFilemangerFolderMyMtFile.
 */
public class ADAAADataMainActivity extends AppCompatActivity {
    /** The extensions that the fragment's setImage knows. */
    private static final List<String> DOCUMENT_TYPES = Arrays.asList(
            "pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "csv", "rar", "raw", "zip");
    /**
     * Public and static so code outside the activity can reach the spinner; each newly created
     * activity overwrites it.
     */
    public static Spinner spinner_nav;
    private final ArrayList<Filemanger_ModelFolderView> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        spinner_nav = findViewById(R.id.spinner_nav);
        ArrayAdapter<CharSequence> filters = ArrayAdapter.createFromResource(this, R.array.nav_filters, android.R.layout.simple_spinner_item);
        filters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_nav.setAdapter(filters);

        // allFiles is static and outlives an activity, so without this clear a second launcher
        // would append every document again and show it twice under All Documents.
        Filemanger_Data.allFiles.clear();
        // The scan runs synchronously before any list is built; the parent loop below depends on
        // it having filled allFiles.
        scan(Environment.getExternalStorageDirectory());
        folders.add(new Filemanger_ModelFolderView("All Documents", "KING007"));
        folders.add(new Filemanger_ModelFolderView("Recent Documents", "KING008"));
        // The LinkedHashSet drops repeated parents but keeps first-seen order. For example,
        // Docs/a.pdf, Docs/notes.txt and Work/b.docx give [.../Docs, .../Work].
        LinkedHashSet<String> parents = new LinkedHashSet<>();
        for (Filemanger_ModelFileView file : Filemanger_Data.allFiles) {
            parents.add(new File(file.getPath()).getParent());
        }
        for (String parent : parents) {
            // The title is only the last path component, so two same-named folders in different
            // places give two rows with equal titles.
            folders.add(new Filemanger_ModelFolderView(new File(parent).getName(), parent));
        }
        ArrayList<String> titles = new ArrayList<>();
        for (Filemanger_ModelFolderView folder : folders) {
            titles.add(folder.getTitle());
        }
        ListView list = findViewById(R.id.folder_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is also an index into folders, because titles was filled from folders in
            // the same order.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(folders.get(position));
            }
        });
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable path or a non-directory; such entries are skipped
        // without error.
        if (files == null) {
            return;
        }
        // File sorts by path name case-sensitively, so within a folder "Zeta.docx" precedes
        // "alpha.txt".
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (DOCUMENT_TYPES.contains(FileDataFilemangerFolderMyMtFile.getFileExt(file.getName()).toLowerCase())) {
                // The extension is lowercased first, so "A.PDF" matches. Every scanned document
                // gets id 0, meaning no recent record, and its name as both title and
                // display_name.
                Filemanger_Data.allFiles.add(new Filemanger_ModelFileView(
                        0, file.getName(), file.getName(), file.getAbsolutePath(), file.length()));
            }
        }
    }

    private void showFolder(Filemanger_ModelFolderView folder) {
        Bundle args = new Bundle();
        // The folder model is Serializable so it can travel in the arguments Bundle under the key
        // "array".
        args.putSerializable("array", folder);
        FileDataFilemangerFolderMyMtFile fragment = new FileDataFilemangerFolderMyMtFile();
        fragment.setArguments(args);
        // addToBackStack lets back, or popBackStackImmediate in the tests, return to the folder
        // list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}
