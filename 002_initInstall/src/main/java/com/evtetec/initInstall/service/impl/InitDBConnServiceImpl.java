/*
 * Registers one data source built from a ConnMessage and remembers its identifier in a field.
 * unRegisterDataSource and checkConnection both use that field, so registryDataSource must first
 * be called on the same instance. Without it they act on a null identifier.
 */
package com.evtetec.initInstall.service.impl;

import com.evtetec.datasource.config.DatabaseConnectionInfo;
import com.evtetec.datasource.config.impl.DatabaseConnectionInfoImpl;
import com.evtetec.datasource.registry.DataSourceRegistry;
import com.evtetec.datasource.registry.DataSourceRegistryFactory;
import com.evtetec.db.xconnection.ConnectionFactory;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.exception.HorizonException;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.InitDBConnService;

import java.sql.Connection;
import java.sql.SQLException;

public class InitDBConnServiceImpl implements InitDBConnService {
    //数据源的标识
    private String dbIdentifier;

    @Override
    /**
     * 注册数据源
     */
    public void registryDataSource(ConnMessage connMessage) {
        //租户的数据源名称
        dbIdentifier = connMessage.getIdentifier();
        // Any value other than a case-insensitive "true" gives false here.
        boolean isDefault = Boolean.parseBoolean(connMessage.getIsDefaultdb());
        //大字段缓冲区大小
        String lobBufferSize = connMessage.getLobBuffersize();
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, and the same
        // holds for the four pool values below. A failure stops the call before the provider
        // factory is updated.
        int bufferSize = Integer.parseInt(lobBufferSize);
        //数据源信息
        String minPoolSize = connMessage.getDbMinpoolsize();
        String maxPoolSize = connMessage.getDbMaxpoolsize();
        String initPoolSize = connMessage.getDbInitialpoolsize();
        String maxIdelTime = connMessage.getDbMaxideltime();

        //添加数据库的连接信息
        DatabaseConnectionInfoImpl info = new DatabaseConnectionInfoImpl();
        info.setConnectionType(connMessage.getConnectionType());
        info.setDatabaseType(connMessage.getDbtype());
        info.setDriverClass(connMessage.getDriverClass());
        info.setIdentifier(dbIdentifier);
        info.setIsDefault(isDefault);
        info.setJndiName(connMessage.getJndiName());
        info.setLobBufferSize(bufferSize);
        info.setLobProcessorClass(connMessage.getLobProcessorclass());
        info.setUrl(connMessage.getDbUrl());
        info.setUserName(connMessage.getUserName());
        info.setUserPassword(connMessage.getUserPassword());
        info.setMinPoolSize(Integer.parseInt(minPoolSize));
        info.setMaxPoolSize(Integer.parseInt(maxPoolSize));
        info.setInitialPoolSize(Integer.parseInt(initPoolSize));
        info.setMaxIdelTime(Integer.parseInt(maxIdelTime));
        // The new connection info is handed to the provider factory as a one-element array.
        ConnectionProviderFactory.getInstance().setDatabaseConnectionInfo(new DatabaseConnectionInfo[]{info});

    }

    @Override
    /**
     * 注销数据源
     */
    public void unRegisterDataSource() {
        //清除数据源
        DataSourceRegistry dataSourceRegistry = DataSourceRegistryFactory.INSTANCE.getDataSourceRegistry();
        // Removes the data source with the identifier remembered by the last registryDataSource
        // call on this instance.
        dataSourceRegistry.unregisterSingleDataSource(dbIdentifier);
    }


    @Override
    /**
     * 检查数据源是否连接上
     */
    public boolean checkConnection() {
        try {
            // There are three outcomes. A HorizonException gives false, a null connection gives
            // false, and otherwise the connection is closed and the result is true.
            Connection conn = ConnectionFactory.getConnection(dbIdentifier);
            if (null == conn) {
                return false;
            }
            // The test connection is closed at once, since the check only needs to know whether a
            // connection could be obtained.
            this.closeConn(conn);
            return true;
        } catch (HorizonException e) {
            return false;
        }
    }

    /**
     * 关闭数据库连接
     */
    private void closeConn(Connection conn) {
        try {
            // A failure to close is ignored, so checkConnection still returns true.
            if (null != conn) conn.close();
        } catch (SQLException e) {
            //关闭失败时忽略
        }
    }
}
