/*
 * Gives install services shared helpers around one file or folder that each subclass names through
 * filePathName(): it can read that file as XML, list the folder's files in name order, or run SQL
 * on the data source of an identifier. Both creatDocument() overloads return null when the file is
 * missing or cannot be parsed, so callers must check for null. getFiles() returns an empty array
 * for a missing or empty folder.
 */
package com.evtetec.initInstall.service;

import com.evtetec.db.Access;
import com.evtetec.util.ResourceUtils;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 初始化服务的基类：安装文件的位置、读取与执行
 */
public abstract class AbstractInitBaseService {

    /**
     * 本服务读取或写入的文件（或文件夹）的完整路径
     */
    protected abstract String filePathName();

    /**
     * web应用的根目录，结尾不带 /
     */
    protected String getProjectPath() {
        return ResourceUtils.projectPath();
    }

    /**
     * 读取 filePathName() 文件；文件不存在时返回null
     */
    protected Document creatDocument() {
        File file = new File(this.filePathName());
        return file.exists() ? this.creatDocument(file) : null;
    }

    /**
     * 读取xml文件；读取失败时返回null
     */
    protected Document creatDocument(File file) {
        try {
            return new SAXReader().read(file);
        } catch (DocumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * filePathName() 文件夹下的文件，按名称排序；没有时返回空数组
     */
    protected File[] getFiles() {
        File[] all = new File(this.filePathName()).listFiles();
        List<File> files = new ArrayList<File>();
        // listFiles() gives null when the path is not a readable folder, and the null check in the
        // loop condition turns that into an empty result instead of an exception.
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].isFile()) {
                files.add(all[i]);
            }
        }
        File[] result = files.toArray(new File[0]);
        // File compares by path name, so a.sql sorts before b.sql; subfolders were already left
        // out above.
        Arrays.sort(result);
        return result;
    }

    /**
     * 在数据源上执行一条sql
     */
    protected void executeSql(String sql, String dbIdentifier) {
        Access.executeUpdate(sql, null, dbIdentifier);
    }
}
