/*
 * Collects a new account's name, email and password, checks them on the device, then asks the
 * server whether the email is already registered before moving on to Activity_Soleorcompany.
 * onCreate binds the views, sets up the toolbar fade and back navigation, then fixview refills the
 * fields from SharedDataHandler so values typed earlier come back when the user returns to this
 * screen. Tapping txtsignup runs four validators in order, and the username, email and password
 * validators each store their value in the same preferences on success. Only when all four pass
 * does checkemail send the request, and back and up navigation both store the name and email and
 * return to Activity_GlobalSetting.
 */
package com.app.smoothbalance.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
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

public class Activity_Signup extends AppCompatActivity {
    /**
     * Preference store shared by fixview, the validators, the switch listener and the navigation
     * handlers; it is created in onCreate before fixview reads from it.
     */
    SharedDataHandler smoothbalancepref;

    @BindView(R.id.txtsignup)
    TextView txtsignup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.txttoolbartext)
    TextView txttoolbartext;
    @BindView(R.id.edtusername)
    TextView edtusername;
    @BindView(R.id.edtemail)
    TextView edtemail;
    @BindView(R.id.edtpassword)
    TextView edtpassword;
    @BindView(R.id.edtconfirmpassword)
    TextView edtconfirmpassword;
    @BindView(R.id.lnrmain)
    LinearLayout lnrmain;
    @BindView(R.id.switchpassword)
    Switch switchpassword;
    boolean switchflag = false;

    Snackbar snackbaremail;

    /**
     * Kept as a field so the asynchronous callbacks in checkemail can check whether it is still
     * showing and dismiss it.
     */
    ProgressDialog progress_signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

       /*
        adding username,email & password to this pref to retrieve it easily over here
        */
        smoothbalancepref = new SharedDataHandler(Activity_Signup.this);

        // First create layout
        setContentView(R.layout.activity_signup);
        // Finding views of above source code objects
        ButterKnife.bind(this);

        // Fades the collapsed title in as the app bar scrolls: alpha is the absolute offset
        // divided by the toolbar height, so an offset of -56 with a 112-pixel toolbar gives 0.5,
        // and an offset of 0 leaves the title fully transparent. It needs ButterKnife.bind above,
        // since the fields are null until then.
        appbarlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                double offset = Math.abs(verticalOffset);
                double totalScrollRange = toolbar.getHeight();
                double alphaFactor = offset / totalScrollRange;
                float factor = (float) alphaFactor;

                txttoolbartext.setAlpha(factor);


            }
        });

        // Clears the toolbar's own title so only the fading txttoolbartext shows a title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The up arrow behaves like onBackPressed: it keeps the typed name and email in
        // preferences so fixview can restore them, then replaces this screen with
        // Activity_GlobalSetting. The password is not stored on this path.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smoothbalancepref.SaveData(SharedDataHandler.FULL_NAME, edtusername.getText().toString());
                smoothbalancepref.SaveData(SharedDataHandler.EMAIL_SIGNUP, edtemail.getText().toString());
                Intent intent = new Intent(Activity_Signup.this, Activity_GlobalSetting.class);
                startActivity(intent);
                finish();
            }
        });


        // Layout Animation
        int resId = R.anim.layout_animation_fall_down;
        // Plays the fall-down animation on lnrmain's children when the screen is built;
        // scheduleLayoutAnimation makes it run on the next layout pass.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(Activity_Signup.this, resId);
        lnrmain.setLayoutAnimation(animation);

        lnrmain.scheduleLayoutAnimation();

        // Must come after ButterKnife.bind and after smoothbalancepref is created, because it
        // reads preferences into the bound views.
        fixview();
    }

    /**
     * Restores the form from preferences and then attaches the remember-password switch listener.
     * FULL_NAME and EMAIL_SIGNUP are copied back when non-empty. The REMEMBER_PASSWORD block runs
     * after the PASSWORD block and clears the password field again unless that flag is "1", so a
     * saved password only reappears when the switch was left on. Every branch sets the same hint.
     */
    private void fixview() {
        if (smoothbalancepref.GetData(SharedDataHandler.FULL_NAME).equals("") || smoothbalancepref.GetData(SharedDataHandler.FULL_NAME) == null) {
            edtusername.setText("");
        } else {
            edtusername.setText(smoothbalancepref.GetData(SharedDataHandler.FULL_NAME));
        }
        if (smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNUP).equals("") || smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNUP) == null) {
            edtemail.setText("");
        } else {
            edtemail.setText(smoothbalancepref.GetData(SharedDataHandler.EMAIL_SIGNUP));
        }
        if (smoothbalancepref.GetData(SharedDataHandler.PASSWORD).equals("") || smoothbalancepref.GetData(SharedDataHandler.PASSWORD) == null) {
            edtpassword.setText("");
            // The hint is built by splitting the password string resource at "(". The text before
            // it keeps normal size, while "(" plus the next piece is drawn at 70% size and joined
            // with a space. For a resource such as "Password (min 6)", the hint is "Password "
            // then a space then a smaller "(min 6)". The resource needs at least one "(", or
            // spliter[1] is out of range.
            String user = getResources().getString(R.string.password);
            String[] spliter = user.split("\\(");

            String text1 = spliter[0];

            String text2 = "(" + spliter[1];

            SpannableString SpanText2 = new SpannableString(text2);

            SpanText2.setSpan(new RelativeSizeSpan(0.7f), 0, SpanText2.length(), 0);

            edtpassword.setHint(TextUtils.concat(text1, " ", SpanText2));

        } else {
            edtpassword.setText(smoothbalancepref.GetData(SharedDataHandler.PASSWORD));
            String user = getResources().getString(R.string.password);
            String[] spliter = user.split("\\(");

            String text1 = spliter[0];

            String text2 = "(" + spliter[1];

            SpannableString SpanText2 = new SpannableString(text2);

            SpanText2.setSpan(new RelativeSizeSpan(0.7f), 0, SpanText2.length(), 0);

            edtpassword.setHint(TextUtils.concat(text1, " ", SpanText2));
        }

        // This block decides the final password text: "1" keeps whatever the block above restored,
        // and any other value, including an empty preference, clears it.
        if (smoothbalancepref.GetData(SharedDataHandler.REMEMBER_PASSWORD).equals("1")) {

            switchpassword.setChecked(true);
            String user = getResources().getString(R.string.password);
            String[] spliter = user.split("\\(");

            String text1 = spliter[0];

            String text2 = "(" + spliter[1];

            SpannableString SpanText2 = new SpannableString(text2);

            SpanText2.setSpan(new RelativeSizeSpan(0.7f), 0, SpanText2.length(), 0);

            edtpassword.setHint(TextUtils.concat(text1, " ", SpanText2));

        } else {
            edtpassword.setText("");
            String user = getResources().getString(R.string.password);
            String[] spliter = user.split("\\(");

            String text1 = spliter[0];

            String text2 = "(" + spliter[1];

            SpannableString SpanText2 = new SpannableString(text2);

            SpanText2.setSpan(new RelativeSizeSpan(0.7f), 0, SpanText2.length(), 0);

            edtpassword.setHint(TextUtils.concat(text1, " ", SpanText2));
            switchpassword.setChecked(false);
        }

        // The listener is attached after setChecked above, so restoring the switch state does not
        // itself write REMEMBER_PASSWORD; from here on each toggle stores "1" or "0".
        switchpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // do something if switch is ON/TRUE
                    smoothbalancepref.SaveData(SharedDataHandler.REMEMBER_PASSWORD, "1");
                    switchflag = true;
                } else {
                    // do something if switch is OFF/FALSE
                    smoothbalancepref.SaveData(SharedDataHandler.REMEMBER_PASSWORD, "0");
                    switchflag = false;
                }
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it, so
        // resource lookups such as the strings in fixview go through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Saves the name and email for fixview, then starts Activity_GlobalSetting and finishes
     * instead of the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        smoothbalancepref.SaveData(SharedDataHandler.FULL_NAME, edtusername.getText().toString());
        smoothbalancepref.SaveData(SharedDataHandler.EMAIL_SIGNUP, edtemail.getText().toString());
        Intent intent = new Intent(Activity_Signup.this, Activity_GlobalSetting.class);
        startActivity(intent);
        finish();
    }

    /**
     * Bound to the txtsignup click by the generated binding. The chain stops at the first
     * validator that returns false, so only one field shows an error and takes focus at a time,
     * and checkemail is reached only when all four pass. Earlier validators save on success, so a
     * failure further down still leaves the earlier values stored.
     */
    @OnClick(R.id.txtsignup)
    public void gosignupdetailpage() {
        if (!validateusername()) {

        } else if (!validateemail()) {

        } else if (!validatepassword()) {

        } else if (!validateconfirmpassword()) {

        } else {
            checkemail();
        }
    }

    /**
     * Checks three things in order: fewer than 6 characters, then any whitespace, then equality
     * with edtpassword. "abc de" passes the length check but fails with "White Space!", and
     * "abcdef" against "abcdeg" fails with "Password Doesn't Match!". Unlike validatepassword, it
     * stores nothing.
     */
    private boolean validateconfirmpassword() {
        Boolean spaceflage = false;
        int len = edtconfirmpassword.length();
        // The loop breaks at the first whitespace character, so spaceflage ends true only when one
        // was found; for empty text the loop does not run and the length check reports it.
        for (int j = 0; j < len; j++) {
            char ch = edtconfirmpassword.getText().charAt(j);

            if (Character.isWhitespace(ch)) {
                spaceflage = true;
                break;
            } else {
                spaceflage = false;
            }
        }
        if (edtconfirmpassword.getText().toString().length() < 6) {
            edtconfirmpassword.setError("Too Short!");
            edtconfirmpassword.requestFocus();
            return false;
        } else if (spaceflage) {
            edtconfirmpassword.setError("White Space!");
            edtconfirmpassword.requestFocus();
            return false;
        } else {
            if (edtconfirmpassword.getText().toString().equals(edtpassword.getText().toString())) {
                edtconfirmpassword.setError(null);
            } else {
                edtconfirmpassword.setError("Password Doesn't Match!");
                edtconfirmpassword.requestFocus();
                return false;
            }
            edtconfirmpassword.setError(null);
        }

        return true;

    }

    /**
     * Uses the same length and whitespace rules as validateconfirmpassword; on success it writes
     * the password into PASSWORD, which fixview shows again only while REMEMBER_PASSWORD is "1".
     */
    private boolean validatepassword() {
        Boolean spaceflage = false;
        int len = edtpassword.length();
        for (int j = 0; j < len; j++) {
            char ch = edtpassword.getText().charAt(j);

            if (Character.isWhitespace(ch)) {
                spaceflage = true;
                break;
            } else {
                spaceflage = false;
            }
        }
        if (edtpassword.getText().toString().length() < 6) {
            edtpassword.setError("Too Short!");
            edtpassword.requestFocus();
            return false;
        } else if (spaceflage) {
            edtpassword.setError("White Space!");
            edtpassword.requestFocus();
            return false;
        }
        smoothbalancepref.SaveData(SharedDataHandler.PASSWORD, edtpassword.getText().toString());
        edtpassword.setError(null);
        return true;
    }

    /**
     * Rejects empty text first, then anything Patterns.EMAIL_ADDRESS does not match, so "name@"
     * fails with "Not Valid!". On success the email is saved to EMAIL_SIGNUP, the same text
     * checkemail later posts.
     */
    private boolean validateemail() {
        if (edtemail.getText().toString().equals("")) {
            edtemail.setError("Email Empty!");
            edtemail.requestFocus();
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(edtemail.getText().toString()).matches()) {
            edtemail.setError("Not Valid!");
            edtemail.requestFocus();
            return false;
        }
        edtemail.setError(null);
        smoothbalancepref.SaveData(SharedDataHandler.EMAIL_SIGNUP, edtemail.getText().toString());
        return true;
    }

    /**
     * Any non-empty text passes. The stored name has its first character upper-cased, so "john
     * smith" becomes "John smith", while the field keeps the text as typed; substring(0, 1) is in
     * range because empty text has already returned.
     */
    public boolean validateusername() {
        if (edtusername.getText().toString().equals("")) {
            edtusername.setError("Username Empty!");
            edtusername.requestFocus();
            return false;
        }
        String replace = edtusername.getText().toString().substring(0, 1).toUpperCase() + edtusername.getText().toString().substring(1);
        smoothbalancepref.SaveData(SharedDataHandler.FULL_NAME, replace);
        edtusername.setError(null);
        return true;
    }

    /**
     * Shows a blocking progress dialog, posts the email to UrlBag.EMAIL_VALIDATION through
     * UrlCalls, and handles the reply in the callbacks. A "status" of "1" means the email is taken
     * and the user stays here; any other status moves on to Activity_Soleorcompany. Every callback
     * branch acts only while the activity is not finishing and the dialog is still showing, so a
     * reply arriving after the screen has closed does nothing.
     */
    public void checkemail() {

        // Indeterminate dialog with the custom progress layout on a transparent window; it cannot
        // be dismissed by touch or back, so only the callbacks close it.
        progress_signup = ProgressDialog.show(Activity_Signup.this, null, null, true);
        progress_signup.setContentView(R.layout.progress);
        progress_signup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress_signup.setCanceledOnTouchOutside(false);
        progress_signup.setCancelable(false);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("email", edtemail.getText().toString());

        UrlCalls.Instance(Activity_Signup.this, smoothbalancepref).getResponse(UrlBag.EMAIL_VALIDATION, postParams, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // getString throws JSONException when "status" is absent, which leads to the
                    // data-error dialog below.
                    if (response.getString("status").equals("1")) {
                        if (!Activity_Signup.this.isFinishing() && progress_signup != null && progress_signup.isShowing()) {
                            progress_signup.dismiss();
                            // Marks the email field with a cross icon and error text, and a long
                            // snackbar with an OK action repeats the message.
                            edtemail.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_cross), null);
                            edtemail.setError("Email exists!");
                            snackbaremail = Snackbar.make(lnrmain, "Email Already Exists!", Snackbar.LENGTH_LONG);
                            // Set an action on it, and a handler
                            snackbaremail.setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    snackbaremail.dismiss();
                                }
                            });
                            snackbaremail.show();
                            // show message  Email already exist
                        }
                    } else {
                        if (!Activity_Signup.this.isFinishing() && progress_signup != null && progress_signup.isShowing()) {
                            progress_signup.dismiss();
                            // The email is free, so this continues to the sole trader or company
                            // choice and finishes this screen; back from there starts a fresh
                            // Activity_Signup.
                            Intent intent = new Intent(Activity_Signup.this, Activity_Soleorcompany.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    if (!Activity_Signup.this.isFinishing() && progress_signup != null && progress_signup.isShowing()) {
                        progress_signup.dismiss();
                        // The dialog is not cancelable and its only button moves the task to the
                        // back and kills the process, so a malformed reply closes the app rather
                        // than returning to the form.
                        AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Signup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror).setMessage(R.string.tryagain).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                } catch (NullPointerException npe) {
                    // A null response or value reaching here is handled exactly like malformed
                    // JSON.
                    if (!Activity_Signup.this.isFinishing() && progress_signup != null && progress_signup.isShowing()) {
                        progress_signup.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Signup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror).setMessage(R.string.tryagain).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!Activity_Signup.this.isFinishing() && progress_signup != null && progress_signup.isShowing()) {
                    progress_signup.dismiss();
                    // A missing connection is told apart by comparing simple class names, so only
                    // an error whose class is named NoConnectionError gets the connect-to-internet
                    // message, and every other failure gets the data-error message. Both dialogs
                    // close the app from their only button.
                    if (error.getClass().getSimpleName().equals(NoConnectionError.class.getSimpleName())) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Signup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.noconnection).setMessage(R.string.connecttointernet).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Activity_Signup.this, android.R.style.Theme_DeviceDefault_Dialog);
                        alert.setCancelable(false);
                        alert.setTitle(R.string.dataerror).setMessage(R.string.tryagain).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }

                        }).setIcon(android.R.drawable.ic_dialog_alert).show();
                    }
                }
            }
        });
    }
}
