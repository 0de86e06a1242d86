package object;

/**
 * One state or county: id and name.
 */
public class Object_State {
    public String strstateid;
    public String strstatename;

    public Object_State(String strstateid, String strstatename) {
        this.strstateid = strstateid;
        this.strstatename = strstatename;
    }
}
