/*
 * Drives the app headlessly under Robolectric and reports what it shows: documents can be copied
 * into emulated storage, the main activity is started through AppHarness, the folder list and
 * optionally one opened folder's rows are printed, and the final window is rendered to a PNG. Run
 * calls AppHarness start, then open and row, then idle, in that order.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start on this host, not a test (the test command skips it):
 * mvn test -Dtest=RunApp -Ddocs=FOLDER [-Dopen=FOLDER_TITLE]
 * copies FOLDER into the emulated external storage, starts the launcher, prints its folders,
 * opens the one titled FOLDER_TITLE and prints its rows, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        if (System.getProperty("docs") != null) {
            // The copy happens before the activity starts, so the launcher's folder list already
            // sees the copied files.
            FileUtils.copyDirectory(new File(System.getProperty("docs")), Environment.getExternalStorageDirectory());
        }
        ADAAADataMainActivity activity = AppHarness.start();
        ListView folders = activity.findViewById(R.id.folder_list);
        System.out.println("Folders:");
        for (int i = 0; i < folders.getCount(); i++) {
            System.out.println("  " + folders.getItemAtPosition(i));
        }
        String open = System.getProperty("open");
        if (open != null) {
            // The activity title is printed after open returns, so it shows the title set for the
            // opened folder.
            Fragment fragment = AppHarness.open(activity, open);
            System.out.println(activity.getTitle() + ":");
            RecyclerView rows = fragment.getView().findViewById(2131361993);
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                View row = AppHarness.row(fragment, i);
                TextView title = row.findViewById(R.id.row_title);
                // A row without a title view prints as an empty row; otherwise its title, size and
                // date are joined with " | ".
                System.out.println(title == null ? "  (empty row)" : "  " + title.getText() + " | "
                        + ((TextView) row.findViewById(R.id.row_size)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.row_date)).getText());
            }
            // Returns the list to its top after row walked through it, so the screenshot shows the
            // first rows.
            rows.scrollToPosition(0);
        }
        // Lets pending main-thread work finish so layout is settled before drawing.
        AppHarness.idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and native graphics mode makes the
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
