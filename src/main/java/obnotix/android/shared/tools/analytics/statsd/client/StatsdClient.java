/*
 * Formats a counter line from an aspect and its tags, encodes it as UTF-8 and sends it as one
 * datagram to the address resolved in the constructor, over the one socket the client keeps. Send
 * errors go to the static handler instead of the caller.
 */
package obnotix.android.shared.tools.analytics.statsd.client;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends statsd lines over UDP, one datagram each, tags in the "|#key:value,..." form. The host is
 * resolved once, when the client is built.
 */
public final class StatsdClient {
    /**
     * Shared by every client; volatile so a handler set on one thread is used by sends on others.
     */
    private static volatile StatsdHandler handler = new DefaultStatsdHandler();

    private final InetAddress address;
    private final int port;
    private final DatagramSocket socket;

    public StatsdClient(String host, int port) throws IOException {
        // Can block on a DNS lookup, and throws when the host cannot be resolved, so no client
        // exists without an address.
        this.address = InetAddress.getByName(host);
        this.port = port;
        this.socket = new DatagramSocket();
    }

    public static void setHandler(StatsdHandler handler) {
        StatsdClient.handler = handler;
    }

    /**
     * Counts one occurrence of aspect, e.g. "event:1|c|#category:Piano,action:Load".
     */
    public void increment(String aspect, Map<String, String> tags) {
        StringBuilder line = new StringBuilder(clean(aspect)).append(":1|c");
        String separator = "|#";
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            line.append(separator).append(clean(tag.getKey())).append(':').append(clean(tag.getValue()));
            // The first tag follows the |# prefix and every later one a comma; with no tags the
            // line ends at |c.
            separator = ",";
        }
        send(line.toString());
    }

    private void send(String line) {
        byte[] data = line.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, address, port));
        } catch (IOException | RuntimeException e) {
            handler.onSendFailed(line, e);
        }
    }

    /**
     * The characters that separate the parts of a line may not occur inside a name or value.
     */
    private static String clean(String value) {
        // String.valueOf turns a null name or value into the text null instead of throwing; a:b|c
        // becomes a_b_c.
        return String.valueOf(value).replaceAll("[|,#:\\n]", "_");
    }
}
