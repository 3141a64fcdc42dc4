package com.evtetec.framework.online;

import com.evtetec.db.Access;
import com.evtetec.designer.business.FlexMessageUtil;
import com.evtetec.module.User;
import com.evtetec.organization.orginterface.OrganizationCommonFactory;
import com.evtetec.organization.orginterface.OrganizationCommonSelectInterface;
import com.evtetec.todo.TodoMsgUtil;
import com.evtetec.util.DateUtil;
import com.evtetec.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AlertUtil {
  public AlertUtil() {
  }

  /**
   * 同关联消息保存
   *
   * @param map LinkedHashMap:<br>
                SENDUSERID 发送人ID,<br>
                SENDUSERNAME 发送人姓名,<br>
                SENDTIME 发送时间,<br>
                IDENTIFIER 消息所属的数据库标识,<br>
                USERID 消息接收人,<br>
                TITLE 消息的标题,<br>
                URL 信息的路径<br>
   * @return true 成功, false 失败
   */
  public static boolean saveAlert(LinkedHashMap map) throws NullPointerException{
	 LinkedHashMap lhmap = new LinkedHashMap();
	 
	 List receiveuserids=new ArrayList();
     OrganizationCommonSelectInterface select = OrganizationCommonFactory.getOrgSelectInstance();
     String senduserid=map.get("SENDUSERID").toString();
     String sendusername=map.get("SENDUSERNAME").toString();
     String sendtime=map.get("SENDTIME").toString();
     String dbIdentifier=(String) map.get("IDENTIFIER");
     receiveuserids=TodoMsgUtil.getUserIds(map.get("USERID").toString(),dbIdentifier);
     String receiveuserid=null;
     String receiveusername=null;
     String title=map.get("TITLE").toString();
     String urlStr=map.get("URL").toString();
     String url=null;
     String currenttime=DateUtil.getNow();

     if(!StringUtil.hasValue(senduserid)) senduserid="";
    if(!StringUtil.hasValue(sendusername)) sendusername="";
    if(!StringUtil.hasValue(sendtime)) sendtime=DateUtil.getNow();
    if(!StringUtil.hasValue(title)) title="";
    if(!StringUtil.hasValue(urlStr)){
      urlStr="";
    url="";
    }
    else
      url ="<a href='../../../"+urlStr+"'>"+urlStr+"</a>";
     if(receiveuserids!=null){
     for(int i=0;i<receiveuserids.size();i++){
    	 receiveuserid=(String)receiveuserids.get(i);
    	 if(!isUserId(receiveuserid,dbIdentifier)){
    		 receiveusername="";
    		 continue;
    	 }
    	 System.out.println("receiveuseid="+receiveuserid);
    	 receiveusername=(String)select.getUserByID(receiveuserid,dbIdentifier).get("name");
    	 Alert alert = null;
    	 alert = new Alert();
		 alert.setSenduserid(senduserid);
		 alert.setSendusername(sendusername);
		 alert.setReceiveuserid(receiveuserid);
		 alert.setReceiveusername(receiveusername); 
		 alert.setAlerttype("自动提示");
		 alert.setSendmode("普通");
		 alert.setSendtimelong(System.currentTimeMillis());
		 alert.setSendtime(currenttime);
		 alert.setAlerttext(title);
		 alert.setAlerturl(url);
		 lhmap.clear();
		 lhmap.put("TS_HORIZON_Message", alert);
		 if (!Access.saveObjectData(lhmap, dbIdentifier)) {
			  return false;
		 }else{
			  AlertReceive alertreceive = new AlertReceive();
		      alertreceive.setAlertid(alert.getId());
		      alertreceive.setUserid(alert.getReceiveuserid());
		      alertreceive.setUsername(alert.getReceiveusername());
		      alertreceive.setReceivetimelong(System.currentTimeMillis());
		      alertreceive.setReceivetime(currenttime);
		      alertreceive.setReceiveflag("未阅读");
		      lhmap.clear();
		      lhmap.put("TS_HORIZON_Message_RECEIVE", alertreceive);
		      if (!Access.saveObjectData(lhmap, dbIdentifier)) {
		    	  return false;
			  }
         }	 
	 }
     }else{
    	 receiveuserid="";
		 receiveusername="";
     }   	 
     FlexMessageUtil.getInstance().sendSysMessage(map.get("USERID").toString());
     return true;
  }

  public static Alert getAlertbyId(String id) {
    String mysql = "SELECT * FROM TS_HORIZON_Message WHERE ID=?";
    List param = new ArrayList(1);
    param.add(id);
    Alert alert = null;
    try {
      alert = (Alert) Access.getSingleObject(mysql, param, Alert.class);
    }
    catch (NullPointerException ex) {
      ex.printStackTrace();
    }
    return alert;
  }

  public static boolean alterReceiveFlag(String id,String userId) {
    String mysql =
        "UPDATE TS_HORIZON_Message_RECEIVE set RECEIVEFLAG=?,READTIME=? where ALERTID=? and USERID=?";
    List params = new ArrayList(3);
    params.add("已阅");
    params.add(DateUtil.getNow());
    params.add(id);
    params.add(userId);
    if (!Access.executeUpdate(mysql, params)) {
      return false;
    }
    return true;
  }
  public static boolean isUserId(String id) {
	    return isUserId(id, null);
  }
  public static boolean isUserId(String id, String dbIdentifier) {
	    String sql="select * from TO_HORIZON_USER where id=?";
	    List param = new ArrayList();
	    param.add(id);
	    List ulist=Access.getMultiObject(sql,param,User.class,dbIdentifier);
	    if(ulist.size()>0){
	    	return true;
	    }
	    return false;
  }
  public static String isHaveAlert(String userid){
	  String ids="";
	  String sql="select t.* from TS_HORIZON_Message t,TS_HORIZON_Message_receive t1 where t.id=t1.alertid and t1.receiveflag='未阅读' and t1.userid=?";
	  List param=new ArrayList();
	  param.add(userid);
	  List list=Access.getMultiObject(sql, param, Alert.class);
	  if(list!=null && list.size()>0){
		  Alert alert=null;
		  for(int i=0;i<list.size();i++){
			 alert=(Alert)list.get(i);
			 ids+=alert.getId()+";";
		  }	 
		  return ids;
	  }
	  
	  return ids;
  }
}
