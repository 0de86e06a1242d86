package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Android's own MediaStore.Images.Media.getBitmap: decodes what the content resolver opens (a picked or
 * captured photo). Robolectric's shadow answers a blank 100x100 bitmap instead. Use with
 * {@code @Config(shadows = MediaStoreBitmaps.class)} (with NATIVE graphics for real pixels).
 */
@Implements(MediaStore.Images.Media.class)
public class MediaStoreBitmaps {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
