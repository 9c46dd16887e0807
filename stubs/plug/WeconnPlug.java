// Stand-in for a Weconn Wi-Fi plug (the plugs the app drives on port 9957 without the cloud),
// which cannot be had here: one plug on 127.0.0.1 that answers the UDP search and the TCP commands
// as the app's own packet code expects, with its state (on/off, lock, timers, clock, load and
// energy, Wi-Fi settings, firmware) in memory. The packets are read by the byte layout that the
// app's builders write (TDO/CTDO headdata, System_onoff, SetGPIOData, SetLockData,
// SetTimingControlData, DeleteTimingControlData, SetPhoneTimeToSwitch, update_init, connect) and
// the answers are built with TDO.headdata in the layouts the app reads (UDPSocketFactory's search
// answer, TCPSocketFactory_a's and BufferAnalysis.Local_state_query's 956-byte state,
// BufferAnalysis.Local_switch_lock_change_cotrol's 60 bytes). start() points the app's plug
// settings (Constant.plugBroadcastHost/plugPort/plugLocalPort, TFtpServer.port) at this machine.
package plug;

import com.brirevel.network.TDO;
import com.brirevel.tftp.TFtpServer;
import com.brirevel.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeconnPlug {

    public static final String HOST = "127.0.0.1";

    /** Operation codes of the local protocol (byte 2 of the 56-byte head). */
    public static final int CONTROL = 0x01, CONFIG = 0x02, QUERY = 0x03, LOCK = 0x06, TIME = 0x07,
            FIND = 0x09, UPDATE = 0x0a;

    /** Byte 1 of the head: 1 for a request or announcement, 2 for an answer. */
    private static final byte SEND = TDO.SEND_TYPE, RESPONSE = TDO.RESPONSE_TYPE;
    private static final int HEAD = 56, REMOTE_HEAD = 40, STATE_LENGTH = 956, CHANGE_LENGTH = 60;
    private static final byte[] CHECK = {0x5c, 0x6c, 0x5c, 0x6c};
    private static final byte[] REMOTE_CHECK = {0x6c, 0x5c, 0x5c, 0x6c, 0x5c, 0x6c, 0x5c, 0x6c};
    /** The state answer holds eight timer records of 88 bytes. */
    private static final int SLOTS = 8, SLOT_SIZE = 88;

    /** One timer as the plug keeps it (the System_onoff body of SetTimingControlData). */
    public static class Timer {
        public final int slot;
        /** when the first switching happens, in the plug's clock (epoch ms) */
        public final long startMillis;
        /** 1: switched on at the start (and off after the duration); 0: the other way round */
        public final int onFirst;
        /** the day mask the app sent (0xff: once) */
        public final int weekMask;
        /** seconds between two runs (86400 for a repeating timer, 0 once) */
        public final int intervalSeconds;
        /** seconds between the two switchings, 0 when only one is set */
        public final int durationSeconds;
        public final boolean enabled;
        public final String label;

        Timer(int slot, long startMillis, int onFirst, int weekMask, int intervalSeconds, int durationSeconds,
              boolean enabled, String label) {
            this.slot = slot;
            this.startMillis = startMillis;
            this.onFirst = onFirst;
            this.weekMask = weekMask;
            this.intervalSeconds = intervalSeconds;
            this.durationSeconds = durationSeconds;
            this.enabled = enabled;
            this.label = label;
        }
    }

    private final String mac;
    private final byte[] macBytes;
    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private final List<Socket> links = new ArrayList<>();
    private final List<byte[]> commands = new ArrayList<>();
    private volatile boolean running = true;

    private boolean on;
    private byte[] lockedBy;
    private final Timer[] timers = new Timer[SLOTS];
    private long clockOffset;
    private int loadMilliwatts;
    private long energyMilliwattSeconds;
    private long lastTick = System.currentTimeMillis();
    private String ssid;
    private String password;
    private int versionType;
    private int version = 100;
    private String firmwareName;
    private byte[] firmware;

    /**
     * A plug with this MAC ("aa:bb:cc:dd:ee:ff") on 127.0.0.1, listening for UDP and TCP on port
     * (0: a free port, the same for both).
     */
    public WeconnPlug(String mac, int port) throws IOException {
        this.mac = mac.toLowerCase();
        this.macBytes = new TDO().getMacBytes(this.mac);
        ServerSocket server = null;
        DatagramSocket datagrams = null;
        for (int attempt = 0; datagrams == null; attempt++) {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(HOST, port));
            try {
                datagrams = new DatagramSocket(new InetSocketAddress(HOST, server.getLocalPort()));
            } catch (IOException e) {
                server.close();
                if (port != 0 || attempt == 20) {
                    throw e;
                }
            }
        }
        tcp = server;
        udp = datagrams;
        thread("udp", this::serveUdp);
        thread("tcp", this::acceptTcp);
    }

    /**
     * Starts a plug on a free port and points the app at it: the plug search goes to 127.0.0.1
     * (plug.udp.host), the search and the TCP link to this port (plug.port), and the firmware
     * server listens on a free port (plug.tftp.port); the phone's own UDP socket takes any free
     * port (plug.local.port), so runs beside other JVMs do not collide. The app connects TCP to
     * the IP it stores for the plug, which the search answer gives as 127.0.0.1.
     */
    public static WeconnPlug start(String mac) throws IOException {
        WeconnPlug plug = new WeconnPlug(mac, 0);
        plug.point();
        return plug;
    }

    /** Points the app's plug settings at this plug again (as start does). */
    public void point() throws IOException {
        System.setProperty(Constant.PLUG_HOST_PROPERTY, HOST);
        System.setProperty(Constant.PLUG_PORT_PROPERTY, String.valueOf(port()));
        System.setProperty(Constant.PLUG_LOCAL_PORT_PROPERTY, "0");
        try (DatagramSocket free = new DatagramSocket(new InetSocketAddress(HOST, 0))) {
            System.setProperty(TFtpServer.PORT_PROPERTY, String.valueOf(free.getLocalPort()));
        }
    }

    public int port() {
        return tcp.getLocalPort();
    }

    public String mac() {
        return mac;
    }

    public String ip() {
        return HOST;
    }

    public void stop() {
        running = false;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        synchronized (links) {
            for (Socket link : links) {
                try {
                    link.close();
                } catch (IOException ignored) {
                }
            }
            links.clear();
        }
    }

    /* ------------------------------ state ------------------------------ */

    public synchronized boolean isOn() {
        return on;
    }

    /**
     * Switches the plug as its own button does; apps connected over TCP get the 60-byte change.
     */
    public void setOn(boolean value) {
        byte[] change;
        synchronized (this) {
            tick();
            on = value;
            change = changeAnswer(CONTROL);
        }
        synchronized (links) {
            for (Socket link : links) {
                send(link, change);
            }
        }
    }

    /** The MAC of the phone that locked the plug, or null when it is not locked. */
    public synchronized String lockedBy() {
        return lockedBy == null ? null : macString(lockedBy, 0);
    }

    /** The stored timers, by slot. */
    public synchronized List<Timer> timers() {
        List<Timer> list = new ArrayList<>();
        for (Timer timer : timers) {
            if (timer != null) {
                list.add(timer);
            }
        }
        return list;
    }

    /** The plug's clock (epoch ms): the host's clock until the app sets it. */
    public synchronized long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Sets what the connected appliance draws while the plug is on. */
    public synchronized void setLoad(int milliwatts) {
        tick();
        loadMilliwatts = milliwatts;
    }

    /** The energy counted while on, in mW*s (the state answer's total). */
    public synchronized long energy() {
        tick();
        return energyMilliwattSeconds;
    }

    /** The home network the app configured (AP mode), or null. */
    public synchronized String ssid() {
        return ssid;
    }

    public synchronized String password() {
        return password;
    }

    /** What the search answer reports: the firmware kind (0..6) and its three-digit version. */
    public synchronized void setFirmwareVersion(int type, int version) {
        this.versionType = type;
        this.version = version;
    }

    /** The name of the last firmware file fetched over TFTP, or null. */
    public synchronized String firmwareName() {
        return firmwareName;
    }

    /** The bytes of the last firmware file fetched over TFTP, or null. */
    public synchronized byte[] firmware() {
        return firmware == null ? null : firmware.clone();
    }

    /** Every packet received, UDP and TCP, in order. */
    public synchronized List<byte[]> commands() {
        return new ArrayList<>(commands);
    }

    /** The received packets with this operation code (byte 2 of the local head). */
    public synchronized List<byte[]> commands(int code) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] packet : commands) {
            if (local(packet, 0) && (packet[2] & 0xff) == code) {
                list.add(packet);
            }
        }
        return list;
    }

    /** Counts the energy drawn since the last tick. */
    private void tick() {
        long now = System.currentTimeMillis();
        if (on) {
            energyMilliwattSeconds += loadMilliwatts * (now - lastTick) / 1000;
        }
        lastTick = now;
    }

    /* ------------------------------- UDP -------------------------------- */

    private void serveUdp() {
        byte[] buffer = new byte[2048];
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
            } catch (IOException e) {
                return;
            }
            byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
            if (!local(data, 0) || data.length < HEAD) {
                continue;
            }
            byte[] answer = null;
            synchronized (this) {
                commands.add(data);
                if (data[2] == FIND) {
                    answer = searchAnswer();
                } else if (data[2] == CONFIG && data.length >= 128) {
                    ssid = text(data, 64, 32);
                    password = text(data, 96, 32);
                    answer = changeAnswer(CONFIG);
                }
            }
            if (answer != null) {
                try {
                    udp.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The answer to a search as UDPSocketFactory reads it: a type-1 code-9 head with an even byte 3
     * (the app's own search has an odd one), this plug's MAC at 48, the switch state in bit 0 of
     * byte 56, and at 60 a 32-byte name whose first word starts with the firmware kind and whose
     * last word starts with the three-digit version.
     */
    private byte[] searchAnswer() {
        byte[] name = String.format("%d Weconn %03d", versionType, version).getBytes(StandardCharsets.UTF_8);
        byte[] answer = head(SEND, FIND, 0x00, HEAD + 4 + 32);
        answer[56] = (byte) (on ? 1 : 0);
        System.arraycopy(name, 0, answer, 60, Math.min(32, name.length));
        return answer;
    }

    /* ------------------------------- TCP -------------------------------- */

    private void acceptTcp() {
        while (running) {
            final Socket link;
            try {
                link = tcp.accept();
            } catch (IOException e) {
                return;
            }
            synchronized (links) {
                links.add(link);
            }
            thread("link", () -> serveLink(link));
        }
    }

    private void serveLink(Socket link) {
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            InputStream in = link.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                pending.write(buffer, 0, n);
                byte[] data = pending.toByteArray();
                int used = frames(link, data);
                pending.reset();
                pending.write(data, used, data.length - used);
            }
        } catch (IOException ignored) {
            // the app closed the link
        } finally {
            synchronized (links) {
                links.remove(link);
            }
            try {
                link.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Takes the whole packets from data (each local one sized by its head, at bytes 4..7; a
     * packet with the 40-byte server head, sized at 36..39, is meant for the server and skipped),
     * skipping bytes that start no packet; returns how many bytes were used.
     */
    private int frames(Socket link, byte[] data) {
        int at = 0;
        while (data.length - at >= 16) {
            int length;
            if (data.length - at >= REMOTE_HEAD && remote(data, at)) {
                length = TDO.little_bytesToInt(Arrays.copyOfRange(data, at + 36, at + 40));
            } else if (local(data, at)) {
                length = TDO.little_bytesToInt(Arrays.copyOfRange(data, at + 4, at + 8));
            } else {
                at++;
                continue;
            }
            if (length < HEAD || length > 4096) {
                at++;
                continue;
            }
            if (data.length - at < length) {
                break;
            }
            byte[] packet = Arrays.copyOfRange(data, at, at + length);
            at += length;
            if (local(packet, 0)) {
                byte[] answer = command(link, packet);
                if (answer != null) {
                    send(link, answer);
                }
            } else {
                synchronized (this) {
                    commands.add(packet);
                }
            }
        }
        return at;
    }

    /** Applies one local command and returns the answer to send back, if it has one. */
    private synchronized byte[] command(Socket link, byte[] packet) {
        commands.add(packet);
        tick();
        switch (packet[2]) {
            case QUERY:
                return stateAnswer();
            case CONTROL:
                if (packet.length < HEAD + 72) {
                    return null;
                }
                return control(packet);
            case LOCK:
                if (packet.length >= HEAD + 6) {
                    byte[] owner = Arrays.copyOfRange(packet, HEAD, HEAD + 6);
                    lockedBy = Arrays.equals(owner, new byte[6]) ? null : owner;
                }
                // answered with the state, the only frame whose lock the app reads (bytes 60..67)
                return stateAnswer();
            case TIME:
                if (packet.length >= HEAD + 8) {
                    clockOffset = TDO.byteToLong(Arrays.copyOfRange(packet, HEAD, HEAD + 8)) - System.currentTimeMillis();
                }
                return null;
            case UPDATE:
                if (packet.length > 72) {
                    int port = TDO.little_bytesToInt(Arrays.copyOfRange(packet, 60, 62));
                    String name = text(packet, 72, packet.length - 72);
                    InetAddress server = link.getInetAddress();
                    thread("tftp", () -> fetchFirmware(server, port, name));
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * A code-1 command carries a System_onoff body at 56: a plain switch (SetGPIOData: the day
     * mask at 80 is 0) sets the output from the field at 76 and is answered with the 60-byte
     * change; a delete (DeleteTimingControlData: 3 at 76) empties the slot named at 72; anything
     * else is a timer (SetTimingControlData) for that slot, or for the first free slot when the
     * slot is none of the eight (a new timer: the app sends -1).
     */
    private byte[] control(byte[] packet) {
        long first = TDO.byteToLong(Arrays.copyOfRange(packet, HEAD, HEAD + 8));
        int interval = field(packet, HEAD + 12);
        int slot = field(packet, HEAD + 16);
        int action = field(packet, HEAD + 20);
        int week = field(packet, HEAD + 24);
        int duration = field(packet, HEAD + 32);
        String label = text(packet, HEAD + 36, 32);
        int status = field(packet, HEAD + 68);
        if (action == 3) {
            if (slot >= 0 && slot < SLOTS) {
                timers[slot] = null;
            }
            return null;
        }
        if (week == 0) {
            on = (action & 1) == 1;
            return changeAnswer(CONTROL);
        }
        if (slot < 0 || slot >= SLOTS) {
            // a new timer (the app sends -1): the first free slot
            slot = Arrays.asList(timers).indexOf(null);
        }
        if (slot >= 0) {
            // the plug's timers run on whole minutes
            long start = Math.round((clock() + first * 1000) / 60000.0) * 60000;
            timers[slot] = new Timer(slot, start, action, week & 0xff, interval, duration, status == 0, label);
        }
        return null;
    }

    /**
     * The 60-byte answer of Local_switch_lock_change_cotrol: the code it answers and, at 56, the
     * switch state in bit 0.
     */
    private byte[] changeAnswer(int code) {
        byte[] answer = head(RESPONSE, code, 0x01, CHANGE_LENGTH);
        answer[56] = (byte) (on ? 1 : 0);
        return answer;
    }

    /**
     * The 956-byte state as Local_state_query and TCPSocketFactory_a read it: this plug's MAC at
     * 48, the switch in bit 0 of 56, the locking phone's MAC at 60, eight 88-byte timer records
     * (record i at i*88: use at 100, day mask 101, action 102, count 104, interval 108, duration
     * in ms 116, start in epoch ms 132, the plug's clock in seconds at 148 of record 0, label at
     * 156), the energy at 944 and the power drawn now (mW) at 952.
     */
    private byte[] stateAnswer() {
        byte[] answer = head(RESPONSE, QUERY, 0x01, STATE_LENGTH);
        answer[56] = (byte) (on ? 1 : 0);
        if (lockedBy != null) {
            System.arraycopy(lockedBy, 0, answer, 60, 6);
        }
        for (Timer timer : timers) {
            if (timer == null) {
                continue;
            }
            int base = timer.slot * SLOT_SIZE;
            answer[base + 100] = (byte) (timer.enabled ? 1 : 0);
            answer[base + 101] = (byte) timer.weekMask;
            answer[base + 102] = (byte) timer.onFirst;
            put(answer, base + 104, TDO.little_intToByte(1, 4));
            put(answer, base + 108, TDO.little_intToByte(timer.intervalSeconds, 4));
            put(answer, base + 116, TDO.little_intToByte(timer.durationSeconds * 1000, 4));
            put(answer, base + 132, TDO.longToByte(timer.startMillis));
            byte[] label = timer.label.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(label, 0, answer, base + 156, Math.min(32, label.length));
        }
        put(answer, 148, TDO.little_intToByte((int) (clock() / 1000), 4));
        put(answer, 944, TDO.longToByte(energyMilliwattSeconds));
        put(answer, 952, TDO.little_intToByte(on ? loadMilliwatts : 0, 4));
        return answer;
    }

    /* ------------------------------- TFTP ------------------------------- */

    /**
     * Fetches the file that update_init names from the phone's TFTP server (RFC 1350, octet),
     * repeating the request until the server answers.
     */
    private void fetchFirmware(InetAddress server, int port, String name) {
        try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(HOST, 0))) {
            socket.setSoTimeout(500);
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            request.write(0);
            request.write(1);
            request.write(name.getBytes(StandardCharsets.US_ASCII));
            request.write(0);
            request.write("octet".getBytes(StandardCharsets.US_ASCII));
            request.write(0);
            byte[] rrq = request.toByteArray();
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            byte[] buffer = new byte[516];
            SocketAddress peer = null;
            int expected = 1;
            long deadline = System.currentTimeMillis() + 10000;
            while (running && System.currentTimeMillis() < deadline) {
                if (peer == null) {
                    socket.send(new DatagramPacket(rrq, rrq.length, server, port));
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (packet.getLength() < 4 || buffer[1] != 3) {
                    return;
                }
                int block = (buffer[2] & 0xff) << 8 | (buffer[3] & 0xff);
                peer = packet.getSocketAddress();
                if (block == expected) {
                    file.write(buffer, 4, packet.getLength() - 4);
                    expected = (expected + 1) & 0xffff;
                }
                byte[] ack = {0, 4, buffer[2], buffer[3]};
                socket.send(new DatagramPacket(ack, ack.length, peer));
                if (block == expected - 1 && packet.getLength() < 516) {
                    synchronized (this) {
                        firmwareName = name;
                        firmware = file.toByteArray();
                    }
                    return;
                }
            }
        } catch (IOException ignored) {
            // no firmware
        }
    }

    /* ------------------------------ helpers ----------------------------- */

    /** A head as the app's TDO.headdata writes it, with this plug's MAC. */
    private byte[] head(byte type, int code, int way, int length) {
        byte[] head = new TDO().headdata((byte) 1, type, (byte) code, (byte) way, length, 1, "", macBytes);
        return Arrays.copyOf(head, length);
    }

    private static boolean local(byte[] data, int at) {
        return data.length - at >= 16 && data[at] == 1
                && Arrays.equals(Arrays.copyOfRange(data, at + 12, at + 16), CHECK);
    }

    private static boolean remote(byte[] data, int at) {
        return Arrays.equals(Arrays.copyOfRange(data, at + 20, at + 28), REMOTE_CHECK);
    }

    private static int field(byte[] data, int at) {
        return TDO.little_bytesToInt(Arrays.copyOfRange(data, at, at + 4));
    }

    private static void put(byte[] data, int at, byte[] value) {
        System.arraycopy(value, 0, data, at, value.length);
    }

    private static String text(byte[] data, int at, int max) {
        int end = at;
        while (end < Math.min(data.length, at + max) && data[end] != 0) {
            end++;
        }
        return new String(data, at, end - at, StandardCharsets.UTF_8);
    }

    private static String macString(byte[] data, int at) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            out.append(i == 0 ? "" : ":").append(String.format("%02x", data[at + i] & 0xff));
        }
        return out.toString();
    }

    private static void send(Socket link, byte[] data) {
        try {
            OutputStream out = link.getOutputStream();
            synchronized (out) {
                out.write(data);
                out.flush();
            }
        } catch (IOException ignored) {
            // the app closed the link
        }
    }

    private static void thread(String name, Runnable body) {
        Thread thread = new Thread(body, "WeconnPlug-" + name);
        thread.setDaemon(true);
        thread.start();
    }
}
