package com.evtetec.db;

import com.evtetec.module.StorageAttachment;
import com.evtetec.organization.OrgCommonTool;

import java.util.Arrays;

/**
 * Files stored for an object (TS_HORIZON_ATTACHMENT), such as a user's picture.
 */
public class AttachmentUtil {

    /** The file stored for the object; null when there is none. */
    public static StorageAttachment getSingleStorageAttachment(String objectId) {
        return (StorageAttachment) Access.getSingleObject("select * from TS_HORIZON_ATTACHMENT where object_id=?", Arrays.asList(objectId), StorageAttachment.class);
    }

    /** Deletes the stored files of those ids; false when that fails. */
    public static boolean deleteAttachment(String[] ids) {
        return Access.executeUpdate("delete from TS_HORIZON_ATTACHMENT where id in(" + OrgCommonTool.getSqlChars(ids.length) + ")", Arrays.asList(ids));
    }
}
