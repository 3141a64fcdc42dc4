/*
 * Imports module definitions stored as .wd files into the database for the connection's
 * identifier. initModule imports every .wd file returned by getFiles, and InitModule does the same
 * for a given directory tree by recursion. Both read a file into one string, pass its bytes to
 * TransferData.importDataByTenantCode and report success or failure for each file on the console.
 * A file reported as failed is logged, and the loop moves on.
 */
package com.evtetec.initInstall.service.impl;

import com.evtetec.designer.business.TransferData;
import com.evtetec.initInstall.entity.ConnMessage;
import com.evtetec.initInstall.service.AbstractInitBaseService;
import com.evtetec.initInstall.service.InitModuleService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 导入模块
 *
 */
public class InitModuleServiceImpl extends AbstractInitBaseService implements InitModuleService {

	@Override
	public void initModule(ConnMessage connMessage) {
		String identifier = connMessage.getIdentifier();
		File[] files = getFiles();
		for (File file : files) {
			if(isWdFile(file)){
				String str = getModuleString(file);
				// Lines are joined without separators and converted with the platform default
				// charset. A null result counts as failure, as does a result whose second entry is
				// 失败.
				String[] result = TransferData.getInstance().importDataByTenantCode(str.getBytes(), false, identifier, 0, "", null, "");
				if (result != null) {
					if ("失败".equals(result[1])) {
						System.out.println("["+file.getName()+"】模块导入失败，请通过定制工具手工导入！");
					} else {
						System.out.println("["+file.getName()+"】模块导入成功！");
			        }
			    } else {
			    	System.out.println("["+file.getName()+"】模块导入失败，请通过定制工具手工导入！");
			    }
			}
			
		}
		
	}
	
	public void InitModule(ConnMessage cm,String path) {
		File file = new File(path);
		if(!file.exists()){
			System.out.println("该目录下没有要导入的模块数据==="+path);
			return;
		}
		File [] files = file.listFiles();
		if(files == null || files.length <= 0) {
			System.out.println("该目录下没有要导入的模块数据==="+path);
			return;
		}
		for(int i=0;i<files.length;i++){
			File singleFile = files[i];
			if(singleFile.isDirectory()){
				// Subdirectories are imported by recursion, with backslashes replaced by forward
				// slashes in the path passed down.
				InitModule(cm,singleFile.getAbsolutePath().replaceAll("\\\\","/"));
			}else{
				if(isWdFile(singleFile)){
					StringBuffer temp = new StringBuffer();
					try{
						BufferedReader in = new BufferedReader(new FileReader(singleFile));
						String str;
						while((str = in.readLine()) != null){
							temp.append(str);
						}
						in.close();
						String []result=TransferData.getInstance().importDataByTenantCode(temp.toString().getBytes(),false,cm.getIdentifier(),0,"", null,"");
						if(result!=null){
							if("失败".equals(result[1])){
									System.out.println("["+singleFile.getName()+"】模块导入失败，请通过定制工具手工导入！");
									continue;
							}
							System.out.println("["+singleFile.getName()+"】模块导入成功！");
						}else{
							System.out.println("["+singleFile.getName()+"】模块导入失败，请通过定制工具手工导入！");
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * 读取wd文件
	 * @param file
	 * @return
	 */
	private String getModuleString(File file){
		// readLine strips line terminators, so the returned text is the file's lines concatenated;
		// on a read error the text read so far is returned.
		StringBuffer temp = new StringBuffer();
		BufferedReader in = null;
		try {
			String str;
			in = new BufferedReader(new FileReader(file));
			while((str=in.readLine())!=null){
				temp.append(str);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return temp.toString();
	}
	
	/**
	 * 判断是否为wd文件
	 * @param file
	 * @return
	 */
	private static boolean isWdFile(File file){
		// Case-insensitive match for names ending in .wd with at least one character before the
		// dot; for example, A.WD matches but .wd alone does not.
		return file.getName().toLowerCase().matches("^.+\\.wd$");
	}

	@Override
	protected String filePathName() {
		return getProjectPath() + "/init/initmodule/";
	}

	/**
	 * Adds path only when it is itself a .wd file; directories are not descended into.
	 */
	public static void getAllFiles(File path, List<File> list){   
		if(path.isFile() && path.getName().toLowerCase().matches("^.+\\.wd$")){
			list.add(path);
		}  
	} 
}
