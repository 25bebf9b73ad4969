package com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother;

public class FilemangerManager_Constant {
    /** Counted up by every open; ads are not part of this app, so nothing reads it. */
    public static int adsCounter = 0;
}
