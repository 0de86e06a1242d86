/*
 * Connects Activity_Soleorcompany's annotated fields to its layout views and routes taps on the
 * two choice rows to gosoletradersignuppage and golimitedcompanysignup. Each required view is
 * looked up and cast, and the lookup fails if a view is missing or of the wrong type. unbind nulls
 * the fields and detaches both click listeners, and it may be called only once.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;

public class Activity_Soleorcompany_ViewBinding implements Unbinder {
  private Activity_Soleorcompany target;

  private View rlsoletraderClickView;

  private View rllimitedcompanyClickView;

  @UiThread
  public Activity_Soleorcompany_ViewBinding(Activity_Soleorcompany target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run first, as
    // it does before ButterKnife.bind in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Soleorcompany_ViewBinding(final Activity_Soleorcompany target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rlsoletrader, "field 'rlsoletrader' and method 'gosoletradersignuppage'");
    target.rlsoletrader = Utils.castView(view, R.id.rlsoletrader, "field 'rlsoletrader'", RelativeLayout.class);
    // Both click views are kept so unbind can remove their listeners; the debouncing listener
    // helps keep a quick double tap from opening two signup screens.
    rlsoletraderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosoletradersignuppage();
      }
    });
    view = Utils.findRequiredView(source, R.id.rllimitedcompany, "field 'rllimitedcompany' and method 'golimitedcompanysignup'");
    target.rllimitedcompany = Utils.castView(view, R.id.rllimitedcompany, "field 'rllimitedcompany'", RelativeLayout.class);
    rllimitedcompanyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.golimitedcompanysignup();
      }
    });
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Soleorcompany target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rlsoletrader = null;
    target.rllimitedcompany = null;
    target.appbarlayout = null;
    target.txttoolbartext = null;

    rlsoletraderClickView.setOnClickListener(null);
    rlsoletraderClickView = null;
    rllimitedcompanyClickView.setOnClickListener(null);
    rllimitedcompanyClickView = null;
  }
}
