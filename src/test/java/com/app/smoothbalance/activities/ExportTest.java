package com.app.smoothbalance.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.smoothbalance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private static void expense(String email, String vendor, String category, String currency, LocalDate date) throws Exception {
        Map<String, String> a = Host.server().account(email);
        Map<String, String> f = new HashMap<>();
        f.put("category_id", category); f.put("created_by", a.get("user_id")); f.put("client_id", a.get("client_id"));
        f.put("currency_id", currency); f.put("vendor", vendor); f.put("description", ""); f.put("is_image", "N");
        f.put("notes", ""); f.put("amount", "10"); f.put("payment_type", "Cash"); f.put("expense_date", date.toString()); f.put("expense_no", "");
        Host.post("createexpense", f);
    }

    @Test
    public void explore() throws Exception {
        Host.server();
        Host.setUpProviders();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.account("export@example.com", "Eve Export");
        LocalDate today = LocalDate.now();
        expense("export@example.com", "Train", "1", "1", today.minusDays(3));
        expense("export@example.com", "Lunch", "2", "1", today.minusDays(2));
        expense("export@example.com", "Euro Hotel", "1", "2", today.minusDays(2));
        expense("export@example.com", "Old Train", "1", "1", today.minusYears(2));
        long T = System.currentTimeMillis();
        Host.signIn("export@example.com", "secret1");
        Activity list = Host.start(new Intent(app, Activity_ExpenseList.class));
        System.out.println("T signin " + (System.currentTimeMillis() - T));
        Host.idleUntil(() -> list.findViewById(R.id.lnrtotal).getVisibility() == View.VISIBLE);
        System.out.println("T list " + (System.currentTimeMillis() - T));
        System.out.println("start " + ((TextView) list.findViewById(R.id.txtstartdate)).getText() + " end " + ((TextView) list.findViewById(R.id.txtenddate)).getText());
        list.findViewById(R.id.imgmenu).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        System.out.println("menu showing " + menu.isShowing());
        menu.getContentView().findViewById(R.id.rldownloadcsv).performClick();
        Host.idleUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent email = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).getNextStartedActivity();
        System.out.println("T csv " + (System.currentTimeMillis() - T));
        System.out.println("email " + email + " " + email.getExtras());
        Uri uri = email.getParcelableExtra(Intent.EXTRA_STREAM);
        System.out.println(new String(Files.readAllBytes(new File(uri.getPath()).toPath())));
        System.out.println("ext " + Environment.getExternalStorageDirectory());

        list.findViewById(R.id.imgmenu).performClick();
        menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.rldownloadpdf).performClick();
        Host.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        System.out.println("chooser " + chooser + " " + chooser.getExtras());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("view " + view);
        byte[] pdf = Files.readAllBytes(new File(view.getData().getPath()).toPath());
        System.out.println("T pdf " + (System.currentTimeMillis() - T));
        System.out.println(pdf.length + " " + new String(pdf, 0, 8));
    }
}
