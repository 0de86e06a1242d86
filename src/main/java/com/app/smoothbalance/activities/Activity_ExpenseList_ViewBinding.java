/*
 * Binds the views of an Activity_ExpenseList window into that activity's fields and wires click
 * handlers to its methods, and unbind undoes both. The constructor looks up each view by resource
 * id under a source view and casts it to the field's type. For each clickable view it also keeps
 * the View in a private field here, so unbind can later detach the listener. The activity's bound
 * fields are filled from construction until unbind, and unbind may run only once per instance
 * because it clears target before doing anything else.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;

import materialsearchbar.MaterialSearchBar;

public class Activity_ExpenseList_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings and handles the clicks; unbind sets it to null, and that
   * null is how a second unbind is detected.
   */
  private Activity_ExpenseList target;

  /**
   * Each of these fields holds a view that got a click listener, so unbind can remove it; the
   * settings, rate-us, subscribe and logout rows are held only here and never stored on the
   * activity.
   */
  private View lnrexpensecategoryView;

  private View lnrcurrencyView;

  private View imgsortView;

  private View imgaddView;

  private View imgmenuView;

  private View txtlastsyncedView;

  private View lnrstartdateView;

  private View lnrenddateView;

  private View lnrsettingsView;

  private View lnrrateusView;

  private View lnrsubscribeView;

  private View lnrlogoutView;

  @UiThread
  public Activity_ExpenseList_ViewBinding(Activity_ExpenseList target) {
    // Uses the window's decor view as the search root, so ids anywhere in the window are found,
    // including the navigation drawer's rows.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ExpenseList_ViewBinding(final Activity_ExpenseList target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable view: it is read once for the cast and the
    // listener, then copied into that view's private field.
    View view;
    // findRequiredViewAsType fails with an exception when the id is missing or the view has a
    // different type; the quoted text names the field in that error message.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", MaterialSearchBar.class);
    target.swiper = Utils.findRequiredViewAsType(source, R.id.swiper, "field 'swiper'", SwipeRefreshLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txtcurrencysf = Utils.findRequiredViewAsType(source, R.id.txtcurrencysf, "field 'txtcurrencysf'", TextView.class);
    target.txtnavwelcomeuser = Utils.findRequiredViewAsType(source, R.id.txtnavwelcomeuser, "field 'txtnavwelcomeuser'", TextView.class);
    target.txtexpensecategory = Utils.findRequiredViewAsType(source, R.id.txtexpensecategory, "field 'txtexpensecategory'", TextView.class);
    // Looked up in two steps, find and then cast, because the same View is needed both as a field
    // on the activity and as the click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.lnrexpensecategory, "field 'lnrexpensecategory' and method 'openexpensecategory'");
    target.lnrexpensecategory = Utils.castView(view, R.id.lnrexpensecategory, "field 'lnrexpensecategory'", LinearLayout.class);
    lnrexpensecategoryView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap does not run
    // openexpensecategory twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openexpensecategory();
      }
    });
    target.expandablelistview = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'expandablelistview'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.lnrcurrency, "field 'lnrcurrency' and method 'opencurrency'");
    target.lnrcurrency = Utils.castView(view, R.id.lnrcurrency, "field 'lnrcurrency'", LinearLayout.class);
    lnrcurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencurrency();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgsort, "field 'imgsort' and method 'sortlist'");
    target.imgsort = Utils.castView(view, R.id.imgsort, "field 'imgsort'", ImageView.class);
    imgsortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortlist();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgadd, "field 'imgadd' and method 'gonewepense'");
    target.imgadd = Utils.castView(view, R.id.imgadd, "field 'imgadd'", ImageView.class);
    imgaddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gonewepense();
      }
    });
    target.rlblur = Utils.findRequiredViewAsType(source, R.id.rlblur, "field 'rlblur'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgmenu, "field 'imgmenu' and method 'openmenu'");
    target.imgmenu = Utils.castView(view, R.id.imgmenu, "field 'imgmenu'", ImageView.class);
    imgmenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openmenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtlastsynced, "field 'txtlastsynced' and method 'gosync'");
    target.txtlastsynced = Utils.castView(view, R.id.txtlastsynced, "field 'txtlastsynced'", TextView.class);
    txtlastsyncedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosync();
      }
    });
    target.pgrsyncing = Utils.findRequiredViewAsType(source, R.id.pgrsyncing, "field 'pgrsyncing'", ProgressBar.class);
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
    target.lnrtotal = Utils.findRequiredViewAsType(source, R.id.lnrtotal, "field 'lnrtotal'", LinearLayout.class);
    target.txtamountsymbol = Utils.findRequiredViewAsType(source, R.id.txtamountsymbol, "field 'txtamountsymbol'", TextView.class);
    target.lnrnoexpense = Utils.findRequiredViewAsType(source, R.id.lnrnoexpense, "field 'lnrnoexpense'", LinearLayout.class);
    target.txtamountpaid = Utils.findRequiredViewAsType(source, R.id.txtamountpaid, "field 'txtamountpaid'", TextView.class);
    target.txtstartdate = Utils.findRequiredViewAsType(source, R.id.txtstartdate, "field 'txtstartdate'", TextView.class);
    target.txtenddate = Utils.findRequiredViewAsType(source, R.id.txtenddate, "field 'txtenddate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnrstartdate, "field 'lnrstartdate' and method 'opendatepickerstartdate'");
    target.lnrstartdate = Utils.castView(view, R.id.lnrstartdate, "field 'lnrstartdate'", LinearLayout.class);
    lnrstartdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opendatepickerstartdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrenddate, "field 'lnrenddate' and method 'opendatepickerenddate'");
    target.lnrenddate = Utils.castView(view, R.id.lnrenddate, "field 'lnrenddate'", LinearLayout.class);
    lnrenddateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opendatepickerenddate();
      }
    });
    // Only the handler is bound here, with no activity field, so the error text names just the
    // method.
    view = Utils.findRequiredView(source, R.id.lnrsettings, "method 'gosettings'");
    lnrsettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrrateus, "method 'gorateus'");
    lnrrateusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gorateus();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrsubscribe, "method 'gosubscribe'");
    lnrsubscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosubscribe();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrlogout, "method 'gologout'");
    lnrlogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gologout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_ExpenseList target = this.target;
    // Guard against a second call: target was nulled on the first one, so calling again throws
    // instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a failure part way through still leaves this
    // binding marked as used.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree once the views are no
    // longer in use.
    target.recycler = null;
    target.search = null;
    target.swiper = null;
    target.drawer = null;
    target.navigationView = null;
    target.appbarlayout = null;
    target.txtcurrencysf = null;
    target.txtnavwelcomeuser = null;
    target.txtexpensecategory = null;
    target.lnrexpensecategory = null;
    target.expandablelistview = null;
    target.lnrcurrency = null;
    target.imgsort = null;
    target.imgadd = null;
    target.rlblur = null;
    target.imgmenu = null;
    target.txtlastsynced = null;
    target.pgrsyncing = null;
    target.lnrmain = null;
    target.lnrtotal = null;
    target.txtamountsymbol = null;
    target.lnrnoexpense = null;
    target.txtamountpaid = null;
    target.txtstartdate = null;
    target.txtenddate = null;
    target.lnrstartdate = null;
    target.lnrenddate = null;

    // Each anonymous listener holds the activity through target, so clearing it removes the view's
    // path back to the activity before the stored view is dropped.
    lnrexpensecategoryView.setOnClickListener(null);
    lnrexpensecategoryView = null;
    lnrcurrencyView.setOnClickListener(null);
    lnrcurrencyView = null;
    imgsortView.setOnClickListener(null);
    imgsortView = null;
    imgaddView.setOnClickListener(null);
    imgaddView = null;
    imgmenuView.setOnClickListener(null);
    imgmenuView = null;
    txtlastsyncedView.setOnClickListener(null);
    txtlastsyncedView = null;
    lnrstartdateView.setOnClickListener(null);
    lnrstartdateView = null;
    lnrenddateView.setOnClickListener(null);
    lnrenddateView = null;
    lnrsettingsView.setOnClickListener(null);
    lnrsettingsView = null;
    lnrrateusView.setOnClickListener(null);
    lnrrateusView = null;
    lnrsubscribeView.setOnClickListener(null);
    lnrsubscribeView = null;
    lnrlogoutView.setOnClickListener(null);
    lnrlogoutView = null;
  }
}
