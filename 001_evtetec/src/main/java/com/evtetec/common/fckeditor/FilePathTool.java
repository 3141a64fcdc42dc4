/*
 * Finds the files that a piece of HTML content refers to and reconciles them with uploaded files
 * that are recorded as unused. getUrlList takes the full image, embed and link tags from the
 * content with getImgUrl, and getTypeUrlList pulls the src or href value from each tag and turns
 * it into an absolute path under the project directory. checkFiles compares those paths with the
 * rows from UploadPicture.getPathsList: referenced files are marked as used, and the rest are
 * deleted from disk and from the table.
 */
package com.evtetec.common.fckeditor;

import com.evtetec.common.fckeditor.dirtree.FilesPaths;
import com.evtetec.context.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilePathTool {
	public static void main(String[] arg){
		String str = "http://localhost:8090/oa/sdfsdf/sdfsdfs.zip";
		String rxx = "/oa/";
		System.out.println(str.substring(str.indexOf(rxx)));
	}
	//获取所有的路径列表
	public static List getUrlList(Context context,String content){
		// Each of these patterns matches a whole tag, and the attribute patterns below are then
		// applied to each matched tag.
		String rexStrImg = "<img\\s([^>]*)\\s/>";
		String rexStrFlash = "<embed\\s([^>]*)></embed>";
		String rexStrLink = "(<a[\\s+]*([^>h]|h(?!ref\b))*href[\\s+]*=[\\s+]*[('|\")]?)([^(\\s+|'|\")]*)([^>]*>)";
		List l = getImgUrl(content, rexStrImg);
		List lflash = getImgUrl(content, rexStrFlash);
		List llink = getImgUrl(content, rexStrLink);
		String ris = "src=\"([^\"]*)\"";
		String rfs = "src=\"([^\"]*).swf\"";
		String rls = "href=\"([^\"]*)\"";
		// Only .swf sources count for embeds, because the flash attribute pattern requires the
		// value to end in .swf.
		List imgLst = getTypeUrlList(context,l,ris);
		List flashLst = getTypeUrlList(context,lflash,rfs);
		List linkLst = getTypeUrlList(context,llink,rls);
		return getAllPathInOneList(imgLst,flashLst,linkLst);
	}
	
	/**
	 * Returns null rather than an empty list when none of the three lists has entries.
	 */
	private static List getAllPathInOneList(List imgLst,List flashLst,List linkLst){
		List lst = new ArrayList();
		addToList(lst,imgLst);
		addToList(lst,flashLst);
		addToList(lst,linkLst);
		if(lst!=null && lst.size()>0){
			return lst;
		}return null;
	}
	
	private static void addToList(List toLst,List fromLst){
		if(fromLst!=null && fromLst.size()>0){
			for(int i=0;i<fromLst.size();i++){
				String path = fromLst.get(i).toString();
				toLst.add(path);
			}return;
		}return;
	}
	
	public static List getTypeUrlList(Context context,List l,String rexStr){
		if(l!=null && l.size()>0){
			String serverName = context.getParameter("contextPath");
			String prjectPath = context.getProjectPath();
			List lst = new ArrayList();
			for(int i=0;i<l.size();i++) {
				System.out.println(rexStr);
				String file = "";
				if(l.get(i)!=null){
					file = l.get(i).toString();
					// Single quotes become double quotes so that the double-quote attribute
					// patterns also match single-quoted values.
					file = file.replaceAll("'", "\"");
					file = file.replaceAll("\\\\", "");
				}else{
					System.out.println("语句：【"+file+"】有解析错误！");
				}
				List l1 = getImgUrl(file,rexStr);
					System.out.println("["+file+"]");
					System.out.println("["+(l1==null?0:l1.size())+"]");
				// Only the first attribute match in each tag is used, and values that do not
				// contain the context path are dropped.
				if(l1!=null && l1.size()>0){
					String path = l1.get(0).toString();
					if(path.indexOf(serverName)!=-1){
						if(path.indexOf("http://")==-1){
							// A relative value keeps the text between the first and last quote. An
							// absolute URL is cut from the context path up to the closing quote.
							path = path.substring(path.indexOf("\"")+1,path.lastIndexOf("\""));
						}else{
							String s = serverName+"/";
							path = path.substring(path.indexOf(s),path.length()-1);
						}
						//将应用路径换成服务器上的工程绝对路径
						String pPath = prjectPath.replaceAll("\\\\", "/");
						path = path.replaceFirst(serverName, "");
						path = pPath+path;
						lst.add(path);
					}
				}
			}return lst;
		}return null;
	}
	
	/**
	 * When the content references nothing, every file with an unused row is deleted from disk and
	 * all such rows are removed. Otherwise each row is sorted by exact path equality into a used
	 * list and a delete list.
	 */
	public static void checkFiles(Context context,String content){
		List uploadFiles = UploadPicture.getPathsList();//所有已存在且未用的文件列表
		List delList = new ArrayList();//需要删除的文件列表
		List unDelList = new ArrayList();//所有正在被使用的文件列表
		List saveFiles = getUrlList(context,content);//所有需要保存的文件列表
		if(uploadFiles==null || uploadFiles.size()==0){
			return;
		}if(saveFiles==null || saveFiles.size()<=0){
			delFiles(uploadFiles);
			UploadPicture.deleteAllUnUsedFiles();
			return;
		}
		for(int i=0;i<uploadFiles.size();i++){
			FilesPaths fp = (FilesPaths)uploadFiles.get(i);
			String uPath = fp.getFilePath();
			if(!(saveFiles.contains(uPath))){
				delList.add(fp);
			}else{
				unDelList.add(fp);
			}
		}if(unDelList!=null && unDelList.size()>0){
			UploadPicture.updateUsedState(unDelList);
		}//将正在被使用的文件的使用状态都设为：已使用
		if(delList!=null && delList.size()>0){
			delFiles(delList);
		}else{System.out.println("没有垃圾文件！");}
	}
	
	//删除列表中的所有文件
	public static void delFiles(List delList){
		// A row is removed from the table only when the file existed and File.delete returned
		// true, so the row for a missing file stays in place.
		for(int i=0;i<delList.size();i++){
			FilesPaths fp = (FilesPaths)delList.get(i);
			String path = fp.getFilePath();
			File f = new File(path);
			
			boolean isOk = true;
			if(f.exists()){
				try{
					isOk = f.delete();
				}catch(Exception e){
					isOk = false;
					System.out.println("删除【"+path+"】失败,具体原因："+e.getMessage());
				}System.out.println("文件【"+path+"】删除成功!\n");
				if(isOk){
					UploadPicture.deleteUnusedFile(path);
				}
			}else{
				System.out.println("删除失败,未找到文件：【"+path+"】");
			}
		}
	}

	/**
	 * Collects whole matches (group 0) in the order they are found, and returns null instead of an
	 * empty list when there are none. Callers test for null.
	 */
	public static List getImgUrl(String content,String pRex){
		List resultList = new ArrayList();
		
		Pattern p = Pattern.compile(pRex);
		Matcher m = p.matcher(content);
		while(m.find()){
			resultList.add(m.group(0));
		}if(resultList!=null && resultList.size()>0){
			return resultList;
		}return null;
	}
	
}
