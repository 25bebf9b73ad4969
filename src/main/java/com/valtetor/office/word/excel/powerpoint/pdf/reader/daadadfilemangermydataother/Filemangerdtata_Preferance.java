package com.valtetor.office.word.excel.powerpoint.pdf.reader.daadadfilemangermydataother;

import com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel.AdadFileeFilemanger_ModelFileView;

import java.util.ArrayList;

public class Filemangerdtata_Preferance {
    /** Every document that ADAAADataMainActivity's scan of external storage found. */
    public static ArrayList<AdadFileeFilemanger_ModelFileView> filemanagerrarrayListAllFiles = new ArrayList<>();
}
