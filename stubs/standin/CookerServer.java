// A plain stand-in for the slow cooker and the relay server in front of it. WAN face: the relay's
// TCP server (heartbeats, read_did, app_send frames answered with fs_up_load status frames). LAN
// face: the cooker's UDP ports, 37591 (IP search) and 37590 (set-up search, control, status); run
// it in a network namespace of its own (stubs/cooker-lan.sh). Set-up: near a router (nearRouter),
// it hears the smart connection's Wi-Fi name and password (IoTManagerNative), joins that router and
// comes online at the cloud stand-in behind it; the LAN face answers only once it has joined. The
// state follows the real clock.
package standin;

import mediatek.android.IoTManager.IoTManagerNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class CookerServer {
    public static final int SEARCH_PORT = 37591;
    public static final int CONTROL_PORT = 37590;
    public static final int PHONE_PORT = 37591;
    private static final int FRAME = 119;
    private static final int WAN_HEAD = 51;

    private final String did;
    private final String password;
    private final int code;
    private final List<java.io.Closeable> sockets = new ArrayList<>();
    private byte[] lanIp = new byte[4];
    /** On the home network: false from nearRouter until the smart connection lets it join. */
    private volatile boolean joined = true;

    // mode 0 idle, 1 low, 2 high, 3 keep warm; cooking starts at startAt and lasts cookMinutes
    private int mode;
    private int cookMinutes;
    private long startAt;
    private int serial;
    private byte[] lastStatus = new byte[0];
    private byte[] lastFrame;

    public CookerServer(String did, String password, int code) {
        this.did = did;
        this.password = password;
        this.code = code;
    }

    /** The relay's TCP server on host:port. */
    public synchronized void startWan(String host, int port) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, port));
        sockets.add(server);
        thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    synchronized (this) {
                        sockets.add(socket);
                    }
                    thread(() -> serveWan(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** The cooker's UDP ports on its own address host (in the namespace). */
    public synchronized void startLan(String host) throws IOException {
        lanIp = InetAddress.getByName(host).getAddress();
        DatagramSocket search = new DatagramSocket(new InetSocketAddress(host, SEARCH_PORT));
        DatagramSocket control = new DatagramSocket(new InetSocketAddress(host, CONTROL_PORT));
        sockets.add(search);
        sockets.add(control);
        thread(() -> serveLan(search));
        thread(() -> serveLan(control));
    }

    public synchronized void stop() {
        for (java.io.Closeable socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        sockets.clear();
    }

    public synchronized int getMode() {
        advance();
        return mode;
    }

    /** 2 while cooking, 0 while waiting for a delayed start or idle. */
    public synchronized int getWork() {
        advance();
        return mode != 0 && System.currentTimeMillis() >= startAt ? 2 : 0;
    }

    public synchronized int getCookMinutes() {
        return cookMinutes;
    }

    /** The time cooking starts or started, in milliseconds. */
    public synchronized long getStartAt() {
        return startAt;
    }

    public synchronized int getRemainingMinutes() {
        advance();
        long now = System.currentTimeMillis();
        if (mode == 0) {
            return 0;
        }
        return now < startAt ? cookMinutes : (int) ((startAt + cookMinutes * 60000L - now + 59999) / 60000);
    }

    /** The last app_send, control or search frame received (the binary frame, without WAN text head). */
    public synchronized byte[] getLastFrame() {
        return lastFrame;
    }

    private void advance() {
        if (mode != 0 && System.currentTimeMillis() >= startAt + cookMinutes * 60000L) {
            mode = 0;
        }
    }

    /** Applies a 119-byte control frame: content at 96, 0xA0 control (1: start now 0, delayed 1, reset 3), 0xB0 query. */
    private synchronized byte[] apply(byte[] frame) {
        lastFrame = frame;
        if ((frame[96] & 0xFF) == 0xA0) {
            int order = frame[97];
            if (order == 3) {
                mode = 0;
            } else if (order == 0 || order == 1) {
                mode = frame[99];
                cookMinutes = (frame[100] & 0xFF) * 60 + (frame[101] & 0xFF);
                Calendar start = Calendar.getInstance();
                if (order == 1) {
                    start.set(Calendar.HOUR_OF_DAY, frame[102]);
                    start.set(Calendar.MINUTE, frame[103]);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    if (frame[98] == 1) {
                        start.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                startAt = start.getTimeInMillis();
            }
        }
        return status(Arrays.copyOfRange(frame, 52, 84));
    }

    /** Status frame: did 20, phone id 52, 0x88 at 85, serial 86-87, work 96, mode 97, cook 99-100, start 101-102, remaining 103-104, start tomorrow 105. */
    private synchronized byte[] status(byte[] phone) {
        int work = getWork();
        byte[] fields = new byte[10];
        fields[0] = (byte) work;
        fields[1] = (byte) mode;
        if (mode != 0) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(startAt);
            int remaining = getRemainingMinutes();
            fields[3] = (byte) (cookMinutes / 60);
            fields[4] = (byte) (cookMinutes % 60);
            fields[5] = (byte) start.get(Calendar.HOUR_OF_DAY);
            fields[6] = (byte) start.get(Calendar.MINUTE);
            fields[7] = (byte) (remaining / 60);
            fields[8] = (byte) (remaining % 60);
            fields[9] = (byte) (work == 0 && start.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? 1 : 0);
        }
        if (!Arrays.equals(fields, lastStatus)) {
            serial++;
            lastStatus = fields;
        }
        byte[] frame = head(FRAME);
        System.arraycopy(phone, 0, frame, 52, 32);
        frame[85] = (byte) 0x88;
        frame[86] = (byte) (serial >> 8);
        frame[87] = (byte) serial;
        System.arraycopy(fields, 0, frame, 96, fields.length);
        return end(frame);
    }

    /** Search reply: did 20, password 96-103 (one hex digit a byte), mac 104-109, ip 110-113, code 114-115. */
    private byte[] searchReply() {
        byte[] frame = head(118);
        frame[85] = 0x04;
        for (int i = 0; i < 8; i++) {
            frame[96 + i] = (byte) Character.digit(password.charAt(i), 16);
        }
        System.arraycopy(mac(), 0, frame, 104, 6);
        System.arraycopy(lanIp, 0, frame, 110, 4);
        frame[114] = (byte) (code >> 8);
        frame[115] = (byte) code;
        return end(frame);
    }

    private byte[] mac() {
        return new byte[]{0x02, 0x00, 0x00, 0x00, (byte) (code >> 8), (byte) code};
    }

    /**
     * Within reach of the router ssid (bssid, Wi-Fi password wifiPassword): the router's own name
     * and password, heard from a smart connection, let the cooker join it and come online at the
     * cloud with its did, listen password, mac and code.
     */
    public void nearRouter(String ssid, String bssid, String wifiPassword, CloudServer cloud) {
        joined = false;
        IoTManagerNative.cooker = (heardSsid, heardPassword, authMode) -> {
            if (ssid.equals(heardSsid) && wifiPassword.equals(heardPassword)) {
                joined = true;
                StringBuilder mac = new StringBuilder();
                for (byte b : mac()) {
                    mac.append(String.format("%02X", b));
                }
                cloud.deviceOnline(bssid, did, password, mac.toString(), code);
            }
        };
    }

    public boolean isJoined() {
        return joined;
    }

    private byte[] head(int length) {
        byte[] frame = new byte[length];
        System.arraycopy("fsrk".getBytes(StandardCharsets.ISO_8859_1), 0, frame, 0, 4);
        frame[4] = 1;
        frame[6] = (byte) length;
        frame[8] = 0x27;
        frame[9] = 0x11;
        frame[10] = 0x27;
        frame[11] = 0x14;
        System.arraycopy(did.getBytes(StandardCharsets.ISO_8859_1), 0, frame, 20, 32);
        return frame;
    }

    private static byte[] end(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 2] = (byte) sum;
        frame[frame.length - 1] = (byte) 0xEE;
        return frame;
    }

    private void serveWan(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buf = new byte[1024];
            int length;
            while ((length = in.read(buf)) > 0) {
                String text = new String(buf, 0, length, StandardCharsets.ISO_8859_1);
                byte[] reply = null;
                if (text.startsWith("fstimer_se")) {
                    reply = Arrays.copyOf(buf, length);
                } else if (text.startsWith("fsread_did")) {
                    reply = ("fsread_did" + UUID.randomUUID().toString().replace("-", "")).getBytes(StandardCharsets.ISO_8859_1);
                } else if (text.startsWith("fsapp_send") && length > WAN_HEAD + 6) {
                    int total = WAN_HEAD + (buf[WAN_HEAD + 6] & 0xFF);
                    while (length < total) {
                        int more = in.read(buf, length, total - length);
                        if (more < 0) {
                            return;
                        }
                        length += more;
                    }
                    if (total >= WAN_HEAD + FRAME && text.substring(10, 42).equals(did)) {
                        byte[] status = apply(Arrays.copyOfRange(buf, WAN_HEAD, total));
                        byte[] head = ("fs_up_load" + did + "1ffffffff").getBytes(StandardCharsets.ISO_8859_1);
                        reply = Arrays.copyOf(head, WAN_HEAD + status.length);
                        System.arraycopy(status, 0, reply, WAN_HEAD, status.length);
                    }
                }
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void serveLan(DatagramSocket socket) {
        byte[] buf = new byte[256];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                byte[] frame = Arrays.copyOf(buf, packet.getLength());
                if (!joined || frame.length < 96 || !new String(frame, 0, 4, StandardCharsets.ISO_8859_1).equals("fsrk")) {
                    continue;
                }
                if (socket.getLocalPort() == CONTROL_PORT && frame.length >= FRAME && frame[85] == 0x01) {
                    if (!new String(frame, 20, 32, StandardCharsets.ISO_8859_1).equals(did)) {
                        continue;
                    }
                    byte[] status = apply(frame);
                    socket.send(new DatagramPacket(status, status.length, packet.getAddress(), PHONE_PORT));
                } else {
                    synchronized (this) {
                        lastFrame = frame;
                    }
                    byte[] reply = searchReply();
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void thread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * java -cp target/classes standin.CookerServer [wan HOST PORT] [lan HOST] [cooker DID PASSWORD CODE] [away]
     * e.g. wan 127.0.0.1 3150; the LAN face through stubs/cooker-lan.sh. away: not on the home network
     * until a line on standard input says it joined.
     */
    public static void main(String[] args) throws Exception {
        String did = "0123456789abcdef0123456789abcdef";
        String password = "1234ABCD";
        int code = 1234;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("cooker")) {
                did = args[i + 1];
                password = args[i + 2];
                code = Integer.parseInt(args[i + 3]);
            }
        }
        CookerServer cooker = new CookerServer(did, password, code);
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("wan")) {
                cooker.startWan(args[i + 1], Integer.parseInt(args[i + 2]));
            } else if (args[i].equals("lan")) {
                cooker.startLan(args[i + 1]);
            } else if (args[i].equals("away")) {
                cooker.joined = false;
                thread(() -> {
                    try {
                        new BufferedReader(new InputStreamReader(System.in)).readLine();
                    } catch (IOException ignored) {
                    }
                    cooker.joined = true;
                });
            }
        }
        System.out.println("cooker stand-in ready: did " + did + " password " + password + " code " + code);
        Thread.currentThread().join();
    }
}
