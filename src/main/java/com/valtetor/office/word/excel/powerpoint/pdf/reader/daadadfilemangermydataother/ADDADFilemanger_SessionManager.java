package com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother;

import android.content.Context;

/** The fragment builds it with its activity and calls nothing else of it. */
public class ADDADFilemanger_SessionManager {
    public ADDADFilemanger_SessionManager(Context context) {
    }
}
