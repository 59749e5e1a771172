package com.RENLENEX.AMLogin.Model;

import java.util.ArrayList;

public class AmModel2 {
    private String sortDate, entityCode;
    private ArrayList<String> subModelArrayList;

    public AmModel2() {
    }

    public AmModel2(String sortDate, ArrayList<String> subModelArrayList) {
        this.sortDate = sortDate;
        this.subModelArrayList = subModelArrayList;
    }

    public AmModel2(String sortDate, String entityCode, ArrayList<String> subModelArrayList) {
        this.sortDate = sortDate;
        this.entityCode = entityCode;
        this.subModelArrayList = subModelArrayList;
    }

    public String getSortDate() {
        return sortDate;
    }

    public void setSortDate(String sortDate) {
        this.sortDate = sortDate;
    }

    public ArrayList<String> getSubModelArrayList() {
        return subModelArrayList;
    }

    public void setSubModelArrayList(ArrayList<String> subModelArrayList) {
        this.subModelArrayList = subModelArrayList;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }
}
