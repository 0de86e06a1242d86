/*
 * Connects Activity_Signup's annotated fields to the views in its layout and routes taps on
 * txtsignup to gosignupdetailpage. The constructor looks up every view and fails if one is missing
 * or of the wrong type. unbind nulls those fields and removes the click listener, after which the
 * binding cannot be unbound again.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;

public class Activity_Signup_ViewBinding implements Unbinder {
  private Activity_Signup target;

  private View txtsignupClickView;

  @UiThread
  public Activity_Signup_ViewBinding(Activity_Signup target) {
    // With only the activity given, the lookup root is its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Signup_ViewBinding(final Activity_Signup target, View source) {
    this.target = target;

    View view;
    // The view is kept in txtsignupClickView so unbind can detach the listener, and
    // DebouncingOnClickListener helps keep a quick double tap from running gosignupdetailpage
    // twice.
    view = Utils.findRequiredView(source, R.id.txtsignup, "field 'txtsignup' and method 'gosignupdetailpage'");
    target.txtsignup = Utils.castView(view, R.id.txtsignup, "field 'txtsignup'", TextView.class);
    txtsignupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosignupdetailpage();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
    target.edtusername = Utils.findRequiredViewAsType(source, R.id.edtusername, "field 'edtusername'", TextView.class);
    target.edtemail = Utils.findRequiredViewAsType(source, R.id.edtemail, "field 'edtemail'", TextView.class);
    target.edtpassword = Utils.findRequiredViewAsType(source, R.id.edtpassword, "field 'edtpassword'", TextView.class);
    target.edtconfirmpassword = Utils.findRequiredViewAsType(source, R.id.edtconfirmpassword, "field 'edtconfirmpassword'", TextView.class);
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
    target.switchpassword = Utils.findRequiredViewAsType(source, R.id.switchpassword, "field 'switchpassword'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Signup target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtsignup = null;
    target.toolbar = null;
    target.appbarlayout = null;
    target.txttoolbartext = null;
    target.edtusername = null;
    target.edtemail = null;
    target.edtpassword = null;
    target.edtconfirmpassword = null;
    target.lnrmain = null;
    target.switchpassword = null;

    txtsignupClickView.setOnClickListener(null);
    txtsignupClickView = null;
  }
}
