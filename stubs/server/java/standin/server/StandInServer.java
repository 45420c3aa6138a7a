// Stand-in for the app's servers: answers the app's proxied calls from its own in-memory state.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.LongConsumer;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StandInServer {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not JSON (a served file). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An HTTP status other than 200, thrown by a handler (401 not logged in, 404 no such thing). */
    public static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    public static class Part {
        public String name, filename, type;
        public byte[] bytes;
    }

    /** A message from one user to another: type 0 text, 1 truth question (content QABean JSON), 3 system line. */
    public static class Message {
        /** id = position in messages + 1; replyTo = the truth question this answers, else 0. */
        public long id, from, to, time, replyTo;
        public int type;
        public String content;
        public boolean read;
    }

    /** A call one user placed to another, as seen by the call handlers; seconds 0 until it ends. */
    public static class Call {
        public long from, to, start;
        public int type, seconds;
        /** Hang-up time, 0 while the call rings or goes on. */
        public long end;
        /** Time the callee answered, 0 while it rings or if it never was. */
        public long answered;
    }

    static class Seed {
        List<Person> users;
        Map<String, List<String>> nicknames;
    }

    /** A rating left after a call (type of the call), 1-5 stars. */
    public static class Comment {
        public long from, to, time;
        public int type, stars;
        public String content;
    }

    public static final String FILE_BASE = "http://app.matchmaker.example/files/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    /** The https side of the proxy (https.proxyPort): see tunnel(). */
    private final ServerSocket https = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
    private final Map<String, Handler> routes = new HashMap<>();
    final Map<Long, Person> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Raw> files = new HashMap<>();
    final Map<String, Integer> hits = new HashMap<>();
    /** Badge counts of /jy/bubblemsg by key ("money", "find", "msg"); each install() puts its own. */
    final Map<String, ToIntFunction<Person>> badges = new LinkedHashMap<>();
    final Random random = new Random();
    /** Messages of every kind (chat, say-hi, truth questions, gift notes) in sending order; add with message(). */
    final List<Message> messages = new ArrayList<>();
    /** Calls placed (the call handlers add them); listed as call records. */
    final List<Call> calls = new ArrayList<>();
    /** Profile visits: {visitor uid, visited uid, time millis}; the visitors list sets Person.visitorsSeen. */
    final List<long[]> visits = new ArrayList<>();
    /** Told the receiver's uid of each stored message (a test hooks the push stand-in here). */
    public volatile LongConsumer pushListener;
    Map<String, List<String>> nicknames;
    /** Ratings users left on each other, oldest first. */
    final List<Comment> comments = new ArrayList<>();
    private long lastId;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        loadSeed();
        badges.put("money", u -> 0);
        badges.put("find", u -> 0);
        badges.put("msg", u -> 0);
        on("/files/", r -> {
            Raw f = files.get(r.path.substring("/files/".length()));
            if (f == null) {
                throw new Status(404);
            }
            return f;
        });
        on("/activation", r -> ok(hits.get(r.path)));
        on("/online", r -> {
            Person u = r.needMe();
            u.lastSeen = System.currentTimeMillis();
            return ok(u.gold);
        });
        on("/jy/online", r -> {
            r.needMe().lastSeen = System.currentTimeMillis();
            return ok(1);
        });
        on("/jy/bubblemsg", r -> {
            Person u = r.needMe();
            Map<String, Object> data = new LinkedHashMap<>();
            for (Map.Entry<String, ToIntFunction<Person>> e : badges.entrySet()) {
                data.put(e.getKey(), e.getValue().applyAsInt(u));
            }
            return ok(data);
        });
        Accounts.install(this);
        Album.install(this);
        Posts.install(this);
        People.install(this);
        Messages.install(this);
        Calls.install(this);
        Payments.install(this);
        Wallet.install(this);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.http.start();
        Thread t = new Thread(s::tunnel, "stand-in https");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getLocalPort();
    }

    /** The device trusts this certificate store (the stand-in's certificate for api.weixin.qq.com), password "standin". */
    public static String certificates() throws Exception {
        return new File(StandInServer.class.getResource("weixin.p12").toURI()).getPath();
    }

    /** Answers each CONNECT of the https proxy, speaks TLS as the host (certificates()) and hands the requests to http. */
    private void tunnel() {
        while (!https.isClosed()) {
            try {
                Socket c = https.accept();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(StandInServer.class.getResourceAsStream("weixin.p12"), "standin".toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, "standin".toCharArray());
                // TLS of the provider first now: under Robolectric that is Conscrypt, next to which SunJSSE fails
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(kmf.getKeyManagers(), null, null);
                InputStream in = c.getInputStream();
                for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) { // the CONNECT head, to its blank line
                    n = b == '\r' || b == '\n' ? n + 1 : 0;
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(c, null, c.getPort(), true);
                t.setUseClientMode(false);
                Socket h = new Socket(http.getAddress().getAddress(), port());
                pipe(t.getInputStream(), h.getOutputStream());
                pipe(h.getInputStream(), t.getOutputStream());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            try (InputStream i = in; OutputStream o = out) {
                i.transferTo(o);
            } catch (IOException e) {
                // the other side closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 0);
        StandInServer s = start(port);
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    /** Routes a path; a path ending in "/" takes every path under it. */
    public synchronized void on(String path, Handler h) {
        routes.put(path, h);
    }

    private Handler route(String path) {
        Handler h = routes.get(path);
        String best = "";
        for (String p : routes.keySet()) {
            if (h == null && p.endsWith("/") && path.startsWith(p) && p.length() > best.length()) {
                best = p;
            }
        }
        return h != null ? h : routes.get(best);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            Req r = new Req(this, ex);
            synchronized (this) {
                hits.merge(r.path, 1, Integer::sum);
                Handler h = route(r.path);
                if (h == null) {
                    System.err.println("stand-in server: no handler for " + ex.getRequestMethod() + " " + ex.getRequestURI());
                    throw new Status(404);
                }
                out = h.handle(r);
            }
        } catch (Status e) {
            status = e.code;
            out = fail();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = fail();
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw("application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        ex.getResponseBody().write(raw.bytes);
        ex.close();
    }

    public Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resCode", 1);
        m.put("data", data);
        return m;
    }

    public Map<String, Object> fail() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resCode", 0);
        return m;
    }

    /** A login reply: the user as data, and a new session token. */
    Map<String, Object> loggedIn(Person u) {
        Map<String, Object> m = ok(u.json());
        m.put("token", login(u));
        return m;
    }

    // ---- state, also used by tests ----

    public synchronized Person user(long uid) {
        return users.get(uid);
    }

    public synchronized Person userByPhone(String phone) {
        for (Person u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Person addUser(String phone, String nickname, int sex, int age) {
        Person u = new Person();
        u.id = ++lastId;
        u.phone = phone;
        u.nickname = nickname;
        u.sex = sex;
        u.age = age;
        users.put(u.id, u);
        return u;
    }

    /** Opens a session for the user and returns its token "<random>U<uid>". */
    public synchronized String login(Person u) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder t = new StringBuilder();
        for (int n = 0; n < 16; n++) {
            t.append(chars.charAt(random.nextInt(chars.length())));
        }
        u.token = t + "U" + u.id;
        sessions.put(u.token, u.id);
        return u.token;
    }

    synchronized Person byToken(String token) {
        Long uid = token == null ? null : sessions.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** The SMS code last issued to the phone (what the user reads in the SMS), or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void grantMember(long uid) {
        users.get(uid).member = true;
    }

    public synchronized void addGold(long uid, int n) {
        users.get(uid).gold += n;
    }

    /** Stores a message for its receiver and tells pushListener. */
    public synchronized Message message(long from, long to, int type, String content) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.add(m);
        LongConsumer l = pushListener;
        if (l != null) {
            l.accept(to);
        }
        return m;
    }

    /** Stores a call (type 1 voice, 2 video): seconds 0 for one that now rings, else one talked and ended. */
    public synchronized Call call(long from, long to, int type, int seconds) {
        Call c = new Call();
        c.from = from;
        c.to = to;
        c.type = type;
        c.seconds = seconds;
        c.end = seconds > 0 ? System.currentTimeMillis() : 0;
        c.start = System.currentTimeMillis() - seconds * 1000L;
        c.answered = seconds > 0 ? c.start : 0;
        calls.add(c);
        return c;
    }

    /** Stores a rating one user left on another after a call of the given type. */
    public synchronized Comment comment(long from, long to, int type, int stars, String content) {
        Comment c = new Comment();
        c.from = from;
        c.to = to;
        c.type = type;
        c.stars = stars;
        c.content = content;
        c.time = System.currentTimeMillis();
        comments.add(c);
        return c;
    }

    /** How many requests the path has had. */
    public synchronized int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    /** Stores a file and returns the URL it is served under. */
    public synchronized String putFile(String name, byte[] bytes) {
        String key = files.size() + 1 + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        String type = URLConnection.guessContentTypeFromName(name);
        files.put(key, new Raw(type == null ? "application/octet-stream" : type, bytes));
        return FILE_BASE + key;
    }

    public synchronized byte[] file(String url) {
        Raw f = files.get(url.substring(url.lastIndexOf('/') + 1));
        return f == null ? null : f.bytes;
    }

    String randomNickname(int sex) {
        List<String> names = nicknames.get(String.valueOf(sex == 0 || sex == 1 ? sex : random.nextInt(2)));
        return names.get(random.nextInt(names.size()));
    }

    private void loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        Seed seed;
        try {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } finally {
            in.close();
        }
        nicknames = seed.nicknames;
        for (Person u : seed.users) {
            if (u.icon.isEmpty()) {
                u.icon = avatar(u.id);
            }
            users.put(u.id, u);
            lastId = Math.max(lastId, u.id);
        }
    }

    /** A plain picture (a seed user without one, a WeChat account): a figure on a colour of its id. */
    String avatar(long id) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(id * 0.13f % 1, 0.45f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillOval(28, 14, 40, 40);
        g.fillOval(12, 60, 72, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return putFile("u" + id + ".png", out.toByteArray());
    }

    /** One request: its path, its fields (query, form or multipart text) and its file parts. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        private final String token;
        private final StandInServer server;

        Req(StandInServer server, HttpExchange ex) throws IOException {
            this.server = server;
            path = ex.getRequestURI().getPath();
            token = ex.getRequestHeaders().getFirst("token");
            form(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(buf.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            }
        }

        private void form(String s) throws UnsupportedEncodingException {
            if (s == null) {
                return;
            }
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    params.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String sep = "--" + boundary;
            int at = all.indexOf(sep);
            while (at >= 0 && !all.startsWith("--", at + sep.length())) {
                int start = at + sep.length();
                int head = all.indexOf("\r\n\r\n", start);
                int next = all.indexOf("\r\n" + sep, start);
                if (head < 0 || next < 0) {
                    break;
                }
                String headers = new String(all.substring(start, head).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, next);
                String name = attr(headers, "[; ]name=\"([^\"]*)\"");
                String filename = attr(headers, "filename=\"([^\"]*)\"");
                if (filename == null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                } else {
                    Part p = new Part();
                    p.name = name;
                    p.filename = filename;
                    p.type = attr(headers, "(?i)content-type:\\s*(\\S+)");
                    p.bytes = content;
                    files.put(name, p);
                }
                at = next + 2;
            }
        }

        private static String attr(String headers, String regex) {
            Matcher m = Pattern.compile(regex).matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        /** The field's text, "" when absent. */
        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public long longParam(String key, long def) {
            try {
                return Long.parseLong(param(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user: header "token", else field "token", else the given uid fields in order. */
        public Person me(String... uidFields) {
            Person u = server.byToken(token);
            if (u == null) {
                u = server.byToken(params.get("token"));
            }
            for (int n = 0; u == null && n < uidFields.length; n++) {
                u = server.users.get(longParam(uidFields[n], 0));
            }
            return u;
        }

        /** As me(), but a request with no logged-in user is answered 401. */
        public Person needMe(String... uidFields) {
            Person u = me(uidFields);
            if (u == null) {
                throw new Status(401);
            }
            return u;
        }
    }
}
