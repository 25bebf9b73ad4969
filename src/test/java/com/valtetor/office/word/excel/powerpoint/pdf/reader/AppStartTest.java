package com.valtetor.office.word.excel.powerpoint.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void scansDocumentsAndListsTheirFolders() throws Exception {
        AppHarness.doc("Docs/a.pdf", "pdf");
        AppHarness.doc("Docs/notes.txt", "hello");
        AppHarness.doc("Work/b.docx", "docx");
        AppHarness.doc("Work/song.mp3", "not a document");
        ADAAADataMainActivity activity = AppHarness.start();
        ListView list = activity.findViewById(R.id.folder_list);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(list.getItemAtPosition(i));
        }
        assertEquals(List.of("All Documents", "Recent Documents", "Docs", "Work"), titles);

        Fragment fragment = AppHarness.open(activity, "Docs");
        assertEquals("Docs", activity.getTitle());
        AppHarness.tap(fragment, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), started.getComponent().getClassName());
    }
}
