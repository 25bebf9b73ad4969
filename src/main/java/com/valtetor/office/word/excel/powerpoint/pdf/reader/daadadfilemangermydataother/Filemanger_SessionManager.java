package com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother;

import android.content.Context;

/** The fragment builds it with its activity and calls nothing else of it. */
public class Filemanger_SessionManager {
    public Filemanger_SessionManager(Context context) {
    }
}
