/*
 * Connects an Activity_GlobalSetting instance to the views of its layout, wires four clickable
 * views to its handler methods, and undoes all of it in unbind. The constructor finds each
 * required view by id under the source view, casts it to the field's type and stores it on the
 * target. The four clickable views are also kept in private fields so unbind can detach their
 * listeners after the target's fields are cleared. unbind may run only once after construction; a
 * second call throws.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.LinearLayout;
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

public class Activity_GlobalSetting_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private Activity_GlobalSetting target;

  /**
   * Holds the same view as target.txtsignup so its listener can still be removed in unbind after
   * the target's field has been nulled.
   */
  private View view7f0b00a9;

  private View view7f0b00bc;

  private View view7f0b00bd;

  private View view7f0b00aa;

  @UiThread
  public Activity_GlobalSetting_ViewBinding(Activity_GlobalSetting target) {
    // With only the activity given, its window's decor view is the search root, so every bound id
    // must exist somewhere in that window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_GlobalSetting_ViewBinding(final Activity_GlobalSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so a
    // missing view stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.txtsignup, "field 'txtsignup' and method 'gosignuppage'");
    target.txtsignup = Utils.castView(view, R.id.txtsignup, "field 'txtsignup'", TextView.class);
    view7f0b00a9 = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a quick double tap calls gosignuppage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosignuppage();
      }
    });
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
    target.txtcurrencyname = Utils.findRequiredViewAsType(source, R.id.txtcurrencyname, "field 'txtcurrencyname'", TextView.class);
    target.txtlanguage = Utils.findRequiredViewAsType(source, R.id.txtlanguage, "field 'txtlanguage'", TextView.class);
    target.txtcurrencysymbol = Utils.findRequiredViewAsType(source, R.id.txtcurrencysymbol, "field 'txtcurrencysymbol'", TextView.class);
    target.txtcountry = Utils.findRequiredViewAsType(source, R.id.txtcountry, "field 'txtcountry'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnrcurrencydropdown, "field 'lnrcurrencydropdown' and method 'opencurrency'");
    target.lnrcurrencydropdown = Utils.castView(view, R.id.lnrcurrencydropdown, "field 'lnrcurrencydropdown'", LinearLayout.class);
    view7f0b00bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencurrency();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrlanguagedropdown, "field 'lnrlanguagedropdown' and method 'openlanguage'");
    target.lnrlanguagedropdown = Utils.castView(view, R.id.lnrlanguagedropdown, "field 'lnrlanguagedropdown'", LinearLayout.class);
    view7f0b00bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openlanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrdropdowncountry, "field 'lnrdropdowncountry' and method 'opencountry'");
    target.lnrdropdowncountry = Utils.castView(view, R.id.lnrdropdowncountry, "field 'lnrdropdowncountry'", LinearLayout.class);
    view7f0b00aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencountry();
      }
    });
    target.rlblur = Utils.findRequiredViewAsType(source, R.id.rlblur, "field 'rlblur'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_GlobalSetting target = this.target;
    // Reached on a second unbind, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtsignup = null;
    target.appbarlayout = null;
    target.txttoolbartext = null;
    target.txtcurrencyname = null;
    target.txtlanguage = null;
    target.txtcurrencysymbol = null;
    target.txtcountry = null;
    target.toolbar = null;
    target.lnrmain = null;
    target.lnrcurrencydropdown = null;
    target.lnrlanguagedropdown = null;
    target.lnrdropdowncountry = null;
    target.rlblur = null;

    // Each listener is an anonymous class that captures the target, so removing it stops the views
    // from keeping the activity reachable.
    view7f0b00a9.setOnClickListener(null);
    view7f0b00a9 = null;
    view7f0b00bc.setOnClickListener(null);
    view7f0b00bc = null;
    view7f0b00bd.setOnClickListener(null);
    view7f0b00bd = null;
    view7f0b00aa.setOnClickListener(null);
    view7f0b00aa = null;
  }
}
