package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the template server, which can't be had here. A small HTTP server on this machine
 * (loopback) that serves what the app asks of it, from the data file templates.json beside it:
 * <ul>
 * <li>POST /api/rest/t/tu: the caller's parameters come as JSON in form field i: category code a
 * (optional), pageIndex (from 1, default 1), pageSize (default 20). Answers
 * {"templatelist":[...]} with the templates of that category, one page.</li>
 * <li>POST /api/rest/feedback/add: the feedback as JSON in form field content (or i); kept and
 * printed; answers {"result":true}.</li>
 * <li>GET /files/&lt;ttid&gt;.zip (the template file &lt;ttid&gt;.xyt in the engine stand-in's format),
 * .mp4 (preview video: an empty movie of the template's duration) and .png (icon: a plain block
 * of the template's colour), all built from the data at start. A GET with one byte range
 * (Range: bytes=a-b or bytes=a-) gets 206 with Content-Range and those bytes only.</li>
 * </ul>
 * What it can't serve gets an HTTP error with {"result":false,"errCode":n,"errMsg":"..."}.
 * In the data, "{base}" stands for this server's address; "categories", "color" and "xyt" are
 * the stand-in's own fields and are not sent.
 * Run: java stubs/templateserver/TemplateServer.java [port, default 8080] [data file]
 */
@SuppressWarnings("unchecked")
public final class TemplateServer {

    public static final String DEFAULT_DATA = "stubs/templateserver/templates.json";
    /** One byte range, "bytes=a-b" or "bytes=a-"; other forms are ignored and the whole file sent. */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,18})-(\\d{0,18})");

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, Object>> templates = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private TemplateServer(int port, File data) throws IOException {
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        for (Object o : (List<?>) new Json(text).value()) {
            Map<String, Object> t = (Map<String, Object>) o;
            String ttid = (String) t.get("ttid");
            byte[] zip = zip(ttid, t);
            files.put(ttid + ".zip", zip);
            files.put(ttid + ".png", png((String) t.get("color")));
            files.put(ttid + ".mp4", mp4(Integer.parseInt((String) t.get("duration"))));
            t.put("size", String.valueOf(zip.length));
            templates.add(t);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "template-server");
            th.setDaemon(true);
            return th;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the loopback address; port 0 takes a free port. */
    public static TemplateServer start(int port, File data) throws IOException {
        return new TemplateServer(port, data);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TemplateServer s = start(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("Template server stand-in on " + s.url() + " (" + s.templates.size() + " templates)");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Feedback received so far, oldest first. */
    public List<Map<String, Object>> feedback() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/")) {
                byte[] body = files.get(path.substring("/files/".length()));
                if (!"GET".equals(method) && !"HEAD".equals(method)) {
                    error(ex, 405, 22, "bad request");
                } else if (body == null) {
                    error(ex, 404, 22, "no such file");
                } else {
                    String type = path.endsWith(".zip") ? "application/zip" : path.endsWith(".png") ? "image/png" : "video/mp4";
                    Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                    if ("GET".equals(method) && range.matches() && Long.parseLong(range.group(1)) < body.length) {
                        int from = Integer.parseInt(range.group(1));
                        int to = range.group(2).isEmpty() ? body.length - 1
                                : (int) Math.min(Long.parseLong(range.group(2)), body.length - 1);
                        if (from <= to) {
                            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                            send(ex, 206, type, Arrays.copyOfRange(body, from, to + 1), to + 1 - from);
                            return;
                        }
                    }
                    send(ex, 200, type, "HEAD".equals(method) ? null : body, body.length);
                }
            } else if (path.equals("/api/rest/t/tu") || path.equals("/api/rest/feedback/add")) {
                if (!"POST".equals(method)) {
                    error(ex, 405, 22, "bad request");
                    return;
                }
                Map<String, String> form = form(ex.getRequestBody());
                Map<String, Object> params = params(form.containsKey("content") ? form.get("content") : form.get("i"));
                if (params == null) {
                    error(ex, 400, 20, "param error");
                } else if (path.equals("/api/rest/t/tu")) {
                    templateList(ex, params);
                } else {
                    feedback.add(params);
                    System.out.println("Template server stand-in: feedback " + Json.write(params));
                    json(ex, 200, "{\"result\":true}");
                }
            } else {
                error(ex, 404, 3, "unsupported open api");
            }
        } catch (RuntimeException e) {
            error(ex, 500, 10, "server internal error");
        } finally {
            ex.close();
        }
    }

    private void templateList(HttpExchange ex, Map<String, Object> params) throws IOException {
        int pageIndex;
        int pageSize;
        try {
            pageIndex = number(params.get("pageIndex"), 1);
            pageSize = number(params.get("pageSize"), 20);
        } catch (NumberFormatException e) {
            pageIndex = 0;
            pageSize = 0;
        }
        if (pageIndex < 1 || pageSize < 1) {
            error(ex, 400, 20, "param error");
            return;
        }
        Object category = params.get("a");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host : url();
        List<Object> page = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> t : templates) {
            if (category != null && !((List<?>) t.get("categories")).contains(String.valueOf(category))) {
                continue;
            }
            if (index++ / pageSize != pageIndex - 1) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : t.entrySet()) {
                String k = e.getKey();
                if (!k.equals("categories") && !k.equals("color") && !k.equals("xyt")) {
                    Object v = e.getValue();
                    info.put(k, v instanceof String ? ((String) v).replace("{base}", base) : v);
                }
            }
            page.add(info);
        }
        json(ex, 200, Json.write(Collections.singletonMap("templatelist", page)));
    }

    private static int number(Object v, int dflt) {
        return v == null ? dflt : new BigDecimal(String.valueOf(v)).intValueExact();
    }

    private static Map<String, Object> params(String json) {
        try {
            Object v = json == null ? null : new Json(json).value();
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void error(HttpExchange ex, int status, int code, String msg) throws IOException {
        json(ex, status, "{\"result\":false,\"errCode\":" + code + ",\"errMsg\":" + Json.write(msg) + "}");
    }

    private static void json(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", b, b.length);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, int length) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
        }
        ex.sendResponseHeaders(status, body == null ? -1 : length);
        if (body != null) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** &lt;ttid&gt;.zip holding &lt;ttid&gt;.xyt: key=value lines (see QStyle of the engine stand-in). */
    private static byte[] zip(String ttid, Map<String, Object> t) throws IOException {
        StringBuilder xyt = new StringBuilder("xyt=1\nid=" + ttid + "\ntitle=" + t.get("title") + "\n");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) t.get("xyt")).entrySet()) {
            xyt.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        zip.putNextEntry(new ZipEntry(ttid + ".xyt"));
        zip.write(xyt.toString().getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return buf.toByteArray();
    }

    /** A 90x160 block of one colour ("#RRGGBB"). */
    private static byte[] png(String color) throws IOException {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color.substring(1), 16);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(img, "png", buf);
        return buf.toByteArray();
    }

    /** An MP4 movie with no tracks: ftyp and moov with the movie header (time scale 1000). */
    private static byte[] mp4(int durationMs) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeInt(20);
        out.writeBytes("ftypisom");
        out.writeInt(0x200);
        out.writeBytes("isom");
        out.writeInt(8 + 108);
        out.writeBytes("moov");
        out.writeInt(108);
        out.writeBytes("mvhd");
        out.writeInt(0);            // version, flags
        out.writeInt(0);            // creation time
        out.writeInt(0);            // modification time
        out.writeInt(1000);         // time scale
        out.writeInt(durationMs);
        out.writeInt(0x00010000);   // rate 1.0
        out.writeShort(0x0100);     // volume 1.0
        out.write(new byte[10]);    // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            out.writeInt(m);
        }
        out.write(new byte[24]);    // pre-defined
        out.writeInt(1);            // next track id
        return buf.toByteArray();
    }

    /** Just enough JSON: objects (kept in order), arrays, strings, numbers, true/false/null. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = read();
            ws();
            if (i != s.length()) {
                throw new IllegalArgumentException("JSON: trailing text at " + i);
            }
            return v;
        }

        private Object read() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, read());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') {
                    throw new IllegalArgumentException("JSON: } expected at " + i);
                }
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(read());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') {
                    throw new IllegalArgumentException("JSON: ] expected at " + i);
                }
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return new BigDecimal(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                        default: break;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("JSON: " + c + " expected at " + (i - 1));
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(o, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        b.append('\\').append(c);
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else if (v instanceof BigDecimal) {
                b.append(((BigDecimal) v).toPlainString());
            } else {
                b.append(v);
            }
        }
    }
}
