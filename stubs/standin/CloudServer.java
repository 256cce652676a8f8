/*
 * Stand-in for the cloud JSON API that HttpUtil posts to (setting cooker.api.url): a small working
 * replacement on 127.0.0.1 that keeps accounts, app ids, bound cookers and push flags in memory.
 * Every request is {action, params}; every reply is {action, error, params}, error 0 when done,
 * -1 for an unknown account, cooker or action, params [] unless said otherwise. Passwords are the
 * md5 the app sends.
 *   register        {email, password}              -> [{id}]; -2 when the e-mail is taken
 *   login           {email, password}              -> [{id}]; -3 unknown e-mail or wrong password
 *   change_password {email, password, newpassword} -> -3 unknown e-mail or wrong password
 *   reset_password  {email, newpassword}
 *   add_app         {accountid, appdid}
 *   get_app         {accountid}                    -> [{appdid}]; -1 when the account has none
 *   get_did         {accountid}                    -> [{did, name, password, online "1"/"0"}]
 *   get_online      {accountid}                    -> [{did, online}], in get_did's order
 *   add_device      {accountid, did, name, password} -> -2 when an account has the cooker already
 *   delete_device   {accountid, did}
 *   edit_device     {accountid, did, name}
 *   push_onoff      {accountid, did, jpushid, push}: every cooker of the account when did is empty
 *   jpushid_banding {accountid, did, lang, os, push, jpushid}
 *   get_version     ""                             -> {url, ver}; -1 while no version is set
 *   find_device     {bssid} -> [{did, mycheck}]: the unbound cookers online behind that router,
 *                   mycheck = listen password (8), mac (12 hex), code (4 hex); -1 when none
 * Cookers come online through deviceOnline and setOnline; run both servers with
 * `java standin.CloudServer API_PORT SOAP_PORT`.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudServer implements HttpHandler {
    private final transient HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Cooker> cookers = new LinkedHashMap<>();
    private String version;
    private String versionUrl;

    static class Account {
        String id;
        String password;
        List<String> apps = new ArrayList<>();
        Map<String, Binding> devices = new LinkedHashMap<>();
    }

    static class Binding {
        String name;
        String password;
        Map<String, JsonObject> jpush = new LinkedHashMap<>();
    }

    static class Cooker {
        String bssid;
        String mycheck;
        boolean online;
    }

    public CloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new CloudServer(Integer.parseInt(args[0])).getUrl());
        System.out.println(new SoapServer(Integer.parseInt(args[1])).getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] reply = answer(request).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Answers one request as a POST of it would be answered. */
    public synchronized JsonObject answer(JsonObject request) {
        String action = request.get("action").getAsString();
        JsonObject p = request.get("params") instanceof JsonObject ? request.getAsJsonObject("params") : new JsonObject();
        String email = text(p, "email");
        String did = text(p, "did");
        Account account = accounts.get(email);
        for (Account each : accounts.values()) {
            if (each.id.equals(text(p, "accountid"))) {
                account = each;
            }
        }
        Binding binding = account == null ? null : account.devices.get(did);
        JsonArray list = new JsonArray();
        JsonElement params = list;
        int error = 0;
        switch (action) {
            case "register":
                if (account != null) {
                    error = -2;
                    break;
                }
                account = new Account();
                account.id = String.valueOf(accounts.size() + 1);
                account.password = text(p, "password");
                accounts.put(email, account);
                list.add(object("id", account.id));
                break;
            case "login":
            case "change_password":
                if (account == null || !account.password.equals(text(p, "password"))) {
                    error = -3;
                } else if (action.equals("login")) {
                    list.add(object("id", account.id));
                } else {
                    account.password = text(p, "newpassword");
                }
                break;
            case "reset_password":
                if (account == null) {
                    error = -1;
                } else {
                    account.password = text(p, "newpassword");
                }
                break;
            case "add_app":
                if (account == null) {
                    error = -1;
                } else if (!account.apps.contains(text(p, "appdid"))) {
                    account.apps.add(text(p, "appdid"));
                }
                break;
            case "get_app":
                if (account == null || account.apps.isEmpty()) {
                    error = -1;
                    break;
                }
                for (String app : account.apps) {
                    list.add(object("appdid", app));
                }
                break;
            case "get_did":
            case "get_online":
                if (account == null) {
                    error = -1;
                    break;
                }
                for (Map.Entry<String, Binding> entry : account.devices.entrySet()) {
                    JsonObject device = object("did", entry.getKey());
                    if (action.equals("get_did")) {
                        device.addProperty("name", entry.getValue().name);
                        device.addProperty("password", entry.getValue().password);
                    }
                    Cooker cooker = cookers.get(entry.getKey());
                    device.addProperty("online", cooker != null && cooker.online ? "1" : "0");
                    list.add(device);
                }
                break;
            case "add_device":
                if (account == null) {
                    error = -1;
                } else if (isBound(did)) {
                    error = -2;
                } else {
                    binding = new Binding();
                    binding.name = text(p, "name");
                    binding.password = text(p, "password");
                    account.devices.put(did, binding);
                }
                break;
            case "delete_device":
            case "edit_device":
                if (binding == null) {
                    error = -1;
                } else if (action.equals("delete_device")) {
                    account.devices.remove(did);
                } else {
                    binding.name = text(p, "name");
                }
                break;
            case "push_onoff":
                if (account == null || (binding == null && !did.isEmpty())) {
                    error = -1;
                    break;
                }
                for (Binding each : did.isEmpty() ? account.devices.values() : Collections.singleton(binding)) {
                    if (!each.jpush.containsKey(text(p, "jpushid"))) {
                        each.jpush.put(text(p, "jpushid"), new JsonObject());
                    }
                    each.jpush.get(text(p, "jpushid")).addProperty("push", text(p, "push"));
                }
                break;
            case "jpushid_banding":
                if (binding == null) {
                    error = -1;
                } else {
                    binding.jpush.put(text(p, "jpushid"), p);
                }
                break;
            case "get_version":
                JsonObject newest = new JsonObject();
                newest.addProperty("url", versionUrl);
                newest.addProperty("ver", version);
                params = newest;
                error = version == null ? -1 : 0;
                break;
            case "find_device":
                for (Map.Entry<String, Cooker> entry : cookers.entrySet()) {
                    Cooker cooker = entry.getValue();
                    if (cooker.online && text(p, "bssid").equals(cooker.bssid) && !isBound(entry.getKey())) {
                        JsonObject found = object("did", entry.getKey());
                        found.addProperty("mycheck", cooker.mycheck);
                        list.add(found);
                    }
                }
                error = list.size() == 0 ? -1 : 0;
                break;
            default:
                error = -1;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("action", action);
        reply.addProperty("error", error);
        reply.add("params", params);
        return reply;
    }

    /** A cooker that has joined the router bssid reports to the cloud: did, listen password (8), mac (12 hex), code. */
    public synchronized void deviceOnline(String bssid, String did, String password, String mac, int code) {
        Cooker cooker = new Cooker();
        cooker.bssid = bssid;
        cooker.mycheck = password + mac + String.format("%04X", code);
        cooker.online = true;
        cookers.put(did, cooker);
    }

    public synchronized void setOnline(String did, boolean online) {
        if (!cookers.containsKey(did)) {
            cookers.put(did, new Cooker());
        }
        cookers.get(did).online = online;
    }

    public synchronized void setVersion(int ver, String url) {
        version = String.valueOf(ver);
        versionUrl = url;
    }

    /** All that the server holds, as JSON: accounts by e-mail, cookers by did, version. */
    public synchronized JsonObject state() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    private boolean isBound(String did) {
        for (Account each : accounts.values()) {
            if (each.devices.containsKey(did)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject params, String name) {
        return params.has(name) && !params.get(name).isJsonNull() ? params.get(name).getAsString() : "";
    }

    private static JsonObject object(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }
}
