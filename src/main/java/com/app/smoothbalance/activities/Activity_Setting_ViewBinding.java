/*
 * Looks up the settings screen's views in a layout tree, assigns them to fields of an
 * Activity_Setting, and wires five LinearLayout rows to that activity's click methods; unbind
 * reverses all of it. It must be constructed after the activity's layout exists, because every
 * lookup is required and a missing or mistyped view throws at once. The binder keeps the target
 * and each clickable view in its own fields, and unbind clears both those and the activity's
 * fields, so it can run only once per instance.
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

public class Activity_Setting_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private Activity_Setting target;

  /**
   * Each clickable row is also kept here, not only in the activity, so unbind can still reach it
   * after the activity's fields are nulled.
   */
  private View view7f0900e0;

  private View view7f0900fd;

  private View view7f0900f5;

  private View view7f0900eb;

  private View view7f0900e1;

  @UiThread
  public Activity_Setting_ViewBinding(Activity_Setting target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Setting_ViewBinding(final Activity_Setting target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description names both the field and the handler and appears only in the exception
    // thrown when the id is not found; castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.lnrcurrencydropdown, "field 'lnrcurrencydropdown' and method 'gosettinggeneral'");
    target.lnrcurrencydropdown = Utils.castView(view, R.id.lnrcurrencydropdown, "field 'lnrcurrencydropdown'", LinearLayout.class);
    view7f0900e0 = view;
    // The debouncing listener drops extra clicks that arrive before it re-enables, so a fast
    // double tap calls gosettinggeneral once; the anonymous class holds the final target, which is
    // why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosettinggeneral();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrsubscribe, "field 'lnrsubscribe' and method 'lnrsubscribe'");
    target.lnrsubscribe = Utils.castView(view, R.id.lnrsubscribe, "field 'lnrsubscribe'", LinearLayout.class);
    view7f0900fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lnrsubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrprofile, "field 'lnrprofile' and method 'lnrprofile'");
    target.lnrprofile = Utils.castView(view, R.id.lnrprofile, "field 'lnrprofile'", LinearLayout.class);
    view7f0900f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lnrprofile();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrlanguagedropdown, "field 'lnrlanguagedropdown' and method 'openlanguage'");
    target.lnrlanguagedropdown = Utils.castView(view, R.id.lnrlanguagedropdown, "field 'lnrlanguagedropdown'", LinearLayout.class);
    view7f0900eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openlanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrdropdowncountry, "field 'lnrdropdowncountry' and method 'opencountry'");
    target.lnrdropdowncountry = Utils.castView(view, R.id.lnrdropdowncountry, "field 'lnrdropdowncountry'", LinearLayout.class);
    view7f0900e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencountry();
      }
    });
    // The remaining views are display-only, bound by id and type with no listener, so unbind only
    // nulls their fields.
    target.rlblur = Utils.findRequiredViewAsType(source, R.id.rlblur, "field 'rlblur'", RelativeLayout.class);
    target.txtlanguage = Utils.findRequiredViewAsType(source, R.id.txtlanguage, "field 'txtlanguage'", TextView.class);
    target.txtcurrencyname = Utils.findRequiredViewAsType(source, R.id.txtcurrencyname, "field 'txtcurrencyname'", TextView.class);
    target.txtcurrencysymbol = Utils.findRequiredViewAsType(source, R.id.txtcurrencysymbol, "field 'txtcurrencysymbol'", TextView.class);
    target.txtcountry = Utils.findRequiredViewAsType(source, R.id.txtcountry, "field 'txtcountry'", TextView.class);
    target.txtappversion = Utils.findRequiredViewAsType(source, R.id.txtappversion, "field 'txtappversion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Setting target = this.target;
    // Calling unbind a second time throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lnrcurrencydropdown = null;
    target.lnrsubscribe = null;
    target.lnrprofile = null;
    target.lnrlanguagedropdown = null;
    target.lnrdropdowncountry = null;
    target.rlblur = null;
    target.txtlanguage = null;
    target.txtcurrencyname = null;
    target.txtcurrencysymbol = null;
    target.txtcountry = null;
    target.txtappversion = null;

    // Detaching each listener breaks the path from the view back to the activity through the
    // anonymous class, and the binder's own reference is then dropped too.
    view7f0900e0.setOnClickListener(null);
    view7f0900e0 = null;
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
  }
}
