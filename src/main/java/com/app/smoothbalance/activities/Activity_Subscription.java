package com.app.smoothbalance.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import billing.BillingStandIn;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.smoothbalance.R;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import localehelper.LocaleHelper;

import alsalor.SharedDataHandler;

/**
 * Shows the plan saved at sign-in or sign-up and offers the pro plan, monthly or yearly. Buying
 * goes through the billing stand-in, which always answers unpaid, so IS_SUBSCRIBED is only read
 * here, never written.
 */
public class Activity_Subscription extends AppCompatActivity {

    @BindView(R.id.txtcurrentplan)
    TextView txtcurrentplan;
    @BindView(R.id.txtdays)
    TextView txtdays;
    @BindView(R.id.txtmultiple)
    TextView txtmultiple;
    @BindView(R.id.txtcloudsync)
    TextView txtcloudsync;
    @BindView(R.id.txtaccountintegration)
    TextView txtaccountintegration;
    @BindView(R.id.txtprounlimited)
    TextView txtprounlimited;
    @BindView(R.id.txtpromultiple)
    TextView txtpromultiple;
    @BindView(R.id.txtprocloud)
    TextView txtprocloud;
    @BindView(R.id.txtproaccountant)
    TextView txtproaccountant;
    @BindView(R.id.txtpronocharges)
    TextView txtpronocharges;
    @BindView(R.id.txtprobuymonth)
    TextView txtprobuymonth;
    @BindView(R.id.txtprobuyyearly)
    TextView txtprobuyyearly;
    @BindView(R.id.lnrfree)
    LinearLayout lnrfree;
    @BindView(R.id.lnrfreedetail)
    LinearLayout lnrfreedetail;
    @BindView(R.id.lnrupgradetopro)
    LinearLayout lnrupgradetopro;
    @BindView(R.id.lnrbuymonthly)
    LinearLayout lnrbuymonthly;
    @BindView(R.id.lnrbuyyearly)
    LinearLayout lnrbuyyearly;
    @BindView(R.id.lnrpro)
    LinearLayout lnrpro;
    @BindView(R.id.lnrprodetails)
    LinearLayout lnrprodetails;
    @BindView(R.id.scrview)
    ScrollView scrview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    SharedDataHandler smoothbalancepref;
    /**
     * The plan subscribe() asks for, picked with lnrbuymonthly or lnrbuyyearly.
     */
    String plan = "monthly";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);
        smoothbalancepref = new SharedDataHandler(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Landing, ExpenseList and Setting stay open under this screen, so up only closes it.
        toolbar.setNavigationOnClickListener(view -> finish());

        // "Y" is the same test Activity_NewExpense uses to skip the free quota.
        if (smoothbalancepref.GetData(SharedDataHandler.IS_SUBSCRIBED).equals("Y")) {
            txtcurrentplan.setText(smoothbalancepref.GetData(SharedDataHandler.SUBSCRIPTION_TYPE));
            lnrfree.setVisibility(View.GONE);
            lnrupgradetopro.setVisibility(View.GONE);
        } else {
            txtcurrentplan.setText(R.string.freeplan);
        }

        // The server sends the date as "yyyy-MM-dd HH:mm:ss", or "" when the plan has no end.
        try {
            long left = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(smoothbalancepref.GetData(SharedDataHandler.EXPIRATION_DATE)).getTime() - System.currentTimeMillis();
            txtdays.setText(getString(R.string.daysleft, TimeUnit.MILLISECONDS.toDays(left)));
        } catch (ParseException e) {
            txtdays.setVisibility(View.GONE);
        }

        lnrbuymonthly.setSelected(true);
        lnrbuymonthly.setOnClickListener(view -> {
            plan = "monthly";
            lnrbuymonthly.setSelected(true);
            lnrbuyyearly.setSelected(false);
        });
        lnrbuyyearly.setOnClickListener(view -> {
            plan = "yearly";
            lnrbuyyearly.setSelected(true);
            lnrbuymonthly.setSelected(false);
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * The billing stand-in answers unpaid, so the plan stays free and the screen says so.
     */
    @OnClick(R.id.txtsignin)
    public void subscribe() {
        if (!BillingStandIn.purchase(this, plan)) {
            Snackbar.make(scrview, R.string.subscriptionunpaid, Snackbar.LENGTH_LONG).show();
        }
    }
}
