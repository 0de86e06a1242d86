/*
 * Connects Activity_EditExpense to its layout. The constructor finds each required view by id and
 * stores it in the activity field of the same name. Ten of those views get debounced click
 * listeners that call activity methods such as saveandnext, opendatepicker, opencamera and
 * opengallery. The ten views are also kept in private fields, which is the state unbind needs to
 * detach the listeners later. Construction must run once the layout is set; unbind may run only
 * once, and afterwards all the activity's bound fields are null.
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

public class Activity_EditExpense_ViewBinding implements Unbinder {
  private Activity_EditExpense target;

  /**
   * Ten view fields, each holding one view that this binding gave a click listener, so unbind can
   * clear it.
   */
  private View view7f0900c8;

  private View view7f0900df;

  private View view7f0900e8;

  private View view7f0900de;

  private View view7f0900e5;

  private View view7f090140;

  private View view7f0901b7;

  private View view7f090087;

  private View view7f0900f1;

  private View view7f09008f;

  @UiThread
  public Activity_EditExpense_ViewBinding(Activity_EditExpense target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_EditExpense_ViewBinding(final Activity_EditExpense target, View source) {
    this.target = target;

    View view;
    // Plain lookups throw, with the quoted field name in the message, if the id is absent from
    // source or the view is not of the stated type.
    target.txtpaymentmethod = Utils.findRequiredViewAsType(source, R.id.txtpaymentmethod, "field 'txtpaymentmethod'", TextView.class);
    target.txtexpensecategory = Utils.findRequiredViewAsType(source, R.id.txtexpensecategory, "field 'txtexpensecategory'", TextView.class);
    target.imgpreviewcount = Utils.findRequiredViewAsType(source, R.id.imgpreviewcount, "field 'imgpreviewcount'", ImageView.class);
    // For each clickable view, the untyped view is fetched first, cast into the activity field,
    // saved in a private field and only then given its listener.
    view = Utils.findRequiredView(source, R.id.imgviewpreview, "field 'imgviewpreview' and method 'hiderecycler'");
    target.imgviewpreview = Utils.castView(view, R.id.imgviewpreview, "field 'imgviewpreview'", ImageView.class);
    view7f0900c8 = view;
    // DebouncingOnClickListener drops a tap that follows another debounced tap too closely, so a
    // quick double tap does not run hiderecycler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hiderecycler();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrcurrency, "field 'lnrcurrency' and method 'opencurrency'");
    target.lnrcurrency = Utils.castView(view, R.id.lnrcurrency, "field 'lnrcurrency'", LinearLayout.class);
    view7f0900df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencurrency();
      }
    });
    // Tapping the gallery row calls opengallery; the camera row below calls opencamera.
    view = Utils.findRequiredView(source, R.id.lnrgallery, "field 'lnrgallery' and method 'opengallery'");
    target.lnrgallery = Utils.castView(view, R.id.lnrgallery, "field 'lnrgallery'", LinearLayout.class);
    view7f0900e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opengallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnrcamera, "field 'lnrcamera' and method 'opencamera'");
    target.lnrcamera = Utils.castView(view, R.id.lnrcamera, "field 'lnrcamera'", LinearLayout.class);
    view7f0900de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opencamera();
      }
    });
    target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
    // lnrmain above is only assigned; views without a handler need no private field.
    view = Utils.findRequiredView(source, R.id.lnrexpensecategory, "field 'lnrexpensecategory' and method 'openexpensecategory'");
    target.lnrexpensecategory = Utils.castView(view, R.id.lnrexpensecategory, "field 'lnrexpensecategory'", LinearLayout.class);
    view7f0900e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openexpensecategory();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlsave, "field 'rlsave' and method 'saveandnext'");
    target.rlsave = Utils.castView(view, R.id.rlsave, "field 'rlsave'", RelativeLayout.class);
    view7f090140 = view;
    // Tapping rlsave calls saveandnext; debouncing keeps a fast second tap from calling it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveandnext();
      }
    });
    target.txtcurrencysf = Utils.findRequiredViewAsType(source, R.id.txtcurrencysf, "field 'txtcurrencysf'", TextView.class);
    target.txtexpenseid = Utils.findRequiredViewAsType(source, R.id.txtexpenseid, "field 'txtexpenseid'", TextView.class);
    target.txtamountsymbol = Utils.findRequiredViewAsType(source, R.id.txtamountsymbol, "field 'txtamountsymbol'", TextView.class);
    // The date text itself is clickable and calls opendatepicker.
    view = Utils.findRequiredView(source, R.id.txtexpensedate, "field 'txtexpensedate' and method 'opendatepicker'");
    target.txtexpensedate = Utils.castView(view, R.id.txtexpensedate, "field 'txtexpensedate'", TextView.class);
    view7f0901b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opendatepicker();
      }
    });
    target.txtamountpaid = Utils.findRequiredViewAsType(source, R.id.txtamountpaid, "field 'txtamountpaid'", TextView.class);
    target.edtnotes = Utils.findRequiredViewAsType(source, R.id.edtnotes, "field 'edtnotes'", EditText.class);
    // The notes hint is a TextView bound under an edt-prefixed name; tapping it calls
    // hideshownoteshint, while edtnotes above has no listener.
    view = Utils.findRequiredView(source, R.id.edtnoteshint, "field 'edtnoteshint' and method 'hideshownoteshint'");
    target.edtnoteshint = Utils.castView(view, R.id.edtnoteshint, "field 'edtnoteshint'", TextView.class);
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideshownoteshint();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // btxtpreviewcount uses the custom MaterialBadgeTextView type, and the lookup's type check is
    // against that class.
    target.btxtpreviewcount = Utils.findRequiredViewAsType(source, R.id.btxtpreviewcount, "field 'btxtpreviewcount'", MaterialBadgeTextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.lnrpreview = Utils.findRequiredViewAsType(source, R.id.lnrpreview, "field 'lnrpreview'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnrpaymentmethod, "field 'lnrpaymentmethod' and method 'openpaymentmethod'");
    target.lnrpaymentmethod = Utils.castView(view, R.id.lnrpaymentmethod, "field 'lnrpaymentmethod'", LinearLayout.class);
    view7f0900f1 = view;
    // Tapping the payment-method row calls openpaymentmethod.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openpaymentmethod();
      }
    });
    target.edtamountpaid = Utils.findRequiredViewAsType(source, R.id.edtamountpaid, "field 'edtamountpaid'", EditText.class);
    target.edtvendorname = Utils.findRequiredViewAsType(source, R.id.edtvendorname, "field 'edtvendorname'", EditText.class);
    // As with the notes hint, tapping the vendor-name hint calls hideshowvendorhint; edtvendorname
    // itself gets no listener.
    view = Utils.findRequiredView(source, R.id.edtvendornamehint, "field 'edtvendornamehint' and method 'hideshowvendorhint'");
    target.edtvendornamehint = Utils.castView(view, R.id.edtvendornamehint, "field 'edtvendornamehint'", TextView.class);
    view7f09008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideshowvendorhint();
      }
    });
    target.hrscrlview = Utils.findRequiredViewAsType(source, R.id.hrscrlview, "field 'hrscrlview'", HorizontalScrollView.class);
    // hrscrlview and rlblur are only assigned for the activity's own use; no handler is bound to
    // them.
    target.rlblur = Utils.findRequiredViewAsType(source, R.id.rlblur, "field 'rlblur'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Activity_EditExpense target = this.target;
    // Reading and then nulling target makes a repeated unbind throw instead of acting on cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 27 activity fields set in the constructor are cleared here.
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

    // Each saved view loses its click listener and is then released, so the views keep no path
    // back to the activity.
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f0900df.setOnClickListener(null);
    view7f0900df = null;
    view7f0900e8.setOnClickListener(null);
    view7f0900e8 = null;
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
    view7f0900e5.setOnClickListener(null);
    view7f0900e5 = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f0901b7.setOnClickListener(null);
    view7f0901b7 = null;
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
    view7f0900f1.setOnClickListener(null);
    view7f0900f1 = null;
    // The vendor-hint view is the last of the ten to be detached.
    view7f09008f.setOnClickListener(null);
    view7f09008f = null;
  }
}
