/*
 * Lists the documents of one folder, taken from the folder model passed in the fragment arguments,
 * in a RecyclerView, and lets the user open, delete, rename, share or inspect files, filter by
 * type, search by title and sort. loadData is the central rebuild: it refills fileList from the
 * database or from Filemanger_Data.allFiles, applies the spinerPosition filter, adds an empty
 * String row at every seventh slot, and notifies the DataAdapter. The adapter holds that same
 * fileList object, so every step edits the list in place and never replaces it. Taps and long
 * presses reach RecyclerViewOnGestureListener through onInterceptTouchEvent, and long presses
 * start an action mode that this fragment runs as its own callback. folderModel must be set from
 * the arguments before setupView, because loadData reads its path.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader.Datafilemangerfragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.ADAAADataMainActivity;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.R;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.TextActivity;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother.FilemangerManager_Constant;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother.Filemanger_Data;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother.Filemanger_SessionManager;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.databaseActivity.DatabaseManager;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFileView;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFolderView;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class FileDataFilemangerFolderMyMtFile extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, ActionMode.Callback, View.OnClickListener {
    /**
     * Public static counter that is not read or written anywhere in this class.
     */
    public static int lastAdsPlacementPosition = 0;
    /**
     * Filter code used by loadData: 0 all, 1 pdf, 2 doc/docx, 3 txt, 4 xls/xlsx, 5 ppt/pptx; any
     * other value lets no file through.
     */
    int spinerPosition = 0;
    Filemanger_ModelFolderView folderModel;
    SwipeRefreshLayout swipeRefreshLayout;
    DataAdapter dataAdapter;
    /**
     * Raw list shared with dataAdapter. It mixes Filemanger_ModelFileView rows with empty String
     * rows, so every reader checks instanceof before casting.
     */
    ArrayList fileList;
    RecyclerView recyclerView;
    /**
     * Non-null only while multi-select is active; tap handling and onDestroyActionMode branch on
     * it.
     */
    ActionMode myactionMode;
    Filemanger_SessionManager sessionManager;
    /**
     * Set together with selectedFile by listDialog and read later by that dialog's callbacks, so
     * they always refer to the last file whose dialog was opened.
     */
    File currentFile;
    Filemanger_ModelFileView selectedFile;
    EditText searchEditText;
    private FloatingActionButton fabSizeLargest;
    private GestureDetectorCompat gestureDetector;
    private FloatingActionButton fabSizeSmallest;
    private FloatingActionButton fabNameAz;
    private FloatingActionButton fabNameZa;
    private FloatingActionButton fabNameZaIgnoreCase;
    private FloatingActionButton fabNameAzIgnoreCase;
    FloatingActionMenu menu_main;
    private MenuItem menu_search;
    private MenuItem menu_filter;
    /**
     * Starts true so spinner selections are ignored until an options filter item clears it.
     */
    Boolean ignoreSpinner = true;

    /**
     * Writes one string into the private "pref" file; commit writes it before returning.
     */
    final void SavePreferences(String key, String value) {
        SharedPreferences preferences = getContext().getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reports true only when the package is installed and its application is enabled; an unknown
     * package gives false through NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        try {
            getActivity().getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return getActivity().getPackageManager().getApplicationInfo(uri, 0).enabled;
        } catch (PackageManager.NameNotFoundException n) {
            return false;
        }
    }

    /**
     * Returns the text after the last dot, for example "report.final.pdf" gives "pdf". With no
     * dot, lastIndexOf gives -1, so the whole string comes back ("readme" gives "readme"). A null
     * argument throws inside the try and yields "NF". The result keeps its case.
     */
    public static String getFileExt(String substring) {
        try {
            return substring.substring(substring.lastIndexOf(".") + 1, substring.length());
        } catch (Exception e) {
            return "NF";
        }
    }

    /**
     * Reads a string from the same "pref" file that SavePreferences writes, and returns "0" when
     * the key is absent.
     */
    final String getpreferences(String key) {
        SharedPreferences preferences = getContext().getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        String data = preferences.getString(key, "0");
        return data;
    }

    /**
     * Hides each file row's menu before notifying the adapter, so the rows redraw without it; used
     * when multi-select starts. Empty String rows are skipped.
     */
    final void hideAllBoxes() {
        for (int x = 0; x < fileList.size(); x++) {
            if (fileList.get(x) instanceof Filemanger_ModelFileView) {
                ((Filemanger_ModelFileView) fileList.get(x)).setShowmenu(false);
            }
        }

        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the per-file menu for the row at pos; pos must index a Filemanger_ModelFileView, or
     * the cast fails.
     */
    final void listDialog(int pos) {
        selectedFile = (Filemanger_ModelFileView) fileList.get(pos);
        currentFile = new File(selectedFile.getPath());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(selectedFile.getTitle());
        // Each matching test below overrides the icon set by the one before, and contains also
        // matches longer extensions, so "docx" and "xlsx" get the doc and xls icons.
        String fileExtension = getFileExt(selectedFile.getDisplay_name());
        if (fileExtension.contains("pdf")) {
            builder.setIcon(R.mipmap.ic_pdf);
        }
        if (fileExtension.contains("ppt") || fileExtension.contains("pptx")) {
            builder.setIcon(R.mipmap.ic_ppt);
        }
        if (fileExtension.contains("doc") || fileExtension.contains("docx")) {
            builder.setIcon(R.mipmap.ic_doc);
        }
        if (fileExtension.contains("xls") || fileExtension.contains("xlsx")) {
            builder.setIcon(R.mipmap.ic_xls);
        }
        if (fileExtension.contains("txt")) {
            builder.setIcon(R.mipmap.ic_txt);
        }
        if (fileExtension.contains("csv")) {
            builder.setIcon(R.mipmap.ic_csv);
        }
        if (fileExtension.contains("rar")) {
            builder.setIcon(R.mipmap.ic_rar);
        }
        if (fileExtension.contains("raw")) {
            builder.setIcon(R.mipmap.ic_raw);
        }
        if (fileExtension.contains("zip")) {
            builder.setIcon(R.mipmap.ic_zip);
        }

        // The handler's switch follows this array's order: 0 read, 1 delete, 2 rename, 3 share, 4
        // info.
        builder.setItems(new CharSequence[]{"Read", "Delete", "Rename", "Share", "Info"}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        FilemangerManager_Constant.adsCounter++;
                        FileDataFilemangerFolderMyMtFile.this.openDoc(FileDataFilemangerFolderMyMtFile.this.selectedFile.getPath());
                        return;
                    case 1:
                        AlertDialog.Builder builder = new AlertDialog.Builder(FileDataFilemangerFolderMyMtFile.this.getActivity());
                        builder.setTitle("Confirm Delete..");
                        builder.setMessage("Are you sure you want delete this?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The database record is removed and the list reloaded only when
                                // the file existed and File.delete succeeded; otherwise the dialog
                                // closes and nothing changes.
                                if (FileDataFilemangerFolderMyMtFile.this.currentFile.exists() && FileDataFilemangerFolderMyMtFile.this.currentFile.delete()) {
                                    new DatabaseManager(FileDataFilemangerFolderMyMtFile.this.getActivity()).deleteFile(FileDataFilemangerFolderMyMtFile.this.selectedFile);
                                    FileDataFilemangerFolderMyMtFile.this.loadData();
                                }
                            }
                        });

                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }

                        });

                        builder.show();

                        return;
                    case 2:
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(FileDataFilemangerFolderMyMtFile.this.getActivity());
                        builder2.setTitle("Rename File");
                        View view = LayoutInflater.from(FileDataFilemangerFolderMyMtFile.this.getActivity()).inflate(R.layout.dialog_rename, null);
                        final EditText nameInput = view.findViewById(R.id.rename_input);
                        // Fills the box with the name minus its extension plus the extension from
                        // getFileExt, so "notes.txt" is shown as "notes.txt" again, ready to edit.
                        nameInput.setText(FilenameUtils.removeExtension(FileDataFilemangerFolderMyMtFile.this.selectedFile.getDisplay_name()) + "." + fileExtension);
                        builder2.setView(view);
                        // This no-op handler only makes the OK button exist; its click action is
                        // replaced after show.
                        builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // The buttons are looked up only after show, once the dialog's views
                        // exist.
                        final AlertDialog alert = builder2.create();
                        alert.show();
                        // Replace the positive button's handler so an invalid name keeps the dialog open
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Only an empty name reaches the "Invalid Title or Name." toast
                                // below; any non-empty text is tried as the new file name in the
                                // same folder.
                                if (nameInput.getText().toString() != null && nameInput.getText().toString().length() != 0) {
                                    String newPath = FileDataFilemangerFolderMyMtFile.this.currentFile.getParent() + "/" + nameInput.getText().toString();
                                    // renameTo would replace another file of the new name, so only the file's own name
                                    // (in any case) may already exist. A failed rename changes nothing and leaves the
                                    // dialog open.
                                    if ((new File(newPath).exists() && !newPath.equalsIgnoreCase(FileDataFilemangerFolderMyMtFile.this.currentFile.getPath()))
                                            || !FileDataFilemangerFolderMyMtFile.this.currentFile.renameTo(new File(newPath))) {
                                        Toast.makeText(FileDataFilemangerFolderMyMtFile.this.getActivity(), "File could not be renamed.", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // The list holds the same model object that selectedFile
                                    // points to, so indexOf finds its row, and the row is updated
                                    // in place before the database is told.
                                    int pos = FileDataFilemangerFolderMyMtFile.this.fileList.indexOf(FileDataFilemangerFolderMyMtFile.this.selectedFile);
                                    ((Filemanger_ModelFileView) FileDataFilemangerFolderMyMtFile.this.fileList.get(pos)).setTitle(nameInput.getText().toString());
                                    ((Filemanger_ModelFileView) FileDataFilemangerFolderMyMtFile.this.fileList.get(pos)).setPath(newPath);
                                    FileDataFilemangerFolderMyMtFile.this.dataAdapter.notifyItemChanged(pos);
                                    // A result of 1 from updateFileRecord triggers a full reload
                                    // from the data sources; any other result keeps the in-place
                                    // edit made above.
                                    if (new DatabaseManager(FileDataFilemangerFolderMyMtFile.this.getActivity()).updateFileRecord(FileDataFilemangerFolderMyMtFile.this.selectedFile, newPath) == 1) {
                                        FileDataFilemangerFolderMyMtFile.this.loadData();
                                    }
                                    Toast.makeText(FileDataFilemangerFolderMyMtFile.this.getActivity(), "File renamed successfully", Toast.LENGTH_LONG).show();
                                    alert.dismiss();
                                    return;
                                }
                                Toast.makeText(FileDataFilemangerFolderMyMtFile.this.getActivity(), "Invalid Title or Name.", Toast.LENGTH_LONG).show();
                            }
                        });
                        return;
                    case 3:
                        // A single file is still sent through SEND_MULTIPLE by wrapping its file
                        // Uri in a one-element list under the stream extra.
                        ArrayList<Uri> pdfList = new ArrayList<>();
                        pdfList.add(Uri.fromFile(FileDataFilemangerFolderMyMtFile.this.currentFile));

                        Intent share = new Intent();
                        share.setAction("android.intent.action.SEND_MULTIPLE");
                        share.setType("*/*");
                        share.putParcelableArrayListExtra("android.intent.extra.STREAM", pdfList);
                        FileDataFilemangerFolderMyMtFile.this.startActivity(share);
                        return;
                    case 4:
                        // lastModified is in milliseconds since the epoch, which the Date
                        // constructor takes directly.
                        Date date = new Date(FileDataFilemangerFolderMyMtFile.this.currentFile.lastModified());
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(FileDataFilemangerFolderMyMtFile.this.getActivity());
                        builder1.setTitle(FileDataFilemangerFolderMyMtFile.this.selectedFile.getTitle());
                        // The info icon is chosen from the full path's extension, with the same
                        // override order as the menu icon.
                        String pathExtension = FileDataFilemangerFolderMyMtFile.getFileExt(FileDataFilemangerFolderMyMtFile.this.selectedFile.getPath());
                        if (pathExtension.contains("pdf")) {
                            builder1.setIcon(R.mipmap.ic_pdf);
                        }
                        if (pathExtension.contains("ppt") || fileExtension.contains("pptx")) {
                            builder1.setIcon(R.mipmap.ic_ppt);
                        }
                        if (pathExtension.contains("doc") || fileExtension.contains("docx")) {
                            builder1.setIcon(R.mipmap.ic_doc);
                        }
                        if (pathExtension.contains("xls") || fileExtension.contains("xlsx")) {
                            builder1.setIcon(R.mipmap.ic_xls);
                        }
                        if (pathExtension.contains("txt")) {
                            builder1.setIcon(R.mipmap.ic_txt);
                        }
                        if (pathExtension.contains("csv")) {
                            builder1.setIcon(R.mipmap.ic_csv);
                        }
                        if (pathExtension.contains("rar")) {
                            builder1.setIcon(R.mipmap.ic_rar);
                        }
                        if (pathExtension.contains("raw")) {
                            builder1.setIcon(R.mipmap.ic_raw);
                        }
                        if (pathExtension.contains("zip")) {
                            builder1.setIcon(R.mipmap.ic_zip);
                        }
                        // English symbols make the decimal separator a dot, so Double.valueOf can
                        // parse the formatted text below in any locale.
                        DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                        // Bytes are divided by FileUtils.ONE_MB (1048576), so 1572864 bytes gives
                        // 1.5 and 1000000 bytes gives about 0.9537, shown as "0.95 MB".
                        double size = (double) FileDataFilemangerFolderMyMtFile.this.currentFile.length() / FileUtils.ONE_MB;
                        View view2 = FileDataFilemangerFolderMyMtFile.this.getLayoutInflater().inflate(R.layout.dialog_info, null);
                        TextView infoName = view2.findViewById(R.id.info_name);
                        TextView infoSize = view2.findViewById(R.id.info_size);
                        TextView infoDate = view2.findViewById(R.id.info_date);
                        TextView infoLocation = view2.findViewById(R.id.info_location);
                        infoName.setText(FileDataFilemangerFolderMyMtFile.this.currentFile.getName());
                        // Parsing back to Double drops trailing zeros, so a value of exactly 2
                        // shows as "2.0 MB".
                        infoSize.setText(Double.valueOf(twoDForm.format(size)) + " MB");
                        infoDate.setText(date.toString());
                        infoLocation.setText(FileDataFilemangerFolderMyMtFile.this.currentFile.getPath());
                        builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder1.setView(view2);
                        builder1.show();
                        return;
                    default:
                        return;
                }
            }
        });
        builder.show();
    }

    /**
     * Requires an active action mode; flips the row's selection in the adapter, then shows the new
     * selected count as the mode title.
     */
    final void myToggleSelection(int idx) {
        this.dataAdapter.toggleSelection(idx);
        this.myactionMode.setTitle(getString(R.string.selected_count, this.dataAdapter.getSelectedItemCount()));
    }

    @SuppressLint("WrongConstant")
    final void openDoc(String path) {
        // The path is recorded as a recent file before its type is checked, so even rejected types
        // are added to the recent list.
        new DatabaseManager(getActivity()).addRecentFile(path);
        // Everything after the last slash is the name that the text viewer receives.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        FilemangerManager_Constant.adsCounter++;
        Intent target = new Intent("android.intent.action.VIEW");
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        target.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Dispatch uses case-sensitive endsWith, so "REPORT.PDF" falls through to the final "Bad
        // content" toast, and csv is turned away before any viewer is tried.
        if (path.endsWith(".csv")) {
            Toast.makeText(getActivity(), "Bad content", Toast.LENGTH_SHORT).show();
        } else if (path.endsWith(".zip")) {
            // The file is exposed through FileProvider with this authority instead of a file Uri;
            // setFlags on the next line replaces the flags added above with the same read and
            // write grants.
            target.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.documentmanager.documentviewer.provider", new File(path)), "application/zip");
            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(target);
            } catch (ActivityNotFoundException e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("No Application Found");
                builder.setMessage(R.string.no_application_found);
                builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            FileDataFilemangerFolderMyMtFile.this.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                        } catch (ActivityNotFoundException e) {
                            FileDataFilemangerFolderMyMtFile.this.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                        }
                    }
                });
                builder.create().show();
            }

        } else if (path.endsWith(".rar")) {
            target.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.documentmanager.documentviewer.provider", new File(path)), "application/x-rar-compressed");
            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivity(target);
            } catch (ActivityNotFoundException e2) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setTitle("No Application Found");
                builder2.setMessage(R.string.no_application_found);
                builder2.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            FileDataFilemangerFolderMyMtFile.this.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                        } catch (ActivityNotFoundException e) {
                            FileDataFilemangerFolderMyMtFile.this.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                        }
                    }
                });
                builder2.create().show();
            }
        } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
            // Word, PDF, PowerPoint and Excel files all go through openFile, which picks the MIME
            // type and handles its own failures.
            openFile(getContext(), new File(path));
        } else if (path.endsWith(".pdf")) {
            openFile(getContext(), new File(path));
        } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
            openFile(getContext(), new File(path));
        } else if (path.endsWith(".txt")) {
            // Text files open in the app's own TextActivity, which gets the name and full path as
            // extras and the action "a".
            Intent intent = new Intent(getActivity(), TextActivity.class);
            intent.putExtra("filename", fileName);
            intent.putExtra("filepath", path);
            intent.setAction("a");
            startActivity(intent);
            return;
        } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            openFile(getContext(), new File(path));
        } else {
            Toast.makeText(getActivity(), "Bad content", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * Order matters: fileList is created before the adapter so both share one list, and loadData
     * runs only after the adapter exists, because it calls notifyDataSetChanged.
     */
    private void setupView(View view, Bundle savedInstanceState) {
        this.fabNameAzIgnoreCase = view.findViewById(R.id.fab_name_az_ignore_case);
        fabNameZaIgnoreCase = view.findViewById(R.id.fab_name_za_ignore_case);
        fabSizeSmallest = view.findViewById(R.id.fab_size_smallest);
        fabSizeLargest = view.findViewById(R.id.fab_size_largest);
        fabNameZa = view.findViewById(R.id.fab_name_za);
        fabNameAz = view.findViewById(R.id.fab_name_az);
        menu_main = view.findViewById(R.id.menu_main);
        menu_main.setClosedOnTouchOutside(true);
        fileList = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        dataAdapter = new DataAdapter(this, getActivity(), fileList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dataAdapter);

        loadData();
        // Touch events are only observed here; onInterceptTouchEvent hands each one to
        // gestureDetector, which calls RecyclerViewOnGestureListener.
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(getActivity(), new RecyclerViewOnGestureListener());
    }

    /**
     * Inverse of hideAllBoxes: shows each file row's menu again when multi-select ends.
     */
    private void showAllBoxes() {
        for (int x = 0; x < fileList.size(); x++) {
            if (fileList.get(x) instanceof Filemanger_ModelFileView) {
                ((Filemanger_ModelFileView) fileList.get(x)).setShowmenu(true);
            }
        }
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Expects the text form produced by Date.toString in English. The month number is parsed out
     * and turned into a short name by getMonthName, and the rest is reformatted as day, year and
     * 12-hour time, so a March value starts with "Mar ".
     */
    public String convertDateAndTime(String dateTimesString) {
        SimpleDateFormat actualFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss zzz yyyy", Locale.ENGLISH);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");

        String month = null;
        try {
            month = monthFormat.format(actualFormat.parse(dateTimesString));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // Without an explicit locale this format uses the device default for the AM/PM marker and
        // digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd, yyyy, hh:mm a");

        // When parsing fails, the remainder falls back to the untouched input string.
        String date = dateTimesString;
        try {
            date = dateFormat.format(actualFormat.parse(dateTimesString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return getMonthName(Integer.parseInt(month)) + " " + date;
    }

    /**
     * Maps 1 to 12 to short month names, with four-letter forms for June, July and Sept; any other
     * number gets the fixed fallback text.
     */
    public String getMonthName(int i) {
        switch (i) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:
                return "Worng Months";
        }
    }

    /**
     * Must run after folderModel and dataAdapter are set. The list is cleared first, so every call
     * rebuilds from scratch and undoes any earlier search or sort.
     */
    public void loadData() {
        int j;
        fileList.clear();
        // For the folder path "KING008", rows come from the recent-file records in the database.
        // For any other path they come from
        // Filemanger_Data.allFiles.
        if (folderModel.getPath().equals("KING008")) {
            // Each recent-file record whose file no longer exists on disk is deleted from the
            // database during this pass and not shown.
            ArrayList<Filemanger_ModelFileView> recentFiles = new DatabaseManager(getActivity()).getAllRecentFile();
            for (j = 0; j < recentFiles.size(); j++) {
                Filemanger_ModelFileView fileModel = recentFiles.get(j);
                Log.d("XXXX", fileModel.toString());

                File file = new File(fileModel.getPath());
                // The extension comes from the display name and is compared case-sensitively, so
                // "A.PDF" passes only the "all" filter.
                String extension = getFileExt(fileModel.getDisplay_name());
                if (!file.exists()) {
                    new DatabaseManager(getActivity()).deleteFile(fileModel);
                } else if ((this.folderModel.getPath().equals(file.getParent())) || this.folderModel.getPath().equals("KING008")) {
                    switch (this.spinerPosition) {
                        case 0:
                            fileList.add(fileModel);
                            break;
                        case 1:
                            if (extension.equals("pdf")) {
                                fileList.add(fileModel);
                            }
                            break;
                        case 2:
                            if (extension.equals("doc") || extension.equals("docx")) {
                                fileList.add(fileModel);
                            }
                            break;
                        case 3:
                            if (extension.equals("txt")) {
                                fileList.add(fileModel);
                            }
                            break;
                        case 4:
                            if (extension.equals("xls") || extension.equals("xlsx")) {
                                fileList.add(fileModel);
                            }
                            break;
                        case 5:
                            if (extension.equals("ppt") || extension.equals("pptx")) {
                                fileList.add(fileModel);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // Files missing from disk are skipped here but, unlike the recent branch, stay in the
            // shared list.
            ArrayList<Filemanger_ModelFileView> allFiles = Filemanger_Data.allFiles;
            for (j = 0; j < allFiles.size(); j++) {
                Filemanger_ModelFileView fileModel = allFiles.get(j);
                File file = new File(fileModel.getPath());
                String extension = getFileExt(fileModel.getDisplay_name());

                if (file.exists()) {
                    // A file is kept when its parent directory equals the folder path, or for
                    // every file when the folder path is the marker KING007.
                    if ((this.folderModel.getPath().equals(file.getParent())) || this.folderModel.getPath().equals("KING007")) {
                        switch (this.spinerPosition) {
                            case 0:
                                fileList.add(fileModel);
                                break;
                            case 1:
                                if (extension.equals("pdf")) {
                                    fileList.add(fileModel);
                                }
                                break;
                            case 2:
                                if (extension.equals("doc") || extension.equals("docx")) {
                                    fileList.add(fileModel);
                                }
                                break;
                            case 3:
                                if (extension.equals("txt")) {
                                    fileList.add(fileModel);
                                }
                                break;
                            case 4:
                                if (extension.equals("xls") || extension.equals("xlsx")) {
                                    fileList.add(fileModel);
                                }
                                break;
                            case 5:
                                if (extension.equals("ppt") || extension.equals("pptx")) {
                                    fileList.add(fileModel);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }
            }
        }
        // Every seventh slot holds an empty String placeholder row
        for (int i = 6; i < fileList.size(); i += 7) {
            if (i != 0 && !(fileList.get(i) instanceof String)) {
                fileList.add(i, new String());
            }
        }
        this.dataAdapter.notifyDataSetChanged();
        // The count includes empty String rows, but those are added only once six files exist, so
        // zero means no file matched.
        if (fileList.size() == 0) {
            Toast.makeText(getActivity(), "No any documents found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selected positions are read before any change, since the dialog callbacks below use them
     * after the list starts shrinking.
     */
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        final List<Integer> selectedItemPositions = this.dataAdapter.getSelectedItems();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (item.getItemId()) {
            case R.id.action_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Delete...");
                builder.setMessage("Are you sure you want delete this?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int y;
                        int deleted = 0;
                        // Walks the selection from its last entry, so when positions come in
                        // ascending order, removing a later row never shifts the index of one
                        // still to be handled.
                        for (int x = selectedItemPositions.size() - 1; x >= 0; x--) {
                            Filemanger_ModelFileView selectedView = (Filemanger_ModelFileView) fileList.get(selectedItemPositions.get(x));
                            File file = new File(selectedView.getPath());
                            // Only files that existed and were deleted are counted, removed from
                            // the list and dropped from the database; the rest stay untouched.
                            if (file.exists() && file.delete()) {
                                deleted++;
                                dataAdapter.notifyItemRemoved(selectedItemPositions.get(x));
                                y = selectedItemPositions.get(x);
                                fileList.remove(y);
                                // Adds an empty String row at the gap unless the row before is
                                // already one; loadData below rebuilds the whole list anyway.
                                if (fileList.size() != 0 && y != 0 && !(fileList.get(y - 1) instanceof String)) {
                                    fileList.add(y, new String());
                                }
                                new DatabaseManager(getActivity()).deleteFile(selectedView);
                            }
                        }
                        loadData();
                        // Finishing the mode runs onDestroyActionMode, which clears the selection
                        // and shows the row menus and floating menu again.
                        mode.finish();
                        Toast.makeText(getActivity(), deleted + " documents deleted.", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                return true;
            case R.id.action_share:
                // Paths are gathered in reverse selection order and each becomes a file Uri, which
                // the StrictMode call above allows to leave the app.
                ArrayList<String> filePaths = new ArrayList<>();
                for (int x = selectedItemPositions.size() - 1; x >= 0; x--) {
                    filePaths.add(((Filemanger_ModelFileView) fileList.get(selectedItemPositions.get(x))).getPath());
                }
                Intent share = new Intent();
                share.setAction("android.intent.action.SEND_MULTIPLE");
                share.putExtra("android.intent.extra.SUBJECT", "Here are some files.");
                share.setType("*/*");
                ArrayList<Uri> files = new ArrayList<>();
                Iterator<String> it = filePaths.iterator();
                while (it.hasNext()) {
                    files.add(Uri.fromFile(new File(it.next())));
                }
                share.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
                startActivity(share);
                return true;
            default:
                return false;
        }
    }

    public void onClick(View v) {
        this.fabNameAzIgnoreCase.setOnClickListener(this);
        this.fabNameZaIgnoreCase.setOnClickListener(this);
        this.fabSizeSmallest.setOnClickListener(this);
        this.fabSizeLargest.setOnClickListener(this);
        this.fabNameZa.setOnClickListener(this);
        this.fabNameAz.setOnClickListener(this);
        // Each sort works on a copy holding only file rows (setPreSortingData), then
        // setPostSortingData puts the sorted rows back with fresh empty String rows.
        ArrayList sortingList = new ArrayList();
        switch (v.getId()) {
            case R.id.fab_size_largest:
                sortingList.clear();
                sortingList = setPreSortingData();
                Collections.sort(sortingList, new Comparator<Filemanger_ModelFileView>() {
                    @Override
                    public int compare(Filemanger_ModelFileView lhs, Filemanger_ModelFileView rhs) {

                        // Descending by file size: the larger size returns -1 and comes first;
                        // equal sizes keep their order because Collections.sort is stable.
                        double d1 = lhs.getFilesize();
                        double d2 = rhs.getFilesize();
                        if (d1 > d2)
                            return -1;
                        else if (d1 < d2)
                            return 1;
                        else
                            return 0;
                    }
                });
                break;
            case R.id.fab_size_smallest:
                sortingList.clear();
                sortingList = setPreSortingData();
                Collections.sort(sortingList, new Comparator<Filemanger_ModelFileView>() {
                    @Override
                    public int compare(Filemanger_ModelFileView lhs, Filemanger_ModelFileView rhs) {

                        double d1 = lhs.getFilesize();
                        double d2 = rhs.getFilesize();
                        if (d1 > d2)
                            return -1;
                        else if (d1 < d2)
                            return 1;
                        else
                            return 0;

                    }
                });
                // Reversing the descending result gives smallest first, which also reverses the
                // order of files with equal size.
                Collections.reverse(sortingList);
                break;
            case R.id.fab_name_az:
                sortingList.clear();
                sortingList = setPreSortingData();
                Collections.sort(sortingList, new Comparator<Filemanger_ModelFileView>() {
                    public int compare(Filemanger_ModelFileView o1, Filemanger_ModelFileView o2) {
                        // Plain compareTo orders by UTF-16 code unit, so every uppercase title
                        // comes before any lowercase one ("Zeta" before "alpha"); String.valueOf
                        // turns a null title into the text "null".
                        return String.valueOf(o1.getTitle()).compareTo(String.valueOf(o2.getTitle()));
                    }
                });
                break;
            case R.id.fab_name_za:
                sortingList.clear();
                sortingList = setPreSortingData();
                Collections.sort(sortingList, new Comparator<Filemanger_ModelFileView>() {
                    public int compare(Filemanger_ModelFileView o1, Filemanger_ModelFileView o2) {
                        return String.valueOf(o1.getTitle()).compareTo(String.valueOf(o2.getTitle()));
                    }
                });
                Collections.reverse(sortingList);
                break;
            case R.id.fab_name_za_ignore_case:
                sortingList.clear();
                sortingList = setPreSortingData();
                Collections.sort(sortingList, new Comparator<Filemanger_ModelFileView>() {
                    public int compare(Filemanger_ModelFileView o1, Filemanger_ModelFileView o2) {
                        // Lowercasing both titles first makes "alpha" sort before "Zeta"; the
                        // reverse below turns this into Z to A.
                        return String.valueOf(o1.getTitle().toLowerCase()).compareTo(String.valueOf(o2.getTitle().toLowerCase()));
                    }
                });
                Collections.reverse(sortingList);
                break;
            case R.id.fab_name_az_ignore_case:
                sortingList.clear();
                sortingList = setPreSortingData();
                Collections.sort(sortingList, new Comparator<Filemanger_ModelFileView>() {
                    public int compare(Filemanger_ModelFileView o1, Filemanger_ModelFileView o2) {
                        return String.valueOf(o1.getTitle().toLowerCase()).compareTo(String.valueOf(o2.getTitle().toLowerCase()));
                    }
                });

                break;
            // Clicks from any other view return here, before setPostSortingData, so the list and
            // the floating menu stay as they were.
            default:
                return;
        }
        // Rows are replaced in place and the floating sort menu closes with its animation.
        setPostSortingData(sortingList);
        this.menu_main.close(true);
    }

    /**
     * Returning true lets the action mode start with the delete and share items.
     */
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_action_mode, menu);
        return true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The arguments must hold a Filemanger_ModelFolderView under "array", or the next step fails;
     * spinner_nav is a static view on the main activity that this fragment hides and reuses.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_files, container, false);
        setHasOptionsMenu(true);
        sessionManager = new Filemanger_SessionManager(getActivity());
        folderModel = ((Filemanger_ModelFolderView) getArguments().getSerializable("array"));
        // Concatenating an empty string shows "null" instead of failing when the title is null.
        getActivity().setTitle(folderModel.getTitle() + "");
        ADAAADataMainActivity.spinner_nav.setVisibility(View.GONE);
        setupView(view, savedInstanceState);
        this.fabNameAzIgnoreCase.setOnClickListener(this);
        this.fabNameZaIgnoreCase.setOnClickListener(this);
        this.fabSizeSmallest.setOnClickListener(this);
        this.fabSizeLargest.setOnClickListener(this);
        this.fabNameZa.setOnClickListener(this);
        this.fabNameAz.setOnClickListener(this);
        // The spinner is reset to 0 while ignoreSpinner is still true, so the listener below does not
        // reload for this programmatic change.
        if (ADAAADataMainActivity.spinner_nav.getSelectedItemPosition() != 0) {
            ADAAADataMainActivity.spinner_nav.setSelection(0);
            ignoreSpinner = true;
        }
        ADAAADataMainActivity.spinner_nav.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner selections are ignored until an options item sets ignoreSpinner to false. After
                // that, each selection becomes the filter and reloads the list.
                if (!ignoreSpinner) {
                    spinerPosition = position;
                    loadData();
                    return;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    /**
     * The field is cleared before the visibility check below, so the floating menu is always made
     * visible again here.
     */
    public void onDestroyActionMode(ActionMode mode) {
        myactionMode = null;
        this.dataAdapter.clearSelections();
        showAllBoxes();
        menu_main.setVisibility(myactionMode == null ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false so the RecyclerView still handles scrolling and child clicks; the detector
     * only watches the stream.
     */
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        return false;
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each filter item sets spinerPosition to the matching filter code, sets ignoreSpinner to false
            // so later spinner selections take effect, and reloads the list. Only the first item
            // returns false.
            case R.id.filter_all:
                spinerPosition = 0;
                ignoreSpinner = false;
                loadData();
                getActivity().setTitle("All Documents");
                return false;
            case R.id.filter_excel:
                spinerPosition = 4;
                ignoreSpinner = false;
                loadData();
                getActivity().setTitle("Excel");
                return true;
            case R.id.filter_word:
                spinerPosition = 2;
                ignoreSpinner = false;
                loadData();
                getActivity().setTitle("Word");
                return true;
            case R.id.filter_pdf:
                spinerPosition = 1;
                ignoreSpinner = false;
                loadData();
                getActivity().setTitle("PDF");
                return true;
            case R.id.filter_power_point:
                spinerPosition = 5;
                ignoreSpinner = false;
                loadData();
                getActivity().setTitle("Power Point");
                return true;
            case R.id.filter_text:
                spinerPosition = 3;
                ignoreSpinner = false;
                loadData();
                getActivity().setTitle("Text");
                return true;
            default:
                return false;
        }
    }


    /**
     * Ending multi-select on pause runs onDestroyActionMode, so the selection does not survive
     * leaving the screen.
     */
    public void onPause() {
        if (this.myactionMode != null) {
            this.myactionMode.finish();
        }
        super.onPause();
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    /**
     * Search, filter and the floating sort menu are hidden when the list has fewer than four rows
     * (empty String rows included) or when showing recent files; spinner_nav stays hidden either
     * way.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        menu_search = menu.findItem(R.id.action_search);
        menu_filter = menu.findItem(R.id.action_filter);
        if (menu_search != null && menu_main != null) {
            if (fileList.size() < 4 || folderModel.getPath().equals("KING008")) {
                menu_search.setVisible(false);
                menu_main.setVisibility(View.GONE);
                ADAAADataMainActivity.spinner_nav.setVisibility(View.GONE);
                menu_filter.setVisible(false);
            } else {
                menu_search.setVisible(true);
                menu_filter.setVisible(true);
                menu_main.setVisibility(View.VISIBLE);
                ADAAADataMainActivity.spinner_nav.setVisibility(View.GONE);
            }
        }
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryRefinementEnabled(true);
        // The hint is built from HTML so it shows in white.
        searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>Search</font>"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            public boolean onQueryTextChange(String s) {
                int x = 0;
                ArrayList<Filemanger_ModelFileView> searchResult = new ArrayList();
                // An empty query just restores the full filtered list.
                if (s == null || s == "" || s.isEmpty()) {
                    loadData();
                } else if (s.length() > 0) {
                    // loadData first rebuilds the full list, so deleting characters from a query
                    // brings back the rows that the longer query left out.
                    loadData();
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i) instanceof Filemanger_ModelFileView) {
                            // Case-insensitive substring match on the title, so "rep" finds
                            // "Quarterly Report".
                            if (((Filemanger_ModelFileView) fileList.get(i)).getTitle().toLowerCase().contains(s.toLowerCase())) {
                                searchResult.add((Filemanger_ModelFileView) fileList.get(i));
                            }
                        }

                    }

                    fileList.clear();
                    while (x < searchResult.size()) {
                        fileList.add(searchResult.get(x));
                        // Rebuilds with empty String rows inserted at index x when x+1 is a
                        // multiple of 4 or 7. With seven results the list becomes r0, r1, r2, "",
                        // r3, r4, "", r5, r6: the row for x=3 goes in before r3, and the row for
                        // x=6 goes in at index 6, ahead of r5.
                        if (x != 0 && ((x + 1) % 4 == 0 || (x + 1) % 7 == 0)) {
                            fileList.add(x, new String());
                        }
                        x++;
                    }
                    dataAdapter.notifyDataSetChanged();
                    if (fileList.size() == 0) {
                        Toast.makeText(getActivity(), "No any documents found.", Toast.LENGTH_SHORT).show();
                    }
                }
                // The same every-seventh-slot pass as loadData runs after both branches, skipping
                // slots that already hold an empty String.
                for (int i = 6; i < fileList.size(); i += 7) {
                    if (i != 0 && !(fileList.get(i) instanceof String)) {
                        fileList.add(i, new String());
                    }
                }
                dataAdapter.notifyDataSetChanged();
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh rebuilds the list, which drops any search or sort, then stops the spinner.
     */
    public void onRefresh() {
        loadData();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive the key events handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // For the back key this starts the main activity with extra "value" set to 1, once
                // per press, on key up. Returning false still lets the view's default key
                // handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent in = new Intent(getActivity(), ADAAADataMainActivity.class);
                    in.putExtra("value", 1);
                    startActivity(in);
                }
                return false;
            }
        });
    }

    /**
     * Redraws rows whose models may have changed while the fragment was hidden; the null check
     * covers a start with no adapter yet.
     */
    public void onStart() {
        super.onStart();
        if (this.dataAdapter != null) {
            this.dataAdapter.notifyDataSetChanged();
        }
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    /**
     * Any exception, whether from FileProvider rejecting the path or from no activity handling the
     * intent, ends in the same "No Application Found" dialog.
     */
    public void openFile(Context context, File url) {
        try {
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.documentmanager.documentviewer.provider", url);
            Intent intent = new Intent("android.intent.action.VIEW");

            String type = "*/*";

            // The first matching test wins, on the whole path text, so ".doc" also catches
            // ".docx", and a folder name containing ".pdf" can decide the type; openDoc reaches
            // only the document branches.
            if (url.toString().contains(".doc") || url.toString().contains(".docx"))
                type = "application/msword";
            else if (url.toString().contains(".pdf"))
                type = "application/pdf";
            else if (url.toString().contains(".ppt") || url.toString().contains(".pptx"))
                type = "application/vnd.ms-powerpoint";
            else if (url.toString().contains(".xls") || url.toString().contains(".xlsx"))
                type = "application/vnd.ms-excel";
            else if (url.toString().contains(".zip") || url.toString().contains(".rar"))
                type = "application/x-wav";
            else if (url.toString().contains(".rtf"))
                type = "application/rtf";
            else if (url.toString().contains(".wav") || url.toString().contains(".mp3"))
                type = "audio/x-wav";
            else if (url.toString().contains(".gif"))
                type = "image/gif";
            else if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png"))
                type = "image/jpeg";
            else if (url.toString().contains(".txt"))
                type = "text/plain";
            else if (url.toString().contains(".3gp") || url.toString().contains(".mpg") || url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi"))
                type = "video/*";

            intent.setDataAndType(uri, type);
            // setFlags sets the read and write grants, and the new-task flag is added afterwards
            // so it is kept; it lets the start run from any context passed in.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("No Application Found");
            builder.setMessage(R.string.no_application_found);
            builder.setPositiveButton("Go to Play Store", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                    } catch (ActivityNotFoundException e) {
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Two steps: the lowercased extension is matched to an index, then the index to an icon, so
     * "PDF" and "pdf" get the same icon.
     */
    public void setImage(ImageView imageView, String fileextension) {
        String lowerExtension = fileextension.toLowerCase();
        int extensionIndex = -1;
        // Each case label only narrows the search; the equals check inside decides, so a string
        // that shares a label without matching the text leaves the index at -1.
        switch (lowerExtension.hashCode()) {
            case 98822:
                if (lowerExtension.equals("csv")) {
                    extensionIndex = 8;
                    break;
                }
                break;
            case 99640:
                if (lowerExtension.equals("doc")) {
                    extensionIndex = 6;
                    break;
                }
                break;
            case 110834:
                if (lowerExtension.equals("pdf")) {
                    extensionIndex = 0;
                    break;
                }
                break;
            case 111220:
                if (lowerExtension.equals("ppt")) {
                    extensionIndex = 1;
                    break;
                }
                break;
            case 112675:
                if (lowerExtension.equals("rar")) {
                    extensionIndex = 9;
                    break;
                }
                break;
            case 112680:
                if (lowerExtension.equals("raw")) {
                    extensionIndex = 10;
                    break;
                }
                break;
            case 115312:
                if (lowerExtension.equals("txt")) {
                    extensionIndex = 5;
                    break;
                }
                break;
            case 118783:
                if (lowerExtension.equals("xls")) {
                    extensionIndex = 3;
                    break;
                }
                break;
            case 120609:
                if (lowerExtension.equals("zip")) {
                    extensionIndex = 11;
                    break;
                }
                break;
            case 3088960:
                if (lowerExtension.equals("docx")) {
                    extensionIndex = 7;
                    break;
                }
                break;
            case 3447940:
                if (lowerExtension.equals("pptx")) {
                    extensionIndex = 2;
                    break;
                }
                break;
            case 3682393:
                if (lowerExtension.equals("xlsx")) {
                    extensionIndex = 4;
                    break;
                }
                break;
        }
        int iconId = 0;
        switch (extensionIndex) {
            case 0:
                iconId = R.mipmap.ic_pdf;
                break;
            case 1:
                iconId = R.mipmap.ic_ppt;
                break;
            case 2:
                iconId = R.mipmap.ic_ppt;
                break;
            case 3:
                iconId = R.mipmap.ic_xls;
                break;
            case 4:
                iconId = R.mipmap.ic_xls;
                break;
            case 5:
                iconId = R.mipmap.ic_txt;
                break;
            case 6:
                iconId = R.mipmap.ic_doc;
                break;
            case 7:
                iconId = R.mipmap.ic_doc;
                break;
            case 8:
                iconId = R.mipmap.ic_csv;
                break;
            case 9:
                iconId = R.mipmap.ic_rar;
                break;
            case 10:
                iconId = R.mipmap.ic_raw;
                break;
            case 11:
                iconId = R.mipmap.ic_zip;
                break;
            default:
                // An unknown extension returns without touching the ImageView, which keeps
                // whatever image it already had.
                return;
        }
        imageView.setImageResource(iconId);
    }

    public void spinerFilter(LinearLayout layout, String str) {
    }

    /**
     * Clears and refills the shared list instead of replacing it, so the adapter keeps the same
     * object, then adds empty String rows again at every seventh slot.
     */
    public void setPostSortingData(ArrayList sortedList) {
        fileList.clear();
        fileList.addAll(sortedList);
        for (int i = 6; i < fileList.size(); i += 7) {
            if (i != 0 && !(fileList.get(i) instanceof String)) {
                fileList.add(i, new String());
            }
        }
        this.dataAdapter.notifyDataSetChanged();
    }

    /**
     * Copies only file rows, dropping empty String rows, so the comparators never meet a String.
     */
    public ArrayList setPreSortingData() {
        ArrayList sortingList = new ArrayList();
        for (int x = 0; x < fileList.size(); x++) {
            if (fileList.get(x) instanceof Filemanger_ModelFileView) {
                sortingList.add(fileList.get(x));
            }
        }
        return sortingList;
    }

    /**
     * Taps and long presses on the list, fed by onInterceptTouchEvent. Placeholder rows, empty
     * space and the row's own menu button are left alone.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returns the adapter position of the file row under the touch, or NO_POSITION for empty
         * space, an empty String row, or a touch inside the row's visible menu.
         */
        private int fileRowAt(MotionEvent e) {
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (row == null) {
                return RecyclerView.NO_POSITION;
            }
            View menu = row.findViewById(R.id.row_menu);
            // The event x is made relative to the row, the frame that getLeft and getRight use
            // when row_menu sits directly in the row; only the horizontal band is tested.
            float x = e.getX() - row.getLeft();
            if (menu != null && menu.getVisibility() == View.VISIBLE && x >= menu.getLeft() && x < menu.getRight()) {
                return RecyclerView.NO_POSITION;
            }
            int position = recyclerView.getChildAdapterPosition(row);
            return position != RecyclerView.NO_POSITION && fileList.get(position) instanceof Filemanger_ModelFileView ? position : RecyclerView.NO_POSITION;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int position = fileRowAt(e);
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }
            if (myactionMode != null) {
                myToggleSelection(position);
            } else {
                openDoc(((Filemanger_ModelFileView) fileList.get(position)).getPath());
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int position = fileRowAt(e);
            if (position == RecyclerView.NO_POSITION || myactionMode != null) {
                return;
            }
            // startActionMode calls back into onCreateActionMode, and the returned mode must be
            // stored before myToggleSelection sets its title.
            myactionMode = getActivity().startActionMode(FileDataFilemangerFolderMyMtFile.this);
            hideAllBoxes();
            menu_main.setVisibility(View.GONE);
            myToggleSelection(position);
        }
    }
}
