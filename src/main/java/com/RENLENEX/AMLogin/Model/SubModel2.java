/*
 * Holds a center name with three text values, v3, rl1 and mal, all settable. The no-argument
 * constructor leaves every field null, so the getters return null until the fields are set.
 */
package com.RENLENEX.AMLogin.Model;

public class SubModel2 {
    private String centerName, v3, rl1, mal;

    public SubModel2() {
    }

    /**
     * Arguments are taken in field order: name, v3, rl1, mal.
     */
    public SubModel2(String centerName, String v3, String rl1, String mal) {
        this.centerName = centerName;
        this.v3 = v3;
        this.rl1 = rl1;
        this.mal = mal;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getV3() {
        return v3;
    }

    public void setV3(String v3) {
        this.v3 = v3;
    }

    public String getRl1() {
        return rl1;
    }

    public void setRl1(String rl1) {
        this.rl1 = rl1;
    }

    public String getMal() {
        return mal;
    }

    public void setMal(String mal) {
        this.mal = mal;
    }
}
