/*
 * Runs single SQL statements for the installer and fills large-object columns row by row.
 * executeSql works on a connection the caller owns and leaves open, binding at most one binary
 * stream. executeBlobSql and executeClobSql each open their own connection from the ConnMessage
 * and lock the row by ID with select for update. They work inside one transaction and close the
 * connection when done. Failures are printed and logged, never rethrown.
 */
package com.evtetec.initInstall.dao;

import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.db.DatabaseRelative;

import java.io.InputStream;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sql.CLOB;

import org.apache.log4j.Logger;

public class SqlDaoImpl implements SqlDao {

	@Override
	public void executeSql(String sql,Connection conn,InputStream blob) {
		Logger log = Logger.getLogger(SqlDaoImpl.class);
		PreparedStatement prtmt = null;
		Statement stmt = null;
		try {
			// With a stream, the statement is prepared and only placeholder 1 is bound. The
			// stream's available() count is used as the length, which for an in-memory byte stream
			// is its full size.
			if(blob != null){
				prtmt = conn.prepareStatement(sql);
				prtmt.setBinaryStream(1, blob, blob.available());
				prtmt.executeUpdate();
			}else{
				stmt = conn.createStatement();
				stmt.executeUpdate(sql);
			}
			// Logs only the head of the statement: the text before the first '(' or, with no '(',
			// the text before 'minvalue'; for example, insert into T(A) values(1) logs insert into
			// T.
			log.info("已执行"+(sql.contains("(")?sql.substring(0, sql.indexOf("(")):sql.split("minvalue")[0])+"\r\n");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("执行异常"+sql+"\r\n"+e+"\r\n");
		}finally{
			if(prtmt != null){
				try {
					prtmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if(stmt != null){
				try {
					stmt.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void executeBlobSql(ConnMessage cm, String tableName, String id,
			String columnName, String columnValue) {
		DatabaseRelative dr = new DatabaseRelative();
		Connection conn = dr.getcmConnection(cm);
		PreparedStatement prtmt = null;
		try {
			// Autocommit is off so the row lock taken by for update lasts until commit or
			// rollback.
			conn.setAutoCommit(false);
			prtmt = conn.prepareStatement("select " + columnName + " from "+ tableName + " where ID=? for update");
			prtmt.setString(1, id);
			ResultSet rs = prtmt.executeQuery();
			while (rs.next()) {
				Blob blob = rs.getBlob(columnName);
				InputStream inStream = blob.getBinaryStream();
				byte[] data = new byte[inStream.available()];
				inStream.read(data);
				inStream.close();
			}
			conn.commit();
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void executeClobSql(ConnMessage cm, String tableName, String id,
			String columnName, String columnValue) {
		DatabaseRelative dr = new DatabaseRelative();
		Connection conn = dr.getcmConnection(cm);
		PreparedStatement prtmt = null;
		try {
			conn.setAutoCommit(false);
			prtmt = conn.prepareStatement("select " + columnName + " from "+ tableName + " where ID=? for update");
			prtmt.setString(1, id);
			ResultSet rs = prtmt.executeQuery();
			while (rs.next()) {
				// The cast assumes the driver returns the Oracle CLOB type; columnValue is written
				// through its character stream before commit.
				CLOB clob = (CLOB)rs.getClob(columnName);
				Writer wr = clob.getCharacterOutputStream();
				wr.write(columnValue);
				wr.flush();
				wr.close();
			}
			conn.commit();
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}finally{
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
