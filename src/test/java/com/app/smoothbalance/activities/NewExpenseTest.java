/*
 * Drives the new-expense screen as a user would, through Host: each test signs in a fresh account,
 * taps the home screen's lnrexpense entry and waits until lnrmain shows before touching any field.
 * The tests then read the screen's texts, the photo preview list and the rows DbHelper holds after
 * rlsave is tapped. setUp must run before any activity starts, so that the server URL, the content
 * providers and the granted permissions are already in place when the screen first reads them.
 */
package com.app.smoothbalance.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;
import com.otaliastudios.zoom.ZoomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.LocalDate;
import java.util.List;

import alsalor.SharedDataHandler;
import dbhelper.DbHelper;
import host.Host;
import object.Object_Expense;

/** Adding an expense from the home screen: its popups, picker, photos, checks and the free quota. */
@RunWith(RobolectricTestRunner.class)
public class NewExpenseTest {
    @Before
    public void setUp() throws Exception {
        // Sets the system property the app reads for its URL, so it has to come before any screen
        // is built.
        Host.server();
        // Creates the manifest's providers, which the camera output URI and the gallery answers go
        // through.
        Host.setUpProviders();
        // Granted up front, so the camera and gallery taps go straight to their requests instead
        // of stopping at a permission prompt.
        Host.grantPermissions();
    }

    /** Signs in and opens the new-expense screen from the home screen, once its lists have loaded. */
    private static Activity openForm(String email) throws Exception {
        // Host.account always sets the password "secret1", so the sign-in below must use that same
        // word.
        Host.account(email, "Ada Add");
        Activity landing = Host.signIn(email, "secret1");
        Host.tap(landing.findViewById(R.id.lnrexpense));
        return loaded(Host.next(landing));
    }

    /**
     * Polls the main looper until lnrmain is visible, which happens once the screen's lists have
     * arrived; Host.idleUntil fails after about 20 seconds. It returns the same activity so calls
     * can be chained.
     */
    static Activity loaded(Activity screen) {
        Host.idleUntil(() -> screen.findViewById(R.id.lnrmain).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Taps the field's hint (an empty field hides behind it) and types the text. */
    static void type(Activity screen, int hint, int field, String text) {
        // For the amount field the hint and the field are one id, so the tap lands on the field
        // itself.
        Host.tap(screen.findViewById(hint));
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View preview(Activity screen, int id) {
        // Takes the preview list's first row; the recycler has no child until a photo is added, so
        // call this only after lnrpreview has shown.
        return ((RecyclerView) screen.findViewById(R.id.recycler)).getChildAt(0).findViewById(id);
    }

    @Test
    public void addExpenseWithPhotos() throws Exception {
        Activity add = openForm("add@expense-jobs.test");
        Host.choose(add, R.id.lnrexpensecategory, "Travel");
        Host.choose(add, R.id.lnrpaymentmethod, "Visa");
        Host.choose(add, R.id.lnrcurrency, "EUR");
        Host.pickDate(add, R.id.txtexpensedate, LocalDate.of(2026, 3, 14));
        type(add, R.id.edtvendornamehint, R.id.edtvendorname, "Rail Co");
        type(add, R.id.edtamountpaid, R.id.edtamountpaid, "42.50");
        type(add, R.id.edtnoteshint, R.id.edtnotes, "Ticket to York");
        // The five texts are joined with "|" so that a single failure shows all of them; the
        // currency text carries both the code and its symbol, and the amount symbol follows the
        // chosen currency.
        assertEquals("2026-03-14|Travel|Visa|EUR ( € )|€", text(add, R.id.txtexpensedate) + "|" + text(add, R.id.txtexpensecategory)
                + "|" + text(add, R.id.txtpaymentmethod) + "|" + text(add, R.id.txtcurrencysf) + "|" + text(add, R.id.txtamountsymbol));

        // Without a resolvable camera app, the ACTION_IMAGE_CAPTURE request that lnrcamera makes
        // would have nothing to start.
        Host.installCamera();
        Host.tap(add.findViewById(R.id.lnrcamera));
        Host.takePhoto(add, Color.RED);
        Host.idleUntil(() -> add.findViewById(R.id.lnrpreview).getVisibility() == View.VISIBLE);
        assertEquals("1", text(add, R.id.btxtpreviewcount));
        // Removing the only photo hides both the preview area and its count, so an empty list
        // shows neither.
        Host.tap(preview(add, R.id.btndeletepreview));
        assertEquals(View.GONE, add.findViewById(R.id.lnrpreview).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.btxtpreviewcount).getVisibility());
        Host.tap(add.findViewById(R.id.lnrgallery));
        // The gallery file's path is what the saved row must hold in strfilepath below.
        File photo = Host.pickImage(add, Color.BLUE);
        Host.idleUntil(() -> add.findViewById(R.id.btxtpreviewcount).getVisibility() == View.VISIBLE);
        assertEquals("1", text(add, R.id.btxtpreviewcount));
        // Read before saving, because the number shown on the screen must equal the saved row's
        // strexpenseno.
        String number = text(add, R.id.txtexpenseid);

        Host.tap(add.findViewById(R.id.rlsave));
        assertEquals(Activity_ExpenseList.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        Object_Expense row = new DbHelper(add).getallexpense().get(0);
        // The chosen names are stored as ids (Travel as "1", EUR as "2"), the date is kept in the
        // picker's ISO form, and the notes and attachment flags are "true" because both were
        // filled.
        assertEquals(List.of("New", number, "1", "2026-03-14", "Rail Co", "42.50", "Visa", "2", "Ticket to York", "true", "true", photo.getPath()),
                List.of(row.strstatus, row.strexpenseno, row.strcategoryid, row.strcreateddate, row.strvendor, row.stramount, row.strpaymenttype,
                        row.strcurrencyid, row.strnotes, row.strnotepresence, row.strattachmentpresence, row.strfilepath));
    }

    @Test
    public void previewOpensAttachmentInZoomView() throws Exception {
        Activity add = openForm("view@expense-jobs.test");
        Host.tap(add.findViewById(R.id.lnrgallery));
        Host.pickImage(add, Color.BLUE);
        Host.idleUntil(() -> add.findViewById(R.id.lnrpreview).getVisibility() == View.VISIBLE);
        Host.tap(preview(add, R.id.lnrmain));

        // The zoom screen shows the picked file at its full 800-pixel width, as Host.photo draws
        // it at 800x600.
        ZoomImageView zoom = Host.next(add).findViewById(R.id.zmimagedoc);
        Bitmap shown = ((BitmapDrawable) zoom.getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        // The centre pixel is checked against ranges rather than exact values, because JPEG
        // compression shifts a solid colour slightly.
        assertTrue(Color.blue(shown.getPixel(400, 300)) > 240 && Color.red(shown.getPixel(400, 300)) < 16);
        // With no animation the zoom is applied at once, so getZoom can read it back straight
        // away.
        zoom.zoomTo(2f, false);
        assertEquals(2f, zoom.getZoom(), 0.01f);
    }

    @Test
    public void saveChecksFieldsDropsRemovedPhotoAndKeepsQuota() throws Exception {
        Activity add = openForm("quota@expense-jobs.test");
        SharedDataHandler pref = new SharedDataHandler(add);
        // Save checks the fields in a fixed order: payment method, then category, then amount.
        // Each tap shows a snackbar for only the first field still missing, so each field is
        // filled in turn.
        Host.tap(add.findViewById(R.id.rlsave));
        assertEquals("Select a payment method", Host.snackbar(add));
        Host.choose(add, R.id.lnrpaymentmethod, "Cash");
        Host.tap(add.findViewById(R.id.rlsave));
        assertEquals("Expense category", Host.snackbar(add));
        Host.choose(add, R.id.lnrexpensecategory, "Meals");
        Host.tap(add.findViewById(R.id.rlsave));
        assertEquals("Enter the amount", Host.snackbar(add));
        type(add, R.id.edtamountpaid, R.id.edtamountpaid, "9.99");
        Host.tap(add.findViewById(R.id.lnrgallery));
        Host.pickImage(add, Color.GREEN);
        Host.idleUntil(() -> add.findViewById(R.id.lnrpreview).getVisibility() == View.VISIBLE);
        Host.tap(preview(add, R.id.btndeletepreview));
        // With the quota at "1", this save uses up the last free one.
        pref.SaveData(SharedDataHandler.EXPENSE_QUOTA, "1"); // as nine earlier saves leave it

        Host.tap(add.findViewById(R.id.rlsave));
        Activity log = loaded(Host.next(add));
        Object_Expense row = new DbHelper(add).getallexpense().get(0);
        // The photo was removed before saving, so the row has no attachment and an empty path.
        assertEquals("false|", row.strattachmentpresence + "|" + row.strfilepath);
        // A successful save lowers the quota by one, here from "1" to "0".
        assertEquals("0", pref.GetData(SharedDataHandler.EXPENSE_QUOTA));

        Host.tap(log.findViewById(R.id.imgadd));
        Activity second = loaded(Host.next(log));
        Host.choose(second, R.id.lnrpaymentmethod, "Cash");
        Host.choose(second, R.id.lnrexpensecategory, "Fuel");
        type(second, R.id.edtamountpaid, R.id.edtamountpaid, "30.00");
        Host.tap(second.findViewById(R.id.rlsave));
        // At "0" and without a subscription the save is refused: the screen stays open and no row
        // is added.
        assertEquals("Quota finished.Please subscribe to get unlimited features.", Host.snackbar(second));
        assertFalse(second.isFinishing());
        assertEquals(1, new DbHelper(add).getallexpense().size());

        // The same filled form is saved again; with IS_SUBSCRIBED at "Y" the empty quota no longer
        // blocks it, and a second row is stored.
        pref.SaveData(SharedDataHandler.IS_SUBSCRIBED, "Y"); // as sign-in stores it for a subscribed account
        Host.tap(second.findViewById(R.id.rlsave));
        assertTrue(second.isFinishing());
        assertEquals(2, new DbHelper(add).getallexpense().size());
    }

    @Test
    public void cancelledOrRemovedPhotoIsNotRestoredOnTheNextVisit() throws Exception {
        Activity add = openForm("draft@expense-jobs.test");
        Host.installCamera();
        Host.tap(add.findViewById(R.id.lnrcamera));
        // The camera request is answered as cancelled, so no photo reaches the preview.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Back starts the home screen again, which Host.next then builds; the form is then opened
        // anew from there.
        add.onBackPressed();
        Activity landing = Host.next(add);
        Host.tap(landing.findViewById(R.id.lnrexpense));
        Activity again = loaded(Host.next(landing));
        assertEquals(View.GONE, again.findViewById(R.id.lnrpreview).getVisibility());

        Host.tap(again.findViewById(R.id.lnrgallery));
        Host.pickImage(again, Color.BLUE);
        Host.idleUntil(() -> again.findViewById(R.id.lnrpreview).getVisibility() == View.VISIBLE);
        // A photo that was added and then removed must not come back on the next visit either.
        Host.tap(preview(again, R.id.btndeletepreview));
        again.onBackPressed();
        landing = Host.next(again);
        Host.tap(landing.findViewById(R.id.lnrexpense));
        assertEquals(View.GONE, loaded(Host.next(landing)).findViewById(R.id.lnrpreview).getVisibility());
    }
}
