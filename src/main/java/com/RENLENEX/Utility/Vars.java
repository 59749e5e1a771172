/*
 * Holds the service addresses as string constants, each made by appending a fixed path to
 * BASE_URL. BASE_URL is read from a system property rather than written as a literal, so none of
 * these fields are compile-time constants. They are all computed once, when Vars is first
 * initialized, so setting base.url after that point changes nothing.
 */
package com.RENLENEX.Utility;

/**
 * Endpoint addresses for every role, built from BASE_URL when the class loads. Every screen reads
 * its address from here.
 */
public class Vars {

    /**
     * Single root for every endpoint below, so changing it moves all of them. It has no trailing
     * slash because each path starts with one. The system property base.url points it at another
     * server.
     */
    public static final String BASE_URL = System.getProperty("base.url", "https://portal.example");
    /**
     * Account and messaging paths sit at the server root with no role segment, unlike every group
     * that follows.
     */
    public static final String LOGIN_URL = BASE_URL + "/Login";
    public static final String CHANGE_PASSWORD_URL = BASE_URL + "/ChangePassword";
    public static final String OTP = BASE_URL + "/SendOTP";
    public static final String GET_NOTIFICATION = BASE_URL + "/GetNotifications";

    // CENTER URL FOR SUBMITTING CUSTOMER DETAILS.
    public static final String CENTER_SAVE_CUSTOMER_REGISTER = BASE_URL + "/Center/SaveCustomerRegister";

    /**
     * These are the read-side lists for the Center role. Each has a Save counterpart below, except
     * the customer list, whose save path is CENTER_SAVE_CUSTOMER_REGISTER above.
     */
    public static final String CENTER_CUSTOMER_LIST = BASE_URL + "/Center/GetCustomerList";
    public static final String CENTER_GET_PRODUCT_BOOKING = BASE_URL + "/Center/GetProductBooking";
    public static final String CENTER_GET_PRODUCT_INSTALLED_LIST = BASE_URL + "/Center/GetProductInstalled";


    public static final String SAVE_PRODUCT_BOOKING = BASE_URL + "/Center/SaveProductBooking";
    public static final String SAVE_PRODUCT_INSTALLED = BASE_URL + "/Center/SaveProductInstall";
    public static final String PCRS_SavePCRSDetail = BASE_URL + "/Center/SavePCRSDetail";




    /**
     * ZMConfirmInstalled also calls this get/save pair to load and confirm installed products, so
     * changing either path moves that ZM screen as well.
     */
    public static final String AM_GETCONFIRM_INSTALLED_LIST = BASE_URL + "/AM/GetConfirmInstalledProductList";
    public static final String AM_SAVECONFIRM_INSTALLED_LIST = BASE_URL + "/AM/SaveConfirmInstalledProductList";

    /**
     * The four AM report lists break figures down by center. The ZM, MD and Admin groups below
     * repeat the same four reports (total customers, new customers, product bookings, installed
     * products), each keyed by the role one level down.
     */
    public static final String AM_GETCENTERWISETOTALCUSTOMERLIST = BASE_URL + "/AM/GetCenterWiseTotalCustomerList";
    public static final String AM_GETCENTERWISENEWCUSTOMERLIST = BASE_URL + "/AM/GetCenterWiseNewCustomerList";
    public static final String AM_GETCENTERWISEPRODUCTBOOKINGLIST = BASE_URL + "/AM/GetCenterWiseProductBookingList";
    public static final String AM_GETCENTERWISEINSTALLEDPRODUCTLIST = BASE_URL + "/AM/GetCenterWiseInstalledProductList";

    /**
     * Get and save paths come in matching pairs: each GetConfirm list here has a SaveConfirm field
     * on the same subject, for customers, for product bookings and, above, for installed products.
     */
    public static final String AM_GETCONFIRM_CUSTOMER_LIST = BASE_URL + "/AM/GetConfirmCustomerList";
    public static final String AM_GETCONFIRM_PRODUCT_BOOKING_LIST = BASE_URL + "/AM/GetConfirmProductBookingList";

    public static final String AM_SAVECONFIRM_CUSTOMER_LIST = BASE_URL + "/AM/SaveConfirmCustomerList";
    public static final String AM_SAVECONFIRM_PRODUCT_BOOKING_LIST = BASE_URL + "/AM/SaveConfirmProductBookingList";

    // FOR ZM
    public static final String ZM_GETAMWISETOTALCUSTOMERLIST = BASE_URL + "/ZM/GetAMWiseTotalCustomerList";
    public static final String ZM_GETAMWISENEWCUSTOMERLIST = BASE_URL + "/ZM/GetAMWiseNewCustomerList";
    public static final String ZM_GETAMWISEPRODUCTBOOKINGLIST = BASE_URL + "/ZM/GetAMWiseProductBookingList";
    public static final String ZM_GETAMWISEINSTALLEDPRODUCTLIST = BASE_URL + "/ZM/GetAMWiseInstalledProductList";

    //FOR MD
    public static final String MD_GETZMWISETOTALCUSTOMERLIST = BASE_URL + "/MD/GetZMWiseTotalCustomerList";
    public static final String MD_GETZMWISENEWCUSTOMERLIST = BASE_URL + "/MD/GetZMWiseNewCustomerList";
    public static final String MD_GETZMWISEPRODUCTBOOKINGLIST = BASE_URL + "/MD/GetZMWiseProductBookingList";
    public static final String MD_GETZMWISEINSTALLEDPRODUCTLIST = BASE_URL + "/MD/GetZMWiseInstalledProductList";

    //FOR ADMIN
    public static final String ADMIN_GETMDWISETOTALCUSTOMERLIST = BASE_URL + "/Admin/GetMDWiseTotalCustomerList";
    public static final String ADMIN_GETMDWISENEWCUSTOMERLIST = BASE_URL + "/Admin/GetMDWiseNewCustomerList";
    public static final String ADMIN_GETMDWISEPRODUCTBOOKINGLIST = BASE_URL + "/Admin/GetMDWiseProductBookingList";
    public static final String ADMIN_GETMDWISEINSTALLEDPRODUCTLIST = BASE_URL + "/Admin/GetMDWiseInstalledProductList";


}
