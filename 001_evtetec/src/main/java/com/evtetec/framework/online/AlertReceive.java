package com.evtetec.framework.online;

/**
 * One receiver's receipt of an online message (TS_HORIZON_MESSAGE_RECEIVE): whose it is, when it came
 * and whether it was read (RECEIVEFLAG "未阅读", then "已阅" with READTIME, see AlertUtil.alterReceiveFlag).
 */
public class AlertReceive {
    String id;
    String alertid;//消息ID
    String userid;//接收人ID
    String username;
    long receivetimelong;
    String receivetime;
    String receiveflag;//阅读状态
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getAlertid() {
        return alertid;
    }
    public void setAlertid(String alertid) {
        this.alertid = alertid;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public long getReceivetimelong() {
        return receivetimelong;
    }
    public void setReceivetimelong(long receivetimelong) {
        this.receivetimelong = receivetimelong;
    }
    public String getReceivetime() {
        return receivetime;
    }
    public void setReceivetime(String receivetime) {
        this.receivetime = receivetime;
    }
    public String getReceiveflag() {
        return receiveflag;
    }
    public void setReceiveflag(String receiveflag) {
        this.receiveflag = receiveflag;
    }
}
