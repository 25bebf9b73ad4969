package com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother;

import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.Filemanger_ModelFileView;

import java.util.ArrayList;

public class Filemanger_Data {
    /** Every document that ADAAADataMainActivity's scan of external storage found. */
    public static ArrayList<Filemanger_ModelFileView> allFiles = new ArrayList<>();
}
