/*
 * Plain holder of public, non-final strings; as all four arguments are strings, a swapped pair
 * still compiles.
 */
package object;

/**
 * One country: id, short name, name and phone code.
 */
public class Object_Country {
    public String strconid;
    public String strconsortname;
    public String strconname;
    public String strconphonecode;

    public Object_Country(String strconid, String strconsortname, String strconname, String strconphonecode) {
        this.strconid = strconid;
        this.strconsortname = strconsortname;
        this.strconname = strconname;
        this.strconphonecode = strconphonecode;
    }
}
