/*
 * Robolectric tests of the launcher from a cold start. They cover the folder list built from files
 * written under external storage, a tapped .txt shown by TextActivity along with its toast once
 * the file is gone, and the back key inside a folder starting a fresh launcher with the extra
 * "value" set to 1.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.valtetor.office.word.excel.powerpoint.pdf.reader.Datafilemangerfragment.FileDataFilemangerFolderMyMtFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void scansDocumentsAndListsTheirFolders() throws Exception {
        AppHarness.doc("Docs/a.pdf", "pdf");
        AppHarness.doc("Docs/notes.txt", "hello");
        AppHarness.doc("Work/b.docx", "docx");
        // mp3 is not a listed extension, so only b.docx puts Work in the list.
        AppHarness.doc("Work/song.mp3", "not a document");
        ADAAADataMainActivity activity = AppHarness.start();
        ListView list = activity.findViewById(R.id.folder_list);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(list.getItemAtPosition(i));
        }
        // The two fixed entries come first, then folders in scan order, where Docs sorts before
        // Work.
        assertEquals(List.of("All Documents", "Recent Documents", "Docs", "Work"), titles);

        Fragment fragment = AppHarness.open(activity, "Docs");
        assertTrue(fragment instanceof FileDataFilemangerFolderMyMtFile);
        // Showing the folder's fragment sets the activity title to the folder's name.
        assertEquals("Docs", activity.getTitle());
    }

    @Test
    public void textActivityShowsATappedTxtAndToastsWhenTheFileIsGone() throws Exception {
        File notes = AppHarness.doc("Docs/notes.txt", "hello\nworld");
        ADAAADataMainActivity activity = AppHarness.start();
        // Row 0 is notes.txt, the only document in Docs. Robolectric records the started intent
        // rather than running it, so the test builds TextActivity from that intent by hand.
        AppHarness.tap(AppHarness.open(activity, "Docs"), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        assertEquals("notes.txt", text.getTitle());
        assertEquals("hello\nworld", ((TextView) text.findViewById(R.id.text_content)).getText().toString());

        notes.delete();
        // The same intent now points at a deleted file, which takes the IOException path.
        Robolectric.buildActivity(TextActivity.class, intent).setup();
        assertEquals(text.getString(R.string.file_unreadable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyInAFolderStartsTheLauncherWithValueOne() throws Exception {
        AppHarness.doc("Docs/a.pdf", "pdf");
        ADAAADataMainActivity activity = AppHarness.start();
        AppHarness.open(activity, "Docs");
        // Down and up are both dispatched, as a real key press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("value", 0));
        // one press, one launcher (key down and key up each started one)
        assertNull(shadowOf(activity).getNextStartedActivity());
        ADAAADataMainActivity again = Robolectric.buildActivity(ADAAADataMainActivity.class, intent).setup().get();
        // 3 is the two fixed entries plus Docs. The new launcher clears allFiles before scanning,
        // so a.pdf is counted once and Docs is not duplicated.
        assertEquals(3, ((ListView) again.findViewById(R.id.folder_list)).getCount());
    }
}
