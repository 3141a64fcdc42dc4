package com.evtetec.db;

import com.evtetec.module.StorageAttachment;

import java.util.Arrays;

/**
 * Files stored for an object (TS_HORIZON_ATTACHMENT), such as a user's picture.
 */
public class AttachmentUtil {

    /** The file stored for the object; null when there is none. */
    public static StorageAttachment getSingleStorageAttachment(String objectId) {
        return (StorageAttachment) Access.getSingleObject("select * from TS_HORIZON_ATTACHMENT where object_id=?", Arrays.asList(objectId), StorageAttachment.class);
    }
}
