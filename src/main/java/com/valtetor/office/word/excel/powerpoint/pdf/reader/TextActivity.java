/*
 * Shows a text file named by the intent extras: "filename" becomes the title, and "filepath" is
 * read whole as UTF-8 into the text view. If reading throws an IOException, for instance because
 * the file was deleted, a long toast reports it and the view keeps its layout text.
 */
package com.valtetor.office.word.excel.powerpoint.pdf.reader;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Shows a .txt document: its name as the title, its text below. */
public class TextActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        setTitle(getIntent().getStringExtra("filename"));
        try {
            String text = FileUtils.readFileToString(new File(getIntent().getStringExtra("filepath")), StandardCharsets.UTF_8);
            ((TextView) findViewById(R.id.text_content)).setText(text);
        } catch (IOException e) {
            Toast.makeText(this, R.string.file_unreadable, Toast.LENGTH_LONG).show();
        }
    }
}
