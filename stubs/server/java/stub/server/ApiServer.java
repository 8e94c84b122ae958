/*
 * Stand-in for the app's web API, for running and testing here (not the real service).
 * This file is the HTTP side: it binds 127.0.0.1, routes on the path after /terminal/api/, reads
 * query string and form body, takes image uploads and serves them back under /pix/.
 *
 * Alone:  mvn -q -B test-compile exec:java -Dexec.mainClass=stub.server.ApiServer -Dexec.classpathScope=test
 *         (port: first argument or -Dserver.port, default 0 = a free port; prints the base URL)
 * Tests:  String base = ApiServer.start(0); System.setProperty("welmerix.api.server", base);
 *         ApiServer.reset() empties the state; ApiServer.store() gives it for assertions.
 */
package stub.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class ApiServer {

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile Store store = new Store("http://127.0.0.1:0");

    /** Starts the server (if it is not running) on 127.0.0.1:port (0 = a free port); returns the API base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.createContext("/", ApiServer::handle);
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stub-api-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            server.setExecutor(executor);
            server.start();
            store = new Store("http://127.0.0.1:" + server.getAddress().getPort());
        }
        return store.root + "/terminal/api";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Forgets every user, ad, upload and the rest; the update setting goes back to the system properties. */
    public static synchronized void reset() {
        store = new Store(store.root);
    }

    /** The live state, for tests to look at or prepare. */
    public static Store store() {
        return store;
    }

    /** Offers an update to apps whose versionCode is below latestVersion (0 = none). */
    public static void setUpdate(int latestVersion, boolean force, String description) {
        store.latestVersion = latestVersion;
        store.forceUpdate = force;
        store.updateDescription = description;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 0);
        System.out.println(start(port));
        System.out.flush();
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            stop();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            int api = path.toLowerCase().indexOf("/terminal/api/");
            if (path.startsWith("/pix/")) {
                String rid = URLDecoder.decode(path.substring(5).replaceFirst("\\.[A-Za-z]+$", ""), "UTF-8");
                Store.Upload u = store.uploads.get(rid);
                send(ex, u == null ? 404 : 200, isPng(u) ? "image/png" : "image/jpeg", u == null ? new byte[0] : u.bytes);
            } else if (path.startsWith("/media/")) {
                media(ex, path.substring(7));
            } else if (api < 0) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            } else {
                String name = path.substring(api + 14).replaceAll("/+$", "").toLowerCase();
                Params p = new Params().addEncoded(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                type = type == null ? "" : type.toLowerCase();
                Object result;
                int status = 200;
                if (name.equals("imageinsertapi")) {
                    // the multipart boundary is matched as sent, so not lower-cased
                    result = upload(p, ex.getRequestHeaders().getFirst("Content-Type") == null ? "" : ex.getRequestHeaders().getFirst("Content-Type"), body);
                    status = result instanceof String ? 400 : 200;
                } else {
                    if (!type.startsWith("multipart/")) {
                        p.addEncoded(new String(body, "UTF-8"));
                    }
                    Store s = store;
                    synchronized (s) {
                        result = new Api(s).call(name, p);
                    }
                }
                if (result == Api.NOT_FOUND) {
                    send(ex, 404, "text/plain; charset=utf-8", ("unknown path " + name).getBytes("UTF-8"));
                    return;
                }
                String text = result instanceof String ? (String) result : new Gson().toJson(result);
                send(ex, status, "application/json; charset=utf-8", text.getBytes("UTF-8"));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes("UTF-8"));
        }
    }

    /**
     * ImageInsertAPI: RequestID (and GalleryImageTypeID, IsPublisher) from the query string or
     * form fields; the image is the first multipart part with a filename, else the whole body
     * (raw bytes, or base64 text).
     */
    private static Object upload(Params p, String type, byte[] body) throws IOException {
        byte[] image = body;
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            image = null;
            byte[] boundary = ("--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim()).getBytes("ISO-8859-1");
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int start = at + boundary.length + 2;
                int next = indexOf(body, boundary, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, "UTF-8");
                byte[] part = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                if (head.toLowerCase().contains("filename=")) {
                    image = image == null ? part : image;
                } else if (head.contains("name=\"")) {
                    String field = head.substring(head.indexOf("name=\"") + 6);
                    p.values.put(field.substring(0, field.indexOf('"')), new String(part, "UTF-8"));
                }
                at = next;
            }
        } else if (body.length > 0 && new String(body, "ISO-8859-1").trim().matches("[A-Za-z0-9+/=\\r\\n]+")) {
            try {
                image = Base64.getMimeDecoder().decode(body);
            } catch (IllegalArgumentException e) {
                image = body;
            }
        }
        String rid = p.s("RequestID");
        if (rid == null || image == null || image.length == 0) {
            return rid == null ? "RequestID missing" : "image missing";
        }
        Store.Upload u = new Store.Upload();
        u.requestId = rid;
        u.bytes = image;
        u.typeId = p.i("GalleryImageTypeID");
        u.publisher = p.b("IsPublisher");
        u.time = System.currentTimeMillis();
        Store s = store;
        u.url = s.root + "/pix/" + URLEncoder.encode(rid, "UTF-8") + (isPng(u) ? ".png" : ".jpg");
        synchronized (s) {
            s.uploads.put(rid, u);
        }
        java.util.Map<String, Object> r = new java.util.LinkedHashMap<String, Object>();
        r.put("Result", true);
        r.put("Message", "uploaded");
        r.put("RequestID", rid);
        r.put("ImageUrl", u.url);
        return r;
    }

    /** /media/videoN.png: a plain coloured thumbnail; /media/update.apk: the file named by -Dserver.apk. */
    private static void media(HttpExchange ex, String name) throws IOException {
        if (name.matches("video\\d+\\.png")) {
            int n = Integer.parseInt(name.replaceAll("\\D", ""));
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(Color.decode(Api.COLORS[n % Api.COLORS.length]));
            g.fillRect(0, 0, 320, 180);
            g.setColor(Color.WHITE);
            g.fillPolygon(new int[]{140, 140, 190}, new int[]{60, 120, 90}, 3);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else if (name.equals("update.apk") && System.getProperty("server.apk") != null) {
            send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(System.getProperty("server.apk")).toPath()));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
        }
    }

    private static boolean isPng(Store.Upload u) {
        return u != null && u.bytes.length > 4 && u.bytes[0] == (byte) 0x89 && u.bytes[1] == 'P';
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
