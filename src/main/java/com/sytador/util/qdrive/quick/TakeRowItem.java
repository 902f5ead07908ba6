/*
 * Holds one Take-list order as immutable strings read from a long positional constructor, plus a
 * mutable list of child detail items. The constructor stores its arguments in the final fields,
 * the getters only read them, and only the items list can be replaced after construction.
 */
package com.sytador.util.qdrive.quick;

import java.util.ArrayList;

/**
 * One order of the Take list (a group row); its ChildItems hold the details.
 */
public class TakeRowItem {

    /**
     * Final and set only in the constructor, so a row's order data cannot change once built.
     */
    private final String contrNo;
    private final String dayLabel;
    private final String invoiceNo;
    private final String name;
    private final String address;
    private final String delMemo;
    private final String type;
    private final String route;
    private final String desiredDate;
    private final String qty;
    private final String stat;
    private final String partnerRefNo;
    private final String delRecvNm;
    private final String delAddress;
    private final String delZipcode;
    private final String desiredShippingDt;
    private final String desiredShippingTime;
    /**
     * Starts as an empty list, not null, so getItems is safe to iterate before setItems is called.
     */
    private ArrayList<ChildItem> items = new ArrayList<ChildItem>();

    /**
     * Arguments are positional, and most are Strings, so a swapped pair still compiles. For
     * example, partnerRefNo must be the 19th argument and delRecvNm the 22nd, counting lat and lng
     * as the 13th and 14th.
     */
    public TakeRowItem(String contrNo, String dayLabel, String invoiceNo, String name, String address, String delMemo,
                       String type, String route, String extra9, String desiredDate, String qty, String extra12,
                       double lat, double lng, String stat, String custNo, String partnerID, String flag18,
                       String partnerRefNo, String extra20, String extra21, String delRecvNm, String delAddress,
                       String delFrontAddress, String delBackAddress, String delZipcode, String delHpNo, String delTelNo,
                       String desiredShippingDt, String desiredShippingTime, String delRecvMemo, String delExpectedDt,
                       String delDistance, String pickupDistance, String extra35, String extra36, String extra37, String extra38) {
        this.contrNo = contrNo;
        this.dayLabel = dayLabel;
        this.invoiceNo = invoiceNo;
        this.name = name;
        this.address = address;
        this.delMemo = delMemo;
        this.type = type;
        this.route = route;
        this.desiredDate = desiredDate;
        this.qty = qty;
        this.stat = stat;
        this.partnerRefNo = partnerRefNo;
        this.delRecvNm = delRecvNm;
        this.delAddress = delAddress;
        this.delZipcode = delZipcode;
        this.desiredShippingDt = desiredShippingDt;
        this.desiredShippingTime = desiredShippingTime;
    }

    public String getContrNo() { return contrNo; }
    public String getDayLabel() { return dayLabel; }
    public String getInvoiceNo() { return invoiceNo; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getDelMemo() { return delMemo; }
    public String getType() { return type; }
    public String getRoute() { return route; }
    public String getDesiredDate() { return desiredDate; }
    public String getQty() { return qty; }
    public String getStat() { return stat; }
    public String getPartnerRefNo() { return partnerRefNo; }
    public String getDelRecvNm() { return delRecvNm; }
    public String getDelAddress() { return delAddress; }
    public String getDelZipcode() { return delZipcode; }
    public String getDesiredShippingDt() { return desiredShippingDt; }
    public String getDesiredShippingTime() { return desiredShippingTime; }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this row's children.
     */
    public ArrayList<ChildItem> getItems() { return items; }
    /**
     * Replaces the list with the one given; passing null makes getItems return null.
     */
    public void setItems(ArrayList<ChildItem> items) { this.items = items; }
}
