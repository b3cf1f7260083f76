// Stand-in for Instagram's servers, used by the tests and the start command:
// the public port. The app puts raw JSON into GraphQL URLs ({"id":"1"}); OkHttp leaves '{', '}' and '|'
// unescaped, and the JDK's HttpServer answers 400 to such a request line. So each connection is
// accepted here, its request line is percent-encoded where java.net.URI would refuse it, the request
// gets "Connection: close", and the bytes are relayed to the HttpServer on an inner loopback port.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

final class FrontDoor {

    private static final String URI_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'();/?:@&=+$,[]%#";
    private static final int MAX_HEAD = 64 * 1024;

    private final ServerSocket socket;
    private final int innerPort;
    private final ExecutorService pool;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean stopped;

    FrontDoor(int port, int innerPort, ExecutorService pool) throws IOException {
        this.socket = new ServerSocket();
        this.socket.setReuseAddress(true);
        this.socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.innerPort = innerPort;
        this.pool = pool;
        Thread t = new Thread(this::acceptLoop, "standin-front-door");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        stopped = true;
        closeQuietly(socket);
        for (Socket s : open) {
            closeQuietly(s);
        }
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket client = socket.accept();
                open.add(client);
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                if (!stopped) {
                    System.err.println("stand-in: accept failed: " + e);
                }
            }
        }
    }

    private void relay(Socket client) {
        Socket inner = null;
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            if (head == null) {
                return;
            }
            inner = new Socket(InetAddress.getLoopbackAddress(), innerPort);
            open.add(inner);
            OutputStream up = inner.getOutputStream();
            up.write(rewriteHead(new String(head, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
            up.flush();
            final Socket innerSocket = inner;
            // The request body (if any) follows the head; copy until either side closes.
            pool.execute(() -> {
                try {
                    copy(in, innerSocket.getOutputStream());
                } catch (IOException ignored) {
                    // the exchange is over
                }
            });
            copy(inner.getInputStream(), client.getOutputStream());
        } catch (IOException ignored) {
            // client or server went away
        } finally {
            if (inner != null) {
                open.remove(inner);
                closeQuietly(inner);
            }
            open.remove(client);
            closeQuietly(client);
        }
    }

    /** Bytes up to and including the blank line, or null at end of stream. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int last4 = 0;
        while (last4 != 0x0d0a0d0a) {
            int c = in.read();
            if (c < 0) {
                return null;
            }
            b.write(c);
            last4 = (last4 << 8) | c;
            if (b.size() > MAX_HEAD) {
                throw new IOException("request head too long");
            }
        }
        return b.toByteArray();
    }

    private static String rewriteHead(String head) {
        String[] lines = head.split("\r\n");
        StringBuilder out = new StringBuilder();
        String[] parts = lines[0].split(" ");
        if (parts.length == 3) {
            out.append(parts[0]).append(' ').append(escapeTarget(parts[1])).append(' ').append(parts[2]);
        } else {
            out.append(lines[0]);
        }
        out.append("\r\n");
        for (int k = 1; k < lines.length; k++) {
            if (!lines[k].isEmpty() && !lines[k].toLowerCase().startsWith("connection:")) {
                out.append(lines[k]).append("\r\n");
            }
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    /** Percent-encodes every byte java.net.URI refuses (the head was read as ISO-8859-1 bytes). */
    static String escapeTarget(String target) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < target.length(); k++) {
            char c = target.charAt(k);
            boolean escape = c == '%' && !(k + 2 < target.length() && isHex(target.charAt(k + 1))
                    && isHex(target.charAt(k + 2)));
            if (c < 128 && URI_CHARS.indexOf(c) >= 0 && !escape) {
                b.append(c);
            } else {
                b.append(String.format("%%%02X", (int) c & 0xff));
            }
        }
        return b.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }
}
