/*
 * Binds the sign-in screen's views from a layout tree into an Activity_Signin: the scroll
 * container, the collapsing app bar parts, the email and password inputs, and two text views that
 * act as buttons. Only the sign-in and forgot-password texts get click listeners, and each
 * forwards to one activity method. Their views are also kept in this binder so unbind can detach
 * the listeners after nulling the activity's fields. Every lookup is required, so the layout must
 * contain every id, and unbind may be called only once.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class Activity_Signin_ViewBinding implements Unbinder {
  private Activity_Signin target;

  /**
   * Held separately from the activity's txtsignin field so the listener can still be removed in
   * unbind.
   */
  private View view7f0901cf;

  private View view7f0901ba;

  @UiThread
  public Activity_Signin_ViewBinding(Activity_Signin target) {
    // Searches from the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Signin_ViewBinding(final Activity_Signin target, View source) {
    this.target = target;

    View view;
    target.nstscroll = Utils.findRequiredViewAsType(source, R.id.nstscroll, "field 'nstscroll'", NestedScrollView.class);
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
    target.txtcollapsingtitle = Utils.findRequiredViewAsType(source, R.id.txtcollapsingtitle, "field 'txtcollapsingtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtsignin, "field 'txtsignin' and method 'signin'");
    target.txtsignin = Utils.castView(view, R.id.txtsignin, "field 'txtsignin'", TextView.class);
    view7f0901cf = view;
    // Debounced, so repeated taps before the listener re-enables do not call signin again and
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signin();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtforgotpassword, "field 'txtforgotpassword' and method 'goforgotpassword'");
    target.txtforgotpassword = Utils.castView(view, R.id.txtforgotpassword, "field 'txtforgotpassword'", TextView.class);
    view7f0901ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goforgotpassword();
      }
    });
    // The remaining lookups only assign fields; a missing id or a view of another type throws with
    // the quoted field name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
    target.edtemail = Utils.findRequiredViewAsType(source, R.id.edtemail, "field 'edtemail'", EditText.class);
    target.edtpassword = Utils.findRequiredViewAsType(source, R.id.edtpassword, "field 'edtpassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Signin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind hits the check above.
    this.target = null;

    target.nstscroll = null;
    target.lnrmain = null;
    target.txtcollapsingtitle = null;
    target.txtsignin = null;
    target.txtforgotpassword = null;
    target.toolbar = null;
    target.collapsing_toolbar = null;
    target.appbarlayout = null;
    target.txttoolbartext = null;
    target.edtemail = null;
    target.edtpassword = null;

    // Listener removal comes after the fields are nulled, which works because these views are
    // reached through the binder's own references.
    view7f0901cf.setOnClickListener(null);
    view7f0901cf = null;
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;
  }
}
