/*
 * Passes the base context through LocaleHelper.onAttach with "en" before the framework keeps it as
 * the application's context.
 */
package localehelper;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base, "en"));
    }
}
