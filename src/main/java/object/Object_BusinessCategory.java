/*
 * Plain holder whose public fields are set once by the constructor and read directly.
 */
package object;

/**
 * One business category: id and name.
 */
public class Object_BusinessCategory {
    public String strbuscatid;
    public String strbuscatname;

    public Object_BusinessCategory(String strbuscatid, String strbuscatname) {
        this.strbuscatid = strbuscatid;
        this.strbuscatname = strbuscatname;
    }
}
