/*
 * Holds one fixed row of a center's customer register: a serial number, a date, total and news
 * counts kept as strings, and a checked ID. The constructor sets each field and only getters read
 * them, and nothing validates or converts the values.
 */
package com.RENLENEX.CenterLogin.Model;

public class CustomerRegisterModel {
    private String sno;
    private String date;
    private String total;
    private String news;
    private String checkedID;

    public CustomerRegisterModel(String sno, String date, String total, String news, String checkedID) {
        this.sno = sno;
        this.date = date;
        this.total = total;
        this.news = news;
        this.checkedID = checkedID;
    }

    public String getSno() {
        return sno;
    }

    public String getDate() {
        return date;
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
}
