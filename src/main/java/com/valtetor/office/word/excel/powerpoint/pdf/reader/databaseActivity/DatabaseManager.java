/*
 * Keeps recent documents in a SQLite table with one row per path. Opening a file inserts or
 * replaces its row, stamped with the current time. getAllRecentFile returns models newest first;
 * deletion matches rows by path and renaming matches them by id.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader.databaseActivity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFileView;

import java.io.File;
import java.util.ArrayList;

/** The recent documents: one record per opened path, the last opened first. */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String TABLE = "recent_files";

    public DatabaseManager(Context context) {
        super(context, "documents.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE path is what makes a repeat open replace the old row instead of adding a
        // second one.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, title TEXT, display_name TEXT, size INTEGER, opened INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records an opened document; opening it again replaces its record with a newer one. */
    public void addRecentFile(String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("title", file.getName());
        values.put("display_name", file.getName());
        values.put("size", file.length());
        values.put("opened", System.currentTimeMillis());
        // On a path conflict, REPLACE deletes the old row and inserts a new one. The record
        // therefore gets a fresh AUTOINCREMENT id each time it is reopened, and a model still
        // holding the old id no longer matches in updateFileRecord.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<Filemanger_ModelFileView> getAllRecentFile() {
        ArrayList<Filemanger_ModelFileView> files = new ArrayList<>();
        // id DESC breaks ties when two opens share a millisecond; ids only grow, so the later
        // insert still comes first.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "title", "display_name", "path", "size"},
                null, null, null, null, "opened DESC, id DESC");
        while (cursor.moveToNext()) {
            // The column indexes follow the projection order: id, title, display_name, path, size.
            files.add(new Filemanger_ModelFileView(cursor.getInt(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getLong(4)));
        }
        cursor.close();
        return files;
    }

    public void deleteFile(Filemanger_ModelFileView file) {
        // Matching by path makes the model's id irrelevant; a path that is not stored deletes
        // nothing.
        getWritableDatabase().delete(TABLE, "path = ?", new String[]{file.getPath()});
    }

    /** Finds the record by the model's id, as the model already holds the new title and path. */
    public int updateFileRecord(Filemanger_ModelFileView file, String newPath) {
        ContentValues values = new ContentValues();
        values.put("path", newPath);
        values.put("title", file.getTitle());
        // Returns the number of rows changed. This is 0 for a scanned model (id 0) or a stale id.
        // display_name and size stay as they were.
        return getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(file.getId())});
    }
}
