package com.evtetec.module;

/**
 * A stored file attached to an object (TS_HORIZON_ATTACHMENT): its id and the id of its content.
 */
public class StorageAttachment {

    private String id;
    private String fileContentId;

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
}
