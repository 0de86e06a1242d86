// Stand-in for the app's backend (test/run support, not the real server): in-memory state and the calls.
package standin.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Http.Reply;
import standin.server.Http.Request;

/**
 * Accounts, expenses, password resets and uploaded files, all in memory. Every answer is computed
 * from the request and this state. All access goes through synchronized methods.
 */
final class Backend {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> PROFILE_FIELDS = List.of("fullname", "business_category_id",
            "postal_address", "street2", "city", "state", "zip", "phone1", "mobile", "website", "companyname");
    private static final List<String> EXPENSE_FIELDS = List.of("category_id", "currency_id", "vendor",
            "description", "notes", "amount", "payment_type", "expense_date", "expense_no");

    private final Reference ref = Reference.get();
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();

    /** Accounts by user_id; each account is a flat map of its fields. */
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    /** Expenses by id; each is a flat map of its fields. */
    private final Map<String, Map<String, String>> expenses = new LinkedHashMap<>();
    private final List<Map<String, String>> resets = new ArrayList<>();
    /** Uploaded files by their unique name under /files/. */
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUser = 1;
    private int nextClient = 501;
    private int nextExpense = 1;
    private int nextFile = 1;

    Backend(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    synchronized Reply call(String name, Request p) {
        switch (name) {
            case "androidversion": return ok("msg", StandInServer.CURRENT_VERSION);
            case "signin": return signin(p);
            case "forgotpassword": return forgotPassword(p);
            case "email_validation":
                return byEmail(p.get("email")) != null
                        ? ok("response", "This email address is already registered.")
                        : fail("This email address is free.");
            case "country_list": return ok("response", ref.countries);
            case "state": return ok("response", ref.states(p.get("country_id")));
            case "currency_list": return ok("response", ref.currencies);
            case "business_category": return ok("response", ref.businessCategories);
            case "expensecategory": return ok("data", ref.expenseCategories);
            case "paymentoptions": return ok("response", ref.paymentOptions);
            case "signup": return signup(p);
            case "updateprofile": return updateProfile(p);
            case "changedefaultcurrency": return changeCurrency(p);
            case "languageupdate": return setOnAccount(p, "language", "language");
            case "sendtoken": return setOnAccount(p, "token", "device_token");
            case "createexpense": return createExpense(p);
            case "updateexpense": return updateExpense(p);
            case "deleteexpense": return deleteExpense(p);
            case "expenselist": return expenseList(p);
            case "downloadcsv": return download(p, false);
            case "downloadpdf": return download(p, true);
            default: return Reply.json(404, Json.obj("status", "0", "response", "Unknown call: " + name));
        }
    }

    // ---- accounts ----

    private Reply signin(Request p) {
        Map<String, String> a = byEmail(p.get("email"));
        if (a == null) return fail("No account is registered with this email address.");
        if (!a.get("password").equals(p.raw("password") == null ? "" : p.raw("password"))) {
            return fail("The password is incorrect.");
        }
        a.put("token", newToken());
        a.put("version", p.get("version"));
        a.put("last_signin", now());
        return accountAnswer(a);
    }

    private Reply forgotPassword(Request p) {
        Map<String, String> a = byEmail(p.get("email"));
        if (a == null) return fail("No account is registered with this email address.");
        Map<String, String> reset = new LinkedHashMap<>();
        reset.put("email", a.get("email"));
        reset.put("user_id", a.get("user_id"));
        reset.put("reset_token", newToken());
        reset.put("requested_at", now());
        resets.add(reset);
        return ok("response", "A password reset link has been sent to " + a.get("email") + ".");
    }

    private Reply signup(Request p) {
        String email = p.get("email");
        String password = p.raw("password") == null ? "" : p.raw("password");
        if (email.isEmpty() || !email.contains("@")) return fail("A valid email address is required.");
        if (password.isEmpty()) return fail("A password is required.");
        if (p.get("fullname").isEmpty()) return fail("Your full name is required.");
        if (byEmail(email) != null) return fail("This email address is already registered.");
        String type = p.get("companytype");
        if (!type.equals("Sole Trader") && !type.equals("Limited Company")) {
            return fail("Unknown company type: " + type);
        }
        String countryId = ref.countryIdByName(p.get("country"));
        if (countryId == null) return fail("Unknown country: " + p.get("country"));
        if (ref.currency(p.get("currency")) == null) return fail("Unknown currency: " + p.get("currency"));

        Map<String, String> a = new LinkedHashMap<>();
        a.put("user_id", String.valueOf(nextUser++));
        a.put("client_id", String.valueOf(nextClient++));
        a.put("email", email);
        a.put("password", password);
        a.put("companytype", type);
        for (String f : PROFILE_FIELDS) a.put(f, p.get(f));
        a.put("country", p.get("country"));
        a.put("country_id", countryId);
        a.put("currency_id", p.get("currency"));
        a.put("language", p.get("language").isEmpty() ? "en" : p.get("language"));
        a.put("version", p.get("version"));
        a.put("logourl", "Y".equals(p.get("is_logo")) && p.image != null ? storeFile(p.image) : "N/A");
        a.put("token", newToken());
        a.put("device_token", "");
        a.put("created_date", now());
        a.put("is_subscribed", "N");
        a.put("is_active", "N");
        a.put("subscription_type", "");
        a.put("expiration_date", "");
        accounts.put(a.get("user_id"), a);
        return accountAnswer(a);
    }

    private Reply accountAnswer(Map<String, String> a) {
        return Reply.json(Json.obj(
                "status", "1",
                "token", a.get("token"),
                "welcomename", a.get("fullname"),
                "user_id", a.get("user_id"),
                "email", a.get("email"),
                "client_id", a.get("client_id"),
                "currency_id", a.get("currency_id"),
                "companytype", a.get("companytype"),
                "country_id", a.get("country_id"),
                "language", a.get("language"),
                "logourl", a.get("logourl"),
                "business_category_id", a.get("business_category_id"),
                "company_name", a.get("companyname"),
                "subscription_details", Json.obj(
                        "is_subscribed", a.get("is_subscribed"),
                        "created_date", a.get("created_date"),
                        "is_active", a.get("is_active"),
                        "subscription_type", a.get("subscription_type"),
                        "expiration_date", a.get("expiration_date")),
                "address_details", Json.obj(
                        "postal_address", a.get("postal_address"),
                        "street2", a.get("street2"),
                        "city", a.get("city"),
                        "state", a.get("state"),
                        "zip", a.get("zip"),
                        "phone1", a.get("phone1"),
                        "phone2", a.get("mobile"),
                        "website", a.get("website"),
                        "country", a.get("country"))));
    }

    private Reply updateProfile(Request p) {
        Map<String, String> a = accounts.get(p.get("user_id"));
        if (a == null) return fail("Unknown user.");
        for (String f : PROFILE_FIELDS) {
            if (p.raw(f) != null) a.put(f, p.get(f));
        }
        if ("Y".equals(p.get("is_logo")) && p.image != null) {
            dropFile(a.get("logourl"));
            a.put("logourl", storeFile(p.image));
        }
        return ok("logourl", a.get("logourl"), "response", "Profile updated successfully.");
    }

    private Reply changeCurrency(Request p) {
        Map<String, String> a = byClient(p.get("client_id"), p.get("created_by"));
        if (a == null) return fail("Unknown client.");
        if (ref.currency(p.get("currency_id")) == null) return fail("Unknown currency: " + p.get("currency_id"));
        a.put("currency_id", p.get("currency_id"));
        return ok("response", "Default currency changed.");
    }

    private Reply setOnAccount(Request p, String param, String field) {
        Map<String, String> a = accounts.get(p.get("user_id"));
        if (a == null) return fail("Unknown user.");
        if (p.get(param).isEmpty()) return fail("No " + param + " was sent.");
        a.put(field, p.get(param));
        return ok("response", field + " saved.");
    }

    // ---- expenses ----

    private Reply createExpense(Request p) {
        Map<String, String> a = byClient(p.get("client_id"), p.get("created_by"));
        if (a == null) return fail("Unknown client.");
        String problem = checkExpense(p, true);
        if (problem != null) return fail(problem);
        Map<String, String> e = new LinkedHashMap<>();
        e.put("id", String.valueOf(nextExpense++));
        e.put("client_id", a.get("client_id"));
        e.put("created_by", a.get("user_id"));
        for (String f : EXPENSE_FIELDS) e.put(f, p.get(f));
        if (e.get("expense_no").isEmpty()) e.put("expense_no", String.valueOf(100000 + random.nextInt(900000)));
        e.put("url", "Y".equals(p.get("is_image")) && p.image != null ? storeFile(p.image) : "");
        e.put("created_at", now());
        expenses.put(e.get("id"), e);
        return ok("expense_id", e.get("id"), "expense_no", e.get("expense_no"), "response", "Expense saved.");
    }

    private Reply updateExpense(Request p) {
        Map<String, String> e = expenses.get(p.get("expense_id"));
        if (e == null || !e.get("client_id").equals(p.get("client_id"))) {
            return fail("No expense " + p.get("expense_id") + " for this client.");
        }
        String problem = checkExpense(p, false);
        if (problem != null) return fail(problem);
        for (String f : EXPENSE_FIELDS) {
            if (p.raw(f) != null && !(f.equals("expense_no") && p.get(f).isEmpty())) e.put(f, p.get(f));
        }
        if (p.image != null) {
            dropFile(e.get("url"));
            e.put("url", storeFile(p.image));
        } else if ("N".equals(p.get("is_image"))) {
            dropFile(e.get("url"));
            e.put("url", "");
        }
        e.put("updated_at", now());
        return ok("expense_id", e.get("id"), "expense_no", e.get("expense_no"), "response", "Expense updated.");
    }

    /** Null when the expense fields that were sent are acceptable, else the reason. */
    private String checkExpense(Request p, boolean creating) {
        if (creating || p.raw("expense_date") != null) {
            try {
                LocalDate.parse(p.get("expense_date"));
            } catch (DateTimeParseException ex) {
                return "expense_date must be yyyy-MM-dd, got: " + p.get("expense_date");
            }
        }
        if ((creating || p.raw("category_id") != null) && ref.expenseCategory(p.get("category_id")) == null) {
            return "Unknown expense category: " + p.get("category_id");
        }
        if ((creating || p.raw("currency_id") != null) && ref.currency(p.get("currency_id")) == null) {
            return "Unknown currency: " + p.get("currency_id");
        }
        return null;
    }

    private Reply deleteExpense(Request p) {
        Map<String, String> e = expenses.remove(p.get("expense_id"));
        if (e == null) return fail("No expense " + p.get("expense_id") + ".");
        dropFile(e.get("url"));
        return ok("response", "Expense deleted.");
    }

    private Reply expenseList(Request p) {
        Map<String, String> a = byClient(p.get("client_id"), p.get("created_by"));
        if (a == null) {
            return Reply.json(Json.obj("status", "0", "response", "Unknown client.",
                    "message", Json.obj("expenselist", List.of())));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> e : sorted(a.get("client_id"))) {
            list.add(Json.obj("id", e.get("id"), "expense_no", e.get("expense_no"),
                    "category_id", e.get("category_id"), "expense_date", e.get("expense_date"),
                    "vendor", e.get("vendor"), "amount", e.get("amount"), "payment_type", e.get("payment_type"),
                    "currency_id", e.get("currency_id"), "notes", e.get("notes"), "url", e.get("url")));
        }
        return ok("message", Json.obj("expenselist", list));
    }

    private Reply download(Request p, boolean pdf) {
        LocalDate start;
        LocalDate end;
        try {
            start = p.get("start_date").isEmpty() ? LocalDate.MIN : LocalDate.parse(p.get("start_date"));
            end = p.get("end_date").isEmpty() ? LocalDate.MAX : LocalDate.parse(p.get("end_date"));
        } catch (DateTimeParseException ex) {
            return fail("start_date and end_date must be yyyy-MM-dd.");
        }
        String category = p.get("category_id");
        String currency = p.get("currency_id");
        String createdBy = p.get("created_by");
        List<Map<String, String>> chosen = new ArrayList<>();
        for (Map<String, String> e : sorted(p.get("client_id"))) {
            LocalDate d;
            try {
                d = LocalDate.parse(e.get("expense_date"));
            } catch (DateTimeParseException ex) {
                continue;
            }
            if (!createdBy.isEmpty() && !createdBy.equals(e.get("created_by"))) continue;
            if (!category.isEmpty() && !category.equals("-1") && !category.equals(e.get("category_id"))) continue;
            if (!currency.isEmpty() && !currency.equals("-1") && !currency.equals(e.get("currency_id"))) continue;
            if (d.isBefore(start) || d.isAfter(end)) continue;
            chosen.add(e);
        }
        List<List<String>> rows = Reports.rows(chosen, ref);
        String stamp = LocalDate.now().toString();
        if (!pdf) return Reply.file("text/csv; charset=utf-8", Reports.csv(rows), "expense_" + stamp + ".csv");
        Map<String, String> a = byClient(p.get("client_id"), "");
        String company = a == null ? "" : a.get("companyname");
        String period = "From " + (p.get("start_date").isEmpty() ? "the first expense" : p.get("start_date"))
                + " to " + (p.get("end_date").isEmpty() ? "the last expense" : p.get("end_date"));
        return Reply.file("application/pdf", Reports.pdf(rows, company, period), "expense_" + stamp + ".pdf");
    }

    /** The client's expenses by expense_date, then id. */
    private List<Map<String, String>> sorted(String clientId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> e : expenses.values()) {
            if (e.get("client_id").equals(clientId)) list.add(e);
        }
        list.sort(Comparator.comparing((Map<String, String> e) -> e.get("expense_date"))
                .thenComparingInt(e -> Integer.parseInt(e.get("id"))));
        return list;
    }

    // ---- files ----

    private String storeFile(byte[] bytes) {
        String name = "upload-" + (nextFile++) + "-" + newToken().substring(0, 8) + ".jpg";
        files.put(name, bytes.clone());
        return baseUrl + "/files/" + name;
    }

    private void dropFile(String url) {
        String prefix = baseUrl + "/files/";
        if (url != null && url.startsWith(prefix)) files.remove(url.substring(prefix.length()));
    }

    synchronized byte[] file(String name) {
        byte[] b = files.get(name);
        return b == null ? null : b.clone();
    }

    // ---- lookups and helpers ----

    private Map<String, String> byEmail(String email) {
        if (email == null || email.isBlank()) return null;
        for (Map<String, String> a : accounts.values()) {
            if (a.get("email").equalsIgnoreCase(email.strip())) return a;
        }
        return null;
    }

    /** The account with this client_id whose user_id is createdBy (any user when createdBy is empty). */
    private Map<String, String> byClient(String clientId, String createdBy) {
        for (Map<String, String> a : accounts.values()) {
            if (a.get("client_id").equals(clientId) && (createdBy.isEmpty() || a.get("user_id").equals(createdBy))) {
                return a;
            }
        }
        return null;
    }

    private static Reply ok(Object... keysAndValues) {
        Map<String, Object> m = Json.obj("status", "1");
        m.putAll(Json.obj(keysAndValues));
        return Reply.json(m);
    }

    private static Reply fail(String message) {
        return Reply.json(Json.obj("status", "0", "response", message));
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    // ---- read-only views for tests ----

    synchronized Map<String, String> account(String email) {
        Map<String, String> a = byEmail(email);
        return a == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(a));
    }

    synchronized List<Map<String, String>> expensesOf(String clientId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> e : sorted(clientId)) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(e)));
        return out;
    }

    synchronized List<Map<String, String>> passwordResets() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : resets) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(r)));
        return out;
    }

    synchronized void clear() {
        accounts.clear();
        expenses.clear();
        resets.clear();
        files.clear();
    }
}
