/*
 * Plain holder of four public strings set by the constructor. The timestamp stays a string, so
 * parsing or formatting it is left to the code that shows it.
 */
package object;

/**
 * One stored notification: id, title, message and timestamp.
 */
public class Object_Notification {
    public String strnotificationid;
    public String strnotificationtitle;
    public String strnotificationmsg;
    public String strtimestamp;

    public Object_Notification(String strnotificationid, String strnotificationtitle, String strnotificationmsg, String strtimestamp) {
        this.strnotificationid = strnotificationid;
        this.strnotificationtitle = strnotificationtitle;
        this.strnotificationmsg = strnotificationmsg;
        this.strtimestamp = strtimestamp;
    }
}
