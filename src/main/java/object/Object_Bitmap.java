package object;

/**
 * One attached image, held as the path of its file.
 */
public class Object_Bitmap {
    private String imagelink;

    public Object_Bitmap(String imagelink) {
        this.imagelink = imagelink;
    }

    public String getImagelink() {
        return imagelink;
    }
}
