package com.evtetec.framework.online;

public class Alert {
    String id;
    String senduserid;//消息发送人Id  
    String unitid;
    String sendusername;    	
    String receiveuserid;//  发送目标
    String receiveusername; 
    String alerttype;//消息类型
    String receivephone;//接收电话
    String sendmode;
    long sendtimelong; 
    String sendtime; 
    String alerttext;//消息内容
    String alerturl;
    public String getAlerturl() {
      return alerturl;
    }
    public void setAlerturl(String alerturl) {
      this.alerturl = alerturl;
    }
    public String[] getIds(){
    	return receiveuserid.split(";");
    }
    
    public String[] getNames(){
    	return receiveusername.split(";");
    }
    public String[] getPhones(){
    	return receivephone.split(";");
    }
    
    public String getAlerttype() {
        return alerttype;
    }
    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }
    public String getAlerttext() {
        return alerttext;
    }
    public void setAlerttext(String alerttext) {
        this.alerttext = alerttext;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getReceivephone() {
        return receivephone;
    }
    public void setReceivephone(String receivephone) {
        this.receivephone = receivephone;
    }
    public String getReceiveuserid() {
        return receiveuserid;
    }
    public void setReceiveuserid(String receiveuserid) {
        this.receiveuserid = receiveuserid;
    }
    public String getReceiveusername() {
        return receiveusername;
    }
    public void setReceiveusername(String receiveusername) {
        this.receiveusername = receiveusername;
    }
    public String getSendmode() {
        return sendmode;
    }
    public void setSendmode(String sendmode) {
        this.sendmode = sendmode;
    }
    public String getSendtime() {
        return sendtime;
    }
    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }
    public long getSendtimelong() {
        return sendtimelong;
    }
    public void setSendtimelong(long sendtimelong) {
        this.sendtimelong = sendtimelong;
    }
    public String getSenduserid() {
        return senduserid;
    }
    public void setSenduserid(String senduserid) {
        this.senduserid = senduserid;
    }
    public String getSendusername() {
        return sendusername;
    }
    public void setSendusername(String sendusername) {
        this.sendusername = sendusername;
    }
    public String getUnitid() {
        return unitid;
    }
    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }
}
