/*
 * run connects with a 5 s timeout and starts a writer thread that takes {type, Packet} items from
 * the shared queue. It then reads on its own thread until the stream ends or fails. The two
 * threads share closed, socket and sentType. close sets the flag, interrupts the writer and closes
 * the socket, which ends both loops, and whatever ends run, its finally block closes the
 * connection and reports disconnect.
 */
package com.frank.wifi.jt.xor.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;

/**
 * One connection to the relay: connects, writes the queued packets on a writer thread and hands
 * every chunk it reads to the SocketCallback. Once closed it is not used again.
 */
public class SocketConnect implements Runnable {
    private final String host;
    private final int port;
    private final SocketCallback callback;
    // 每项为 {type, Packet}
    private final BlockingQueue<Object[]> queue;
    private volatile Socket socket;
    private volatile boolean closed;
    private volatile Thread writer;
    // 最近写出的包所设的type
    volatile String sentType;

    public SocketConnect(String host, int port, SocketCallback callback, BlockingQueue<Object[]> queue) {
        this.host = host;
        this.port = port;
        this.callback = callback;
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            // close may have been called while connecting; the finally block below still runs.
            if (closed) {
                return;
            }
            callback.connected();
            final OutputStream outputStream = socket.getOutputStream();
            writer = new Thread() {
                @Override
                public void run() {
                    try {
                        while (!closed) {
                            Object[] item = queue.take();
                            // 发送前停顿 300 ms，上一包的回复先带着上一包的type送出
                            Thread.sleep(300);
                            sentType = (String) item[0];
                            outputStream.write(((Packet) item[1]).getPacket());
                            outputStream.flush();
                        }
                    } catch (InterruptedException e) {
                        // 连接已关闭
                    } catch (IOException e) {
                        e.printStackTrace();
                        close();
                    }
                }
            };
            writer.start();
            InputStream inputStream = socket.getInputStream();
            byte[] buf = new byte[1024];
            int length;
            // read returns -1 at end of stream, which leaves the loop. Each chunk is copied
            // because buf is reused by the next read.
            while ((length = inputStream.read(buf)) > 0) {
                callback.receive(host, Arrays.copyOf(buf, length));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return, so disconnect is reported once per
            // run.
            close();
            callback.disconnect();
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        // Set first so that the writer loop and run's post-connect check see it before the socket
        // is closed.
        closed = true;
        if (writer != null) {
            writer.interrupt();
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
