/*
 * Renders empty padding rows so an HTML table shows a fixed number of lines even when fewer data
 * rows exist.
 */
package com.evtetec.common.view.tools;

/**
 * 视图层工具类
 */

public class CustomViewTools {
	
	/**
	 * 当iteator循环中获取的所有bo列表不能填充满列表中预计需要的条数，就根据预计需要的条数，往表格中输出空行.
	 * @param totleLine 表格中预计需要显示的总行数
	 * @param dataSize 当前已迭代的数据的总条数
	 * @param tdSize 空行html内单元格个数
	 * @param toggleClass 空行html的TR内CSS定义 个数分别为 1或2
	 * @param tdClass 空行html的TR内单元格的CSS定义
	 */
	
	public static String outNullLine(int totleLine,int dataSize,int tdSize,String[] toggleClass,String tdClass){
		// Nothing is emitted when the data rows already fill the table.
		if(totleLine<=dataSize){
			return "";
		}
		StringBuffer buffer=new StringBuffer("");
		int y=0; 
		for (int i=dataSize; i<totleLine; i++){
			// Striping uses the absolute row index, so the padding continues the data rows'
			// alternation. For example, with totleLine 5 and dataSize 3, rows 3 and 4 get
			// toggleClass[1] then toggleClass[0].
			y=i%2;
			String trClass="";
			if ((toggleClass!=null)&&(toggleClass.length==2)){
				trClass=toggleClass[y];
			}else if ((toggleClass!=null)&&(toggleClass.length==1)){
				trClass=toggleClass[0];
			}else{
				trClass="";
			}
			buffer.append("<tr class='");
			buffer.append(trClass);
			buffer.append("'>");
			for(int j=0;j<tdSize; j++){
				buffer.append("<td class='");
				buffer.append(tdClass);	
				buffer.append("'></td>");	
			}
			buffer.append("</tr>");	
		}
		return buffer.toString();
	}
}
