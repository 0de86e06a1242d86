/*
 * Connects an Activity_Soletradersignup screen to its layout. The constructor looks up each view
 * by resource id, stores it in the activity's matching field, and attaches click or long-click
 * listeners that call the activity's methods. The four views that carry listeners are also kept
 * here, so unbind can detach them. Binding must happen after the activity's layout is set, and
 * unbind, which clears every field the constructor set, may run only once per binding.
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

public class Activity_Soletradersignup_ViewBinding implements Unbinder {
    private Activity_Soletradersignup target;

    /**
     * These views are kept only so unbind can remove their listeners; the activity fields are
     * nulled first and can't be used for that afterwards.
     */
    private View lnrimgarrowupdownView;
    private View sqrimguploadimageView;
    private View txtdoneView;
    private View txtuploadView;

    @UiThread
    public Activity_Soletradersignup_ViewBinding(Activity_Soletradersignup target) {
        // Binds against the window's decor view, so the lookups search the whole window content;
        // calling this before setContentView would find none of the ids and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Soletradersignup_ViewBinding(final Activity_Soletradersignup target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if the id is absent from source, and the
        // description string names the field and method in that message; castView then throws if
        // the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.lnrimgarrowupdown, "field 'lnrimgarrowupdown' and method 'showhidebottomview'");
        target.lnrimgarrowupdown = Utils.castView(view, R.id.lnrimgarrowupdown, "field 'lnrimgarrowupdown'", LinearLayout.class);
        lnrimgarrowupdownView = view;
        // DebouncingOnClickListener ignores a further click until the current one's handling has
        // been posted back to the main thread, so a quick double tap calls showhidebottomview
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showhidebottomview();
            }
        });
        // findRequiredViewAsType combines the lookup and the type check for views that need no
        // listener.
        target.lnrtohideshow = Utils.findRequiredViewAsType(source, R.id.lnrtohideshow, "field 'lnrtohideshow'", LinearLayout.class);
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
        // The long-click result is whatever removeimage returns; true tells Android the long press
        // was consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.removeimage();
            }
        });
        // txtdone and txtupload follow the same pattern as the arrow row: one lookup, a typed cast
        // into the activity field, the raw view kept for unbinding, and a debounced click that
        // calls golandingpage or choosefile.
        view = Utils.findRequiredView(source, R.id.txtdone, "field 'txtdone' and method 'golandingpage'");
        target.txtdone = Utils.castView(view, R.id.txtdone, "field 'txtdone'", TextView.class);
        txtdoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.golandingpage();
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
        // The toolbar, app bar and remaining layout views are bound without listeners, but a
        // missing id among them still stops the whole binding with an exception.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
        target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
        target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Soletradersignup target = this.target;
        // Reading and nulling target first makes a second unbind fail fast with
        // IllegalStateException instead of touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnrimgarrowupdown = null;
        target.lnrtohideshow = null;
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

        // Removing the listeners drops the anonymous classes that hold the activity, so these
        // views no longer keep it reachable.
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
