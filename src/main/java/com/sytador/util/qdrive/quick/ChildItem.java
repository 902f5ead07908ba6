/*
 * A plain holder: each field has only a getter and a setter, with no checks, so a field stays null
 * until it is set.
 */
package com.sytador.util.qdrive.quick;

/**
 * The detail row under an order of the Take list: phones, status, memo, reason and secret number.
 */
public class ChildItem {

    private String hp;
    private String tel;
    private String stat;
    private String statMsg;
    private String statReason;
    private String secretNoType;
    private String secretNo;

    /**
     * CustomTakeExpandableAdapter shows the hp, tel and statMsg values in the child row; the shown
     * code only stores the other fields.
     */
    public String getHp() { return hp; }
    public void setHp(String hp) { this.hp = hp; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getStat() { return stat; }
    public void setStat(String stat) { this.stat = stat; }
    public String getStatMsg() { return statMsg; }
    public void setStatMsg(String statMsg) { this.statMsg = statMsg; }
    public String getStatReason() { return statReason; }
    public void setStatReason(String statReason) { this.statReason = statReason; }
    public String getSecretNoType() { return secretNoType; }
    public void setSecretNoType(String secretNoType) { this.secretNoType = secretNoType; }
    public String getSecretNo() { return secretNo; }
    public void setSecretNo(String secretNo) { this.secretNo = secretNo; }
}
