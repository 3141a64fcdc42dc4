package com.evtetec.initInstall.service;

import com.evtetec.designer.business.TransferData;
import com.evtetec.initInstall.bean.ConnMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class InitModuleServiceImpl implements InitModuleService {
	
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
	
	private static boolean isWdFile(File file){
		return file.getName().toLowerCase().matches("^.+\\.wd$");
	}
	
	public static void getAllFiles(File path, List<File> list){   
		if(path.isFile() && path.getName().toLowerCase().matches("^.+\\.wd$")){
			list.add(path);
		}  
	} 
}
