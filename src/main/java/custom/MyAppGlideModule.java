/*
 * Registers the app-wide Glide module so Glide's annotation processor can find it.
 */
package custom;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule { }
