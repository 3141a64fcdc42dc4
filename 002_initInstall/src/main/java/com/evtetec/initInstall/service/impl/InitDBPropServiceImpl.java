/*
 * Updates the horizon.* database keys in WEB-INF/workflow-conf/properties/dbconfig.properties.
 * Each method loads the whole file, changes the keys and stores every entry back to the same path,
 * so keys it does not touch are kept. addDatabaseProperties writes the values from a ConnMessage
 * and reports I/O failure as false. removeDatabaseProperties blanks the connection keys.
 */
package com.evtetec.initInstall.service.impl;

import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.AbstractInitBaseService;
import com.evtetec.initInstall.service.InitDBPropService;
import com.evtetec.initInstall.util.OrderedProperties;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

public class InitDBPropServiceImpl extends AbstractInitBaseService implements InitDBPropService {



    @Override
    public boolean addDatabaseProperties(ConnMessage connMessage) {

        //设置返回的结果信息
        boolean isOK = true;
        String fileName = this.filePathName();
        Properties properties = new OrderedProperties();
        OutputStream outputStream = null;
        try {
            properties.load(new FileInputStream(fileName));
            String connType = connMessage.getConnectionType();
            // A ConnMessage value of "JNDI" in any case is stored as "jndi"; any other value, null
            // included, is stored as "spring".
            connType = "JNDI".equalsIgnoreCase(connType) ? "jndi" : "spring";
            properties.setProperty("horizon.identifier", connMessage.getIdentifier());
            properties.setProperty("horizon.databaseType", connMessage.getDbtype());
            properties.setProperty("horizon.isDefault", connMessage.getIsDefaultdb());
            properties.setProperty("horizon.lobProcessorClass", connMessage.getLobProcessorclass());
            properties.setProperty("horizon.lobBufferSize", connMessage.getLobBuffersize());
            properties.setProperty("horizon.db.driverClass", connMessage.getDriverClass());
            properties.setProperty("horizon.connectionType", connType);
            properties.setProperty("horizon.jndiName", connMessage.getJndiName());
            properties.setProperty("horizon.db.jdbcUrl", connMessage.getDbUrl());
            properties.setProperty("horizon.db.username", connMessage.getUserName());
            properties.setProperty("horizon.db.password", connMessage.getUserPassword());
            properties.setProperty("horizon.db.minPoolSize", connMessage.getDbMinpoolsize());
            properties.setProperty("horizon.db.maxPoolSize", connMessage.getDbMaxpoolsize());
            properties.setProperty("horizon.db.initialPoolSize", connMessage.getDbInitialpoolsize());
            properties.setProperty("horizon.db.maxIdelTime", connMessage.getDbMaxideltime());
            // The output file is opened only after every value is set, so a failure while loading
            // leaves the file as it was.
            outputStream = new FileOutputStream(fileName);
            // store writes the "author:administrator" comment and a timestamp comment line, then
            // every key and value.
            properties.store(outputStream, "author:administrator");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Either exception returns false; the output stream is still closed in finally.
            isOK =  false;
        } catch (IOException e) {
            e.printStackTrace();
            isOK = false;
        } finally {
            this.close(outputStream);
        }
        return isOK;
    }

    @Override
    public void removeDatabaseProperties() {
        String fileName = this.filePathName();
        Properties properties = new OrderedProperties();
        OutputStream outputStream = null;
        try {
            properties.load(new FileInputStream(fileName));
            // Opening the output here truncates the file before the new values are set and stored.
            outputStream = new FileOutputStream(fileName);
            // Only these ten keys are reset. lobBufferSize and the four pool-size keys keep their
            // values.
            properties.setProperty("horizon.identifier", "");
            properties.setProperty("horizon.databaseType", "");
            // isDefault is reset to "true", not blanked like the other keys.
            properties.setProperty("horizon.isDefault", "true");
            properties.setProperty("horizon.lobProcessorClass", "");
            properties.setProperty("horizon.db.driverClass", "");
            properties.setProperty("horizon.connectionType",  "");
            properties.setProperty("horizon.jndiName",  "");
            properties.setProperty("horizon.db.jdbcUrl",  "");
            properties.setProperty("horizon.db.username",  "");
            properties.setProperty("horizon.db.password",  "");
            properties.store(outputStream, "author:administrator");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            this.close(outputStream);
        }

    }
    /**
     * Allows null, for the case where the file failed before the output was opened; a close error
     * is printed, not thrown.
     */
    private void close(OutputStream outputStream) {
        try{
            if(outputStream != null) outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String filePathName() {
        // The path is built from the inherited getProjectPath.
        return this.getProjectPath() + "/WEB-INF/workflow-conf/properties/dbconfig.properties";
    }
}
