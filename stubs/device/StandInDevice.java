/*
 * One thread serves one connection at a time and closes each one after a single request. Any
 * request body is read and discarded, and every reply is labelled text/xml even when it is empty.
 * A push replies only after fetching u, so the sender's POST waits on that fetch. Methods or paths
 * other than the three listed get 404.
 */
package device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the TV streaming device, not the device: a small HTTP server on 127.0.0.1 that
 * answers the device's control protocol for tests and tries, and records what it was sent.
 * GET /query/device-info gives its own fields; POST /keypress/KEY records KEY; POST /input/ID
 * checks t and u, records the parameters and fetches u as the device would; all else is 404.
 * It reads the request line itself because the JDK's HTTP client, unlike Android's, sends the
 * app's unencoded query values (such as "k=<unknown>") as they are.
 * Run: java stubs/device/StandInDevice.java PORT (0: a free one); it prints each request.
 */
public class StandInDevice {

    /** One push: its decoded query parameters, and the status and byte count of fetching u. */
    public static class Push {
        public final Map<String, String> params;
        public int status;
        public long bytes;

        Push(Map<String, String> params) {
            this.params = params;
        }
    }

    public final List<String> keys = new CopyOnWriteArrayList<>();
    public final List<Push> pushes = new CopyOnWriteArrayList<>();

    private final Map<String, String> info = new LinkedHashMap<>();
    private final ServerSocket server;
    private final Thread thread;

    public StandInDevice(int port, String serialNumber, String userDeviceName) throws IOException {
        info.put("serial-number", serialNumber);
        info.put("user-device-name", userDeviceName);
        info.put("model-name", "Stand-in");
        info.put("software-version", "1.0");
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    /** The base URL the app saves for a device, "http://127.0.0.1:PORT". */
    public String getURL() {
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Returns once the port is closed: the listening socket lives until its accept returns. */
    public void close() throws IOException {
        server.close();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException | RuntimeException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        System.out.println("stand-in device: " + line);
        String method = line.substring(0, line.indexOf(' '));
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" HTTP/"));
        int length = 0;
        for (String header; !(header = readLine(in)).isEmpty(); ) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        in.readNBytes(length);

        String path = target.split("\\?", 2)[0];
        int status = 404;
        StringBuilder body = new StringBuilder();
        if (method.equals("GET") && path.equals("/query/device-info")) {
            status = 200;
            body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<device-info>\n");
            for (Map.Entry<String, String> field : info.entrySet()) {
                body.append('<').append(field.getKey()).append('>').append(field.getValue())
                        .append("</").append(field.getKey()).append(">\n");
            }
            body.append("</device-info>\n");
        } else if (method.equals("POST") && path.startsWith("/keypress/")) {
            status = 200;
            keys.add(path.substring("/keypress/".length()));
        } else if (method.equals("POST") && path.startsWith("/input/")) {
            Push push = new Push(query(target));
            String t = push.params.get("t");
            status = push.params.containsKey("u") && ("p".equals(t) || "v".equals(t) || "a".equals(t)) ? 200 : 400;
            if (status == 200) {
                fetch(push);
            }
            pushes.add(push);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Length: " + bytes.length
                + "\r\nContent-Type: text/xml\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static Map<String, String> query(String target) {
        Map<String, String> params = new LinkedHashMap<>();
        int start = target.indexOf('?');
        if (start >= 0) {
            for (String pair : target.substring(start + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** Fetches the pushed URL as the device would, recording the status and the bytes it got. */
    private static void fetch(Push push) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(push.params.get("u")).openConnection();
            push.status = connection.getResponseCode();
            try (InputStream in = connection.getInputStream()) {
                push.bytes = in.transferTo(OutputStream.nullOutputStream());
            }
        } catch (IOException e) {
            System.out.println("stand-in device: fetch failed: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    public static void main(String[] args) throws Exception {
        StandInDevice device = new StandInDevice(args.length > 0 ? Integer.parseInt(args[0]) : 8060,
                "STANDIN0001", "Stand-in TV");
        System.out.println("stand-in device listening on " + device.getURL());
        Thread.currentThread().join();
    }
}
