/*
 * Holds an entity name, an optional code and a list of strings. The two-argument constructor
 * leaves the code null, and the no-argument one leaves all three fields null. The list is stored
 * and returned as the same reference, so changes made through the getter show up in this object.
 */
package com.RENLENEX.AMLogin.Model;

import java.util.ArrayList;

public class AmModel1 {
    private String entityName, entityCode;
    private ArrayList<String> subModelArrayList;

    public AmModel1() {
    }

    public AmModel1(String entityName, ArrayList<String> subModelArrayList) {
        this.entityName = entityName;
        this.subModelArrayList = subModelArrayList;
    }

    public AmModel1(String entityName, String entityCode, ArrayList<String> subModelArrayList) {
        this.entityName = entityName;
        this.entityCode = entityCode;
        this.subModelArrayList = subModelArrayList;

    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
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
