/*
 * Starts the launcher screen through Host.launch and checks which of three outcomes it reaches. It
 * shows the update dialog when the server's CURRENT_VERSION differs, the sign-in and sign-up
 * buttons when no token is stored, or finishes into the home screen after a sign-in has stored
 * one. launchAndWait waits for whichever comes first. updateDialog ties the latest dialog to one
 * launch, because a test may launch twice.
 */
package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_GlobalSetting;
import com.app.smoothbalance.activities.Activity_Landing;
import com.app.smoothbalance.activities.Activity_Signin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import host.Host;
import standin.server.StandInServer;

/** The launcher's version gate, then the sign-in/sign-up buttons or, with a stored token, the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.setUpProviders();
    }

    private static Activity launchAndWait() throws Exception {
        Activity splash = Host.launch();
        // The three conditions match the three outcomes, so the wait ends whichever way the
        // version check and token lookup go.
        Host.idleUntil(() -> splash.isFinishing() || updateDialog(splash) != null
                || splash.findViewById(R.id.lnrsigninup).getVisibility() == View.VISIBLE);
        return splash;
    }

    private static Dialog updateDialog(Activity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps only the latest dialog from any activity; a dialog wraps its activity
        // in a ContextWrapper, so comparing the base context keeps a second launch from picking up
        // the first launch's dialog.
        return dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() == splash ? dialog : null;
    }

    @Test
    public void currentVersionWithoutTokenShowsSignInAndSignUp() throws Exception {
        Activity splash = launchAndWait();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lnrsigninup).getVisibility());
        assertFalse(splash.isFinishing());

        Host.tap(splash.findViewById(R.id.txtsignin));
        assertEquals(Activity_Signin.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Activity again = launchAndWait();
        Host.tap(again.findViewById(R.id.txtsignup));
        assertEquals(Activity_GlobalSetting.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedTokenOpensHomeScreen() throws Exception {
        Host.account("launch@example.com", "Lana Launch");
        // Signing in leaves the stored token that should send the launch below straight to the
        // home screen.
        Host.signIn("launch@example.com", "secret1").finish();

        Activity splash = launchAndWait();
        assertTrue(splash.isFinishing());
        Activity home = Host.next(splash);
        assertTrue(home instanceof Activity_Landing);
        assertEquals("Lana Launch", ((TextView) home.findViewById(R.id.txttoolbartext)).getText().toString());
    }

    @Test
    public void otherVersionShowsUpdateDialogWhoseButtonsWork() throws Exception {
        // CURRENT_VERSION is static, so the finally block puts back "1.15"; without it every later
        // test in the same JVM would also see a version mismatch.
        StandInServer.CURRENT_VERSION = "1.16";
        try {
            Activity splash = launchAndWait();
            Dialog dialog = updateDialog(splash);
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertEquals(View.INVISIBLE, splash.findViewById(R.id.lnrsigninup).getVisibility());

            Host.tap(dialog.findViewById(R.id.btn_update));
            assertFalse(dialog.isShowing());
            Intent store = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.app.smoothbalance", store.getDataString());

            Activity again = launchAndWait();
            Dialog exitDialog = updateDialog(again);
            // The exit button calls System.exit, which exitStatus intercepts; the status must be
            // 1, the dialog closed and the process marked killed, while the activity itself is not
            // finished.
            assertEquals(1, exitStatus(() -> exitDialog.findViewById(R.id.btn_exit).performClick()));
            assertFalse(exitDialog.isShowing());
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            assertFalse(again.isFinishing());
        } finally {
            StandInServer.CURRENT_VERSION = "1.15";
        }
    }

    /** Runs the action and returns the status it passed to System.exit, stopping the exit. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Starts at -1, so an action that never calls System.exit returns -1.
        int[] status = {-1};
        // checkPermission allows every check so that only exit is stopped; a default manager could
        // refuse other checks, including putting the old manager back below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // The code is recorded first, then the throw keeps System.exit from ending the
                // test JVM.
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // System.exit stopped here
        } finally {
            // Restored in finally so the permissive manager never outlives this call, even when
            // the action throws something else.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
