/*
 * The fields are public, static and not final, so assigning one changes it for every later reader.
 * Each string is joined from VIANET_URL once, so later changes to Utils.VIANET_URL do not reach
 * them.
 */
package network;

import utils.Utils;

/**
 * One absolute URL per backend call, all under Utils.VIANET_URL + "/api/". They are built once,
 * when this class is first loaded.
 */
public class UrlBag {

    /**
     * Each path follows VIANET_URL directly after "/api/", so a VIANET_URL ending in a slash would
     * give a double slash, as in ".../" + "/api/signin".
     */
    public static String ANDROIDVERSION = Utils.VIANET_URL + "/api/androidversion";
    public static String SIGNIN = Utils.VIANET_URL + "/api/signin";
    public static String FORGOTPASSWORD = Utils.VIANET_URL + "/api/forgotpassword";
    public static String EMAIL_VALIDATION = Utils.VIANET_URL + "/api/email_validation";
    public static String COUNTRY_LIST = Utils.VIANET_URL + "/api/country_list";
    public static String STATE = Utils.VIANET_URL + "/api/state";
    public static String CURRENCY_LIST = Utils.VIANET_URL + "/api/currency_list";
    public static String BUSINESS_CATEGORY = Utils.VIANET_URL + "/api/business_category";
    public static String EXPENSECATEGORY = Utils.VIANET_URL + "/api/expensecategory";
    public static String PAYMENTOPTIONS = Utils.VIANET_URL + "/api/paymentoptions";
    public static String SIGNUP = Utils.VIANET_URL + "/api/signup";
    public static String UPDATEPROFILE = Utils.VIANET_URL + "/api/updateprofile";
    public static String CHANGEDEFAULTCURRENCY = Utils.VIANET_URL + "/api/changedefaultcurrency";
    public static String LANGUAGEUPDATE = Utils.VIANET_URL + "/api/languageupdate";
    public static String SENDTOKEN = Utils.VIANET_URL + "/api/sendtoken";
    /**
     * The create, update, delete and list calls for expenses share the same prefix and differ only
     * in the last path segment.
     */
    public static String CREATEEXPENSE = Utils.VIANET_URL + "/api/createexpense";
    public static String UPDATEEXPENSE = Utils.VIANET_URL + "/api/updateexpense";
    public static String DELETEEXPENSE = Utils.VIANET_URL + "/api/deleteexpense";
    public static String EXPENSELIST = Utils.VIANET_URL + "/api/expenselist";
    /**
     * The two export calls differ only in their final segment, csv or pdf.
     */
    public static String DOWNLOADCSV = Utils.VIANET_URL + "/api/downloadcsv";
    public static String DOWNLOADPDF = Utils.VIANET_URL + "/api/downloadpdf";
}
