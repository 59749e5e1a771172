/*
 * Keeps the logged-in user's fields as strings in one private SharedPreferences file behind a
 * single shared instance. getInstance creates that instance on first use from the application
 * context, so callers don't need a Context of their own. Each getter returns "" when its key is
 * unset, and each setter commits its value at once. logout removes the login fields in a single
 * commit.
 */
package com.RENLENEX.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.RENLENEX.CeragemApplication;

public class AppPref {
    private static AppPref instance = null;
    /**
     * Name of the preferences file; all keys below live in it.
     */
    private String SG_SHARED_PREFERENCES = "shared_preferences";
    private final String PREF_USER_ID = "user_id";
    private final String PREF_USER_LOGINID = "user_login_id";
    private final String PREF_USER_COMPANYCODE = "user_company_code";
    private final String PREF_USER_CODE = "user_code";
    private final String PREF_USER_NAME = "user_name";
    private final String PREF_USER_TYPE = "user_type";
    private final String PREF_USER_MOBILE = "user_mobile";
    private final String PREF_USER_CENTERCODE = "user_center_code";
    private final String PREF_USER_FCM = "user_fcm";
    private final String PREF_USER_NOTIFICATION = "user_notification";
    private final String PREF_USER_PASSWORD = "user_pass";
    private SharedPreferences sPreferences;
    private SharedPreferences.Editor sEditor;

    /**
     * Creates one editor here, and every setter reuses it for its put and commit.
     */
    private AppPref(Context context) {
        sPreferences = context.getSharedPreferences(SG_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        sEditor = sPreferences.edit();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops a thread
     * that waited on the lock from creating a second instance.
     */
    public static AppPref getInstance() {
        if (instance == null) {
            synchronized (AppPref.class) {
                if (instance == null) {
                    instance = new AppPref(CeragemApplication.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * SharedPreferences holds its change listeners weakly, so callers must keep their own
     * reference to a listener for it to keep firing.
     */
    public void registerPre(SharedPreferences.OnSharedPreferenceChangeListener listeners) {
        sPreferences.registerOnSharedPreferenceChangeListener(listeners);
    }

    public void unRegister(SharedPreferences.OnSharedPreferenceChangeListener listeners) {
        sPreferences.unregisterOnSharedPreferenceChangeListener(listeners);
    }

    /**
     * Removes nine keys in one commit; the FCM and notification values are not removed and so
     * survive a logout.
     */
    public void logout() {
        sEditor.remove(PREF_USER_ID);
        sEditor.remove(PREF_USER_LOGINID);
        sEditor.remove(PREF_USER_COMPANYCODE);
        sEditor.remove(PREF_USER_CODE);
        sEditor.remove(PREF_USER_NAME);
        sEditor.remove(PREF_USER_TYPE);
        sEditor.remove(PREF_USER_MOBILE);
        sEditor.remove(PREF_USER_CENTERCODE);
        sEditor.remove(PREF_USER_PASSWORD);
        sEditor.commit();
    }

    public String getUserID() {
        // Returns "" rather than null when no user ID has been stored.
        return sPreferences.getString(PREF_USER_ID, "");
    }

    public void setUserID(String value) {
        // commit writes to disk on the calling thread before it returns; the other setters do the
        // same.
        sEditor.putString(PREF_USER_ID, value);
        sEditor.commit();
    }

    public String getUserLoginID() {
        return sPreferences.getString(PREF_USER_LOGINID, "");
    }

    public void setUserLoginID(String value) {
        sEditor.putString(PREF_USER_LOGINID, value);
        sEditor.commit();
    }

    public String getUserType() {
        return sPreferences.getString(PREF_USER_TYPE, "");
    }

    public void setUserType(String value) {
        sEditor.putString(PREF_USER_TYPE, value);
        sEditor.commit();
    }

    public String getUserCompanyCode() {
        return sPreferences.getString(PREF_USER_COMPANYCODE, "");
    }

    public void setUserCompanyCode(String value) {
        sEditor.putString(PREF_USER_COMPANYCODE, value);
        sEditor.commit();
    }

    public String getUserCode() {
        return sPreferences.getString(PREF_USER_CODE, "");
    }

    public void setUserCode(String value) {
        sEditor.putString(PREF_USER_CODE, value);
        sEditor.commit();
    }

    public String getUserName() {
        return sPreferences.getString(PREF_USER_NAME, "");
    }

    public void setUserName(String value) {
        sEditor.putString(PREF_USER_NAME, value);
        sEditor.commit();
    }

    public String getUserCenterCode() {
        return sPreferences.getString(PREF_USER_CENTERCODE, "");
    }

    public void setUserCenterCode(String value) {
        sEditor.putString(PREF_USER_CENTERCODE, value);
        sEditor.commit();
    }

    public String getUserPass() {
        return sPreferences.getString(PREF_USER_PASSWORD, "");
    }

    public void setUserPass(String value) {
        sEditor.putString(PREF_USER_PASSWORD, value);
        sEditor.commit();
    }

    public String getFCM() {
        return sPreferences.getString(PREF_USER_FCM, "");
    }

    public void setFCM(String value) {
        sEditor.putString(PREF_USER_FCM, value);
        sEditor.commit();
    }

    public String getMobile() {
        return sPreferences.getString(PREF_USER_MOBILE, "");
    }

    public void setMobile(String value) {
        sEditor.putString(PREF_USER_MOBILE, value);
        sEditor.commit();
    }

    public String getNotification() {
        return sPreferences.getString(PREF_USER_NOTIFICATION, "");
    }

    public void setNotification(String value) {
        sEditor.putString(PREF_USER_NOTIFICATION, value);
        sEditor.commit();
    }
}
