package com.selrilio.duoduo.p2pmanager;

import android.app.Activity;

import com.selrilio.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's file transfer, one TCP connection per send. Sender to receiver: MAGIC, the sender's
 * name, the file count, each file's name and size, then the bytes of each file in that order.
 * Receiver to sender: the number of files written, once all are on disk.
 * Listener calls come on the transfer's own thread.
 */
public final class FileTransfer {
    public static final int PORT = 48715;
    /**
     * First int of every connection; the receiver drops a connection that starts with anything
     * else, so both sides must use the same value.
     */
    static final int MAGIC = 0x53465031;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * A peer that sends nothing for this long ends the transfer with an error.
     */
    private static final int READ_TIMEOUT_MS = 20000;
    /**
     * Caps the count read from the connection before any list is built from it.
     */
    private static final int MAX_FILES = 10000;
    /**
     * Used both for the stream buffers and as the largest chunk copy() moves at once.
     */
    private static final int BUFFER = 64 * 1024;

    private FileTransfer() {
    }

    public interface Listener {
        /** Connected; files are the ones this connection carries, in order. */
        void onStart(String peer, List<P2PFileInfo> files);

        /** done bytes of files[index]; called when the percentage changes and at the end. */
        void onProgress(int index, long done);

        void onFinished(List<P2PFileInfo> files);

        /** A refused, broken or malformed connection. */
        void onError(IOException e);
    }

    /**
     * Hands each call of a listener to the main thread, and drops it once activity is destroyed.
     */
    public static final class OnMainThread implements Listener {
        private final Activity activity;
        private final Listener listener;

        public OnMainThread(Activity activity, Listener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * isDestroyed is checked when the call runs on the main thread, so calls queued before
         * destruction are dropped as well.
         */
        private void post(Runnable r) {
            activity.runOnUiThread(() -> {
                if (!activity.isDestroyed()) r.run();
            });
        }

        @Override
        public void onStart(String peer, List<P2PFileInfo> files) {
            post(() -> listener.onStart(peer, files));
        }

        @Override
        public void onProgress(int index, long done) {
            post(() -> listener.onProgress(index, done));
        }

        @Override
        public void onFinished(List<P2PFileInfo> files) {
            post(() -> listener.onFinished(files));
        }

        @Override
        public void onError(IOException e) {
            post(() -> listener.onError(e));
        }
    }

    /**
     * A running send or receive; cancel() closes its sockets and ends it without an error report.
     */
    public static final class Task {
        private final List<Closeable> open = new ArrayList<>();
        private volatile boolean cancelled;

        /**
         * A stream registered after cancel() is closed at once, so nothing opened late outlives
         * the cancel.
         */
        private synchronized void use(Closeable c) throws IOException {
            if (cancelled) {
                c.close();
                throw new IOException("cancelled");
            }
            open.add(c);
        }

        /**
         * Safe to call after cancel() has already closed c; it is closed again quietly.
         */
        private synchronized void release(Closeable c) {
            open.remove(c);
            closeQuietly(c);
        }

        /**
         * The flag is set before closing, so a thread whose socket fails here sees cancelled and
         * reports no error.
         */
        public synchronized void cancel() {
            cancelled = true;
            for (Closeable c : open) closeQuietly(c);
            open.clear();
        }
    }

    /**
     * Sends the readable entries of files to host, as name. Each entry's size is updated to the
     * file's length.
     */
    public static Task send(final String host, final String name, final List<P2PFileInfo> files, final Listener listener) {
        final Task task = new Task();
        new Thread(() -> {
            Socket socket = new Socket();
            try {
                // Registered before connect, so cancel() during a slow connect closes the socket
                // and ends it.
                task.use(socket);
                // Missing or unreadable entries are dropped before the header, so the count sent
                // matches the files that follow.
                List<P2PFileInfo> list = new ArrayList<>();
                for (P2PFileInfo info : files) {
                    File file = new File(info.path);
                    if (file.isFile() && file.canRead()) {
                        // Size is fixed here; copy() sends exactly this many bytes, and a file
                        // shorter than that ends the send with EOFException.
                        info.size = file.length();
                        list.add(info);
                    }
                }
                socket.connect(new InetSocketAddress(host, PORT), CONNECT_TIMEOUT_MS);
                socket.setSoTimeout(READ_TIMEOUT_MS);
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream(), BUFFER));
                out.writeInt(MAGIC);
                // writeUTF needs a non-null string, and it throws UTFDataFormatException past
                // 65535 encoded bytes.
                out.writeUTF(name == null ? "" : name);
                out.writeInt(list.size());
                for (P2PFileInfo info : list) {
                    out.writeUTF(info.name == null ? new File(info.path).getName() : info.name);
                    out.writeLong(info.size);
                }
                // Reported only once the connection is made and the header has been written.
                listener.onStart(host, list);
                byte[] buffer = new byte[BUFFER];
                for (int i = 0; i < list.size(); i++) {
                    try (InputStream in = new FileInputStream(list.get(i).path)) {
                        copy(in, out, list.get(i).size, i, buffer, listener);
                    }
                }
                // Without this flush the buffered tail never reaches the receiver, and both sides
                // wait until the read timeout.
                out.flush();
                // The receiver answers only after every file is on disk, so this wait can last up
                // to READ_TIMEOUT_MS.
                int stored = new DataInputStream(socket.getInputStream()).readInt();
                if (stored != list.size()) {
                    throw new IOException("receiver stored " + stored + " of " + list.size() + " files");
                }
                listener.onFinished(list);
            } catch (IOException e) {
                // A failure after cancel() comes from the closed socket, not from the peer.
                if (!task.cancelled) listener.onError(e);
            } finally {
                closeQuietly(socket);
            }
        }, "file-send").start();
        return task;
    }

    /**
     * Listens on PORT (bound before it returns) and writes each sender's files into dir, one
     * sender at a time, until cancelled. A broken connection is reported and listening goes on.
     */
    public static Task receive(final File dir, final Listener listener) throws IOException {
        final Task task = new Task();
        // Bound on the caller's thread, so a port in use throws from receive() itself, and the
        // server is closed on that failure.
        final ServerSocket server = new ServerSocket();
        try {
            // Must come before bind; lets a new listener take the port right after an old one
            // closed.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(PORT));
            task.use(server);
        } catch (IOException e) {
            closeQuietly(server);
            throw e;
        }
        new Thread(() -> {
            // cancel() closes the server, which makes accept() throw and ends this loop.
            while (!task.cancelled && !server.isClosed()) {
                Socket socket = null;
                try {
                    socket = server.accept();
                    task.use(socket);
                    socket.setSoTimeout(READ_TIMEOUT_MS);
                    receiveOne(socket, dir, listener);
                } catch (IOException e) {
                    if (!task.cancelled && !server.isClosed()) listener.onError(e);
                } finally {
                    // Each connection's socket is closed after it, whether it finished or failed.
                    if (socket != null) task.release(socket);
                }
            }
        }, "file-receive").start();
        return task;
    }

    private static void receiveOne(Socket socket, File dir, Listener listener) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream(), BUFFER));
        if (in.readInt() != MAGIC) throw new IOException("not a file sender");
        String peer = in.readUTF();
        int count = in.readInt();
        // Negative or oversized counts are refused before anything is allocated.
        if (count < 0 || count > MAX_FILES) throw new IOException("bad file count " + count);
        List<P2PFileInfo> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            P2PFileInfo info = new P2PFileInfo();
            info.name = in.readUTF();
            info.size = in.readLong();
            info.type = 1;
            // A negative size is refused; copy() would treat it as empty.
            if (info.size < 0) throw new IOException("bad size " + info.size);
            files.add(info);
        }
        // The directory is made only after the whole header has been read.
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        listener.onStart(peer, files);
        byte[] buffer = new byte[BUFFER];
        for (int i = 0; i < count; i++) {
            // A name already in dir is never overwritten; a free variant is chosen instead.
            File target = freeFile(dir, files.get(i).name);
            files.get(i).path = target.getPath();
            // A file cut off midway is deleted, while earlier files of the same connection stay.
            // No count is sent back, so the sender reports an error.
            boolean done = false;
            try (OutputStream out = new FileOutputStream(target)) {
                copy(in, out, files.get(i).size, i, buffer, listener);
                done = true;
            } finally {
                // a part of a file is not kept
                if (!done) target.delete();
            }
        }
        // The count goes out only after every file has been written.
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(count);
        out.flush();
        listener.onFinished(files);
    }

    /**
     * Reads exactly size bytes, never past them, so the next file's bytes stay in the stream. The
     * int cast holds because the length is at most buffer.length.
     */
    private static void copy(InputStream in, OutputStream out, long size, int index, byte[] buffer, Listener listener) throws IOException {
        long done = 0;
        int lastPercent = -1;
        while (done < size) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, size - done));
            if (n < 0) throw new EOFException("connection ended inside a file");
            out.write(buffer, 0, n);
            done += n;
            // size 200000, done 65536 gives 32. Percent runs 0 to 100, so there are at most 101
            // calls per file.
            int percent = (int) (done * 100 / size);
            if (percent != lastPercent) {
                lastPercent = percent;
                listener.onProgress(index, done);
            }
        }
        // For size 0 the loop never runs (no division by zero) and this sends one
        // onProgress(index, 0). A file already at 100 gets no second call.
        if (lastPercent != 100) listener.onProgress(index, done);
    }

    /**
     * A file in dir named after the last part of name, with " (n)" added when that one exists.
     */
    static File freeFile(File dir, String name) {
        // getName drops any directory part, so "../x" or "a/x" both become "x" inside dir.
        String base = new File(name).getName();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) base = "file";
        int dot = base.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: ".bashrc" becomes ".bashrc (1)". "a.tar.gz"
        // becomes "a.tar (1).gz".
        String stem = dot > 0 ? base.substring(0, dot) : base;
        String ext = dot > 0 ? base.substring(dot) : "";
        File file = new File(dir, base);
        // "photo.jpg" taken gives "photo (1).jpg", then "photo (2).jpg".
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, stem + " (" + n + ")" + ext);
        }
        return file;
    }

    /**
     * Accepts null, so callers need not check.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
