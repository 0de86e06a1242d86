/*
 * Checks sign-in, through Host.signIn and through the sign-in screen, and then the forgot-password
 * screen, using accounts and expenses created on the server beforehand. A successful sign-in is
 * judged by the home screen it opens, the rows DbHelper holds afterwards and the values
 * SharedDataHandler keeps. Refusals are judged by field errors, snackbar text and the absence of a
 * started activity.
 */
package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_ForgotPassword;
import com.app.smoothbalance.activities.Activity_Landing;
import com.app.smoothbalance.activities.Activity_Signin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alsalor.SharedDataHandler;
import dbhelper.DbHelper;
import host.Host;
import object.Object_Expense;

/** Signing in (SIGNIN and the reference data it caches) and the forgotten-password request. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.setUpProviders();
    }

    private static Activity signinScreen() throws Exception {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_Signin.class));
    }

    /**
     * Posts an expense straight to the server with category 2, amount 12.50 and the given vendor
     * and date, so the sign-in has server-side expenses to fetch.
     */
    private static void expense(Map<String, String> account, String vendor, String date) throws Exception {
        Host.post("createexpense", Map.ofEntries(Map.entry("category_id", "2"), Map.entry("created_by", account.get("user_id")),
                Map.entry("client_id", account.get("client_id")), Map.entry("currency_id", "1"), Map.entry("vendor", vendor),
                Map.entry("description", ""), Map.entry("is_image", "N"), Map.entry("notes", "lunch"), Map.entry("amount", "12.50"),
                Map.entry("payment_type", "Cash"), Map.entry("expense_date", date), Map.entry("expense_no", "")));
    }

    @Test
    public void signInCachesReferenceDataAndServerExpensesThenOpensHome() throws Exception {
        Host.account("sian@example.com", "Sian Signin");
        Map<String, String> account = Host.server().account("sian@example.com");
        expense(account, "Corner Cafe", "2026-03-02");
        expense(account, "Station Deli", "2026-03-05");

        Activity home = Host.signIn("sian@example.com", "secret1");

        assertTrue(home instanceof Activity_Landing);
        assertEquals("Sian Signin", ((TextView) home.findViewById(R.id.txtnavwelcomeuser)).getText().toString());
        DbHelper db = new DbHelper(home);
        // The expected counts are the currency, expense category and payment option rows the
        // sign-in caches, and currency 1 must map to the symbol £.
        assertEquals(5, db.rowcountcurrencylist());
        assertEquals("£", db.getcurrencysymbol("1"));
        assertEquals(6, db.rowcountexpensecategorylist());
        assertEquals(17, db.rowcountpaymentoptions());
        List<String> vendors = new ArrayList<>();
        for (Object_Expense row : db.getallexpense()) {
            vendors.add(row.strvendor + " " + row.strstatus + " " + row.stramount);
        }
        vendors.sort(null);
        // Both server expenses must have been copied in with status Server and their amount;
        // sorting first keeps the check from depending on the order getallexpense returns them in.
        assertEquals(List.of("Corner Cafe Server 12.50", "Station Deli Server 12.50"), vendors);
        SharedDataHandler pref = new SharedDataHandler(home);
        // The account is read again after sign-in, so the stored token is compared with the one
        // the server holds now rather than the one in the earlier map.
        assertEquals(Host.server().account("sian@example.com").get("token"), pref.GetData(SharedDataHandler.TOKEN));
        assertEquals(account.get("client_id"), pref.GetData(SharedDataHandler.CLIENTID));
        assertEquals("N", pref.GetData(SharedDataHandler.IS_SUBSCRIBED));
        assertEquals("1 High Street", pref.GetData(SharedDataHandler.STREET_ONE_SOLE));
        assertEquals("Leeds", pref.GetData(SharedDataHandler.CITY_SOLE));
    }

    @Test
    public void invalidEmailAndWrongPasswordAreRefused() throws Exception {
        Host.account("wrong@example.com", "Will Wrong");
        Activity signin = signinScreen();
        EditText email = signin.findViewById(R.id.edtemail);
        EditText password = signin.findViewById(R.id.edtpassword);

        email.setText("wrong.example.com");
        password.setText("secret1");
        Host.tap(signin.findViewById(R.id.txtsignin));
        // A malformed address gets a field error at once, and the generic snackbar follows.
        assertEquals("Not Valid!", email.getError().toString());
        Host.idleUntil(() -> Host.snackbar(signin) != null);
        assertEquals("One or more fields are empty or invalid!", Host.snackbar(signin));

        email.setText("wrong@example.com");
        password.setText("secret2");
        Host.tap(signin.findViewById(R.id.txtsignin));
        // A well-formed address clears the field error, so the refusal that follows comes from the
        // server's password check.
        assertNull(email.getError());
        Host.idleUntil(() -> "The password is incorrect.".equals(Host.snackbar(signin)));
        assertFalse(signin.isFinishing());
        assertNull(shadowOf(signin).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsRecordedForKnownEmailOnly() throws Exception {
        Host.account("fern@example.com", "Fern Forgot");
        Activity signin = signinScreen();
        Host.tap(signin.findViewById(R.id.txtforgotpassword));
        Activity forgot = Host.next(signin);
        assertTrue(forgot instanceof Activity_ForgotPassword);
        EditText email = forgot.findViewById(R.id.edtemail);

        // An unknown email gets only a snackbar; the lnrmessage panel stays hidden.
        email.setText("nobody@example.com");
        Host.tap(forgot.findViewById(R.id.txtnext));
        Host.idleUntil(() -> Host.snackbar(forgot) != null);
        assertEquals("No account is registered with this email address.", Host.snackbar(forgot));
        assertEquals(View.GONE, forgot.findViewById(R.id.lnrmessage).getVisibility());

        email.setText("fern@example.com");
        Host.tap(forgot.findViewById(R.id.txtnext));
        // For a known email the message panel takes the place of the email box, and the server
        // records the request.
        Host.idleUntil(() -> forgot.findViewById(R.id.lnrmessage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, forgot.findViewById(R.id.lnremailbox).getVisibility());
        // The newest reset entry must be for the known email, and the loop checks that the unknown
        // email was never recorded at all.
        assertEquals("fern@example.com", Host.server().passwordResets().get(Host.server().passwordResets().size() - 1).get("email"));
        for (Map<String, String> reset : Host.server().passwordResets()) {
            assertFalse(reset.get("email").equals("nobody@example.com"));
        }

        // The done button leads back to the sign-in screen.
        Host.tap(forgot.findViewById(R.id.txtdone));
        assertTrue(Host.next(forgot) instanceof Activity_Signin);
    }
}
