/*
 * Feeds push messages straight into MyFireBaseInstanceIDService and checks everything they touch:
 * the NOTIFICATION_COUNT value in SharedDataHandler, the system notification, the home screen's
 * txtnotcount badge and the notification list. The count is state shared by the service, which
 * raises it, the home screen, which shows it, and the list screen, which sets it back to "0" when
 * opened. Each delivery idles the main looper so that work posted by the service runs before the
 * assertions.
 */
package fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_Landing;
import com.app.smoothbalance.activities.Activity_Notification;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import alsalor.SharedDataHandler;
import host.Host;

/** Push messages: counted, stored, notified, shown on the home badge and listed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /** The host's part: the system hands the message to the app's messaging service. */
    private static void deliver(String title, String body) {
        // A new service instance is built for each message, so nothing is carried between
        // deliveries except what was stored.
        Robolectric.buildService(MyFireBaseInstanceIDService.class).create().get().onMessageReceived(new RemoteMessage(title, body));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String count() {
        // Reads the stored value anew on each call, so it reflects writes made by the service and
        // the screens.
        return new SharedDataHandler(RuntimeEnvironment.getApplication()).GetData(SharedDataHandler.NOTIFICATION_COUNT);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        Host.server(); // before any app class reads its URL
    }

    @Test
    public void messagesAreCountedNotifiedShownOnTheBadgeAndListed() throws Exception {
        Host.account("note@example.com", "Nora Note");
        Activity landing = Host.signIn("note@example.com", "secret1");
        TextView badge = landing.findViewById(R.id.txtnotcount);
        // No message has arrived yet, so the badge starts hidden.
        assertEquals(View.GONE, badge.getVisibility());

        deliver("Receipt due", "Send your March receipts");
        assertEquals("1", count());
        // The already open home screen updates its badge after the delivery, without being
        // reopened.
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        NotificationManager manager = (NotificationManager) landing.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Receipt due", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Send your March receipts", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens Activity_Notification through its pending intent.
        assertTrue(shadowOf(shown.get(0).contentIntent).isActivityIntent());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Activity_Notification.class.getName(), open.getComponent().getClassName());

        deliver("Sync done", "All expenses are synced");
        assertEquals("2", count());
        assertEquals("2", badge.getText().toString());
        shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size()); // the newer message replaces the older one
        assertEquals("Sync done", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        landing.findViewById(R.id.rlNotification).performClick();
        Activity list = Host.next(landing);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Both messages are kept and listed oldest first, even though the system shows only the
        // newest notification.
        assertEquals(2, rows.getChildCount());
        assertEquals("Receipt due", text(rows.getChildAt(0), R.id.txtnottitle));
        assertEquals("Send your March receipts", text(rows.getChildAt(0), R.id.txtnotmsg));
        assertEquals("Sync done", text(rows.getChildAt(1), R.id.txtnottitle));
        assertEquals("All expenses are synced", text(rows.getChildAt(1), R.id.txtnotmsg));
        // The timestamp has the shape of Date.toString, such as weekday, month, day, time, zone
        // and year.
        assertTrue(text(rows.getChildAt(1), R.id.txtnottimestamp).matches("\\w{3} \\w{3} \\d{2} \\d{2}:\\d{2}:\\d{2} .+ \\d{4}"));
        // Opening the list clears the count back to "0".
        assertEquals("0", count());

        list.onBackPressed();
        Activity home = Host.next(list);
        // Back builds a new home screen, which reads the cleared count and hides the badge.
        assertEquals(View.GONE, home.findViewById(R.id.txtnotcount).getVisibility());
    }

    @Test
    public void aMessageWhileTheHomeScreenIsClosedShowsOnItsBadgeWhenItOpens() throws Exception {
        // No account and no open screen: the count is still stored, and a home screen started
        // later reads it and shows it on the badge.
        deliver("Welcome", "Your account is ready");
        assertEquals("1", count());
        Activity home = Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_Landing.class));
        TextView badge = home.findViewById(R.id.txtnotcount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }
}
