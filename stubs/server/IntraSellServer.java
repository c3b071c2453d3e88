// Stand-in for the IntraSell server's API/IntraSellMobileController.aspx on 127.0.0.1, for the
// tests and the start.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class IntraSellServer {

    public static final String PATH = "/API/IntraSellMobileController.aspx";

    public static HttpServer start(int pPort) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", pPort), 0);
        server.createContext(PATH, pExchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(pExchange.getRequestURI().getRawQuery()).split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2) query.put(keyValue[0], URLDecoder.decode(keyValue[1], UTF_8));
            }
            String mandant = query.getOrDefault("mandant", "");
            String[] command = query.getOrDefault("command", "").split(";");
            boolean ring = !mandant.isEmpty() && command.length == 3 && command[0].equals("ring");
            String text = ring ? "Mandant " + mandant + ": Anruf von " + command[2] + " gemeldet."
                    : "Mandant oder Befehl ungültig: " + query;
            System.out.println(text);
            byte[] body = text.getBytes(UTF_8);
            pExchange.sendResponseHeaders(ring ? 200 : 400, body.length);
            pExchange.getResponseBody().write(body);
            pExchange.close();
        });
        server.start();
        return server;
    }
}
