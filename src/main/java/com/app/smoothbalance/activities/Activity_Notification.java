/*
 * Shows stored notifications in a vertical animated list and marks them as seen by resetting the
 * saved notification count to "0" each time the screen is created. The toolbar's navigation button
 * and the back button both open the landing screen and finish this one.
 */
package com.app.smoothbalance.activities;

import adapter.Adapter_Notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.smoothbalance.R;

import dbhelper.DbHelper;

import java.util.List;

import object.Object_Notification;

import alsalor.SharedDataHandler;

public class Activity_Notification extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    List<Object_Notification> notificationList;

    DbHelper dbHelper = new DbHelper(this);
    SharedDataHandler smoothbalancepref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must follow setContentView, since ButterKnife binds the toolbar and recycler from the
        // inflated layout.
        ButterKnife.bind(this);
        smoothbalancepref = new SharedDataHandler(this);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener((v) -> {
            startActivity(new Intent(Activity_Notification.this, Activity_Landing.class));
            finish();
        });

        // The list is read once here. Notifications stored while the screen is open are not shown
        // until it is recreated.
        notificationList = dbHelper.getallnotification();

        // Stored as a string, matching how SharedDataHandler.SaveData takes values.
        smoothbalancepref.SaveData(SharedDataHandler.NOTIFICATION_COUNT, "0");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // Declares that adapter changes never resize the RecyclerView itself, letting it skip
        // relayout of its parent.
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(linearLayoutManager);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(Activity_Notification.this, R.anim.layout_animation_fall_down);
        recycler.setDrawingCacheEnabled(true);
        // Keeps five off-screen item views ready for reuse without rebinding.
        recycler.setItemViewCacheSize(5);
        recycler.setLayoutAnimation(animation);
        // Scheduled before the adapter is set, so the first layout that contains items plays the
        // fall-down animation.
        recycler.scheduleLayoutAnimation();
        recycler.setAdapter(new Adapter_Notification(Activity_Notification.this, 0, notificationList));
    }

    @Override
    public void onBackPressed() {
        // Starts the landing screen explicitly rather than relying on the back stack, matching the
        // toolbar navigation handler.
        startActivity(new Intent(Activity_Notification.this, Activity_Landing.class));
        finish();
    }
}
