/*
 * Drives the profile screen that opens from settings. Sign-in leads through the landing screen's
 * settings entry to the profile form, which is filled from the account. Tests edit fields, tap
 * done and check the account on Host's server and the values stored through SharedDataHandler.
 * Logo tests go through the camera or gallery chooser dialog and the activity result. Validation
 * tests check the error texts and that the account's mobile stays empty, which shows that no
 * update was sent.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;


import androidx.core.content.FileProvider;

import com.app.smoothbalance.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import alsalor.SharedDataHandler;
import host.Host;

/** Editing the profile from settings: the form filled from the account, saved plain and with a camera logo. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * Runs before every test, so the server, providers and granted permissions are in place before
     * any activity starts.
     */
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.setUpProviders();
        Host.grantPermissions();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * The cast assumes the spinner's adapter holds strings, such as category and state names.
     */
    private static String selected(Activity activity, int id) {
        return (String) ((Spinner) activity.findViewById(id)).getSelectedItem();
    }

    /** Taps "Edit profile" on the settings screen and waits until the form is filled. */
    private static Activity openProfile(Activity setting) throws Exception {
        setting.findViewById(R.id.lnrprofile).performClick();
        Activity profile = Host.next(setting);
        Host.idleUntil(() -> profile.findViewById(R.id.lnrmain).getVisibility() == View.VISIBLE);
        return profile;
    }

    /** Signs in and opens the profile from the home screen's settings. */
    private static Activity signInAndOpenProfile(String email) throws Exception {
        Activity landing = Host.signIn(email, "secret1");
        landing.findViewById(R.id.lnrsettings).performClick();
        return openProfile(Host.next(landing));
    }

    /** Taps done and waits for the settings screen that a saved profile opens. */
    private static Activity save(Activity profile) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main-loop turn
        profile.findViewById(R.id.txtdone).performClick();
        // The profile screen only finishes after a save succeeds, and the settings screen it opens
        // is returned.
        Host.idleUntil(profile::isFinishing);
        return Host.next(profile);
    }

    private static Bitmap logo(Activity profile) {
        Drawable drawable = ((ImageView) profile.findViewById(R.id.sqrimguploadimage)).getDrawable();
        // Gives null while the image view holds no drawable or one that is not a bitmap.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void profileIsFilledFromTheAccountAndSavedPlainThenWithACameraLogo() throws Exception {
        Map<String, String> signup = new HashMap<>();
        // Category id 2 is expected to show as "Consulting", and is_logo "N" leaves the account
        // without a logo.
        String[][] fields = {{"fullname", "Cora Company"}, {"email", "cora@example.com"}, {"password", "secret1"},
                {"companytype", "Limited Company"}, {"business_category_id", "2"}, {"postal_address", "2 Low Road"},
                {"street2", ""}, {"city", "Glasgow"}, {"state", "Scotland"}, {"zip", "G1 1AA"}, {"phone1", "0141 000000"},
                {"mobile", "07700 900000"}, {"website", ""}, {"country", "United Kingdom"}, {"currency", "1"},
                {"companyname", "Cora Ltd"}, {"language", "en"}, {"version", "Android 1.15"}, {"is_logo", "N"}};
        for (String[] field : fields) {
            signup.put(field[0], field[1]);
        }
        Host.post("signup", signup);
        Activity profile = signInAndOpenProfile("cora@example.com");
        assertEquals("Cora Ltd", text(profile, R.id.edtcompanyname));
        assertEquals("Consulting", selected(profile, R.id.spnrbusinesscategory));
        assertEquals("07700 900000", text(profile, R.id.edtusertelephone));
        assertEquals("2 Low Road", text(profile, R.id.edtstreetone));
        assertEquals("Glasgow", text(profile, R.id.edtcity));
        assertEquals("Scotland", selected(profile, R.id.spnrstate));
        // With no logo, the upload prompt stays visible.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.txtupload).getVisibility());

        type(profile, R.id.edtcity, "Edinburgh");
        type(profile, R.id.edtusertelephone, "07700 900111");
        Activity setting = save(profile);
        Map<String, String> account = Host.server().account("cora@example.com");
        assertEquals("Edinburgh", account.get("city"));
        assertEquals("07700 900111", account.get("mobile"));
        assertEquals("Scotland", account.get("state"));
        // The server records "N/A" as the logo url of a profile saved without a logo.
        assertEquals("N/A", account.get("logourl"));
        SharedDataHandler pref = new SharedDataHandler(setting);
        assertEquals("Edinburgh", pref.GetData(SharedDataHandler.CITY_COMPANY));
        assertEquals("07700 900111", pref.GetData(SharedDataHandler.MOBILE_NUMBER_COMPANY));

        profile = openProfile(setting);
        assertEquals("Edinburgh", text(profile, R.id.edtcity));
        // The camera must be available before the chooser's camera entry is tapped.
        Host.installCamera();
        profile.findViewById(R.id.txtupload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnrselectcamera).performClick();
        Host.takePhoto(profile, Color.BLUE);
        assertEquals(512, logo(profile).getWidth()); // the photo, scaled by the screen
        // Once a logo is chosen, the upload prompt is hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.txtupload).getVisibility());
        type(profile, R.id.edtzipcode, "EH1 1AA");
        setting = save(profile);
        account = Host.server().account("cora@example.com");
        assertEquals("EH1 1AA", account.get("zip"));
        // The uploaded logo is served under the server's /files/ path, and the same url is stored
        // locally.
        assertTrue(account.get("logourl").startsWith(Host.server().url() + "/files/"));
        assertEquals(account.get("logourl"), pref.GetData(SharedDataHandler.LOGOIMAGE_COMPANY));

        Activity withLogo = openProfile(setting);
        System.gc(); // a collection while the logo loads must not lose it
        // Picasso shows the placeholder first, then the logo it loaded from the logourl
        Host.idleUntil(() -> logo(withLogo) != null && logo(withLogo).getWidth() == 512);
        assertEquals(View.GONE, withLogo.findViewById(R.id.txtupload).getVisibility());
    }

    @Test
    public void logoPickedFromProviderWithoutFilePathIsShown() throws Exception {
        Host.account("picked@example.com", "Pia Picked");
        Activity profile = signInAndOpenProfile("picked@example.com");
        profile.findViewById(R.id.txtupload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnrselectgallery).performClick();
        // A document provider (here the app's FileProvider) has no _data column to give a path.
        File photo = Host.photo(new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg"), Color.RED);
        Uri uri = FileProvider.getUriForFile(profile, profile.getPackageName() + ".provider", photo);
        // Answers the request that the gallery tap started with a content uri, as a document
        // picker would.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        Host.idleUntil(() -> logo(profile).getWidth() == 512); // the picked photo, scaled by the screen
    }

    @Test
    public void profileWithoutStreetOneIsSaved() throws Exception {
        Host.account("street@example.com", "Stu Street");
        Activity profile = signInAndOpenProfile("street@example.com");
        // An empty first street line is allowed and saved as an empty postal_address.
        type(profile, R.id.edtstreetone, "");
        type(profile, R.id.edtusertelephone, "07700 900333");
        save(profile);
        assertEquals("", Host.server().account("street@example.com").get("postal_address"));
    }

    @Test
    public void profileWithoutACategoryAsksForOneAndSendsNothing() throws Exception {
        Host.account("nocat@example.com", "Nia Nocat");
        Map<String, String> update = new HashMap<>();
        update.put("user_id", Host.server().account("nocat@example.com").get("user_id"));
        update.put("business_category_id", ""); // the account has no category, as from another device
        Host.post("updateprofile", update);
        Activity profile = signInAndOpenProfile("nocat@example.com");
        type(profile, R.id.edtusertelephone, "07700 900444");
        // The returned error is not used here; the call only taps done and lets validation run.
        errorAfterDone(profile, R.id.edtusertelephone);
        assertEquals(profile.getString(R.string.selectbusinesscategory), Host.snackbar(profile));
        assertFalse(profile.isFinishing());
        // The account's mobile is still empty, so the typed number was never sent.
        assertEquals("", Host.server().account("nocat@example.com").get("mobile"));
    }

    @Test
    public void requiredFieldsShowTheirMessagesAndNothingIsSent() throws Exception {
        Host.account("sole@example.com", "Sol Trader");
        Activity profile = signInAndOpenProfile("sole@example.com");
        assertEquals("Sol Trader Ltd", text(profile, R.id.edtcompanyname));
        assertEquals("Retail", selected(profile, R.id.spnrbusinesscategory));
        assertEquals("Leeds", text(profile, R.id.edtcity));

        // Each field is corrected before the next check, so the errors appear in order: company
        // name, empty mobile, invalid mobile, invalid business telephone.
        type(profile, R.id.edtcompanyname, "");
        assertEquals("Cannot be empty!", errorAfterDone(profile, R.id.edtcompanyname));
        type(profile, R.id.edtcompanyname, "Sol Ltd");
        assertEquals("Cannot be empty!", errorAfterDone(profile, R.id.edtusertelephone));
        type(profile, R.id.edtusertelephone, "call me");
        assertEquals("Invalid!", errorAfterDone(profile, R.id.edtusertelephone));
        type(profile, R.id.edtusertelephone, "07700 900222");
        type(profile, R.id.edtbusinesstel, "office");
        assertEquals("Invalid!", errorAfterDone(profile, R.id.edtbusinesstel));
        assertFalse(profile.isFinishing());
        assertEquals("", Host.server().account("sole@example.com").get("mobile"));
    }

    private static String errorAfterDone(Activity profile, int field) {
        // The idle after the click lets validation finish. The result is null when the field shows
        // no error.
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.txtdone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CharSequence error = ((EditText) profile.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }
}
