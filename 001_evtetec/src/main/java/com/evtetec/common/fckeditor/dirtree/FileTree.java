/*
 * Builds a pre-order listing of a directory and all its subdirectories as JavaScript array
 * literals. Each entry has the form "new Array(depth,'<a ...>name</a>'), " and links to
 * fileList.jsp with the escaped absolute path. showFileTree calls itself for each subdirectory and
 * uses the index field to track the current depth.
 */
package com.evtetec.common.fckeditor.dirtree;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务作用：完成文件树的构建；
 * */

public class FileTree {
    //是否有下一个兄弟节点；
    private boolean hasNexetBrother=false;
    //节点位置，从1开始
    private int index=1;
    /**
     * 任务作用：递归得到文件树代码；
     * 参数：path 目录路径
     * */
    public String showFileTree(String path){
        String s="";
        File dir=new File(path);
        // A path that is not a directory yields an empty string. Only subdirectories are descended
        // into, so plain files never appear in the output.
        if (dir==null || !dir.isDirectory()) return s;
            String absolutePath=dir.getAbsolutePath();
        //对\\进行处理得到\\\\
            absolutePath=absolutePath.replaceAll("\\\\","\\\\\\\\");
            //将空格处理成替代符，以后遇到@用空格代替
            absolutePath=absolutePath.replaceAll(" ","@");
        //注意：此处的index是用来在js中存储树的
        s+="new Array("+index+",'<a href=fileList.jsp?path="+absolutePath+"\\\\ target=mainFrame>"+dir.getName()+"</a>'), ";
        hasNexetBrother=false;
        // index is raised before the children are visited and lowered again before returning, so
        // it holds the depth: the root is 1, its subdirectories 2, and so on.
        index++;
        File[]dirs=dir.listFiles();
        //目录无法读取时按空目录处理
        if (dirs==null) dirs=new File[0];
        List list=new ArrayList();
        for (int i=0;i < dirs.length;i++){
            if (dirs[i].isDirectory()) list.add(dirs[i]);
        }
        for (int i=0;i < list.size();i++){
            if (i != list.size()-1)
                hasNexetBrother=true;
            String dirpath=((File)list.get(i)).getAbsolutePath();
            s+=showFileTree(dirpath);
        }
        index --;
        return s;
    }
}
