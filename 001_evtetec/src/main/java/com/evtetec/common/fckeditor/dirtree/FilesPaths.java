package com.evtetec.common.fckeditor.dirtree;

/**
 * A file uploaded through the editor (TS_HORIZON_FILES_PATHS): its path on disk.
 */
public class FilesPaths {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
