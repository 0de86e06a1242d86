/*
 * Callback that hands a list of Object_Bitmap back when a preview is deleted.
 */
package interfaces;

import java.util.List;

import object.Object_Bitmap;

public interface EditImageCallback {
    public void onPreviewDelete(List<Object_Bitmap> list);
}
