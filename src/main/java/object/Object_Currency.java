/*
 * Plain holder whose four public fields can be read or changed directly. The getters return the
 * same values and do not guard them.
 */
package object;

/**
 * One currency: id, name, code and symbol.
 */
public class Object_Currency {
    public String strcurid;
    public String strcurname;
    public String strcurcode;
    public String strcursymbol;

    public Object_Currency(String strcurid, String strcurname, String strcurcode, String strcursymbol) {
        this.strcurid = strcurid;
        this.strcurname = strcurname;
        this.strcurcode = strcurcode;
        this.strcursymbol = strcursymbol;
    }

    /**
     * Returns the id exactly as stored; no conversion to a number is done.
     */
    public String getstrcurid() {
        return strcurid;
    }

    public String getStrcurname() {
        return strcurname;
    }

    public String getStrcurcode() {
        return strcurcode;
    }

    public String getStrcursymbol() {
        return strcursymbol;
    }
}
