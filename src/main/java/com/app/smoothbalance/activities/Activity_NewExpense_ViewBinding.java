/*
 * Binds the new-expense screen's views and click actions onto an Activity_NewExpense and tears
 * them down again. The constructor resolves 27 required views from a source tree and assigns them
 * to the activity's fields. Ten of those views also get a debouncing listener that forwards a tap
 * to an activity method: preview toggle, currency, gallery, camera, category, save, date, notes
 * hint, payment method and vendor hint. Those ten views are remembered here so unbind can clear
 * their listeners after nulling every activity field. unbind may run only once; the second call
 * throws IllegalStateException.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;

import custom.MaterialBadgeTextView;

public class Activity_NewExpense_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses that to reject a second
   * call.
   */
  private Activity_NewExpense target;

  /**
   * These ten fields mirror the views given listeners in the constructor. unbind needs them
   * because it has no other handle on those views once the activity fields are nulled.
   */
  private View imgviewpreviewClickable;
  private View lnrcurrencyClickable;
  private View lnrgalleryClickable;
  private View lnrcameraClickable;
  private View lnrexpensecategoryClickable;
  private View rlsaveClickable;
  private View txtexpensedateClickable;
  private View edtnoteshintClickable;
  private View lnrpaymentmethodClickable;
  private View edtvendornamehintClickable;

  @UiThread
  public Activity_NewExpense_ViewBinding(Activity_NewExpense target) {
    // Uses the decor view as the search root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_NewExpense_ViewBinding(final Activity_NewExpense target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, quoting the field name, when the id is
    // missing or the view is not the stated class. The binder never leaves a field null.
    target.txtpaymentmethod = Utils.findRequiredViewAsType(source, R.id.txtpaymentmethod, "field 'txtpaymentmethod'", TextView.class);
    target.txtexpensecategory = Utils.findRequiredViewAsType(source, R.id.txtexpensecategory, "field 'txtexpensecategory'", TextView.class);
    target.imgpreviewcount = Utils.findRequiredViewAsType(source, R.id.imgpreviewcount, "field 'imgpreviewcount'", ImageView.class);
    // findRequiredView checks only presence; castView then checks the ImageView type. The same
    // instance becomes both the field and the listener host.
    view = Utils.findRequiredView(source, R.id.imgviewpreview, "field 'imgviewpreview' and method 'hiderecycler'");
    target.imgviewpreview = Utils.castView(view, R.id.imgviewpreview, "field 'imgviewpreview'", ImageView.class);
    imgviewpreviewClickable = view;
    // Taps go through DebouncingOnClickListener, which drops further taps on any debouncing
    // listener until its posted re-enable runs. A double tap on save therefore reaches saveandnext
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hiderecycler();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrcurrency, "field 'lnrcurrency' and method 'opencurrency'");
    target.lnrcurrency = Utils.castView(view, R.id.lnrcurrency, "field 'lnrcurrency'", LinearLayout.class);
    lnrcurrencyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencurrency();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrgallery, "field 'lnrgallery' and method 'opengallery'");
    target.lnrgallery = Utils.castView(view, R.id.lnrgallery, "field 'lnrgallery'", LinearLayout.class);
    lnrgalleryClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opengallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrcamera, "field 'lnrcamera' and method 'opencamera'");
    target.lnrcamera = Utils.castView(view, R.id.lnrcamera, "field 'lnrcamera'", LinearLayout.class);
    lnrcameraClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencamera();
      }
    });
    // lnrmain is bound as a field only, with no click handler.
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnrexpensecategory, "field 'lnrexpensecategory' and method 'openexpensecategory'");
    target.lnrexpensecategory = Utils.castView(view, R.id.lnrexpensecategory, "field 'lnrexpensecategory'", LinearLayout.class);
    lnrexpensecategoryClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openexpensecategory();
      }
    });
    // The save area is the only bound view whose handler is saveandnext; it is registered like the
    // others, with no ordering relative to the form fields.
    view = Utils.findRequiredView(source, R.id.rlsave, "field 'rlsave' and method 'saveandnext'");
    target.rlsave = Utils.castView(view, R.id.rlsave, "field 'rlsave'", RelativeLayout.class);
    rlsaveClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveandnext();
      }
    });
    target.txtcurrencysf = Utils.findRequiredViewAsType(source, R.id.txtcurrencysf, "field 'txtcurrencysf'", TextView.class);
    target.txtexpenseid = Utils.findRequiredViewAsType(source, R.id.txtexpenseid, "field 'txtexpenseid'", TextView.class);
    target.txtamountsymbol = Utils.findRequiredViewAsType(source, R.id.txtamountsymbol, "field 'txtamountsymbol'", TextView.class);
    // The expense date is a TextView that opens a picker on tap, not an editable field.
    view = Utils.findRequiredView(source, R.id.txtexpensedate, "field 'txtexpensedate' and method 'opendatepicker'");
    target.txtexpensedate = Utils.castView(view, R.id.txtexpensedate, "field 'txtexpensedate'", TextView.class);
    txtexpensedateClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opendatepicker();
      }
    });
    target.txtamountpaid = Utils.findRequiredViewAsType(source, R.id.txtamountpaid, "field 'txtamountpaid'", TextView.class);
    target.edtnotes = Utils.findRequiredViewAsType(source, R.id.edtnotes, "field 'edtnotes'", EditText.class);
    // The notes and vendor hint TextViews are the click targets. The matching EditTexts, edtnotes
    // and edtvendorname, are bound as plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.edtnoteshint, "field 'edtnoteshint' and method 'hideshownoteshint'");
    target.edtnoteshint = Utils.castView(view, R.id.edtnoteshint, "field 'edtnoteshint'", TextView.class);
    edtnoteshintClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideshownoteshint();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // MaterialBadgeTextView comes from the custom package; only its type is checked here.
    target.btxtpreviewcount = Utils.findRequiredViewAsType(source, R.id.btxtpreviewcount, "field 'btxtpreviewcount'", MaterialBadgeTextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.lnrpreview = Utils.findRequiredViewAsType(source, R.id.lnrpreview, "field 'lnrpreview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnrpaymentmethod, "field 'lnrpaymentmethod' and method 'openpaymentmethod'");
    target.lnrpaymentmethod = Utils.castView(view, R.id.lnrpaymentmethod, "field 'lnrpaymentmethod'", LinearLayout.class);
    lnrpaymentmethodClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openpaymentmethod();
      }
    });
    target.edtamountpaid = Utils.findRequiredViewAsType(source, R.id.edtamountpaid, "field 'edtamountpaid'", EditText.class);
    target.edtvendorname = Utils.findRequiredViewAsType(source, R.id.edtvendorname, "field 'edtvendorname'", EditText.class);
    // Last listener installed; the two lookups after it are fields only, so the Clickable count
    // stays at ten.
    view = Utils.findRequiredView(source, R.id.edtvendornamehint, "field 'edtvendornamehint' and method 'hideshowvendorhint'");
    target.edtvendornamehint = Utils.castView(view, R.id.edtvendornamehint, "field 'edtvendornamehint'", TextView.class);
    edtvendornamehintClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideshowvendorhint();
      }
    });
    target.hrscrlview = Utils.findRequiredViewAsType(source, R.id.hrscrlview, "field 'hrscrlview'", HorizontalScrollView.class);
    target.rlblur = Utils.findRequiredViewAsType(source, R.id.rlblur, "field 'rlblur'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_NewExpense target = this.target;
    // Rejects a repeat call before touching any field, so a double unbind cannot null-dereference
    // the Clickable fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marked unbound before the field work, so a failure part-way through still blocks a retry.
    this.target = null;

    // All 27 activity fields are nulled so the activity holds no references into its old view
    // hierarchy.
    target.txtpaymentmethod = null;
    target.txtexpensecategory = null;
    target.imgpreviewcount = null;
    target.imgviewpreview = null;
    target.lnrcurrency = null;
    target.lnrgallery = null;
    target.lnrcamera = null;
    target.lnrmain = null;
    target.lnrexpensecategory = null;
    target.rlsave = null;
    target.txtcurrencysf = null;
    target.txtexpenseid = null;
    target.txtamountsymbol = null;
    target.txtexpensedate = null;
    target.txtamountpaid = null;
    target.edtnotes = null;
    target.edtnoteshint = null;
    target.toolbar = null;
    target.btxtpreviewcount = null;
    target.recycler = null;
    target.lnrpreview = null;
    target.lnrpaymentmethod = null;
    target.edtamountpaid = null;
    target.edtvendorname = null;
    target.edtvendornamehint = null;
    target.hrscrlview = null;
    target.rlblur = null;

    // Listeners are removed because each captures the activity through target; the view reference
    // is then dropped too.
    imgviewpreviewClickable.setOnClickListener(null);
    imgviewpreviewClickable = null;
    lnrcurrencyClickable.setOnClickListener(null);
    lnrcurrencyClickable = null;
    lnrgalleryClickable.setOnClickListener(null);
    lnrgalleryClickable = null;
    lnrcameraClickable.setOnClickListener(null);
    lnrcameraClickable = null;
    lnrexpensecategoryClickable.setOnClickListener(null);
    lnrexpensecategoryClickable = null;
    rlsaveClickable.setOnClickListener(null);
    rlsaveClickable = null;
    txtexpensedateClickable.setOnClickListener(null);
    txtexpensedateClickable = null;
    edtnoteshintClickable.setOnClickListener(null);
    edtnoteshintClickable = null;
    lnrpaymentmethodClickable.setOnClickListener(null);
    lnrpaymentmethodClickable = null;
    edtvendornamehintClickable.setOnClickListener(null);
    edtvendornamehintClickable = null;
  }
}
