/*
 * Plain holder with public fields; strexpstatus has no getter, so callers read that one from the
 * field.
 */
package object;

/**
 * One expense category: id, name, description and status.
 */
public class Object_ExpenseCategory {
    public String strexpid;
    public String strexpname;
    public String strexpdesc;
    public String strexpstatus;

    public Object_ExpenseCategory(String strexpid, String strexpname, String strexpdesc, String strexpstatus) {
        this.strexpid = strexpid;
        this.strexpname = strexpname;
        this.strexpdesc = strexpdesc;
        this.strexpstatus = strexpstatus;
    }

    /**
     * Returns the public field's current value, which callers may also change directly.
     */
    public String getstrexpid() {
        return strexpid;
    }

    public String getStrexpname() {
        return strexpname;
    }

    public String getStrexpdesc() {
        return strexpdesc;
    }
}
