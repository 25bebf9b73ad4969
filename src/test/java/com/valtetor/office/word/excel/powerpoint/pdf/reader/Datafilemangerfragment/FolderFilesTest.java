/*
 * Robolectric tests that drive FileDataFilemangerFolderMyMtFile from app start through AppHarness.
 * Before each test, seven documents are written into Docs and one into Other, then the launcher
 * starts. Each test opens a folder and acts on its rows, menu, spinner, search view, sort buttons,
 * row dialog, action mode or refresh. It then checks fileList titles, started intents, toasts and
 * files on disk. Some steps call fragment methods directly, such as onActionItemClicked and
 * onRefresh, instead of touching a view.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader.Datafilemangerfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.office.word.excel.powerpoint.pdf.reader.ADAAADataMainActivity;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.AppHarness;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.R;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.TextActivity;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.databaseActivity.DatabaseManager;
import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFileView;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/** The jobs of FileDataFilemangerFolderMyMtFile, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FolderFilesTest {
    private ADAAADataMainActivity activity;
    /**
     * Handles on the documents that tests later delete, re-date or compare with intent data.
     */
    private File pdf;
    private File txt;
    private File csv;

    /** Seven documents of several types in Docs (scan order: by name, upper case first). */
    @Before
    public void documents() throws Exception {
        // The contents fix the sizes used by the sort test: Zeta 16, alpha 9, b.pdf 27, c 5, d 38,
        // e 6 and f 3 bytes.
        AppHarness.doc("Docs/Zeta.docx", "a word document.");
        txt = AppHarness.doc("Docs/alpha.txt", "some text");
        pdf = AppHarness.doc("Docs/b.pdf", "pdf pdf pdf pdf pdf pdf pdf");
        csv = AppHarness.doc("Docs/c.csv", "1,2,3");
        AppHarness.doc("Docs/d.xlsx", "a spreadsheet, the largest of them all");
        AppHarness.doc("Docs/e.pptx", "slides");
        AppHarness.doc("Docs/f.zip", "zip");
        // A document outside Docs, so All Documents holds eight documents against seven in Docs.
        AppHarness.doc("Other/g.pdf", "another pdf");
        // Started after the files are written, because the scan runs only in onCreate.
        activity = AppHarness.start();
    }

    private FileDataFilemangerFolderMyMtFile open(String folder) {
        return (FileDataFilemangerFolderMyMtFile) AppHarness.open(activity, folder);
    }

    /** The row titles, "" for a placeholder row. */
    private static List<String> titles(FileDataFilemangerFolderMyMtFile fragment) {
        List<String> titles = new ArrayList<>();
        for (Object row : fragment.fileList) {
            titles.add(row instanceof Filemanger_ModelFileView ? ((Filemanger_ModelFileView) row).getTitle() : "");
        }
        return titles;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the file dialog of that row through its menu button and picks the item. */
    private static void fileDialog(FileDataFilemangerFolderMyMtFile fragment, int row, int item) {
        // The item is a position in the dialog's list. In these tests 0 reads, 1 deletes after a
        // confirm, 2 renames, 3 shares and 4 shows info. Idling lets each dialog appear before it
        // is used.
        AppHarness.row(fragment, row).findViewById(R.id.row_menu).performClick();
        AppHarness.idle();
        latestDialog().getListView().performItemClick(null, item, item);
        AppHarness.idle();
    }

    @Test
    public void listsTheFolderWithIconSizeDateAndPlaceholderRows() {
        // Set before the folder opens so the first bind reads it. Calendar months start at 0, so 0
        // is January, and the default time zone applies both ways.
        pdf.setLastModified(new GregorianCalendar(2015, 0, 5, 10, 20).getTimeInMillis());
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        // Scan order, with one placeholder after the sixth document.
        assertEquals(Arrays.asList("Zeta.docx", "alpha.txt", "b.pdf", "c.csv", "d.xlsx", "e.pptx", "", "f.zip"), titles(fragment));
        View row = AppHarness.row(fragment, 2);
        assertEquals(2131689490, shadowOf(((ImageView) ((ViewGroup) row).getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Seven three-letter words and six spaces make 27 bytes.
        assertEquals("27 bytes", ((TextView) row.findViewById(R.id.row_size)).getText().toString());
        // minutes, not the month (hh:MM showed 10:01)
        assertEquals("Jan 05, 2015, 10:20 AM", ((TextView) row.findViewById(R.id.row_date)).getText().toString());
        // Date.toString() is English in every locale; a German default failed to parse it
        Locale.setDefault(Locale.GERMANY);
        // Rebinding makes convertDateAndTime run again under the German default.
        fragment.dataAdapter.notifyItemChanged(2);
        assertEquals("Jan 05, 2015, 10:20 AM", ((TextView) AppHarness.row(fragment, 2).findViewById(R.id.row_date)).getText().toString());

        activity.getSupportFragmentManager().popBackStackImmediate();
        // Eight documents (seven in Docs plus g.pdf) and one placeholder make 9 rows.
        assertEquals(9, titles(open("All Documents")).size());
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Nothing has been opened in this test, so the recent table is empty and a toast says so.
        assertEquals(0, open("Recent Documents").fileList.size());
        assertEquals("No any documents found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentDocumentsListTheLastOpenedFirstAndDropGoneFiles() {
        FileDataFilemangerFolderMyMtFile docs = open("Docs");
        // b.pdf is tapped first and alpha.txt second, so alpha.txt is the newer record and heads
        // the list.
        AppHarness.tap(docs, 2);
        AppHarness.tap(docs, 1);
        activity.getSupportFragmentManager().popBackStackImmediate();
        FileDataFilemangerFolderMyMtFile recent = open("Recent Documents");
        assertEquals(Arrays.asList("alpha.txt", "b.pdf"), titles(recent));

        // Item 2 on recent row 0, alpha.txt, is rename.
        fileDialog(recent, 0, 2);
        ((TextView) latestDialog().findViewById(R.id.rename_input)).setText("notes.txt");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(new File(txt.getParent(), "notes.txt").exists());
        // Deleted outside the app, so the next Recent Documents load must deal with a recorded
        // path that no longer exists.
        assertTrue(pdf.delete());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertEquals(Arrays.asList("notes.txt"), titles(open("Recent Documents")));
        // The count shows the gone file's record was removed from the database, not only hidden
        // from the list.
        assertEquals(1, new DatabaseManager(activity).getAllRecentFile().size());
    }

    @Test
    public void filtersByTypeFromTheMenuThenTheSpinner() {
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        // Only the open folder's rows are filtered: Other/g.pdf stays out, and the placeholder
        // goes once fewer rows remain.
        shadowOf(activity).clickMenuItem(2131361982);
        assertEquals(Arrays.asList("b.pdf"), titles(fragment));
        assertEquals("PDF", activity.getTitle());
        // The spinner filter starts again from the whole folder instead of narrowing the pdf
        // result; otherwise the list would be empty.
        ADAAADataMainActivity.spinner_nav.setSelection(2);
        // Runs whatever the selection queued on the main looper before the check.
        AppHarness.idle();
        assertEquals(Arrays.asList("Zeta.docx"), titles(fragment));
    }

    @Test
    public void sortButtonsOrderBySizeAndName() {
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        // Row i is the order after the i-th button. Rows 0 and 1 sort by size, descending then
        // ascending, from d 38 bytes down to f 3 bytes. Rows 2 and 3 compare names
        // case-sensitively, so Zeta comes before alpha. Rows 4 and 5 ignore case.
        String[][] orders = {
                {"d.xlsx", "b.pdf", "Zeta.docx", "alpha.txt", "e.pptx", "c.csv", "", "f.zip"},
                {"f.zip", "c.csv", "e.pptx", "alpha.txt", "Zeta.docx", "b.pdf", "", "d.xlsx"},
                {"Zeta.docx", "alpha.txt", "b.pdf", "c.csv", "d.xlsx", "e.pptx", "", "f.zip"},
                {"f.zip", "e.pptx", "d.xlsx", "c.csv", "b.pdf", "alpha.txt", "", "Zeta.docx"},
                {"Zeta.docx", "f.zip", "e.pptx", "d.xlsx", "c.csv", "b.pdf", "", "alpha.txt"},
                {"alpha.txt", "b.pdf", "c.csv", "d.xlsx", "e.pptx", "f.zip", "", "Zeta.docx"}};
        for (int i = 0; i < orders.length; i++) {
            // Reaches the six sort buttons through consecutive ids starting at the first.
            fragment.getView().findViewById(2131361896 + i).performClick();
            // Whatever the order, the placeholder stays at index 6 and the seventh document moves
            // past it.
            assertEquals(Arrays.asList(orders[i]), titles(fragment));
        }
    }

    /**
     * Depth-first search of the view tree for the first view of that type; null when there is
     * none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchKeepsMatchingTitlesAndClearingBringsAllBack() {
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        search.setQuery(".P", false);
        // Matching ignores case: ".P" is found in b.pdf and e.pptx, and the placeholder drops out.
        assertEquals(Arrays.asList("b.pdf", "e.pptx"), titles(fragment));
        search.setQuery(".PD", false);
        assertEquals(Arrays.asList("b.pdf"), titles(fragment));
        // a shorter query brings back the rows that the longer one left out
        search.setQuery(".P", false);
        assertEquals(Arrays.asList("b.pdf", "e.pptx"), titles(fragment));
        search.setQuery("", false);
        // Seven documents and one placeholder.
        assertEquals(8, titles(fragment).size());
    }

    @Test
    public void fileDialogReadsSharesRenamesAndDeletes() throws Exception {
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        // Row 1 is alpha.txt; item 0 reads it.
        fileDialog(fragment, 1, 0);
        assertEquals(TextActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Row 3 is c.csv. Sharing uses ACTION_SEND_MULTIPLE even for one file, and the stream is a
        // file Uri.
        fileDialog(fragment, 3, 3);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(csv)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        fileDialog(fragment, 2, 2);
        AlertDialog rename = latestDialog();
        TextView input = rename.findViewById(R.id.rename_input);
        // The rename field starts with the current title.
        assertEquals("b.pdf", input.getText().toString());
        input.setText("");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Invalid Title or Name.", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after a refused name, so the same dialog serves every later
        // attempt.
        assertTrue(rename.isShowing());
        // a name the file system refuses, and the name of another file, leave both files as they were
        input.setText("x".repeat(300) + ".pdf");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("File could not be renamed.", ShadowToast.getTextOfLatestToast());
        input.setText("c.csv");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("File could not be renamed.", ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.exists());
        assertEquals("b.pdf", titles(fragment).get(2));
        assertEquals("1,2,3", FileUtils.readFileToString(csv, StandardCharsets.UTF_8));
        input.setText("report.pdf");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(pdf.exists());
        assertTrue(new File(pdf.getParent(), "report.pdf").exists());
        // The model's title and the rebound row both take the new name.
        assertEquals("report.pdf", titles(fragment).get(2));
        assertEquals("report.pdf", ((TextView) AppHarness.row(fragment, 2).findViewById(R.id.row_title)).getText().toString());

        // Renaming kept the row positions, so row 3 is still c.csv; item 1 deletes it after the
        // positive confirm.
        fileDialog(fragment, 3, 1);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertFalse(csv.exists());
        assertFalse(titles(fragment).contains("c.csv"));
    }

    @Test
    public void infoShowsTheSizeInMegabytesWithItsFraction() throws Exception {
        // a German default formatted "1,5", which Double.valueOf refused
        Locale.setDefault(Locale.GERMANY);
        // 1536 × 1024 bytes is exactly 1.5 × 1048576, so the size in MB has a fraction of .5.
        File big = AppHarness.doc("Big/big.pdf", "x".repeat(1536 * 1024));
        // Restarted because the launcher from @Before scanned before Big existed.
        activity = AppHarness.start();
        fileDialog(open("Big"), 0, 4);
        Dialog info = latestDialog();
        assertEquals("big.pdf", ((TextView) info.findViewById(2131362125)).getText().toString());
        // a long division showed 1.0 MB
        assertEquals("1.5 MB", ((TextView) info.findViewById(2131362131)).getText().toString());
        assertEquals(big.getPath(), ((TextView) info.findViewById(2131362123)).getText().toString());
    }

    @Test
    public void tapOpensTextPdfAndTurnsAwayCsv() {
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        // Row 1 is alpha.txt, which goes to TextActivity with its path as an extra.
        AppHarness.tap(fragment, 1);
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals(txt.getPath(), text.getStringExtra("filepath"));

        AppHarness.tap(fragment, 2);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // A FileProvider content URI whose path is the file's location under external storage.
        assertEquals("content://com.documentmanager.documentviewer.provider/external/Docs/b.pdf", view.getData().toString());

        AppHarness.tap(fragment, 3);
        assertEquals("Bad content", ShadowToast.getTextOfLatestToast());

        // From here Robolectric treats an intent no activity handles as unresolved. The pdf's
        // ACTION_VIEW then fails, and the fragment shows a message dialog instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        AppHarness.tap(fragment, 2);
        assertEquals(activity.getString(2131755050), ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void selectedRowsAreSharedAndDeletedAfterASort() {
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        // This is the fourth of the sort test's buttons (name descending), so rows 0 and 2 are
        // f.zip and d.xlsx.
        fragment.getView().findViewById(2131361899).performClick();
        // The long press starts the action mode and selects row 0; taps made in action mode toggle
        // selection instead of opening files.
        AppHarness.longPress(fragment, 0);
        AppHarness.tap(fragment, 2);
        assertEquals("2 selected", fragment.myactionMode.getTitle().toString());

        fragment.onActionItemClicked(fragment.myactionMode, fragment.myactionMode.getMenu().findItem(2131361955));
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        fragment.onActionItemClicked(fragment.myactionMode, fragment.myactionMode.getMenu().findItem(2131361952));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        // f.zip and d.xlsx were selected; the other five stay
        assertEquals(Arrays.asList("Zeta.docx", "alpha.txt", "b.pdf", "c.csv", "e.pptx"), titles(fragment));
    }

    @Test
    public void pullingDownReloadsTheList() {
        FileDataFilemangerFolderMyMtFile fragment = open("Docs");
        assertTrue(csv.delete());
        // Called directly in place of a swipe. The reload reads the disk again, so the deleted
        // c.csv drops out.
        fragment.onRefresh();
        assertFalse(titles(fragment).contains("c.csv"));
    }
}
