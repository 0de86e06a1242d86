/*
 * Binds Activity_Splash's sign-up and sign-in TextViews and the row that holds them, and routes
 * debounced clicks to gosignuppage and gosigninpage. The one-argument constructor searches the
 * window's decor view, so the layout must already be set; unbind clears the fields and listeners
 * and throws if it is called a second time.
 */
package com.app.smoothbalance.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.smoothbalance.R;

public class Activity_Splash_ViewBinding implements Unbinder {
    private Activity_Splash target;

    private View txtsignupView;
    private View txtsigninView;

    @UiThread
    public Activity_Splash_ViewBinding(Activity_Splash target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Activity_Splash_ViewBinding(final Activity_Splash target, View source) {
        this.target = target;

        View view;
        // The lookup fails with IllegalStateException naming the field and method when txtsignup
        // is absent; the raw view is kept so unbind can detach its listener after the field is
        // nulled.
        view = Utils.findRequiredView(source, R.id.txtsignup, "field 'txtsignup' and method 'gosignuppage'");
        target.txtsignup = Utils.castView(view, R.id.txtsignup, "field 'txtsignup'", TextView.class);
        txtsignupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gosignuppage();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtsignin, "field 'txtsignin' and method 'gosigninpage'");
        target.txtsignin = Utils.castView(view, R.id.txtsignin, "field 'txtsignin'", TextView.class);
        txtsigninView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gosigninpage();
            }
        });
        // lnrsigninup has no listener, so only the activity field refers to it.
        target.lnrsigninup = Utils.findRequiredViewAsType(source, R.id.lnrsigninup, "field 'lnrsigninup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Activity_Splash target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtsignup = null;
        target.txtsignin = null;
        target.lnrsigninup = null;

        // Listeners are cleared after the fields, so the captured activity is no longer reachable
        // from these views.
        txtsignupView.setOnClickListener(null);
        txtsignupView = null;
        txtsigninView.setOnClickListener(null);
        txtsigninView = null;
    }
}
