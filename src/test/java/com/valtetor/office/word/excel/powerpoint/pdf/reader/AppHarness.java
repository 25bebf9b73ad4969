package com.valtetor.office.word.excel.powerpoint.pdf.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** Starts the app as the launcher does and uses it as a user would, for the job tests. */
public final class AppHarness {
    private AppHarness() {
    }

    /** Writes a document under external storage, where the launcher's scan finds it. */
    public static File doc(String path, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
        return file;
    }

    public static ADAAADataMainActivity start() {
        // FileProvider caches its roots statically, and each test has its own external storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return Robolectric.buildActivity(ADAAADataMainActivity.class).setup().get();
    }

    /** Picks the folder of that title in the launcher's list and returns the fragment shown. */
    public static Fragment open(ADAAADataMainActivity activity, String title) {
        ListView list = activity.findViewById(R.id.folder_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                idle();
                return activity.getSupportFragmentManager().findFragmentById(R.id.container);
            }
        }
        throw new AssertionError("no folder " + title);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row's view at that adapter position, scrolled into view. */
    public static View row(Fragment fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(2131361993);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    public static void tap(Fragment fragment, int position) {
        touch(fragment, position, false);
    }

    public static void longPress(Fragment fragment, int position) {
        touch(fragment, position, true);
    }

    private static void touch(Fragment fragment, int position, boolean hold) {
        View row = row(fragment, position);
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + 20, y = (row.getTop() + row.getBottom()) / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
