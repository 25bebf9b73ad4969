package com.valtetor.office.word.excel.powerpoint.pdf.reader.mahahfilemangermodel;

/**
 * One document row: title is the file name shown, sorted, searched and renamed; display_name is
 * the name its extension is read from; id is its recent-document record, 0 when it has none.
 */
public class Filemanger_ModelFileView {
    private int id;
    private String title;
    private String display_name;
    private String path;
    private long filesize;
    private boolean showmenu = true;

    public Filemanger_ModelFileView(int id, String title, String display_name, String path, long filesize) {
        this.id = id;
        this.title = title;
        this.display_name = display_name;
        this.path = path;
        this.filesize = filesize;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFilesize() {
        return filesize;
    }

    public boolean isShowmenu() {
        return showmenu;
    }

    public void setShowmenu(boolean showmenu) {
        this.showmenu = showmenu;
    }
}
