/*
 * Carries one center's row: code, name, three string values named V3, RL1 and Manual, a checked ID
 * string and a selection flag, all settable. Every value is kept as text, so callers that need
 * numbers must parse them. The no-argument constructor leaves the strings null and selected false.
 */
package com.RENLENEX.AMLogin.Model;

public class ConfirmProductBookingModel {
    private String CenterCode;
    private String centerName;
    private String V3;
    private String RL1;
    private String Manual;
    private String checkedId;
    private boolean selected;

    public ConfirmProductBookingModel() {
    }

    /**
     * Mind the argument order: code, name, V3, RL1, Manual, checkedId, selected. Swapping two
     * string arguments still compiles but stores the values in the wrong fields.
     */
    public ConfirmProductBookingModel(String centerCode, String centerName, String v3, String RL1, String manual, String checkedId, boolean selected) {
        CenterCode = centerCode;
        this.centerName = centerName;
        V3 = v3;
        this.RL1 = RL1;
        Manual = manual;
        this.checkedId = checkedId;
        this.selected = selected;
    }

    public String getCenterCode() {
        return CenterCode;
    }

    public void setCenterCode(String centerCode) {
        CenterCode = centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getV3() {
        return V3;
    }

    public void setV3(String v3) {
        V3 = v3;
    }

    public String getRL1() {
        return RL1;
    }

    public void setRL1(String RL1) {
        this.RL1 = RL1;
    }

    public String getManual() {
        return Manual;
    }

    public void setManual(String manual) {
        Manual = manual;
    }

    public String getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(String checkedId) {
        this.checkedId = checkedId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
