/*
 * Binds the profile-edit activity's layout views into its fields and connects four of those views
 * to its handler methods, then undoes all of it in unbind. The constructor looks up each required
 * id under a root view, casts it to the field's type and assigns it to the target. Views that also
 * drive a handler are kept in this class's own fields so their listeners can be detached later.
 * unbind may run once after construction: it nulls every target field, removes the listeners and
 * drops the retained views.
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

public class Activity_ProfileEdit_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; a null value here is how a repeated
   * unbind is detected.
   */
  private Activity_ProfileEdit target;

  /**
   * Retained only so unbind can remove this view's click listener; the three fields below follow
   * the same pattern for their views.
   */
  private View lnrimgarrowupdownView;

  private View sqrimguploadimageView;

  private View txtdoneView;

  private View txtuploadView;

  @UiThread
  public Activity_ProfileEdit_ViewBinding(Activity_ProfileEdit target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_ProfileEdit_ViewBinding(final Activity_ProfileEdit target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the description string
    // becomes that error's message, naming both the field and the handler that depend on the view.
    view = Utils.findRequiredView(source, R.id.lnrimgarrowupdown, "field 'lnrimgarrowupdown' and method 'showhidebottomview'");
    target.lnrimgarrowupdown = Utils.castView(view, R.id.lnrimgarrowupdown, "field 'lnrimgarrowupdown'", LinearLayout.class);
    lnrimgarrowupdownView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending on the main thread; the gate is shared by all such listeners, so two quick
    // taps on different bound views run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showhidebottomview();
      }
    });
    target.lnrtohideshow = Utils.findRequiredViewAsType(source, R.id.lnrtohideshow, "field 'lnrtohideshow'", LinearLayout.class);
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
    view = Utils.findRequiredView(source, R.id.sqrimguploadimage, "field 'sqrimguploadimage' and method 'removeimage'");
    target.sqrimguploadimage = Utils.castView(view, R.id.sqrimguploadimage, "field 'sqrimguploadimage'", SquareImageView.class);
    sqrimguploadimageView = view;
    // The long-press result comes straight from removeimage: true consumes the event, false lets
    // normal touch handling continue.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.removeimage();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtdone, "field 'txtdone' and method 'goprofileedit'");
    target.txtdone = Utils.castView(view, R.id.txtdone, "field 'txtdone'", TextView.class);
    txtdoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goprofileedit();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtupload, "field 'txtupload' and method 'choosefile'");
    target.txtupload = Utils.castView(view, R.id.txtupload, "field 'txtupload'", TextView.class);
    txtuploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosefile();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled immediately while the target's fields are still
    // cleared through this reference.
    Activity_ProfileEdit target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnrimgarrowupdown = null;
    target.lnrtohideshow = null;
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
    target.lnrmain = null;

    // Listeners are detached, not just the fields nulled, because each anonymous listener captures
    // target and would keep the activity reachable through the view.
    lnrimgarrowupdownView.setOnClickListener(null);
    lnrimgarrowupdownView = null;
    sqrimguploadimageView.setOnLongClickListener(null);
    sqrimguploadimageView = null;
    txtdoneView.setOnClickListener(null);
    txtdoneView = null;
    txtuploadView.setOnClickListener(null);
    txtuploadView = null;
  }
}
