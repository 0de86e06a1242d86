// Stand-in for the app's backend (test/run support, not the real server): request parsing and replies.
package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads form and multipart bodies into text fields plus one optional "image" file part. */
final class Http {
    private Http() {
    }

    static final class Request {
        final Map<String, String> fields = new LinkedHashMap<>();
        /** Bytes of the file part named "image", or null when none (or an empty one) was sent. */
        byte[] image;

        String get(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.strip();
        }

        /** Raw value, or null when the field was not sent at all. */
        String raw(String name) {
            return fields.get(name);
        }
    }

    /** What goes back: a content type, the bytes, and an optional download file name. */
    static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        final String fileName;

        Reply(int code, String contentType, byte[] body, String fileName) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
            this.fileName = fileName;
        }

        static Reply json(Map<String, ?> answer) {
            return json(200, answer);
        }

        static Reply json(int code, Map<String, ?> answer) {
            return new Reply(code, "application/json; charset=utf-8",
                    Json.write(answer).getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply file(String contentType, byte[] body, String fileName) {
            return new Reply(200, contentType, body, fileName);
        }
    }

    static Request parse(String contentType, byte[] body) {
        Request r = new Request();
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = param(ct, "boundary");
            if (boundary != null) multipart(r, body, boundary);
        } else {
            urlEncoded(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void urlEncoded(Request r, String text) {
        if (text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private static void multipart(Request r, byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] between = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return;
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            if (body[pos] == '\r' && body[pos + 1] == '\n') pos += 2;
            int headerEnd = indexOf(body, blank, pos);
            if (headerEnd < 0) return;
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            int dataStart = headerEnd + blank.length;
            int dataEnd = indexOf(body, between, dataStart);
            if (dataEnd < 0) return;
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            String disposition = "";
            for (String h : headers.split("\r\n")) {
                if (h.toLowerCase().startsWith("content-disposition:")) disposition = h.substring(h.indexOf(':') + 1);
            }
            Matcher name = NAME.matcher(disposition);
            if (name.find()) {
                boolean isFile = FILENAME.matcher(disposition).find();
                if (isFile) {
                    if (name.group(1).equals("image") && data.length > 0) r.image = data;
                } else {
                    r.fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = dataEnd + between.length;
        }
    }

    /** A parameter of a header value such as {@code multipart/form-data; boundary=xyz}. */
    private static String param(String headerValue, String name) {
        for (String part : headerValue.split(";")) {
            String p = part.strip();
            if (p.toLowerCase().startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).strip();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
