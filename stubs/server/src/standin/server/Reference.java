// Stand-in for the app's backend (test/run support, not the real server): reference data from reference.txt.
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Countries, states, currencies, categories and payment options, read once from the class path. */
final class Reference {
    final List<Map<String, String>> countries = new ArrayList<>();
    final Map<String, List<Map<String, String>>> statesByCountry = new LinkedHashMap<>();
    final List<Map<String, String>> currencies = new ArrayList<>();
    final List<Map<String, String>> businessCategories = new ArrayList<>();
    final List<Map<String, String>> expenseCategories = new ArrayList<>();
    final Map<String, String> paymentOptions = new LinkedHashMap<>();

    private static Reference loaded;

    static synchronized Reference get() {
        if (loaded == null) {
            try (InputStream in = StandInServer.class.getResourceAsStream("reference.txt")) {
                if (in == null) {
                    throw new IllegalStateException("standin/server/reference.txt is not on the class path");
                }
                loaded = parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return loaded;
    }

    private static Reference parse(BufferedReader reader) throws IOException {
        Reference r = new Reference();
        String line;
        int lineNo = 0;
        while ((line = reader.readLine()) != null) {
            lineNo++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
            switch (f[0] + "/" + f.length) {
                case "country/5":
                    r.countries.add(entry("id", f[1], "sortname", f[2], "name", f[3], "phonecode", f[4]));
                    break;
                case "state/4":
                    r.statesByCountry.computeIfAbsent(f[1], k -> new ArrayList<>()).add(entry("id", f[2], "name", f[3]));
                    break;
                case "currency/5":
                    r.currencies.add(entry("id", f[1], "name", f[2], "code", f[3], "symbol", f[4]));
                    break;
                case "business/2":
                    r.businessCategories.add(entry("id", String.valueOf(r.businessCategories.size() + 1), "name", f[1]));
                    break;
                case "expensecategory/5":
                    r.expenseCategories.add(entry("id", f[1], "name", f[2], "description", f[3], "status", f[4]));
                    break;
                case "payment/3":
                    r.paymentOptions.put(f[1], f[2]);
                    break;
                default:
                    throw new IllegalStateException("reference.txt line " + lineNo + " not understood: " + line);
            }
        }
        return r;
    }

    private static Map<String, String> entry(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return Collections.unmodifiableMap(m);
    }

    List<Map<String, String>> states(String countryId) {
        return statesByCountry.getOrDefault(countryId == null ? "" : countryId.strip(), List.of());
    }

    /** The id of the country with this name (case-insensitive), or null. */
    String countryIdByName(String name) {
        Map<String, String> c = find(countries, "name", name);
        return c == null ? null : c.get("id");
    }

    Map<String, String> currency(String id) {
        return find(currencies, "id", id);
    }

    Map<String, String> expenseCategory(String id) {
        return find(expenseCategories, "id", id);
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        if (value == null) return null;
        for (Map<String, String> m : list) {
            if (m.get(key).equalsIgnoreCase(value.strip())) return m;
        }
        return null;
    }
}
