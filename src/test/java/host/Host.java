package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import android.widget.EditText;

import com.app.smoothbalance.R;
import com.app.smoothbalance.activities.Activity_Signin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The host's part, as the Android system does it for the app: the stand-in server, the app pointed
 * at it, the manifest's content providers, launching activities and letting answers arrive.
 */
public final class Host {
    private static StandInServer server;

    private Host() {
    }

    /** Starts the stand-in server once per class loader and points the app's VIANET_URL at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("smoothbalance.url", server.url());
        }
        return server;
    }

    /** Robolectric does not start the manifest's content providers by itself. */
    public static void setUpProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, but each test has its own files folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(info.name);
            Robolectric.buildContentProvider(type).create(info);
        }
    }

    /** The user's part: allows the camera and storage permissions the screens ask for. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launches the manifest's launcher activity, as the home screen would. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, or fails. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return start(intent);
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** POSTs form fields to one of the stand-in server's calls, as another device would; returns the answer. */
    public static String post(String call, Map<String, String> fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server().url() + "/api/" + call).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Makes a sole trader account on the stand-in with the given email and password "secret1". */
    public static void account(String email, String name) throws Exception {
        Map<String, String> fields = new HashMap<>();
        String[][] values = {{"fullname", name}, {"email", email}, {"password", "secret1"}, {"companytype", "Sole Trader"},
                {"business_category_id", "1"}, {"postal_address", "1 High Street"}, {"street2", ""}, {"city", "Leeds"},
                {"state", ""}, {"zip", "LS1 1AA"}, {"phone1", "0113 000000"}, {"mobile", ""}, {"website", ""},
                {"country", "United Kingdom"}, {"currency", "1"}, {"companyname", name + " Ltd"}, {"language", "en"},
                {"version", "Android 1.15"}, {"is_logo", "N"}};
        for (String[] value : values) {
            fields.put(value[0], value[1]);
        }
        post("signup", fields);
    }

    /** Signs in through the app's sign-in screen as a user would, and returns the home screen it opens. */
    public static Activity signIn(String email, String password) throws Exception {
        server();
        Activity signin = start(new Intent(RuntimeEnvironment.getApplication(), Activity_Signin.class));
        ((EditText) signin.findViewById(R.id.edtemail)).setText(email);
        ((EditText) signin.findViewById(R.id.edtpassword)).setText(password);
        signin.findViewById(R.id.txtsignin).performClick();
        idleUntil(() -> shadowOf(signin).peekNextStartedActivity() != null);
        return next(signin);
    }

    /** Writes a photo (a solid-colour JPEG, 800x600) to the file. */
    public static File photo(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the activity's last gallery request (ACTION_PICK) with a new photo in the host's media store. */
    public static File pickImage(Activity activity, int color) throws Exception {
        Robolectric.setupContentProvider(GalleryProvider.class, "media"); // providers are reset between tests, FILES is not
        File file = photo(new File(activity.getExternalFilesDir(null), "gallery/photo" + (GalleryProvider.FILES.size() + 1) + ".jpg"), color);
        GalleryProvider.FILES.add(file);
        Uri uri = Uri.parse("content://media/external/images/media/" + GalleryProvider.FILES.size());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return file;
    }

    /** Installs a camera app on the device, so that ACTION_IMAGE_CAPTURE resolves. */
    public static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "host.camera";
        camera.activityInfo.name = "host.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Answers the activity's last camera request: writes a photo to its EXTRA_OUTPUT and returns OK. */
    public static void takePhoto(Activity activity, int color) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** Draws the activity's window into a PNG under target/screenshots and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Animations (a screen's layout animation too) are timed by frames, which never come here: the
        // draw above started them at their first frame. End them and draw again.
        endAnimations(decor);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsoluteFile();
    }

    /** Taps the view and lets the main looper run, as a user's taps are a frame apart (ButterKnife drops a second tap in one frame). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field that opens a popup list (a RecyclerView with id recycler), then the popup row whose text contains the text. */
    public static void choose(Activity activity, int field, String text) {
        tap(activity.findViewById(field));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup rows = popup.getContentView().findViewById(R.id.recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                tap(rows.getChildAt(i).findViewById(R.id.lnrmain));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rows));
    }

    /** Taps the field that opens a DatePickerDialog, sets the date and confirms it. */
    public static void pickDate(Activity activity, int field, java.time.LocalDate date) {
        tap(activity.findViewById(field));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the drawer menu's first group (adapter/Adapter_Expandablelist) and taps its item with the text. */
    public static void menuItem(Activity activity, String item) {
        android.widget.ExpandableListView menu = activity.findViewById(R.id.expandablelistview);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        idleUntil(() -> menu.getChildCount() > 1);
        for (int i = 1; i < menu.getChildCount(); i++) {
            if (texts(menu.getChildAt(i)).equals(item + "|")) {
                tap(menu.getChildAt(i));
                return;
            }
        }
        throw new AssertionError(item + " not in " + texts(menu));
    }

    /** The text of the snackbar shown last in the activity's window, or null. */
    public static String snackbar(Activity activity) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.snackbar_text, found);
        return found.isEmpty() ? null : ((android.widget.TextView) found.get(found.size() - 1)).getText().toString();
    }

    /** The texts of the view's TextViews, each followed by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                endAnimations(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
