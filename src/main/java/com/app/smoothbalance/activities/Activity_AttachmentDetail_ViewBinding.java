/*
 * Binds the zoomable image view into Activity_AttachmentDetail's zmimagedoc field and clears it
 * again in unbind; the one-argument constructor searches the activity window's decor view.
 */
package com.app.smoothbalance.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.otaliastudios.zoom.ZoomImageView;

public class Activity_AttachmentDetail_ViewBinding implements Unbinder {
  private Activity_AttachmentDetail target;

  @UiThread
  public Activity_AttachmentDetail_ViewBinding(Activity_AttachmentDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_AttachmentDetail_ViewBinding(Activity_AttachmentDetail target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view there is not a ZoomImageView.
    target.zmimagedoc = Utils.findRequiredViewAsType(source, R.id.zmimagedoc, "field 'zmimagedoc'", ZoomImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_AttachmentDetail target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zmimagedoc = null;
  }
}
