/*
 * Pairs a center name with a news string; both are set by the only constructor and can be replaced
 * through setters.
 */
package com.RENLENEX.AMLogin.Model;

public class SubModel1 {
    private String centerName, news;

    public SubModel1(String centerName, String news) {
        this.centerName = centerName;
        this.news = news;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}
