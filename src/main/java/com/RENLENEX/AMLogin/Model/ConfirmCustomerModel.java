/*
 * Holds one record row on a confirm list: its id, center name, date, total and news figures kept
 * as strings, a checked ID, and a selected flag. The constructor sets every field, and selected is
 * the only one that can change afterwards.
 */
package com.RENLENEX.AMLogin.Model;

public class ConfirmCustomerModel {
    private String recordId;
    private String centerName;
    private String date;
    private String total;
    private String news;
    private String checkedID;
    private boolean selected;

    /**
     * Takes each value as given, with no parsing or null checks, so total and news stay exactly
     * the text the caller passed.
     */
    public ConfirmCustomerModel(String recordId, String centerName, String date, String total, String news, String checkedID, boolean selected) {
        this.recordId = recordId;
        this.centerName = centerName;
        this.date = date;
        this.total = total;
        this.news = news;
        this.checkedID = checkedID;
        this.selected = selected;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getTotal() {
        return total;
    }

    public String getNews() {
        return news;
    }

    public String getCheckedID() {
        return checkedID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
