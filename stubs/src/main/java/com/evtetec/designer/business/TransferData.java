package com.evtetec.designer.business;

/**
 * Stand-in for the form designer's module import, a subsystem that is not part of this program.
 * It imports nothing: every module (.wd) file is answered as not imported ("失败"), so the
 * installer reports that the module has to be imported by hand with the designer's tool.
 */
public class TransferData {

    private static final TransferData INSTANCE = new TransferData();

    public static TransferData getInstance() {
        return INSTANCE;
    }

    /** Result: [0] the module's name (none here), [1] "失败" when the import failed. */
    public String[] importDataByTenantCode(byte[] data, boolean cover, String tenantCode, int type,
            String appId, Object user, String path) {
        return new String[] {"", "失败"};
    }
}
