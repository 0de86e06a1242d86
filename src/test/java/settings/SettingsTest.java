package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_ExpenseList;
import com.app.smoothbalance.activities.Activity_Landing;
import com.app.smoothbalance.activities.Activity_Subscription;
import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import alsalor.SharedDataHandler;
import dbhelper.DbHelper;
import host.Host;

/** Settings (currency, country, language) and the subscription screen reached from settings, home and expense log. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the dropdown row, then the popup row showing the label, as a user would. */
    private static void pick(Activity activity, int dropdown, String label) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(dropdown).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), label)) {
                list.getChildAt(i).findViewById(R.id.lnrmain).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static boolean shows(View view, String label) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(label);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    private static String snackbar(View view) {
        if (view instanceof SnackbarContentLayout) {
            return ((SnackbarContentLayout) view).getMessageView().getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = snackbar(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private static Activity settingsOf(String email, String name) throws Exception {
        Host.server();
        Host.account(email, name);
        Activity landing = Host.signIn(email, "secret1");
        landing.findViewById(R.id.lnrsettings).performClick();
        return Host.next(landing);
    }

    /** Opens a new expense, fills the required fields and taps save; returns the screen. */
    private static Activity saveNewExpense(Activity landing) throws Exception {
        landing.findViewById(R.id.lnrexpense).performClick();
        Activity expense = Host.next(landing);
        Host.idleUntil(() -> expense.findViewById(R.id.lnrmain).getVisibility() == View.VISIBLE);
        pick(expense, R.id.lnrpaymentmethod, "Cash");
        pick(expense, R.id.lnrexpensecategory, "Travel");
        ((EditText) expense.findViewById(R.id.edtamountpaid)).setText("12.50");
        expense.findViewById(R.id.rlsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return expense;
    }

    @Test
    public void currencyCountryAndLanguageAreChangedFromSettings() throws Exception {
        Activity setting = settingsOf("settings@example.com", "Sam Set");
        assertEquals("British Pound", text(setting, R.id.txtcurrencyname));
        assertEquals("£", text(setting, R.id.txtcurrencysymbol));
        assertEquals("United Kingdom", text(setting, R.id.txtcountry));
        assertEquals("English", text(setting, R.id.txtlanguage));
        assertEquals("App Version Live 1.15", text(setting, R.id.txtappversion));

        pick(setting, R.id.lnrcurrencydropdown, "Euro");
        Host.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals("2", Host.server().account("settings@example.com").get("currency_id"));
        Activity reopened = Host.next(setting);
        assertEquals("Euro", text(reopened, R.id.txtcurrencyname));
        assertEquals("€", text(reopened, R.id.txtcurrencysymbol));

        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the country list has loaded
        pick(reopened, R.id.lnrdropdowncountry, "France");
        SharedDataHandler pref = new SharedDataHandler(reopened);
        assertEquals("France", text(reopened, R.id.txtcountry));
        assertEquals("2", pref.GetData(SharedDataHandler.COUNTRY_ID));
        assertEquals("France", pref.GetData(SharedDataHandler.COUNTRY));

        pick(reopened, R.id.lnrlanguagedropdown, "French");
        Host.idleUntil(() -> shadowOf(reopened).peekNextStartedActivity() != null);
        assertEquals("fr", Host.server().account("settings@example.com").get("language"));
        Activity french = Host.next(reopened);
        assertEquals("French", text(french, R.id.txtlanguage));
        assertEquals("fr", french.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("France", text(french, R.id.txtcountry));
    }

    @Test
    public void subscribingIsRefusedByBillingAndTheFreeQuotaStillApplies() throws Exception {
        Activity setting = settingsOf("plan@example.com", "Pat Plan");
        setting.findViewById(R.id.lnrsubscribe).performClick();
        Activity subscription = Host.next(setting);
        assertEquals("Free", text(subscription, R.id.txtcurrentplan));
        assertEquals(View.GONE, subscription.findViewById(R.id.txtdays).getVisibility());
        assertEquals(View.VISIBLE, subscription.findViewById(R.id.lnrupgradetopro).getVisibility());
        subscription.findViewById(R.id.lnrbuyyearly).performClick();
        subscription.findViewById(R.id.txtsignin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The payment was not made. You stay on the free plan.", snackbar(subscription.getWindow().getDecorView()));
        SharedDataHandler pref = new SharedDataHandler(subscription);
        assertEquals("N", pref.GetData(SharedDataHandler.IS_SUBSCRIBED));

        Activity expenseLog = Host.start(new Intent(subscription, Activity_ExpenseList.class));
        expenseLog.findViewById(R.id.lnrsubscribe).performClick();
        assertEquals(Activity_Subscription.class.getName(), shadowOf(expenseLog).getNextStartedActivity().getComponent().getClassName());
        Activity landing = Host.start(new Intent(subscription, Activity_Landing.class));
        landing.findViewById(R.id.lnrsubscribe).performClick();
        assertEquals(Activity_Subscription.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());

        landing = Host.start(new Intent(subscription, Activity_Landing.class));
        pref.SaveData(SharedDataHandler.EXPENSE_QUOTA, "0"); // as stored after the tenth free expense
        Activity expense = saveNewExpense(landing);
        assertEquals("Quota finished.Please subscribe to get unlimited features.", snackbar(expense.getWindow().getDecorView()));
        assertFalse(expense.isFinishing());
        assertEquals(0, new DbHelper(expense).getallexpense().size());
    }

    @Test
    public void aSubscribedAccountSeesItsPlanAndSkipsTheQuota() throws Exception {
        Host.server();
        Host.account("pro@example.com", "Pam Pro");
        Activity landing = Host.signIn("pro@example.com", "secret1");
        SharedDataHandler pref = new SharedDataHandler(landing);
        // as sign-in stores a subscribed account's details
        pref.SaveData(SharedDataHandler.IS_SUBSCRIBED, "Y");
        pref.SaveData(SharedDataHandler.SUBSCRIPTION_TYPE, "yearly");
        pref.SaveData(SharedDataHandler.EXPIRATION_DATE, "2099-01-01 00:00:00");
        landing.findViewById(R.id.lnrsubscribe).performClick();
        Activity subscription = Host.next(landing);
        assertEquals("yearly", text(subscription, R.id.txtcurrentplan));
        assertTrue(text(subscription, R.id.txtdays).matches("\\d{4,} days left"));
        assertEquals(View.GONE, subscription.findViewById(R.id.lnrfree).getVisibility());
        assertEquals(View.GONE, subscription.findViewById(R.id.lnrupgradetopro).getVisibility());

        landing = Host.start(new Intent(subscription, Activity_Landing.class));
        pref.SaveData(SharedDataHandler.EXPENSE_QUOTA, "0"); // the ten free expenses are used up
        Activity expense = saveNewExpense(landing);
        assertTrue(expense.isFinishing());
        assertEquals(1, new DbHelper(expense).getallexpense().size());
    }
}
