/*
 * Drives the app's request classes against the server from Host.server(): UrlCalls for form posts
 * answered with JSON, UrlCallsFile and UrlDownloadFile for bytes, and VolleyMultipartRequest for
 * uploads. Each helper starts one request and lets Host.idleUntil run until a callback has stored
 * an answer. It then returns either the result or the VolleyError, so a test tells success from
 * failure by the type it gets back. The server's stored rows are read afterwards to check what a
 * request changed.
 */
package network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import alsalor.SharedDataHandler;
import custom.VolleyMultipartRequest;
import custom.VolleySingleton;
import host.Host;
import interfaces.ServerCallback;
import interfaces.ServerFileCallback;

/** The app's network classes as the screens and the sync join them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCallsTest {
    private Context context;
    private SharedDataHandler pref;
    /**
     * Read back from the server after the account is created; its user_id and client_id go into
     * every expense and filter below.
     */
    private Map<String, String> account;

    @Before
    public void setUp() throws Exception {
        // Clearing first keeps accounts and expenses from earlier tests out, so a lookup such as
        // the first stored expense sees only this test's rows.
        Host.server().clear();
        context = RuntimeEnvironment.getApplication();
        pref = new SharedDataHandler(context);
        Host.account("net@example.com", "Net User");
        account = Host.server().account("net@example.com");
    }

    /**
     * Returns the JSONObject from onSuccess or the VolleyError from onFailure; callers cast to the
     * type they expect, and a wrong guess fails with a ClassCastException.
     */
    private Object call(String url, Map<String, String> params) {
        AtomicReference<Object> answer = new AtomicReference<>();
        UrlCalls.Instance(context, pref).getResponse(url, params, new ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer.set(result);
            }

            @Override
            public void onFailure(VolleyError result) {
                answer.set(result);
            }
        });
        // Both callbacks store a non-null value, so this condition turns true on success and on
        // failure alike.
        Host.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    private Object file(boolean download, String url, Map<String, String> params) {
        AtomicReference<Object> answer = new AtomicReference<>();
        ServerFileCallback callback = new ServerFileCallback() {
            @Override
            public void onSuccess(byte[] data) {
                answer.set(data);
            }

            @Override
            public void onFailure(VolleyError error) {
                answer.set(error);
            }
        };
        // UrlDownloadFile and UrlCallsFile both answer through the same callback, with the raw
        // bytes or the VolleyError.
        if (download) {
            UrlDownloadFile.Instance(context, pref).getFile(url, params, callback);
        } else {
            UrlCallsFile.Instance(context, pref).getFile(url, params, callback);
        }
        Host.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Builds every field a create-expense post carries, with a fixed amount of 12.50 paid in cash
     * and no image unless the caller overrides is_image.
     */
    private Map<String, String> expense(String vendor, String category, String date) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", category);
        params.put("created_by", account.get("user_id"));
        params.put("client_id", account.get("client_id"));
        params.put("currency_id", "1");
        params.put("vendor", vendor);
        params.put("description", "");
        params.put("is_image", "N");
        params.put("notes", "");
        params.put("amount", "12.50");
        params.put("payment_type", "Cash");
        params.put("expense_date", date);
        params.put("expense_no", "");
        return params;
    }

    @Test
    public void formPostAnswersJsonAndErrorsReachOnFailure() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("email", "net@example.com");
        params.put("password", "wrong");
        params.put("version", "Android 1.15");
        // A wrong password comes back through onSuccess as JSON with status "0", not as a
        // VolleyError.
        JSONObject refused = (JSONObject) call(UrlBag.SIGNIN, params);
        assertEquals("0", refused.getString("status"));
        params.put("password", "secret1");
        JSONObject signedIn = (JSONObject) call(UrlBag.SIGNIN, params);
        assertEquals("Net User", signedIn.getString("welcomename"));

        // A path the server does not know is the only case here that reaches onFailure.
        assertTrue(call(UrlBag.SIGNIN.replace("/signin", "/nosuchcall"), params) instanceof VolleyError);
    }

    /**
     * Counts live Volley NetworkDispatcher threads; each started RequestQueue runs its own set, so
     * building a fresh queue per call would raise the count.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void repeatedCallsShareOneRequestQueue() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("email", "net@example.com");
        // The first round lets each of the three classes create whatever queue it uses, and only
        // the second round is measured: if four dispatchers ran after the first round and one
        // class made a new queue per call, the second round would leave eight.
        call(UrlBag.EMAIL_VALIDATION, params);
        file(false, UrlBag.DOWNLOADCSV, params);
        file(true, Host.server().url() + "/files/none.jpg", params);
        long started = dispatchers();
        call(UrlBag.EMAIL_VALIDATION, params);
        file(false, UrlBag.DOWNLOADCSV, params);
        file(true, Host.server().url() + "/files/none.jpg", params);
        assertEquals(started, dispatchers());
    }

    @Test
    public void multipartImageIsStoredAndDownloadedBack() throws Exception {
        byte[] image = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        Map<String, String> params = expense("Camera Shop", "1", "2026-03-04");
        params.put("is_image", "Y");
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The headers map is empty and the error listener does nothing; the text params and the
        // image part come from the two overrides below.
        VolleyMultipartRequest request = new VolleyMultipartRequest(UrlBag.CREATEEXPENSE, new HashMap<>(),
                answer::set, error -> { }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> parts = new HashMap<>();
                parts.put("image", new DataPart("logo.jpg", image, "*/*"));
                return parts;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        Host.idleUntil(() -> answer.get() != null);
        assertEquals("1", answer.get().getString("status"));

        // setUp emptied the server, so the expense just created is this client's first and only
        // row, and its url points at the stored image.
        List<Map<String, String>> stored = Host.server().expenses(account.get("client_id"));
        assertEquals("Camera Shop", stored.get(0).get("vendor"));
        assertArrayEquals(image, (byte[]) file(true, stored.get(0).get("url"), new HashMap<>()));
    }

    @Test
    public void csvAndPdfHoldTheFilteredExpenses() throws Exception {
        // Only the first expense matches both category 1 and the filter's start and end dates; the
        // second differs by category, and the third falls after the end date.
        for (Map<String, String> params : List.of(expense("In range", "1", "2026-05-01"),
                expense("Other category", "2", "2026-05-02"), expense("Too late", "1", "2026-06-01"))) {
            assertEquals("1", ((JSONObject) call(UrlBag.CREATEEXPENSE, params)).getString("status"));
        }
        Map<String, String> filter = new HashMap<>();
        filter.put("created_by", account.get("user_id"));
        filter.put("client_id", account.get("client_id"));
        filter.put("category_id", "1");
        filter.put("currency_id", "1");
        filter.put("start_date", "2026-05-01");
        filter.put("end_date", "2026-05-31");
        String csv = new String((byte[]) file(false, UrlBag.DOWNLOADCSV, filter), StandardCharsets.UTF_8);
        assertTrue(csv.contains("In range"));
        assertTrue(!csv.contains("Other category") && !csv.contains("Too late"));

        byte[] pdf = (byte[]) file(false, UrlBag.DOWNLOADPDF, filter);
        // A PDF file begins with the four ASCII bytes %PDF, so this checks the download's kind
        // without parsing it.
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
    }
}
