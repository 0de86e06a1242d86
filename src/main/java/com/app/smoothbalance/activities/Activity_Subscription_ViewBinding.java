/*
 * Binds the plan, feature and price views of Activity_Subscription to its fields and routes a
 * debounced click on the txtsignin view to subscribe. Apart from txtsignin, every view is bound
 * only to a field; txtsignin is bound only to the method, so the activity gets no field for it and
 * its view is held here alone. Binding must happen after the layout is set, and unbind can run
 * only once.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;

public class Activity_Subscription_ViewBinding implements Unbinder {
    private Activity_Subscription target;

    /**
     * This is the only reference to the subscribe button; unbind uses it to remove the listener
     * because the activity has no field for it.
     */
    private View txtsigninView;

    @UiThread
    public Activity_Subscription_ViewBinding(Activity_Subscription target) {
        // Searches the whole window, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Subscription_ViewBinding(final Activity_Subscription target, View source) {
        this.target = target;

        View view;
        // Each call looks up the id in source and casts it. A missing id or a wrong type throws
        // IllegalStateException naming the field, and binding stops there with the earlier fields
        // already set.
        target.txtcurrentplan = Utils.findRequiredViewAsType(source, R.id.txtcurrentplan, "field 'txtcurrentplan'", TextView.class);
        target.txtdays = Utils.findRequiredViewAsType(source, R.id.txtdays, "field 'txtdays'", TextView.class);
        target.txtmultiple = Utils.findRequiredViewAsType(source, R.id.txtmultiple, "field 'txtmultiple'", TextView.class);
        target.txtcloudsync = Utils.findRequiredViewAsType(source, R.id.txtcloudsync, "field 'txtcloudsync'", TextView.class);
        target.txtaccountintegration = Utils.findRequiredViewAsType(source, R.id.txtaccountintegration, "field 'txtaccountintegration'", TextView.class);
        target.txtprounlimited = Utils.findRequiredViewAsType(source, R.id.txtprounlimited, "field 'txtprounlimited'", TextView.class);
        target.txtpromultiple = Utils.findRequiredViewAsType(source, R.id.txtpromultiple, "field 'txtpromultiple'", TextView.class);
        target.txtprocloud = Utils.findRequiredViewAsType(source, R.id.txtprocloud, "field 'txtprocloud'", TextView.class);
        target.txtproaccountant = Utils.findRequiredViewAsType(source, R.id.txtproaccountant, "field 'txtproaccountant'", TextView.class);
        target.txtpronocharges = Utils.findRequiredViewAsType(source, R.id.txtpronocharges, "field 'txtpronocharges'", TextView.class);
        target.txtprobuymonth = Utils.findRequiredViewAsType(source, R.id.txtprobuymonth, "field 'txtprobuymonth'", TextView.class);
        target.txtprobuyyearly = Utils.findRequiredViewAsType(source, R.id.txtprobuyyearly, "field 'txtprobuyyearly'", TextView.class);
        target.lnrfree = Utils.findRequiredViewAsType(source, R.id.lnrfree, "field 'lnrfree'", LinearLayout.class);
        target.lnrfreedetail = Utils.findRequiredViewAsType(source, R.id.lnrfreedetail, "field 'lnrfreedetail'", LinearLayout.class);
        target.lnrupgradetopro = Utils.findRequiredViewAsType(source, R.id.lnrupgradetopro, "field 'lnrupgradetopro'", LinearLayout.class);
        target.lnrbuymonthly = Utils.findRequiredViewAsType(source, R.id.lnrbuymonthly, "field 'lnrbuymonthly'", LinearLayout.class);
        target.lnrbuyyearly = Utils.findRequiredViewAsType(source, R.id.lnrbuyyearly, "field 'lnrbuyyearly'", LinearLayout.class);
        target.lnrpro = Utils.findRequiredViewAsType(source, R.id.lnrpro, "field 'lnrpro'", LinearLayout.class);
        target.lnrprodetails = Utils.findRequiredViewAsType(source, R.id.lnrprodetails, "field 'lnrprodetails'", LinearLayout.class);
        target.scrview = Utils.findRequiredViewAsType(source, R.id.scrview, "field 'scrview'", ScrollView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The description lists only the method because no field receives this view.
        view = Utils.findRequiredView(source, R.id.txtsignin, "method 'subscribe'");
        txtsigninView = view;
        // Debouncing means a rapid second tap does not call subscribe again before the first
        // click's handling has finished.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.subscribe();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Subscription target = this.target;
        // Fails fast on a second unbind, because target is nulled before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here; a field added there must be cleared
        // here too, or the activity keeps stale views.
        target.txtcurrentplan = null;
        target.txtdays = null;
        target.txtmultiple = null;
        target.txtcloudsync = null;
        target.txtaccountintegration = null;
        target.txtprounlimited = null;
        target.txtpromultiple = null;
        target.txtprocloud = null;
        target.txtproaccountant = null;
        target.txtpronocharges = null;
        target.txtprobuymonth = null;
        target.txtprobuyyearly = null;
        target.lnrfree = null;
        target.lnrfreedetail = null;
        target.lnrupgradetopro = null;
        target.lnrbuymonthly = null;
        target.lnrbuyyearly = null;
        target.lnrpro = null;
        target.lnrprodetails = null;
        target.scrview = null;
        target.toolbar = null;

        // Detaching the listener drops the anonymous class that captured the activity.
        txtsigninView.setOnClickListener(null);
        txtsigninView = null;
    }
}
