/*
 * Lets a user ask the server for a password reset by email, then shows a confirmation message in
 * place of the form. onCreate binds the views, fades the toolbar title in as the app bar
 * collapses, runs a fall-down layout animation and hides the message and done button. goforgot
 * validates the address, hides the keyboard, shows a blocking progress dialog and posts the email
 * to UrlBag.FORGOTPASSWORD. Its callback dismisses the dialog and then either swaps the form for
 * the message or shows an error. The toolbar's up arrow, Back and the done button each open
 * Activity_Signin and finish this screen.
 */
package com.app.smoothbalance.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import interfaces.ServerCallback;

import java.util.HashMap;
import java.util.Map;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import org.json.JSONException;
import org.json.JSONObject;

import alsalor.SharedDataHandler;

public class Activity_ForgotPassword extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lnrmessage)
    LinearLayout lnrmessage;
    @BindView(R.id.txttoolbartext)
    TextView txttoolbartext;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.edtemail)
    EditText edtemail;
    @BindView(R.id.lnremailbox)
    LinearLayout lnremailbox;
    @BindView(R.id.txtdone)
    TextView txtdone;
    @BindView(R.id.txtnext)
    TextView txtnext;
    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;

    /**
     * Created in onCreate and passed to UrlCalls with every request.
     */
    SharedDataHandler smoothbalancepref;
    /**
     * Replaced on each goforgot call; the callbacks touch the UI only while this dialog is still
     * showing, so a reply that comes after the activity is finishing changes nothing.
     */
    ProgressDialog progress_forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        smoothbalancepref = new SharedDataHandler(this);

        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse distance as a fraction of the toolbar height becomes the title's
                // alpha: an offset of -56 with a 112 px toolbar gives 0.5, and an expanded bar
                // (offset 0) keeps the title invisible.
                double ratio = (Math.abs(verticalOffset) / (double)toolbar.getHeight());
                txttoolbartext.setAlpha((float) ratio);
            }
        });

        // An empty title leaves the faded txttoolbartext as the only visible title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_ForgotPassword.this, Activity_Signin.class);
                startActivity(intent);
                finish();
            }
        });

        // The same animation controller drives both containers, so the form and the message fall
        // in the same way.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);

        lnrmain.setLayoutAnimation(controller);
        lnrmain.scheduleLayoutAnimation();

        lnrmessage.setLayoutAnimation(controller);
        lnrmessage.scheduleLayoutAnimation();

        // Kept hidden until the server reports success; goforgot then shows these two views and
        // hides the email box and the next button.
        lnrmessage.setVisibility(View.GONE);
        txtdone.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like up navigation and the txtdone button: it returns to sign-in and closes
        // this screen.
        startActivity(new Intent(this,Activity_Signin.class));
        finish();
    }

    @OnClick(R.id.txtnext)
    public void goforgot()
    {
        if(validateemail())
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when nothing has focus, so a new View stands in to give
            // hideSoftInputFromWindow something to read a window token from.
            View vieww = this.getCurrentFocus();
            if (vieww == null) {
                vieww = new View(this);
            }
            imm.hideSoftInputFromWindow(vieww.getWindowToken(), 0);

            // The dialog's content is replaced with a custom progress layout on a transparent
            // background, and it cannot be cancelled, so the user waits until a callback dismisses
            // it.
            progress_forgot = ProgressDialog.show(Activity_ForgotPassword.this, null, null, true);
            progress_forgot.setContentView(R.layout.progress);
            progress_forgot.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress_forgot.setCanceledOnTouchOutside(false);
            progress_forgot.setCancelable(false);

            //Request a password reset for the entered email
            Map<String, String> params = new HashMap<String, String>();
            // The raw field text is sent untrimmed; validateemail has already rejected empty or
            // badly formed input.
            params.put("email", edtemail.getText().toString());

            UrlCalls.Instance(Activity_ForgotPassword.this,smoothbalancepref).getResponse(UrlBag.FORGOTPASSWORD, params, new ServerCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    try {
                        // A status of "1" counts as success; every other value shows the server's
                        // "response" text in a Snackbar and leaves the form as it is.
                        if (object.getString("status").equals("1")) {
                            if (!Activity_ForgotPassword.this.isFinishing() && progress_forgot!=null && progress_forgot.isShowing()) {
                                progress_forgot.dismiss();
                                txtnext.setVisibility(View.GONE);
                                txtdone.setVisibility(View.VISIBLE);
                                lnremailbox.setVisibility(View.GONE);
                                lnrmessage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!Activity_ForgotPassword.this.isFinishing() && progress_forgot!=null && progress_forgot.isShowing()) {
                                progress_forgot.dismiss();
                                Snackbar.make(lnrmain, object.getString("response"), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        if (Activity_ForgotPassword.this != null && !Activity_ForgotPassword.this.isFinishing() && progress_forgot!=null && progress_forgot.isShowing()) {
                            progress_forgot.dismiss();
                            AlertDialog.Builder dialogBuilder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                dialogBuilder = new AlertDialog.Builder(Activity_ForgotPassword.this, android.R.style.Theme_DeviceDefault_Dialog);
                            } else {
                                dialogBuilder = new AlertDialog.Builder(Activity_ForgotPassword.this);
                            }
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                    catch (NullPointerException e){
                        if (Activity_ForgotPassword.this != null && !Activity_ForgotPassword.this.isFinishing() && progress_forgot!=null && progress_forgot.isShowing()) {
                            progress_forgot.dismiss();
                            AlertDialog.Builder dialogBuilder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                dialogBuilder = new AlertDialog.Builder(Activity_ForgotPassword.this, android.R.style.Theme_DeviceDefault_Dialog);
                            } else {
                                dialogBuilder = new AlertDialog.Builder(Activity_ForgotPassword.this);
                            }
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }

                }
                @Override
                public void onFailure(VolleyError error) {
                    if (Activity_ForgotPassword.this != null && !Activity_ForgotPassword.this.isFinishing() && progress_forgot!=null && progress_forgot.isShowing()) {
                        progress_forgot.dismiss();
                        // Errors are told apart by class simple name: a NoConnectionError shows
                        // the no-connection dialog, and every other Volley error shows the generic
                        // data-error dialog.
                        if (error.getClass().getSimpleName().toString().equals(NoConnectionError.class.getSimpleName().toString())) {
                            AlertDialog.Builder dialogBuilder;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                dialogBuilder = new AlertDialog.Builder(Activity_ForgotPassword.this, android.R.style.Theme_DeviceDefault_Dialog);
                            } else {
                                dialogBuilder = new AlertDialog.Builder(Activity_ForgotPassword.this);
                            }
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setTitle(R.string.noconnection)
                                    .setMessage(R.string.connecttointernet)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        } else {
                            // Unlike the other branches, this one applies the DeviceDefault dialog
                            // theme without checking the SDK version.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Activity_ForgotPassword.this, android.R.style.Theme_DeviceDefault_Dialog);
                            dialogBuilder.setCancelable(false);
                            dialogBuilder.setTitle(R.string.dataerror)
                                    .setMessage(R.string.tryagain)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
                        }
                    }
                }
            });
        }
        else
        {
            // Reached only after validateemail has already put an error on the field and moved
            // focus to it; the Snackbar gives a message for the whole form.
            Snackbar.make(lnrmain,"One or more fields are empty or invalid!", Snackbar.LENGTH_LONG).show();
        }
    }

    private boolean validateemail()
    {
        if (edtemail.getText().toString().equals("") || edtemail.getText().toString().equals(null)) {
            edtemail.setError("Email Empty!");
            edtemail.requestFocus();
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(edtemail.getText().toString()).matches()) {
            edtemail.setError("Not Valid!");
            edtemail.requestFocus();
            return false;
        } else {
            // Clears any error left by an earlier failed attempt.
            edtemail.setError(null);
            return true;
        }
    }

    /**
     * Shown only after a successful reset request; it goes back to sign-in the same way Back and
     * the up arrow do.
     */
    @OnClick(R.id.txtdone)
    public void goback()
    {
        startActivity(new Intent(this,Activity_Signin.class));
        finish();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The superclass gets the context returned by LocaleHelper.onAttach, so this activity's
        // resources come from that context and not from the raw one.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
