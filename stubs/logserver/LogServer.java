package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the log service that LogConnection talks to (stubs/logserver), written from
 * LogConnection's calls. POST /log with the form field msg stores that JSON as a new file under
 * DIR/public/log/TEAM/YYYY/MM/DD/ (TEAM from the msg's "team", the date today's) and adds the
 * file's name as a line of list_log.txt there; GET /public/log/... serves the stored files.
 * Run it with: java stubs/logserver/LogServer.java PORT DIR
 */
public final class LogServer {
    private static final Pattern TEAM = Pattern.compile("\"team\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)+)\"");

    private LogServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Log server on port " + server.getAddress().getPort() + ", storing under " + args[1]);
    }

    /**
     * Starts the server on port (0 for any free one) with its files under dir.
     */
    public static HttpServer start(int port, Path dir) throws IOException {
        final Path root = dir.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/log", exchange -> addLog(exchange, root));
        server.createContext("/public/log/", exchange -> serveFile(exchange, root));
        server.start();
        return server;
    }

    private static void addLog(HttpExchange exchange, Path root) throws IOException {
        String msg = formField(new String(exchange.getRequestBody().readAllBytes(), UTF_8), "msg");
        Matcher team = TEAM.matcher(msg == null ? "" : msg);
        if (!team.find()) {
            answer(exchange, "error", "A msg with a team is required.");
            return;
        }
        Path day = root.resolve("public/log/" + team.group(1) + "/"
                + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        Files.createDirectories(day);
        Path file = Files.createTempFile(day, "log_", ".json");
        Files.write(file, msg.getBytes(UTF_8));
        Files.write(day.resolve("list_log.txt"), (file.getFileName() + "\n").getBytes(UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        answer(exchange, "success", "Log " + file.getFileName() + " stored.");
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], UTF_8).equals(name)) {
                return URLDecoder.decode(parts[1], UTF_8);
            }
        }
        return null;
    }

    /**
     * The reply names no charset, so the client takes it as ISO-8859-1, as LogConnection expects.
     */
    private static void answer(HttpExchange exchange, String code, String message) throws IOException {
        send(exchange, 200, "application/json",
                ("{\"code\":\"" + code + "\",\"message\":\"" + message + "\"}").getBytes(UTF_8));
    }

    private static void serveFile(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        send(exchange, 200, "text/plain", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
