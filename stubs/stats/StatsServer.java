// Stand-in for the stats server of DataRangers (not reachable here). Run: java StatsServer.java [keystore]
// HTTPS on 127.0.0.1:443 for stats.sdk-host.example; records each report as "path body" on stdout.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Set;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Loads a PKCS12 key store from the first argument or stats.p12 to serve HTTPS. handle accepts
 * only POSTs to the listed report paths and answers 404 otherwise. A body that isJson rejects gets
 * 400, and an accepted one is printed while holding the class lock. isJson walks the text by
 * recursive descent with one shared cursor array, and the value must span the whole text apart
 * from whitespace.
 */
public class StatsServer {

    static final Set<String> PATHS = Set.of("/openapi/send/start", "/openapi/send/data", "/openapi/send/adv",
            "/openapi/send/event/tracking", "/openapi/send/behavior");

    public static void main(String[] args) throws Exception {
        String store = args.length > 0 ? args[0] : "stats.p12";
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StatsServer::handle);
        server.start();
        System.out.println("listening on 127.0.0.1:443");
    }

    static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code;
        String answer;
        if (!PATHS.contains(path) || !"POST".equals(ex.getRequestMethod())) {
            code = 404;
            answer = "{\"code\":404,\"msg\":\"not found\"}";
        } else if (!isJson(body)) {
            code = 400;
            answer = "{\"code\":400,\"msg\":\"body is not JSON\"}";
        } else {
            synchronized (StatsServer.class) {
                System.out.println(path + " " + body);
            }
            code = 200;
            answer = "{\"code\":0,\"msg\":\"ok\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** True when the whole text is one JSON value. */
    static boolean isJson(String text) {
        int[] at = {0};
        return value(text, at) && skip(text, at) == text.length();
    }

    static int skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
        return at[0];
    }

    static boolean value(String s, int[] at) {
        if (skip(s, at) >= s.length()) {
            return false;
        }
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            char end = c == '{' ? '}' : ']';
            at[0]++;
            if (skip(s, at) < s.length() && s.charAt(at[0]) == end) {
                at[0]++;
                return true;
            }
            while (true) {
                if (c == '{' && !(skip(s, at) < s.length() && s.charAt(at[0]) == '"' && string(s, at)
                        && skip(s, at) < s.length() && s.charAt(at[0]++) == ':')) {
                    return false;
                }
                if (!value(s, at) || skip(s, at) >= s.length()) {
                    return false;
                }
                char next = s.charAt(at[0]++);
                if (next == end) {
                    return true;
                }
                if (next != ',') {
                    return false;
                }
            }
        }
        if (c == '"') {
            return string(s, at);
        }
        for (String word : new String[]{"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return true;
            }
        }
        int start = at[0];
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) {
            at[0]++;
        }
        try {
            Double.parseDouble(s.substring(start, at[0]));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static boolean string(String s, int[] at) {
        for (at[0]++; at[0] < s.length(); at[0]++) {
            char c = s.charAt(at[0]);
            if (c == '\\') {
                at[0]++;
            } else if (c == '"') {
                at[0]++;
                return true;
            }
        }
        return false;
    }
}
