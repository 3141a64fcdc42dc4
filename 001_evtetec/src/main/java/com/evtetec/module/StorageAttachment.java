package com.evtetec.module;

/**
 * A stored file attached to an object (TS_HORIZON_ATTACHMENT): its id and the id of its content; or a file a
 * request uploaded: saved as savePath + saveName + "." + extention.
 */
public class StorageAttachment {

    private String id;
    private String fileContentId;
    private String saveName;
    private String extention;
    private String savePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileContentId() {
        return fileContentId;
    }

    public void setFileContentId(String fileContentId) {
        this.fileContentId = fileContentId;
    }

    /** The file's name, without its extension. */
    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    /** The extension of the file's name, without the dot. */
    public String getExtention() {
        return extention;
    }

    public void setExtention(String extention) {
        this.extention = extention;
    }

    /** The folder of the file, ending with a separator. */
    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
