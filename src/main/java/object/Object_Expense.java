/*
 * Fifteen public string fields are filled by the constructor in declaration order, so callers must
 * pass values in exactly that order. Because every parameter is a String, a swapped pair compiles
 * without warning.
 */
package object;

/**
 * One expense row. Every value is kept as a string, as it comes from the database or the server.
 */
public class Object_Expense {
    /**
     * The id the expense list passes to the database helper to mark the row deleted or restored
     * and saves to open the row for editing.
     */
    public String strdbexpenseid;
    public String strexpenseid;
    public String strexpenseno;
    public String strcategoryid;
    public String strcreateddate;
    public String strvendor;
    /**
     * The expense list sums this with Double.parseDouble, so a value that is not a number makes
     * the total throw.
     */
    public String stramount;
    public String strpaymenttype;
    /**
     * Looked up in the database for the currency symbol shown before the amount, as strcategoryid
     * is for the category name.
     */
    public String strcurrencyid;
    public String strnotes;
    public String strstatus;
    public String strnotepresence;
    public String strattachmentpresence;
    public String strfilepath;
    public String strdeleted;

    public Object_Expense(String strdbexpenseid, String strexpenseid, String strexpenseno, String strcategoryid,
                          String strcreateddate, String strvendor, String stramount, String strpaymenttype,
                          String strcurrencyid, String strnotes, String strstatus, String strnotepresence,
                          String strattachmentpresence, String strfilepath, String strdeleted) {
        this.strdbexpenseid = strdbexpenseid;
        this.strexpenseid = strexpenseid;
        this.strexpenseno = strexpenseno;
        this.strcategoryid = strcategoryid;
        this.strcreateddate = strcreateddate;
        this.strvendor = strvendor;
        this.stramount = stramount;
        this.strpaymenttype = strpaymenttype;
        this.strcurrencyid = strcurrencyid;
        this.strnotes = strnotes;
        this.strstatus = strstatus;
        this.strnotepresence = strnotepresence;
        this.strattachmentpresence = strattachmentpresence;
        this.strfilepath = strfilepath;
        this.strdeleted = strdeleted;
    }

    /**
     * The only getter; every other field is read directly.
     */
    public String getStrdbexpenseid() {
        return strdbexpenseid;
    }
}
