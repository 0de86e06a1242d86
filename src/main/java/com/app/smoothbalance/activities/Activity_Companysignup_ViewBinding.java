/*
 * Wires Activity_Companysignup to its layout. The constructor looks up each required view by id
 * and assigns it to the matching activity field. It also attaches listeners that forward user
 * actions to the activity's methods: three debounced clicks and one long click. The four private
 * view fields keep the views that got listeners so unbind can detach them. unbind may run only
 * once, after construction; it clears every bound field and listener so the views no longer reach
 * the activity.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;

import custom.SquareImageView;

public class Activity_Companysignup_ViewBinding implements Unbinder {
  private Activity_Companysignup target;

  /**
   * Each of these four holds a view whose listener this binding set, kept only so unbind can
   * remove that listener.
   */
  private View view2131230916;

  private View view2131230782;

  private View view2131231212;

  private View view2131231117;

  @UiThread
  public Activity_Companysignup_ViewBinding(Activity_Companysignup target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_Companysignup_ViewBinding(final Activity_Companysignup target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, if the id is missing from source or the
    // view has another type; the first failure stops binding and leaves later fields unset.
    target.lnrzipcode = Utils.findRequiredViewAsType(source, R.id.lnrzipcode, "field 'lnrzipcode'", LinearLayout.class);
    target.edtcompanyname = Utils.findRequiredViewAsType(source, R.id.edtcompanyname, "field 'edtcompanyname'", EditText.class);
    target.edtusertelephone = Utils.findRequiredViewAsType(source, R.id.edtusertelephone, "field 'edtusertelephone'", EditText.class);
    target.edtbusinesstel = Utils.findRequiredViewAsType(source, R.id.edtbusinesstel, "field 'edtbusinesstel'", EditText.class);
    target.edtstreetone = Utils.findRequiredViewAsType(source, R.id.edtstreetone, "field 'edtstreetone'", EditText.class);
    target.edtwebsite = Utils.findRequiredViewAsType(source, R.id.edtwebsite, "field 'edtwebsite'", EditText.class);
    target.edtstreettwo = Utils.findRequiredViewAsType(source, R.id.edtstreettwo, "field 'edtstreettwo'", EditText.class);
    target.edtstate = Utils.findRequiredViewAsType(source, R.id.edtstate, "field 'edtstate'", EditText.class);
    target.edtzipcode = Utils.findRequiredViewAsType(source, R.id.edtzipcode, "field 'edtzipcode'", EditText.class);
    target.edtcity = Utils.findRequiredViewAsType(source, R.id.edtcity, "field 'edtcity'", EditText.class);
    target.spnrbusinesscategory = Utils.findRequiredViewAsType(source, R.id.spnrbusinesscategory, "field 'spnrbusinesscategory'", Spinner.class);
    target.spnrstate = Utils.findRequiredViewAsType(source, R.id.spnrstate, "field 'spnrstate'", Spinner.class);
    target.sqrimgtoggle = Utils.findRequiredViewAsType(source, R.id.sqrimgtoggle, "field 'sqrimgtoggle'", SquareImageView.class);
    // Views with a handler are fetched untyped first and then cast, so the raw view can be stored
    // for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.sqrimguploadimage, "field 'sqrimguploadimage' and method 'removeimage'");
    target.sqrimguploadimage = Utils.castView(view, R.id.sqrimguploadimage, "field 'sqrimguploadimage'", SquareImageView.class);
    view2131230916 = view;
    // A long press, not a tap, triggers removeimage; its boolean is returned to Android as whether
    // the press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.removeimage();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtdone, "field 'txtdone' and method 'golandingpage'");
    target.txtdone = Utils.castView(view, R.id.txtdone, "field 'txtdone'", TextView.class);
    view2131231117 = view;
    // Debounced, so a tap arriving right after another debounced tap is dropped instead of running
    // golandingpage a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.golandingpage();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtupload, "field 'txtupload' and method 'choosefile'");
    target.txtupload = Utils.castView(view, R.id.txtupload, "field 'txtupload'", TextView.class);
    view2131231212 = view;
    // Tapping txtupload calls choosefile, with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosefile();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnrimgarrowupdown, "field 'lnrimgarrowupdown' and method 'showhidebottomview'");
    target.lnrimgarrowupdown = Utils.castView(view, R.id.lnrimgarrowupdown, "field 'lnrimgarrowupdown'", LinearLayout.class);
    view2131230782 = view;
    // Tapping the arrow row calls showhidebottomview.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showhidebottomview();
      }
    });
    target.lnrtohideshow = Utils.findRequiredViewAsType(source, R.id.lnrtohideshow, "field 'lnrtohideshow'", LinearLayout.class);
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_Companysignup target = this.target;
    // A second call finds target null and throws rather than touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the views of its layout.
    target.lnrzipcode = null;
    target.edtcompanyname = null;
    target.edtusertelephone = null;
    target.edtbusinesstel = null;
    target.edtstreetone = null;
    target.edtwebsite = null;
    target.edtstreettwo = null;
    target.edtstate = null;
    target.edtzipcode = null;
    target.edtcity = null;
    target.spnrbusinesscategory = null;
    target.spnrstate = null;
    target.sqrimgtoggle = null;
    target.sqrimguploadimage = null;
    target.txtdone = null;
    target.txtupload = null;
    target.toolbar = null;
    target.appbarlayout = null;
    target.txttoolbartext = null;
    target.lnrimgarrowupdown = null;
    target.lnrtohideshow = null;
    target.lnrmain = null;

    // sqrimguploadimage's view has its long-click listener removed, matching how it was attached;
    // the other three views have their click listeners cleared.
    view2131230916.setOnLongClickListener(null);
    view2131230916 = null;
    view2131231117.setOnClickListener(null);
    view2131231117 = null;
    view2131231212.setOnClickListener(null);
    view2131231212 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
  }
}
