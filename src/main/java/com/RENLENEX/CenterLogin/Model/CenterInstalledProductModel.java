/*
 * Plain data holder for one row of string values (sno, date, v3, RL1, Mal) plus a checkedId,
 * filled by either constructor or by the setters and read back through the getters, with no
 * checking or conversion of any value.
 */
package com.RENLENEX.CenterLogin.Model;

public class CenterInstalledProductModel {
    private String sno;
    private String date;
    private String v3;
    private String RL1;
    private String Mal;

    public String getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(String checkedId) {
        this.checkedId = checkedId;
    }

    /**
     * Declared below its accessors but used by them all the same; the no-argument and
     * five-argument constructors leave it null, so readers must allow for null.
     */
    private String checkedId;



    public CenterInstalledProductModel() {
    }

    /**
     * Leaves checkedId null; use the six-argument constructor or setCheckedId when that value is
     * needed.
     */
    public CenterInstalledProductModel(String sno, String date, String v3, String RL1, String Mal) {
        this.sno = sno;
        this.date = date;
        this.v3 = v3;
        this.RL1 = RL1;
        this.Mal = Mal;
    }

    public CenterInstalledProductModel(String sno, String date, String v3, String RL1, String Mal, String checkedId) {
        this.sno = sno;
        this.date = date;
        this.v3 = v3;
        this.RL1 = RL1;
        this.Mal = Mal;
        this.checkedId = checkedId;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getV3() {
        return v3;
    }

    public void setV3(String v3) {
        this.v3 = v3;
    }

    public String getRL1() {
        return RL1;
    }

    public void setRL1(String RL1) {
        this.RL1 = RL1;
    }

    public String getMal() {
        return Mal;
    }

    public void setMal(String Mal) {
        this.Mal = Mal;
    }

}
