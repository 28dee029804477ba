package logserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the log server that LogRequest posts to, which can't be had here: an HTTP server
 * on a loopback port. It reads the log entry from the content body of the POSTed body entity, keeps
 * and prints each entry that has a bcode and a sign, and answers a response result: errNum 0 with
 * the entry as content body, or errNum 1 with the reason it refused.
 * Start: mvn -q compile exec:java -Dexec.mainClass=logserver.LogServer -Dexec.args=PORT
 */
public class LogServer {
    private final HttpServer server;
    private final List<JsonObject> entries = new CopyOnWriteArrayList<>();

    public LogServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/log";
    }

    public List<JsonObject> getEntries() {
        return entries;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject entry = null;
        String refusal;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement content = JsonParser.parseString(text).getAsJsonObject().get("contentBody");
            entry = content == null ? null : JsonParser.parseString(content.getAsString()).getAsJsonObject();
            refusal = entry == null ? "no content body" : !entry.has("bcode") ? "no bcode"
                    : !entry.has("sign") ? "no sign" : null;
        } catch (RuntimeException e) {
            refusal = "unreadable body: " + e.getMessage();
        }
        JsonObject result = new JsonObject();
        if (refusal == null) {
            entries.add(entry);
            System.out.println("log entry: " + entry);
            result.addProperty("errNum", 0);
            result.addProperty("contentBody", entry.toString());
        } else {
            result.addProperty("errNum", 1);
            result.addProperty("message", refusal);
        }
        byte[] reply = result.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        LogServer server = new LogServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("log server at " + server.getUrl());
    }
}
