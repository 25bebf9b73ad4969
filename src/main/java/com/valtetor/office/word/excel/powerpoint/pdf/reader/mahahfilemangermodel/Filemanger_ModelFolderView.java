package com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel;

import java.io.Serializable;

/**
 * A folder of the launcher's list. path is the folder's absolute path as File.getParent() gives
 * it, or KING007 for all documents, or KING008 for the recent documents.
 */
public class Filemanger_ModelFolderView implements Serializable {
    private final String title;
    private final String path;

    public Filemanger_ModelFolderView(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
