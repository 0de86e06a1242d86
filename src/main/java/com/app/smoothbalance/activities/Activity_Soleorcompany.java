/*
 * Lets a new user choose between sole trader and limited company after the email check in
 * Activity_Signup. Each choice stores its label under SOLEORCOMPANY in SharedDataHandler, opens
 * the matching signup screen and finishes this one. Back and the toolbar up arrow both return to a
 * fresh Activity_Signup, which refills its fields from preferences. The collapsing app bar fades
 * in txttoolbartext the same way the signup screen does.
 */
package com.app.smoothbalance.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.smoothbalance.R;
import com.google.android.material.appbar.AppBarLayout;

import localehelper.LocaleHelper;

import alsalor.SharedDataHandler;

public class Activity_Soleorcompany extends AppCompatActivity {
    SharedDataHandler smoothbalancepref;
    @BindView(R.id.rlsoletrader)
    RelativeLayout rlsoletrader;
    @BindView(R.id.rllimitedcompany)
    RelativeLayout rllimitedcompany;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.txttoolbartext)
    TextView txttoolbartext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First create layout
        setContentView(R.layout.activity_soleorcompany);
        // Finding views of above source code objects
        ButterKnife.bind(this);
        // Initialize Shared Prefrences
        smoothbalancepref=new SharedDataHandler(Activity_Soleorcompany.this);



        // Alpha is the absolute app bar offset over the toolbar height, so -28 over 56 gives 0.5
        // and no scroll gives 0.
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

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Activity_Soleorcompany.this, Activity_Signup.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Starts Activity_Signup anew instead of returning to it, because Activity_Signup finished
     * itself when it opened this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Activity_Soleorcompany.this, Activity_Signup.class);
        startActivity(intent);
        finish();
    }

    // when user click sole trader
    @OnClick(R.id.rlsoletrader)
    public void gosoletradersignuppage(){
        // The stored value is the literal text "Sole Trader"; finishing afterwards removes this
        // screen from the back stack.
        Intent intent = new Intent(Activity_Soleorcompany.this, Activity_Soletradersignup.class);
        smoothbalancepref.SaveData(SharedDataHandler.SOLEORCOMPANY,"Sole Trader");
        startActivity(intent);
        finish();
    }

    // when user click limited company
    @OnClick(R.id.rllimitedcompany)
    public void golimitedcompanysignup(){
        // Mirrors the sole trader path, storing "Limited Company" and opening
        // Activity_Companysignup.
        Intent intent = new Intent(Activity_Soleorcompany.this, Activity_Companysignup.class);
        smoothbalancepref.SaveData(SharedDataHandler.SOLEORCOMPANY,"Limited Company");
        startActivity(intent);
        finish();
    }
}
