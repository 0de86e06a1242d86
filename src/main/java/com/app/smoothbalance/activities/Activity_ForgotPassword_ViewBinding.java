/*
 * Looks up the forgot-password screen's views by id, stores them in fields of an
 * Activity_ForgotPassword and routes taps on txtnext and txtdone to its goforgot and goback
 * methods. The constructor must run after the layout is set. unbind reverses all of it, can run
 * only once, and leaves the activity with null view fields.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;

public class Activity_ForgotPassword_ViewBinding implements Unbinder {
    private Activity_ForgotPassword target;

    /**
     * Kept only so unbind can remove the click listener; the target's txtnext field is nulled
     * separately.
     */
    private View txtNextClickView;

    private View txtDoneClickView;

    @UiThread
    public Activity_ForgotPassword_ViewBinding(Activity_ForgotPassword target) {
        // Uses the window's decor view as the search root, so each id is looked up in the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_ForgotPassword_ViewBinding(final Activity_ForgotPassword target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout change fails here at bind time.
        target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
        target.txttoolbartext = Utils.findRequiredViewAsType(source, R.id.txttoolbartext, "field 'txttoolbartext'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.txtnext, "field 'txtnext' and method 'goforgot'");
        target.txtnext = Utils.castView(view, R.id.txtnext, "field 'txtnext'", TextView.class);
        txtNextClickView = view;
        // The debouncing listener drops a second tap that comes in quick succession, so one fast
        // double tap calls goforgot once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.goforgot();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtdone, "field 'txtdone' and method 'goback'");
        target.txtdone = Utils.castView(view, R.id.txtdone, "field 'txtdone'", TextView.class);
        txtDoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.goback();
            }
        });
        target.edtemail = Utils.findRequiredViewAsType(source, R.id.edtemail, "field 'edtemail'", EditText.class);
        target.lnrmain = Utils.findRequiredViewAsType(source, R.id.lnrmain, "field 'lnrmain'", LinearLayout.class);
        target.lnremailbox = Utils.findRequiredViewAsType(source, R.id.lnremailbox, "field 'lnremailbox'", LinearLayout.class);
        target.lnrmessage = Utils.findRequiredViewAsType(source, R.id.lnrmessage, "field 'lnrmessage'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_ForgotPassword target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appbarlayout = null;
        target.txttoolbartext = null;
        target.toolbar = null;
        target.txtnext = null;
        target.txtdone = null;
        target.edtemail = null;
        target.lnrmain = null;
        target.lnremailbox = null;
        target.lnrmessage = null;

        // The anonymous listener holds the activity, so removing it stops the view from keeping
        // the activity reachable.
        txtNextClickView.setOnClickListener(null);
        txtNextClickView = null;
        txtDoneClickView.setOnClickListener(null);
        txtDoneClickView = null;
    }
}
