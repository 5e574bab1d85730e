// Stand-in for the online text-to-speech web service that OnlineTts calls (its "convert" request).
// It listens on this machine only and answers each convert request with an MP3 file of silent frames
// whose number follows the length of the text: the same text always gives the same file. Other
// requests get 400. Tests and the start point the OnlineTts service-address setting at url().
package de.torsatec.stubs.tts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class SpeechServer {

    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, no padding: 417 bytes and about 26 ms per frame. */
    static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0x64};
    static final int FRAME_LENGTH = 417;
    /** Frames per character of text, about 80 ms of speech each. */
    static final int FRAMES_PER_CHAR = 3;

    private final HttpServer server;

    public SpeechServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/rest", this::handle);
        server.start();
    }

    /** The service address to store in the OnlineTts setting; the query parameters follow it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/rest?";
    }

    public void stop() {
        server.stop(0);
    }

    /** The audio for a text: one silent frame group per character. */
    public static byte[] audio(String text) {
        final int frames = Math.max(1, text.length() * FRAMES_PER_CHAR);
        final byte[] data = new byte[frames * FRAME_LENGTH];
        for (int i = 0; i < frames; i++) {
            System.arraycopy(FRAME_HEADER, 0, data, i * FRAME_LENGTH, FRAME_HEADER.length);
        }
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = null, text = null;
        final String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                final int eq = pair.indexOf('=');
                if (eq < 0) continue;
                final String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (pair.startsWith("action=")) action = value;
                if (pair.startsWith("text=")) text = value;
            }
        }
        if (!"convert".equals(action) || text == null || text.isEmpty()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        final byte[] body = audio(text);
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
