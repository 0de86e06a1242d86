/*
 * Shows one image in a zoomable view. onCreate reads a file path from the launching intent's
 * "imagelink" extra, decodes that file into a bitmap and hands it to the view that ButterKnife
 * bound. Before creation, the base context is wrapped by LocaleHelper, and back navigation keeps
 * the default behaviour.
 */
package com.app.smoothbalance.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.smoothbalance.R;
import com.otaliastudios.zoom.ZoomImageView;

import java.io.File;

import localehelper.LocaleHelper;

import alsalor.SharedDataHandler;

/**
 * Activity to view attachments
 */
public class Activity_AttachmentDetail extends AppCompatActivity {
    SharedDataHandler smoothbalancepref;
    @BindView(R.id.zmimagedoc)
    ZoomImageView zmimagedoc;

    //region<Override Methods>

    /**
     * Override method to initialize
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_detail);
        // Must follow setContentView, because binding looks up views in the inflated layout; until
        // it runs, zmimagedoc is null.
        ButterKnife.bind(this);
        smoothbalancepref = new SharedDataHandler(Activity_AttachmentDetail.this);
        Bitmap bitmap;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String path = extras.getString("imagelink");
            File filepath = new File(path);
            // decodeFile returns null when the file can't be decoded, and the result goes to the
            // view as it is.
            bitmap = BitmapFactory.decodeFile(filepath.getAbsolutePath());
            zmimagedoc.setImageBitmap(bitmap);
        } else {
            // With no extras nothing is shown; only a debug log line is written.
            Log.d("imagelink", "last ko else re: ");
        }
    }

    /**
     * Override back pressed method
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //endregion

    //region<Other Method>

    /**
     * Method to set new language
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the context that LocaleHelper.onAttach returns backs every
        // resource lookup in this activity, including the layout inflated later.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    //endregion
}
