/*
 * Copies an uploaded attachment into a store directory under the project path and records its
 * absolute path in TS_HORIZON_FILES_PATHS as unused, with no object id. The static table helpers
 * read, mark and delete these rows, and FilePathTool.checkFiles calls them to keep only the files
 * that content references. deleteFile removes a single file by URL, but only when it lies inside
 * the project's userfiles directory. Both actions report their outcome through context.setMessage
 * and return a result name.
 */
package com.evtetec.common.fckeditor;

import com.evtetec.common.fckeditor.dirtree.FilesPaths;
import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.module.StorageAttachment;
import com.evtetec.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UploadPicture
{
	/**
	 * Map的key值为用户ID
	 */
	public static Map FILE_UPLOAD_MAP = new HashMap();
	private static Logger logger = Logger.getLogger(UploadPicture.class);
	private static String slash = "/";
	private static String dot = ".";
	private static String defaultStoreDir = "/userfiles/file/";
	public static String filePath_key = "filePath";
	
	public static String PARAM_NAME_Picture = "picture";
	public static String PARAM_NAME_StoreDir = "storeDir";
	//上传
	public String upload()
	{
		Context context = ContextFactory.getContext();
		// Only the first attachment under the picture parameter is copied, and any others are
		// ignored.
		StorageAttachment sas[] = context.getAttachments(PARAM_NAME_Picture);
		StorageAttachment att = sas[0];//只取第一个文件
		String storeDir = context.getParameter(PARAM_NAME_StoreDir);

		if (storeDir != null)
		{
			// The directory is normalised to a leading and trailing slash, so "img" becomes
			// "/img/". A missing parameter falls back to the default directory.
			if (!storeDir.startsWith(slash))
				storeDir = slash + storeDir;
			if (!storeDir.endsWith(slash))
				storeDir += slash;
		}
		else
		{
			storeDir = defaultStoreDir;
		}
		
		String projectPath = context.getProjectPath();
		String prefixPath = projectPath + storeDir;
		File dir = new File(prefixPath);
		// Rejects any storeDir, such as "/../x/", whose canonical form resolves outside the
		// project directory. The target directory is created only after this check passes.
		if (!isWithin(new File(projectPath + slash), dir))
		{
			String msg = "目录无效。";
			context.setMessage(msg);
			logger.error(msg + "[目录：" + prefixPath + "]");
			return "error";
		}
		if (!dir.exists())
		{
			boolean isOk = dir.mkdirs();
			if (!isOk)
			{
				String msg = "创建目录失败。";
				context.setMessage(msg);
				logger.error(msg + "[目录：" + prefixPath + "]");
				return "error";
			}
		}
		
		String fileName = att.getSaveName() + dot + att.getExtention();
		// This path is relative to the project and is exposed as a request attribute. The table
		// instead stores the absolute path with forward slashes, because that is the form
		// FilePathTool produces for matching.
		String filePath = storeDir + fileName;
		File sf = new File(att.getSavePath() + fileName);
		File cf = new File(dir, fileName);
		try
		{
			InputStream input = new FileInputStream(sf);
			OutputStream output = new FileOutputStream(cf);
			StreamUtil.exchangeStream(input, output);
			context.setRequestAttribute(filePath_key, filePath);
			
			String path = prefixPath.replaceAll("\\\\", "/");
			path = path + fileName;
			
			insertPath2DB(path,null);
			
			context.setMessage("上传成功！");
			return "success";
		}
		catch (FileNotFoundException e) 
		{
			String msg = "文件未找到。";
			context.setMessage(msg);
			logger.error(msg + "[文件：" + att.getSavePath() + fileName + "]");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			String msg = "复制文件失败。";
			context.setMessage(msg);
			logger.error(msg + "[源文件：" + att.getSavePath() + fileName + "，目标文件：" + prefixPath + fileName + "]");
			e.printStackTrace();
		}
		return "error";
	}
	
	//删除
	public String deleteFile(){
		Context context = ContextFactory.getContext();
		String url = context.getParameter("url");
		// Keeps the URL from "systemfile" onward when that text is present, otherwise the whole
		// URL; Math.max turns a -1 index into 0. A null parameter becomes an empty string.
		url = url == null ? "" : url.substring(Math.max(url.indexOf("systemfile"), 0));
		String realpath = context.getProjectPath()+("/")+url;
		File file = new File(realpath);
		String meg = "删除文件成功!";
		try{
			// Deletion is attempted only for files that resolve inside userfiles. Every path
			// outside it, and any exception, is reported as a failure message, and the method
			// still returns "result".
			if(isWithin(new File(context.getProjectPath()+("/userfiles")), file)){
				if(!file.delete())
					meg = "删除文件【"+file.getName()+"】失败";
			}else{
				meg = "删除文件【"+file.getName()+"】失败";
			}
		}catch(Exception e){
			meg = "删除文件【"+file.getName()+"】失败，具体原因："+e.getMessage();
		}
		
		context.setMessage(meg);
		return "result";
	}
	/**
	 * Canonical paths resolve ".." and links before the comparison. The appended separator keeps
	 * "/app/userfiles2" from counting as inside "/app/userfiles". A path equal to the base counts
	 * as within, and an IOException yields false.
	 */
	private static boolean isWithin(File base, File target){
		try{
			String b = base.getCanonicalPath();
			String t = target.getCanonicalPath();
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return t.equals(b) || t.startsWith(prefix);
		}catch(IOException e){
			return false;
		}
	}
	public void removeUserFilesFromMap(String userId){
		FILE_UPLOAD_MAP.remove(userId);
	}
	
	/**
	 * New rows always start with isused "0" and a generated id. They stay in that state until
	 * checkFiles either marks them used or deletes them.
	 */
	public static boolean insertPath2DB(String path,String objectId){
		String sql = "insert into TS_HORIZON_FILES_PATHS (id,object_id,file_path,isused) values (?,?,?,?)";
		List paraLst = new ArrayList();
		
		paraLst.add(Access.getUUID());
		paraLst.add(objectId);
		paraLst.add(path);
		paraLst.add("0");
		
		return Access.executeUpdate(sql, paraLst);
	}
	/**
	 * Unlike deleteAllUnUsedFiles, this removes unused rows whatever their object_id.
	 */
	public static boolean delePathFromDB(){
		String sql = "delete from TS_HORIZON_FILES_PATHS where isused='0'";
		return Access.executeUpdate(sql, null);
	}
	
	public static List getPathsList(){
		String sql = "select * from TS_HORIZON_FILES_PATHS where object_id  is null and isused='0'";
		return Access.getMultiObject(sql, null, FilesPaths.class);
	}
	
	/**
	 * The map pairs one SQL statement with a list of parameter lists, one list per file, for
	 * Access.executeMultiUpdate. Only rows that are still unused and have no object id are
	 * changed.
	 */
	public static boolean updateUsedState(List unDelList){
		String sql = "update TS_HORIZON_FILES_PATHS set isused='1' where file_path=? and object_id is null and isused='0'";
		List lst = new ArrayList();
		LinkedHashMap map = new LinkedHashMap();
		for(int i=0;i<unDelList.size();i++){
			FilesPaths fp = (FilesPaths)unDelList.get(i);
			List paraLst = new ArrayList();
			String path = fp.getFilePath();
			paraLst.add(path);
			lst.add(paraLst);
		}
		map.put(sql, lst);
		return Access.executeMultiUpdate(map);
	}
	
	public static boolean deleteAllUnUsedFiles(){
		String sql = "delete from TS_HORIZON_FILES_PATHS where object_id  is null and isused='0'";
		return Access.executeUpdate(sql, null);
	}
		
	public static boolean deleteUnusedFile(String path){
		// Called after a file is deleted from disk, so that its row no longer appears in
		// getPathsList.
		String sql = "delete from TS_HORIZON_FILES_PATHS where object_id  is null and isused='0' and file_path=?";
		List paraLst = new ArrayList();
		paraLst.add(path);
		return Access.executeUpdate(sql, paraLst);
	}
}
