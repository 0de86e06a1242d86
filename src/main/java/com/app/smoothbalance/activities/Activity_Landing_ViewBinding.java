/*
 * Binds the landing screen's views and click actions onto an Activity_Landing, and later detaches
 * them. The constructor looks up each required view in a source tree and stores it in the matching
 * activity field. For seven views it also installs a debouncing click listener that calls an
 * activity method. Those seven views are kept in this binder's own fields so unbind can strip
 * their listeners after nulling the activity's view fields. unbind succeeds only once; a second
 * call throws.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import custom.MaterialBadgeTextView;

public class Activity_Landing_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; its null state is how unbind detects a
   * repeated call.
   */
  private Activity_Landing target;

  /**
   * Each ...Clickable field holds the view a listener was attached to, so unbind can remove the
   * listener. This includes the settings and rate-us rows, which have no field on the activity.
   */
  private View rlNotificationClickable;
  private View lnrexpenseClickable;
  private View lnrsubscribeClickable;
  private View txtlastsyncedClickable;
  private View lnrlogoutClickable;
  private View lnrsettingsClickable;
  private View lnrrateusClickable;

  @UiThread
  public Activity_Landing_ViewBinding(Activity_Landing target) {
    // Searches the window's decor view, so the activity must already have set its content view or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Landing_ViewBinding(final Activity_Landing target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type. A layout missing any of these ids therefore fails here,
    // not later with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
    target.txtnavwelcomeuser = Utils.findRequiredViewAsType(source, R.id.txtnavwelcomeuser, "field 'txtnavwelcomeuser'", TextView.class);
    target.expandablelistview = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'expandablelistview'", ExpandableListView.class);
    // A view that is both a field and a click target is looked up once as a plain View, then cast,
    // so the field and the listener share one instance.
    view = Utils.findRequiredView(source, R.id.rlNotification, "field 'rlNotification' and method 'opennotification'");
    target.rlNotification = Utils.castView(view, R.id.rlNotification, "field 'rlNotification'", RelativeLayout.class);
    rlNotificationClickable = view;
    // DebouncingOnClickListener ignores further clicks, across all such listeners, until the main
    // thread runs the re-enable it posts. A quick double tap therefore calls opennotification
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opennotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrexpense, "field 'lnrexpense' and method 'gonewexpense'");
    target.lnrexpense = Utils.castView(view, R.id.lnrexpense, "field 'lnrexpense'", LinearLayout.class);
    lnrexpenseClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gonewexpense();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrsubscribe, "field 'lnrsubscribe' and method 'gosubscribe'");
    target.lnrsubscribe = Utils.castView(view, R.id.lnrsubscribe, "field 'lnrsubscribe'", LinearLayout.class);
    lnrsubscribeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosubscribe();
      }
    });
    target.rlblur = Utils.findRequiredViewAsType(source, R.id.rlblur, "field 'rlblur'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txtlastsynced, "field 'txtlastsynced' and method 'gosync'");
    target.txtlastsynced = Utils.castView(view, R.id.txtlastsynced, "field 'txtlastsynced'", TextView.class);
    txtlastsyncedClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosync();
      }
    });
    target.pgrsyncing = Utils.findRequiredViewAsType(source, R.id.pgrsyncing, "field 'pgrsyncing'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.lnrlogout, "field 'lnrlogout' and method 'gologout'");
    target.lnrlogout = Utils.castView(view, R.id.lnrlogout, "field 'lnrlogout'", LinearLayout.class);
    lnrlogoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gologout();
      }
    });
    target.txtnotcount = Utils.findRequiredViewAsType(source, R.id.txtnotcount, "field 'txtnotcount'", MaterialBadgeTextView.class);
    // The settings row is only a click target: the description names no field and nothing is
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.lnrsettings, "method 'gosettings'");
    lnrsettingsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrrateus, "method 'gorateus'");
    lnrrateusClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gorateus();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Landing target = this.target;
    // A second call finds target null and throws, so each binder must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-view work, so the binder already counts as unbound if a later step
    // throws.
    this.target = null;

    // Dropping the activity's view references lets the old view tree be collected while the
    // activity object itself lives on.
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
    target.appbarlayout = null;
    target.txttoolbartext = null;
    target.txtnavwelcomeuser = null;
    target.expandablelistview = null;
    target.rlNotification = null;
    target.lnrexpense = null;
    target.lnrsubscribe = null;
    target.rlblur = null;
    target.txtlastsynced = null;
    target.pgrsyncing = null;
    target.lnrlogout = null;
    target.txtnotcount = null;

    // Each anonymous listener captures target, so a listener left on a view would keep the
    // activity reachable from that view.
    rlNotificationClickable.setOnClickListener(null);
    rlNotificationClickable = null;
    lnrexpenseClickable.setOnClickListener(null);
    lnrexpenseClickable = null;
    lnrsubscribeClickable.setOnClickListener(null);
    lnrsubscribeClickable = null;
    txtlastsyncedClickable.setOnClickListener(null);
    txtlastsyncedClickable = null;
    lnrlogoutClickable.setOnClickListener(null);
    lnrlogoutClickable = null;
    lnrsettingsClickable.setOnClickListener(null);
    lnrsettingsClickable = null;
    lnrrateusClickable.setOnClickListener(null);
    lnrrateusClickable = null;
  }
}
