/*
 * Shows the splash screen, asks the server for the Android version value, and then either blocks
 * the app with an update dialog or moves on. On a matching version, a status other than "1", a
 * parse error or a network failure, decidenextactivity checks the stored token. With a token it
 * opens Activity_Landing; without one it fades in the sign-in and sign-up buttons, whose clicks
 * are bound through ButterKnife. The locale is applied in attachBaseContext through LocaleHelper
 * and again in onCreate before the layout is inflated.
 */
package com.app.smoothbalance.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.app.smoothbalance.R;

import dbhelper.DbHelper;

import interfaces.ServerCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import localehelper.LocaleHelper;

import network.UrlBag;
import network.UrlCalls;

import org.json.JSONObject;

import alsalor.SharedDataHandler;

import utils.AppUtils;

public class Activity_Splash extends AppCompatActivity
{
    DbHelper db;
    /**
     * Delay in milliseconds before the next screen or the buttons appear. Each delayed task sets
     * it to 0, so the first call waits 200 ms and a later call to decidenextactivity would act at
     * once.
     */
    private int SPLASH_SCREEN_APPEAR_TIME = 200;
    SharedDataHandler smoothbalancepref;

    @BindView(R.id.txtsignup)
    TextView txtsignup;

    @BindView(R.id.txtsignin)
    TextView txtsignin;

    @BindView(R.id.lnrsigninup)
    LinearLayout lnrsigninup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the resources of the updated
        // configuration.
        setLocale(String.valueOf(getResources().getConfiguration().locale));
        setContentView(R.layout.activity_splash);
        smoothbalancepref = new SharedDataHandler(this);
        // Must follow setContentView, since binding looks up lnrsigninup and the two TextViews in
        // the inflated layout.
        ButterKnife.bind(this);

        db=new DbHelper(this);

        // The stored user and client ids are sent as request parameters; the callback runs later,
        // so onCreate returns before the next step is decided.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", smoothbalancepref.GetData(SharedDataHandler.USERID));
        map.put("client_id",smoothbalancepref.GetData(SharedDataHandler.CLIENTID));

        UrlCalls.Instance(Activity_Splash.this,smoothbalancepref).getResponse(UrlBag.ANDROIDVERSION, map, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.getString("status").equals("1")) {
                        // Any msg other than the literal "1.15" shows the blocking dialog; only an
                        // exact match continues to decidenextactivity.
                        if (!Objects.equals("1.15", result.getString("msg"))) {
                            RelativeLayout layout = new RelativeLayout(Activity_Splash.this);
                            layout.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            final Dialog dialog = new Dialog (Activity_Splash.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(layout);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // Neither touches outside nor back close the dialog, so the user has to
                            // choose exit or update.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            // This replaces the RelativeLayout set above, so btn_exit and
                            // btn_update are looked up in the inflated dialog layout.
                            dialog.setContentView(R.layout.dialog_udpate);
                            dialog.show();
                            ((AppCompatButton) dialog.findViewById(R.id.btn_exit)).setOnClickListener(v -> {
                                dialog.dismiss();
                                // Exit sends the task to the background and then ends the process,
                                // so the user cannot continue past the dialog.
                                Activity_Splash.this.moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            });

                            ((AppCompatButton) dialog.findViewById(R.id.btn_update)).setOnClickListener(v -> {
                                dialog.dismiss();
                                AppUtils.openPlayStoreForApp((Activity_Splash.this));
                            });
                        }else {
                            decidenextactivity();
                        }
                    } else {
                        decidenextactivity();
                    }

                } catch (Exception ignored) {
                    // A missing status or msg key throws JSONException and lands here, where it is
                    // treated like a failed request: the app proceeds instead of showing the
                    // dialog.
                    decidenextactivity();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                decidenextactivity();
            }
        });

    }

    public void decidenextactivity()
    {
        // A null token and an empty token both count as signed out.
        if (smoothbalancepref.GetData(SharedDataHandler.TOKEN) != null && !smoothbalancepref.GetData(SharedDataHandler.TOKEN).equals("")) {

            new Handler().postDelayed(() -> {
                SPLASH_SCREEN_APPEAR_TIME = 0;
                startActivity(new Intent(Activity_Splash.this, Activity_Landing.class));
                // finish removes the splash, so pressing back on the landing screen does not
                // return here.
                finish();
            }, SPLASH_SCREEN_APPEAR_TIME);
        } else {
            setUpTimeOutToShowButtons();
        }
    }

    private void setUpTimeOutToShowButtons() {
        new Handler().postDelayed(() -> {
            SPLASH_SCREEN_APPEAR_TIME = 0;
            // The buttons stay hidden until this runs, and then they fade in using R.anim.fadein.
            lnrsigninup.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
            lnrsigninup.startAnimation(anim);
        }, SPLASH_SCREEN_APPEAR_TIME);
    }
    public void setLocale(String lang) {
        // Builds a Locale from the string form of the current configuration's locale, makes it the
        // JVM default and pushes it into the base context's resources.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        this.getBaseContext().getResources().updateConfiguration(config, this.getBaseContext().getResources().getDisplayMetrics());
    }

    @OnClick(R.id.txtsignin)
    public void gosigninpage()
    {
        startActivity(new Intent(Activity_Splash.this,Activity_Signin.class));
        // finish keeps the splash out of the back stack after either button is chosen.
        finish();
    }

    @OnClick(R.id.txtsignup)
    public void gosignuppage()
    {
        startActivity(new Intent(Activity_Splash.this,Activity_GlobalSetting.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper wraps the base context before the activity uses it, so resources resolve
        // with its locale from the start.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
