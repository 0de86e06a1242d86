/*
 * Walks the sign-up path screen by screen: the country, language and currency choices, the
 * credentials, the sole-trader or limited-company choice, and the sign-up form with an optional
 * logo from the gallery or the camera. The helpers chain these steps, so a test can start part-way
 * through or go end to end. assertAccount then reads back the account the server stored. NATIVE
 * graphics with the MediaStoreBitmaps shadow make picked and captured photos decode to real
 * pixels, which the logo checks depend on.
 */
package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_Companysignup;
import com.app.smoothbalance.activities.Activity_GlobalSetting;
import com.app.smoothbalance.activities.Activity_Landing;
import com.app.smoothbalance.activities.Activity_Signup;
import com.app.smoothbalance.activities.Activity_Soleorcompany;
import com.app.smoothbalance.activities.Activity_Soletradersignup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import alsalor.SharedDataHandler;
import host.Host;
import host.MediaStoreBitmaps;

/** The sign-up choices, credentials, business type and both sign-up forms, plain or with a logo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaStoreBitmaps.class)
public class SignUpTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.setUpProviders();
        Host.installCamera();
        Host.grantPermissions();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /**
     * Returns null when the field shows no error, so the result works with both assertNull and
     * assertEquals.
     */
    private static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Every form here is filled only after its lnrmain layout is visible, never while the screen
     * is still loading.
     */
    private static Activity loaded(Activity screen) {
        Host.idleUntil(() -> screen.findViewById(R.id.lnrmain).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Taps continue and waits for the message, or with none checks that the next screen was asked for. */
    private static void continueWithChoices(Activity choices, String message) {
        Host.tap(choices.findViewById(R.id.txtsignup));
        if (message == null) {
            // Peeking leaves the start request in place, so a following Host.next can still take
            // it.
            assertNotNull(shadowOf(choices).peekNextStartedActivity());
        } else {
            Host.idleUntil(() -> message.equals(Host.snackbar(choices)));
        }
    }

    @Test
    public void choicesAskForEachUnsetOneAndLanguageReopensTheScreen() throws Exception {
        Activity splash = Host.launch();
        Host.idleUntil(() -> splash.findViewById(R.id.lnrsigninup).getVisibility() == View.VISIBLE);
        Host.tap(splash.findViewById(R.id.txtsignup));
        Activity choices = loaded(Host.next(splash));
        assertTrue(choices instanceof Activity_GlobalSetting);

        // The messages come in a fixed order (country, then language, then currency), and each
        // appears only once the earlier choice is made.
        continueWithChoices(choices, "Select a country");
        Host.choose(choices, R.id.lnrdropdowncountry, "France");
        continueWithChoices(choices, "Select a language");

        // Picking a language reopens the choices screen in that locale, so the test goes on with
        // the new activity, which must keep the country and language already chosen.
        Host.choose(choices, R.id.lnrlanguagedropdown, "French");
        Activity reopened = loaded(Host.next(choices));
        assertTrue(reopened instanceof Activity_GlobalSetting);
        assertEquals("fr", reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("France", text(reopened, R.id.txtcountry));
        assertEquals("French", text(reopened, R.id.txtlanguage));
        continueWithChoices(reopened, "Select a currency");

        Host.choose(reopened, R.id.lnrcurrencydropdown, "Euro");
        // Choosing the euro fills in its symbol; the French locale then carries over to the
        // sign-up screen as well.
        assertEquals("€", text(reopened, R.id.txtcurrencysymbol));
        continueWithChoices(reopened, null);
        Activity signup = Host.next(reopened);
        assertTrue(signup instanceof Activity_Signup);
        assertEquals("fr", signup.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void credentialsAreCheckedInTurnAndTakenEmailRefused() throws Exception {
        Host.account("taken@example.com", "Tara Taken");
        Activity signup = Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_Signup.class));
        // Each row fills the four fields in order and names the field that should show the error:
        // the first one that fails. For example, the fourth row has a valid name and email, so the
        // password abc is the field judged, and it fails as too short.
        String[][] steps = {
                // name, email, password, confirmation, the field that shows a message, the message
                {"", "", "", "", "edtusername", "Username Empty!"},
                {"ann", "", "", "", "edtemail", "Email Empty!"},
                {"ann", "ann@", "", "", "edtemail", "Not Valid!"},
                {"ann", "ann@example.com", "abc", "", "edtpassword", "Too Short!"},
                {"ann", "ann@example.com", "abc def", "", "edtpassword", "White Space!"},
                {"ann", "ann@example.com", "secret1", "secre", "edtconfirmpassword", "Too Short!"},
                {"ann", "ann@example.com", "secret1", "secret 1", "edtconfirmpassword", "White Space!"},
                {"ann", "ann@example.com", "secret1", "secret2", "edtconfirmpassword", "Password Doesn't Match!"},
        };
        int[] fields = {R.id.edtusername, R.id.edtemail, R.id.edtpassword, R.id.edtconfirmpassword};
        for (String[] step : steps) {
            for (int i = 0; i < fields.length; i++) {
                type(signup, fields[i], step[i]);
            }
            Host.tap(signup.findViewById(R.id.txtsignup));
            // The field name held in the row is turned into its resource id here.
            int field = signup.getResources().getIdentifier(step[4], "id", signup.getPackageName());
            assertEquals(step[5], error(signup, field));
        }

        // The other fields keep the last row's values; changing only the email and confirmation
        // makes every field valid, which leaves the server's email check as the only refusal.
        type(signup, R.id.edtemail, "taken@example.com");
        type(signup, R.id.edtconfirmpassword, "secret1");
        Host.tap(signup.findViewById(R.id.txtsignup));
        Host.idleUntil(() -> Host.snackbar(signup) != null);
        assertEquals("Email Already Exists!", Host.snackbar(signup));
        assertEquals("Email exists!", error(signup, R.id.edtemail));
        assertNull(shadowOf(signup).getNextStartedActivity());

        type(signup, R.id.edtemail, "ann@example.com");
        Host.tap(signup.findViewById(R.id.txtsignup));
        Host.idleUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
        assertTrue(Host.next(signup) instanceof Activity_Soleorcompany);
    }

    /** From the choices screen through the credentials to the business type, as a user signing up. */
    private static Activity businessType(String name, String email) throws Exception {
        // Choosing the language reopens the choices screen, so loaded(Host.next(choices)) picks up
        // that new activity before continuing.
        Activity choices = loaded(Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_GlobalSetting.class)));
        Host.choose(choices, R.id.lnrdropdowncountry, "United Kingdom");
        Host.choose(choices, R.id.lnrcurrencydropdown, "British Pound");
        Host.choose(choices, R.id.lnrlanguagedropdown, "English");
        choices = loaded(Host.next(choices));
        continueWithChoices(choices, null);
        Activity signup = Host.next(choices);
        type(signup, R.id.edtusername, name);
        type(signup, R.id.edtemail, email);
        type(signup, R.id.edtpassword, "secret1");
        type(signup, R.id.edtconfirmpassword, "secret1");
        Host.tap(signup.findViewById(R.id.txtsignup));
        Host.idleUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
        return Host.next(signup);
    }

    /** Fills the sign-up form, adds a logo from the gallery or camera (or none), and returns the home screen. */
    private static Activity signUp(int businessType, String name, String email, String logo) throws Exception {
        // businessType is the resource id of the tile tapped on the business type screen, such as
        // R.id.rlsoletrader or R.id.rllimitedcompany.
        Activity type = businessType(name, email);
        Host.tap(type.findViewById(businessType));
        Activity form = loaded(Host.next(type));
        // The company name is typed in lower case, and assertAccount expects it stored with a
        // capital T; spinner positions 2 and 1 are what later become business_category_id "2" and
        // the state England.
        type(form, R.id.edtcompanyname, "tidy " + name);
        ((Spinner) form.findViewById(R.id.spnrbusinesscategory)).setSelection(2);
        type(form, R.id.edtusertelephone, "07700 900123");
        Host.tap(form.findViewById(R.id.lnrimgarrowupdown));
        type(form, R.id.edtbusinesstel, "0113 496 0000");
        type(form, R.id.edtstreetone, "1 high street");
        type(form, R.id.edtcity, "Leeds");
        ((Spinner) form.findViewById(R.id.spnrstate)).setSelection(1);
        type(form, R.id.edtzipcode, "LS1 1AA");
        Host.idleUntil(() -> true); // the spinners report their selection on the next layout
        // logo is "none", "gallery" or "camera"; for the latter two, the upload button opens a
        // chooser dialog whose row picks the source, answered with a red picked image or a blue
        // photo.
        if (!logo.equals("none")) {
            Host.tap(form.findViewById(R.id.txtupload));
            Dialog chooser = ShadowDialog.getLatestDialog();
            Host.tap(chooser.findViewById(logo.equals("gallery") ? R.id.lnrselectgallery : R.id.lnrselectcamera));
            if (logo.equals("gallery")) {
                Host.pickImage(form, Color.RED);
            } else {
                Host.takePhoto(form, Color.BLUE);
            }
            // Once the image is accepted, the upload button is hidden.
            assertEquals(View.GONE, form.findViewById(R.id.txtupload).getVisibility());
            shadowOf(form).clearNextStartedActivities(); // the answered picker request
        }
        Host.screenshot(form, "signup-" + email);
        Host.tap(form.findViewById(R.id.txtdone));
        Host.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity home = Host.next(form);
        assertTrue(home instanceof Activity_Landing);
        // The home toolbar shows the user name typed on the credentials screen, not the company
        // name.
        assertEquals(name, text(home, R.id.txttoolbartext));
        Host.screenshot(home, "home-" + email);
        return home;
    }

    /** Checks the stand-in's account and, for a logo, that its logourl serves a 512 px wide JPEG of the colour. */
    private static void assertAccount(String email, String type, String logo) throws Exception {
        // Reads the account back by email; the expected values follow from what signUp chose and
        // typed on the choices screen and the form.
        Map<String, String> account = Host.server().account(email);
        assertNotNull(account);
        assertEquals(type, account.get("companytype"));
        assertEquals("2", account.get("business_category_id"));
        assertEquals("England", account.get("state"));
        assertEquals("Leeds", account.get("city"));
        assertEquals("United Kingdom", account.get("country"));
        assertEquals("1", account.get("currency_id"));
        assertEquals("Tidy " + account.get("fullname"), account.get("companyname"));
        assertEquals("07700 900123", account.get("mobile"));
        if (logo.equals("none")) {
            // With no logo the server stores N/A in place of a URL, and there is nothing to fetch.
            assertEquals("N/A", account.get("logourl"));
            return;
        }
        byte[] bytes;
        try (InputStream in = new URL(account.get("logourl")).openStream()) {
            bytes = in.readAllBytes();
        }
        // ImageIO.read returns null for bytes it cannot decode, which the next assertion reports.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        assertNotNull("logo is not a JPEG", image);
        assertEquals(512, image.getWidth());
        assertEquals(384, image.getHeight());
        // The centre of a 512 by 384 image is at 256, 192. Lossy encoding can shift colours a
        // little, so the red and blue channels may each be off by at most 15: for Color.RED the
        // red channel is 255, so 240 still passes and 239 fails.
        int rgb = image.getRGB(256, 192);
        int expected = logo.equals("gallery") ? Color.RED : Color.BLUE;
        assertTrue(Integer.toHexString(rgb), Math.abs(Color.red(rgb) - Color.red(expected)) < 16
                && Math.abs(Color.blue(rgb) - Color.blue(expected)) < 16);
    }

    @Test
    public void signUpFormAsksForNameCategoryAndValidMobile() throws Exception {
        Activity form = loaded(Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_Soletradersignup.class)));
        // An empty company name is caught first, as an error on the field itself.
        Host.tap(form.findViewById(R.id.txtdone));
        assertEquals("Cannot be empty!", error(form, R.id.edtcompanyname));

        type(form, R.id.edtcompanyname, "Tidy");
        Host.tap(form.findViewById(R.id.txtdone));
        // With a name but no category, the form refuses through a snackbar instead.
        Host.idleUntil(() -> "Select a business category".equals(Host.snackbar(form)));

        ((Spinner) form.findViewById(R.id.spnrbusinesscategory)).setSelection(1);
        // A mobile given as words gets a field error, and no screen is started.
        type(form, R.id.edtusertelephone, "call me");
        Host.tap(form.findViewById(R.id.txtdone));
        assertEquals("Invalid!", error(form, R.id.edtusertelephone));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void soleTraderSignsUpWithoutLogoAndWithGalleryOrCameraLogo() throws Exception {
        // Each logo variant uses its own email, so one test creates three separate accounts.
        for (String logo : new String[]{"none", "gallery", "camera"}) {
            String email = "sole." + logo + "@example.com";
            Activity home = signUp(R.id.rlsoletrader, "Sol " + logo, email, logo);
            assertAccount(email, "Sole Trader", logo);
            assertEquals("Leeds", new SharedDataHandler(home).GetData(SharedDataHandler.CITY_SOLE));
        }
        // Signing in again to the first account shows that the sign-up left working credentials.
        Activity home = Host.signIn("sole.none@example.com", "secret1");
        assertEquals("Sol none", text(home, R.id.txttoolbartext));
    }

    @Test
    public void limitedCompanySignsUpWithoutLogoAndWithGalleryOrCameraLogo() throws Exception {
        for (String logo : new String[]{"none", "gallery", "camera"}) {
            String email = "company." + logo + "@example.com";
            Activity home = signUp(R.id.rllimitedcompany, "Cora " + logo, email, logo);
            assertAccount(email, "Limited Company", logo);
            // A limited company's city is kept under CITY_COMPANY, while a sole trader's goes
            // under CITY_SOLE.
            assertEquals("Leeds", new SharedDataHandler(home).GetData(SharedDataHandler.CITY_COMPANY));
        }
    }

    @Test
    public void logoPickedFromProviderWithoutFilePathIsShown() throws Exception {
        // Both forms are given a gallery result whose URI comes from the app's FileProvider rather
        // than the media store.
        for (Class<?> screen : new Class<?>[]{Activity_Soletradersignup.class, Activity_Companysignup.class}) {
            Activity form = loaded(Host.start(new Intent(RuntimeEnvironment.getApplication(), screen)));
            Host.tap(form.findViewById(R.id.txtupload));
            Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.lnrselectgallery));
            // A document provider (here the app's FileProvider) has no _data column to give a path.
            File photo = Host.photo(new File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picked.jpg"), Color.RED);
            Uri uri = FileProvider.getUriForFile(form, form.getPackageName() + ".provider", photo);
            // The gallery tap left a start-for-result request, and its intent is answered with
            // RESULT_OK and the URI as data.
            ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
            shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
            assertEquals(View.GONE, form.findViewById(R.id.txtupload).getVisibility());
        }
    }

    @Test
    public void companyFormLoadsAgainAfterCancelledCameraPhoto() throws Exception {
        Activity form = loaded(Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_Companysignup.class)));
        Host.tap(form.findViewById(R.id.txtupload));
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.lnrselectcamera));
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // A cancelled camera answers RESULT_CANCELED with no data intent.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        // Going back reaches the business type screen, from which a fresh company form is opened.
        form.onBackPressed();
        Activity type = Host.next(form);
        Host.tap(type.findViewById(R.id.rllimitedcompany));
        Activity again = loaded(Host.next(type));
        // The new form shows the upload button again, so nothing carried over from the cancelled
        // photo.
        assertEquals(View.VISIBLE, again.findViewById(R.id.txtupload).getVisibility());
    }
}
