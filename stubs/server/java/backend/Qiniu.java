// Backend replacement (stand-in for Qiniu storage): form upload answering Qiniu's etag as hash, and file download.
package backend;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Qiniu {
    private static final int BLOCK = 4 << 20;
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

    /** POST /qiniu/upload, multipart fields token, key (optional), file. */
    static void upload(Req r) throws Exception {
        Map<String, byte[]> parts = multipart(r);
        String token = parts.containsKey("token") ? new String(parts.get("token"), UTF_8) : "";
        // Only membership in Backend.uploadTokens is checked here, unlike Qiniu, whose upload
        // token is a signed put policy whose signature, scope and deadline the service verifies.
        if (!Backend.uploadTokens.contains(token)) {
            r.send(401, "application/json", "{\"error\":\"expired token\"}".getBytes(UTF_8));
            return;
        }
        byte[] data = parts.get("file");
        String hash = etag(data);
        String key = parts.containsKey("key") ? new String(parts.get("key"), UTF_8) : hash;
        Backend.files.put(key, data);
        r.json(200, Store.obj("hash", hash, "key", key));
    }

    /** GET /files/<key> (any query such as ?imageMogr2/... is ignored). */
    static void download(Req r, String key) throws Exception {
        byte[] data = Backend.files.get(key);
        // A found file is always sent as application/octet-stream, while Qiniu serves each file
        // with the MIME type it stored for it.
        if (data == null) r.send(404, null, new byte[0]);
        else r.send(200, "application/octet-stream", data);
    }

    /** Qiniu etag: 0x16 + SHA-1 up to 4 MB, else 0x96 + SHA-1 of the 4 MB blocks' SHA-1s; URL-safe Base64. */
    static String etag(byte[] data) throws Exception {
        ByteArrayOutputStream sums = new ByteArrayOutputStream();
        int n = 0;
        for (int off = 0; n == 0 || off < data.length; off += BLOCK, n++)
            sums.write(sha1(Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK))));
        byte[] out = new byte[21];
        out[0] = (byte) (n == 1 ? 0x16 : 0x96);
        System.arraycopy(n == 1 ? sums.toByteArray() : sha1(sums.toByteArray()), 0, out, 1, 20);
        return Base64.getUrlEncoder().encodeToString(out);
    }

    private static byte[] sha1(byte[] b) throws Exception { return MessageDigest.getInstance("SHA-1").digest(b); }

    /** Parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(Req r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.header("Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] b = r.body, sep = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "")).getBytes(ISO_8859_1);
        for (int i = indexOf(b, sep, 0); i >= 0; ) {
            int start = i + sep.length + 2; // skip CRLF (or the closing "--")
            int next = indexOf(b, sep, start), head = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || head < 0) break;
            Matcher m = NAME.matcher(new String(b, start, head - start, UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(b, head + 4, next - 2));
            i = next;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }
}
