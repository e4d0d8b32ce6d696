package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (api.example, club.api.portal.example, purch.service.example):
 * one local server doing their work for the calls the app makes. The app reaches it through the
 * JVM's standard proxy settings (http.proxyHost/Port, and https.proxyHost/Port whose CONNECT
 * tunnels end in a TLS server using the key store named by the stub.keystore setting), so no
 * address in the app changes. Every call but app/s and the timestamp must carry wzt within a minute
 * of this server's clock (else returncode -71) and a wzs made as HttpUtils.sign makes it with the
 * last key app/s issued (else -70). Data: stubs/server/shop.json (config and known orders).
 */
public class ShopServer {
    private static final long TIME_WINDOW_SECONDS = 60;

    private final HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;
    private final JsonObject data;
    private final File uploadDir;
    private volatile long clockOffsetSeconds;
    private volatile String key;
    private volatile String lastPath;

    public ShopServer(File dataFile, File uploadDir) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        this.uploadDir = uploadDir;
        uploadDir.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new Handler());
        http.start();
        String keystore = System.getProperty("stub.keystore");
        if (keystore != null && new File(keystore).isFile()) {
            startTls(keystore);
        }
    }

    private void startTls(String keystore) throws IOException {
        try {
            char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(keystore)) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", new Handler());
            https.start();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptTunnels, "stub-connect");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Points this JVM's HTTP and HTTPS traffic at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        if (tunnel != null) {
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        }
    }

    /** Moves this server's clock against the machine's, so device timestamps read as off. */
    public void setClockOffsetSeconds(long offset) {
        clockOffsetSeconds = offset;
    }

    public long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    public String issuedKey() {
        return key;
    }

    /** The path of the last request this server answered. */
    public String lastPath() {
        return lastPath;
    }

    public File getUploadDir() {
        return uploadDir;
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
        try {
            if (tunnel != null) {
                tunnel.close();
            }
        } catch (IOException ignored) {
        }
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                byte[] body = readAll(exchange.getRequestBody());
                String path = exchange.getRequestURI().getPath();
                lastPath = path;
                Map<String, String> query = parseRawPairs(exchange.getRequestURI().getRawQuery(), false);
                if (path.equals("/api/system/timestamp")) {
                    send(exchange, "text/plain", String.valueOf(now()));
                    return;
                }
                if (path.equals("/app/s")) {
                    key = UUID.randomUUID().toString().replace("-", "");
                    JsonObject result = new JsonObject();
                    result.addProperty("secretkey", key);
                    result.addProperty("secretkeytimestamp", String.valueOf(now()));
                    send(exchange, "application/json", answer(0, "", result));
                    return;
                }
                String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                        ? parseRawPairs(new String(body, StandardCharsets.UTF_8), true) : new HashMap<String, String>();
                int check = check(query, form);
                if (check != 0) {
                    send(exchange, "application/json", answer(check, check == -71 ? "timestamp expired" : "sign error", null));
                    return;
                }
                if (path.equals("/app/config")) {
                    send(exchange, "application/json", answer(0, "", data.getAsJsonObject("config")));
                } else if (path.equals("/app/payinfo") || path.equals("/ashx/order/getpayinfowj.ashx")) {
                    send(exchange, "application/json", payInfo(path, query));
                } else if (path.equals("/app/UploadImg")) {
                    send(exchange, "application/json", upload(contentType, body, query));
                } else {
                    JsonObject posted = new JsonObject();
                    for (Map.Entry<String, String> entry : form.entrySet()) {
                        posted.addProperty(entry.getKey(), entry.getValue());
                    }
                    posted.addProperty("path", path);
                    send(exchange, "application/json", answer(0, "", posted));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        }
    }

    /** 0 when wzt and wzs are right, else the returncode the app expects. */
    private int check(Map<String, String> query, Map<String, String> form) {
        String wzt = query.containsKey("wzt") ? query.get("wzt") : form.get("wzt");
        try {
            if (wzt == null || Math.abs(Long.parseLong(uriDecode(wzt)) - now()) > TIME_WINDOW_SECONDS) {
                return -71;
            }
        } catch (NumberFormatException e) {
            return -71;
        }
        TreeMap<String, String> signed = new TreeMap<>(query);
        signed.putAll(form);
        String wzs = signed.remove("wzs");
        return key != null && sign(signed, key).equals(wzs) ? 0 : -70;
    }

    /** The signature as the app makes it: md5 of key, then each decoded name and value in name order, then key. */
    static String sign(TreeMap<String, String> params, String key) {
        StringBuilder sb = new StringBuilder(key);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(uriDecode(entry.getKey())).append(uriDecode(entry.getValue()));
        }
        sb.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** app/payinfo answers the Alipay order text, the .ashx path WeChat's prepay data. */
    private String payInfo(String path, Map<String, String> query) {
        String orderNum = uriDecode(String.valueOf(query.get("ordernum")));
        JsonObject order = data.getAsJsonObject("orders").getAsJsonObject(orderNum);
        if (order == null) {
            return answer(-81, "order " + orderNum + " not found", null);
        }
        String amount = order.get("amount").getAsString();
        String subject = order.get("subject").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("returncode", 200);
        result.addProperty("returnmessage", "ok");
        result.addProperty("paysurplusvalidity", 1800);
        if (path.equals("/app/payinfo")) {
            String plain = "partner=\"stub\"&out_trade_no=\"" + orderNum + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + amount + "\"";
            result.addProperty("rsaplaintext", plain);
            result.addProperty("encodedorder", sign(new TreeMap<String, String>(), plain));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "stub");
            wx.addProperty("prepayid", "wx" + orderNum);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(now()));
            result.addProperty("encodedorder", wx.toString());
        }
        return answer(0, "", result);
    }

    private String upload(String contentType, byte[] body, Map<String, String> query) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        byte[] file = boundary.find() ? filePart(body, boundary.group(1)) : null;
        if (file == null) {
            return answer(-1, "no file in upload", null);
        }
        File saved = new File(uploadDir, UUID.randomUUID() + ".img");
        Files.write(saved.toPath(), file);
        JsonObject result = new JsonObject();
        result.addProperty("url", "http://purch.service.example/upload/" + saved.getName());
        result.addProperty("size", file.length);
        result.addProperty("usetype", uriDecode(String.valueOf(query.get("usetype"))));
        return answer(0, "", result);
    }

    /** The bytes of the first multipart part that names a filename. */
    static byte[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd > 0 && part.substring(0, headEnd).contains("filename=")) {
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String answer(int returncode, String message, JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returncode", returncode);
        answer.addProperty("message", message);
        answer.add("result", result);
        return answer.toString();
    }

    /** Name and value pairs of a query or form, values left encoded unless form is set. */
    static Map<String, String> parseRawPairs(String raw, boolean form) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return pairs;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (form) {
                name = URLDecoder.decode(name, StandardCharsets.UTF_8);
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
            pairs.put(name, value);
        }
        return pairs;
    }

    /** Percent-decoding as android.net.Uri.decode does it: a plus stays a plus. */
    static String uriDecode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers CONNECT host:port with a tunnel into the TLS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                final Socket client = tunnel.accept();
                Thread thread = new Thread(() -> openTunnel(client), "stub-tunnel");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void openTunnel(Socket client) {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c == -1) {
                    return;
                }
                head.append((char) c);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread back = new Thread(() -> pipe(server, client));
            back.setDaemon(true);
            back.start();
            pipe(client, server);
            back.join();
        } catch (Exception ignored) {
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** Runs the stand-in alone: java stubs.server.ShopServer [data file] [upload dir]. */
    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer(new File(args.length > 0 ? args[0] : "stubs/server/shop.json"),
                new File(args.length > 1 ? args[1] : "target/uploads"));
        System.out.println("http proxy port " + server.http.getAddress().getPort()
                + (server.tunnel != null ? ", https proxy port " + server.tunnel.getLocalPort() : ""));
        Thread.currentThread().join();
    }
}
