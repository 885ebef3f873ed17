// Stand-in for the app's web services, for this machine only: one HTTP server on 127.0.0.1 that plays the
// subtitle site (SubsceneService.BASE_URL), the OpenSubtitles suggestions (suggest.php) and the help questions
// (questions.json), computing each answer from the request and the catalog in stubs/catalog.
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import stubs.web.Catalog.Sub;
import stubs.web.Catalog.Title;

/**
 * Routes, all on the server root: GET subtitles/searchbytitle?query=, GET subtitles/&lt;slug&gt;?lang= (and the
 * LanguageFilter cookie), GET browse/popular/all/1?lang=, POST (or GET) subtitles/&lt;slug&gt;/&lt;language&gt;/&lt;id&gt;,
 * GET download/&lt;id&gt;, GET suggest.php?MovieName=, GET questions.json, GET posters/&lt;slug&gt;.png.
 * System properties: stubs.catalog (the catalog directory), stubs.rateLimit (requests per second per client,
 * default 1000; 0 makes every other request of a client answer 409, starting with its first).
 */
public final class StubServices {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final Map<String, long[]> clients = new HashMap<>(); // address -> {window start ms, count in window, total}

    private StubServices(int port) throws IOException {
        catalog = Catalog.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-web");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServices start(int port) {
        try {
            return new StubServices(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServices s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in web services at " + s.baseUrl() + " (catalog " + Catalog.locate().toAbsolutePath().normalize() + ")");
    }

    private boolean overRateLimit(String client) {
        int limit = Integer.getInteger("stubs.rateLimit", 1000);
        long now = System.currentTimeMillis();
        synchronized (clients) {
            long[] w = clients.computeIfAbsent(client, k -> new long[]{now, 0, 0});
            if (now - w[0] >= 1000) {
                w[0] = now;
                w[1] = 0;
            }
            w[1]++;
            w[2]++;
            return limit <= 0 ? w[2] % 2 == 1 : w[1] > limit;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (overRateLimit(ex.getRemoteAddress().getAddress().getHostAddress())) {
                send(ex, 409, "text/html", Pages.message("Too many requests", "Please wait a moment and try again."));
                return;
            }
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            String last = seg[seg.length - 1];
            if (last.equals("suggest.php")) {
                send(ex, 200, "application/json", Pages.suggest(catalog, q.get("MovieName"), q.getOrDefault("SubLanguageID", "")));
            } else if (last.equals("questions.json")) {
                send(ex, 200, "application/json", Pages.questions(catalog));
            } else if (seg[0].equals("subtitles") && seg.length == 2 && seg[1].equals("searchbytitle")) {
                send(ex, 200, "text/html", Pages.search(catalog, q.getOrDefault("query", "")));
            } else if (seg[0].equals("subtitles") && seg.length == 2 && catalog.title(seg[1]) != null) {
                String cookie = cookies(ex);
                send(ex, 200, "text/html", Pages.show(catalog, catalog.title(seg[1]), languages(q, cookie),
                        cookie.contains("SortSubtitlesByDate=true"), host(ex)));
            } else if (seg[0].equals("subtitles") && seg.length == 4 && sub(seg[3]) != null
                    && sub(seg[3]).link().equals("/" + String.join("/", seg))) {
                send(ex, 200, "text/html", Pages.downloadPage(sub(seg[3])));
            } else if (seg[0].equals("browse") && seg.length >= 3 && seg[1].equals("popular") && method.equals("GET")) {
                int page = seg.length > 3 && seg[3].matches("\\d+") ? Integer.parseInt(seg[3]) : 1;
                send(ex, 200, "text/html", Pages.popular(catalog, languages(q, cookies(ex)), page));
            } else if (seg[0].equals("download") && seg.length == 2 && sub(seg[1]) != null && method.equals("GET")) {
                Sub s = sub(seg[1]);
                String name = s.title().slug() + "_" + s.lang().urlName() + "-" + s.id() + (s.rar() ? ".rar" : ".zip");
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
                send(ex, 200, s.rar() ? "application/x-rar-compressed" : "application/zip",
                        s.rar() ? Archives.rar(s.files()) : Archives.zip(s.files()));
            } else if (seg[0].equals("posters") && seg.length == 2 && catalog.title(last.replace(".png", "")) != null) {
                send(ex, 200, "image/png", poster(last));
            } else {
                send(ex, 404, "text/html", Pages.message("Page not found", path + " does not exist."));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Sub sub(String id) {
        return id.matches("\\d{1,9}") ? catalog.sub(Integer.parseInt(id)) : null;
    }

    /** The lang query, else the LanguageFilter cookie; comma separated ids, none meaning every language. */
    private static Set<String> languages(Map<String, String> q, String cookie) {
        String ids = q.get("lang");
        for (String c : cookie.split(";\\s*")) {
            if (ids == null && c.startsWith("LanguageFilter=")) ids = c.substring("LanguageFilter=".length());
        }
        Set<String> set = new LinkedHashSet<>(Arrays.asList((ids == null ? "" : ids).split(",")));
        set.remove("");
        return set;
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null ? h : "127.0.0.1:" + port();
    }

    private static String cookies(HttpExchange ex) {
        return String.join("; ", ex.getRequestHeaders().getOrDefault("Cookie", List.of()));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A plain poster, its colours taken from the slug. */
    private static byte[] poster(String name) throws IOException {
        // This stub draws each poster on the fly as a flat 120x180 PNG. The background and the
        // lower band take their colours from the file name's hash code, so the same slug always
        // gives the same picture. The site it stands in for serves real poster artwork instead.
        BufferedImage img = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0x7F7F7F));
        g.fillRect(0, 0, 120, 180);
        g.setColor(new Color(~name.hashCode() & 0xFFFFFF));
        g.fillRect(10, 120, 100, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
