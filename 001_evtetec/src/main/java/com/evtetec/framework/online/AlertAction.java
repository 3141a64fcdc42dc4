package com.evtetec.framework.online;

import com.evtetec.context.Context;
import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.designer.business.FlexMessageUtil;
import com.evtetec.module.User;
import com.evtetec.organization.user.UserOperImpl;
import com.evtetec.organization.user.UserOperInterface;
import com.evtetec.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AlertAction
    implements Serializable {
	private static final long serialVersionUID = 8714450062234373444L;
public static final String RESULT_SUCCESS = "success";
  public static final String RESULT_ERROR = "error";

  //信息中心消息发送
  public String saveAlert() {
	PushletEventAlert pea=new PushletEventAlert();
	
    Context context = ContextFactory.getContext();    
    UserOperInterface uoi = new UserOperImpl();
    User xuser = null;
    String receiveuser=null;
    String receiveusername=null;
    LinkedHashMap lhmap = new LinkedHashMap(2);
    xuser = uoi.getUserByID(context.getUserId());
    receiveuser=context.getParameter("receiveuserid");
    receiveusername=context.getParameter("receiveusername");
    String alerttext=context.getParameter("alerttext");
    String currenttime=DateUtil.getNow();
    String userId="";
    String userName="";
    Alert alert = null;
    alert = new Alert();
    alert.setSenduserid(xuser.getId());
    alert.setSendusername(xuser.getName());
    alert.setReceiveuserid(receiveuser);
    alert.setReceiveusername(receiveusername);    
    alert.setAlerttype("在线消息");
    alert.setSendmode("普通");
    alert.setSendtimelong(System.currentTimeMillis());
    alert.setSendtime(currenttime);
    alert.setAlerttext(alerttext);
    alert.setAlerturl("");
    lhmap.put("TS_HORIZON_Message", alert);
    if (!Access.saveObjectData(lhmap)) {
      return RESULT_ERROR;
    }
    lhmap.remove("TS_HORIZON_Message");
    String[] ids = alert.getIds();
	String[] names = alert.getNames();
	for(int i=0;i<ids.length;i++){
		if(ids[i].indexOf("D_")>-1){
		  String sql="select USER_ID from TOR_HORIZON_USER_DEPT where DEPT_ID=?";
		  List lstConditions = new ArrayList(1);
		  lstConditions.add(ids[i].replaceAll("D_", ""));
		  List list = Access.getMultiList(sql,lstConditions);
		  for(int j=0;j<list.size();j++){
		    userId=(String)((List)list.get(j)).get(0);		   
		    User u = uoi.getUserByID(userId);
		    userName=u.getName();
		    AlertReceive alertreceive = new AlertReceive();
	        alertreceive.setAlertid(alert.getId());
	        alertreceive.setUserid(userId);
	        alertreceive.setUsername(userName);
	        alertreceive.setReceivetimelong(System.currentTimeMillis());
	        alertreceive.setReceivetime(currenttime);
	        alertreceive.setReceiveflag("未阅读");
	        lhmap.put("TS_HORIZON_MESSAGE_RECEIVE", alertreceive);
	        if (!Access.saveObjectData(lhmap)) {
	            return RESULT_ERROR;
	        }
		  }
		}else{
			AlertReceive alertreceive = new AlertReceive();
	        alertreceive.setAlertid(alert.getId());
	        alertreceive.setUserid(ids[i].replaceAll("U_", ""));
	        alertreceive.setUsername(names[i]);
	        alertreceive.setReceivetimelong(System.currentTimeMillis());
	        alertreceive.setReceivetime(currenttime);
	        alertreceive.setReceiveflag("未阅读");
	        lhmap.put("TS_HORIZON_MESSAGE_RECEIVE", alertreceive);
	        if (!Access.saveObjectData(lhmap)) {
	            return RESULT_ERROR;
	        }else{
	        	String[]receiveuserids=receiveuser.split(";");
	    		for(int m=0;m<receiveuserids.length;m++){
	    			if(receiveuserids[m].equals("U_"+context.getUserId())){
	    				String alertids=AlertUtil.isHaveAlert(context.getUserId());
	    				pea.pushletEventAlert(alertids);
	    			}
	    		}
	        }
		}
	}
	FlexMessageUtil.getInstance().sendSysMessage(receiveuser);
    return RESULT_SUCCESS;
  }

  public String deleteAlert() {
	  System.out.println("deletealert");
	    Context context = ContextFactory.getContext();	   
	    try{    	
	      String[] ids = context.getParameterValues("ids");
	      String mysql,mysql1;
	      if (ids == null || ids.length == 0) {
	    	  context.setMessage("未获得参数值：申请草稿记录数组");
	          return RESULT_ERROR;
	      }
	      LinkedHashMap lhmap = new LinkedHashMap(2);
	      boolean isResult = true;
	      mysql = "delete FROM TS_HORIZON_Message WHERE ID=?";
	      mysql1="delete from TS_HORIZON_Message_RECEIVE where ALERTID=?";
	      for (int i = 0; i < ids.length; i++) {	  
	        List param = new ArrayList(1);	       
	        param.add(ids[i]);
	        lhmap.put(mysql, param);
	        lhmap.put(mysql1, param);
	        isResult = Access.executeMultiUpdate(lhmap);
	      }
	      if (!isResult) {
	        return RESULT_ERROR;
	      }
	      return RESULT_SUCCESS;
	    }catch(NullPointerException ex){
	      ex.printStackTrace();
	      return RESULT_ERROR;
	    }
  }
  
  public  String initSysAlert(){
	  Context context = ContextFactory.getContext();
	  UserOperInterface uoi = new UserOperImpl();      
      User receiveuser = null;
      try{
    	  String id = context.getParameter("id");
    	  receiveuser =uoi.getUserByID(id);
    	  if(receiveuser==null){
    		  context.setMessage("选择人员为空，请联系管理员");
    		  return RESULT_ERROR;
    	  }
    	  context.setRequestAttribute("receiveuser",receiveuser);
    	  System.out.println(context.getRequestAttribute("receiveuser"));
    	  return RESULT_SUCCESS; 
      }catch(NullPointerException ex){
    	  context.setMessage("选择人员的ID为空，请联系管理员");
    	  ex.printStackTrace();
    	  return RESULT_ERROR;
      }
  }

}
