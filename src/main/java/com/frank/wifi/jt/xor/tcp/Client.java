/*
 * open starts a SocketConnect on its own thread and hands it this client's queue, and reconn
 * closes the current connection before opening a new one. send only enqueues, tagging the packet
 * with the type current at that moment, and the connection's writer thread drains the queue.
 */
package com.frank.wifi.jt.xor.tcp;

import android.content.Context;

import com.frank.wifi.jt.xor.event.EventConstance;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The WAN link to the relay. Packets sent while the link is down wait in the queue for the next
 * connection; each reply goes to the ISocketResponse with the type set before its packet's send.
 */
public class Client implements SocketCallback {
    private final ISocketResponse socketResponse;
    /**
     * Outlives each SocketConnect, so queued packets survive a reconnect.
     */
    private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
    private volatile SocketConnect socketConnect;
    private volatile String type;

    public Client(Context context, ISocketResponse socketResponse) {
        this.socketResponse = socketResponse;
    }

    public synchronized void open() {
        if (socketConnect == null || socketConnect.isClosed()) {
            // A cooker.wan.host system property overrides the host; otherwise
            // EventConstance.isLocal picks ipAddress or IP_WAN.
            String host = System.getProperty("cooker.wan.host", EventConstance.isLocal ? EventConstance.ipAddress : EventConstance.IP_WAN);
            socketConnect = new SocketConnect(host, EventConstance.port, this, queue);
            new Thread(socketConnect).start();
        }
    }

    public synchronized boolean isNeedConn() {
        return socketConnect == null || socketConnect.isClosed();
    }

    public synchronized void reconn() {
        if (socketConnect != null) {
            socketConnect.close();
        }
        open();
    }

    public synchronized void close() {
        if (socketConnect != null) {
            socketConnect.close();
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void send(Packet packet) {
        // The type is read here, so setType must come before send for the packet to carry it.
        queue.offer(new Object[]{type, packet});
    }

    @Override
    public void receive(String ip, byte[] data) {
        // Replies are tagged with the type of the packet this connection wrote last.
        socketResponse.onSocketResponse(socketConnect.sentType, data);
    }

    @Override
    public void disconnect() {
    }

    @Override
    public void connected() {
    }
}
