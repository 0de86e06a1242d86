package host;

import android.app.Activity;
import android.view.View;

import com.app.smoothbalance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stand-in server, the app pointed at it, its providers, the
 * launcher activity launched, the version check answered, and a PNG of the window saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + Host.server().url());
        Host.setUpProviders();
        Activity splash = Host.launch();
        Host.idleUntil(() -> splash.isFinishing()
                || splash.findViewById(R.id.lnrsigninup).getVisibility() == View.VISIBLE);
        System.out.println("Screenshot: " + Host.screenshot(splash, "start"));
    }
}
