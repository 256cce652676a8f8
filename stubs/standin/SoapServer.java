/*
 * Stand-in for the SOAP service of WebserviceUtils (setting cooker.soap.url), a licence server on
 * 127.0.0.1: it takes SOAP 1.1 posts of AppSumApi whose appsumjson property holds {action, params},
 * records the params of each DeviceSum, and always refuses CheckAccess (params.access "0"). It
 * replies as an asmx service does, AppSumApiResponse/AppSumApiResult holding the reply JSON.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapServer implements HttpHandler {
    /** The params of every DeviceSum received, oldest first. */
    public final List<JsonObject> deviceSums = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public SoapServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/WebService.asmx";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Node property;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            property = factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS("*", "appsumjson").item(0);
        } catch (Exception e) {
            throw new IOException(e);
        }
        JsonObject request = JsonParser.parseString(property.getTextContent()).getAsJsonObject();
        String action = request.get("action").getAsString();
        JsonObject reply = new JsonObject();
        reply.addProperty("action", action);
        reply.addProperty("error", 0);
        if (action.equals("DeviceSum")) {
            deviceSums.add(request.getAsJsonObject("params"));
        } else if (action.equals("CheckAccess")) {
            JsonObject params = new JsonObject();
            params.addProperty("access", "0");
            reply.add("params", params);
        } else {
            reply.addProperty("error", -1);
        }
        Node method = property.getParentNode();
        String name = method.getLocalName();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\"><" + name + "Result>"
                + reply.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>";
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
