package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's data server, run on this machine. It serves the JSON files of its data
 * folder, each body a gzip-compressed JSON array:
 * GET /api/init2 (init.json), GET /api/all/{tt}/{med}/{grp}/{sch} (one item with the lists tt,
 * med, grps and sch: the rows of twoteams.json, medals.json, groups.json and schedule.json whose
 * unix is above the number given for it), GET /api/medals/{unix}, GET /api/twitter/list/{offset}
 * (ten tweets of tweets.json from offset; "{server}" in them becomes this server's address),
 * POST /api/register/{id} (keeps the id), and GET /img/{file}, the pictures of data/img.
 * Files are read at each request, so a run may change them. setGzip(false) sends the JSON bodies
 * uncompressed, as a server may whatever the request accepts.
 */
public class DataServer implements HttpHandler {

    private final HttpServer server;
    private final File data;
    private final List<String> registered = new CopyOnWriteArrayList<>();
    private volatile boolean gzip = true;

    public DataServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    /**
     * The ids registered so far.
     */
    public List<String> getRegistered() {
        return registered;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        boolean get = ex.getRequestMethod().equals("GET");
        try {
            if (get && p.length == 3 && p[1].equals("img")) {
                send(ex, Files.readAllBytes(new File(data, "img/" + new File(p[2]).getName()).toPath()), false);
            } else if (p.length < 3 || !p[1].equals("api")) {
                ex.sendResponseHeaders(404, -1);
            } else if (get && p.length == 3 && p[2].equals("init2")) {
                send(ex, read("init.json"));
            } else if (get && p.length == 7 && p[2].equals("all")) {
                JsonObject all = new JsonObject();
                all.add("tt", above(read("twoteams.json"), p[3]));
                all.add("med", above(read("medals.json"), p[4]));
                all.add("grps", above(read("groups.json"), p[5]));
                all.add("sch", above(read("schedule.json"), p[6]));
                JsonArray body = new JsonArray();
                body.add(all);
                send(ex, body);
            } else if (get && p.length == 4 && p[2].equals("medals")) {
                send(ex, above(read("medals.json"), p[3]));
            } else if (get && p.length == 5 && p[2].equals("twitter") && p[3].equals("list")) {
                String host = "http://" + ex.getRequestHeaders().getFirst("Host");
                JsonArray tweets = JsonParser.parseString(text("tweets.json").replace("{server}", host)).getAsJsonArray();
                JsonArray page = new JsonArray();
                for (int i = Integer.parseInt(p[4]); i >= 0 && i < tweets.size() && page.size() < 10; i++) {
                    page.add(tweets.get(i));
                }
                send(ex, page);
            } else if (ex.getRequestMethod().equals("POST") && p.length == 4 && p[2].equals("register")) {
                registered.add(p[3]);
                send(ex, new JsonArray());
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (NumberFormatException | IOException e) {
            ex.sendResponseHeaders(404, -1);
        } finally {
            ex.close();
        }
    }

    private String text(String file) throws IOException {
        return new String(Files.readAllBytes(new File(data, file).toPath()), StandardCharsets.UTF_8);
    }

    private JsonArray read(String file) throws IOException {
        return JsonParser.parseString(text(file)).getAsJsonArray();
    }

    private static JsonArray above(JsonArray rows, String unix) {
        long min = Long.parseLong(unix);
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("unix").getAsLong() > min) out.add(row);
        }
        return out;
    }

    private void send(HttpExchange ex, JsonArray body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, body.toString().getBytes(StandardCharsets.UTF_8), gzip);
    }

    private static void send(HttpExchange ex, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(200, 0);
        OutputStream out = gzip ? new GZIPOutputStream(ex.getResponseBody()) : ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Runs the server: DataServer [port [data folder]], by default 8917 and stubs/data.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8917;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        new DataServer(port, data).start();
        System.out.println("Stub data server on http://127.0.0.1:" + port + "/api, data from " + data);
    }
}
