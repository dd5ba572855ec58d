/*
 * Models a channel selection as either the shared OmniChannel instance or a SingleChannel value
 * holding one int channel number. OmniChannel's constructor is private, so INSTANCE is its only
 * object and a reference comparison identifies it. SingleChannel bases equals, hashCode and
 * toString on the channel number, so two instances with the same number compare equal and can be
 * used as map or set keys.
 */
package obnotix.android.shared.minipiano.fragments.pianos;

/**
 * Channel selection choice: a singleton option or a single channel.
 */
public interface ChannelChoice {

    final class OmniChannel implements ChannelChoice {
        public static final ChannelChoice.OmniChannel INSTANCE = new ChannelChoice.OmniChannel();

        private OmniChannel() {}
    }

    final class SingleChannel implements ChannelChoice {
        private final int channel;

        public SingleChannel(int channel) {
            this.channel = channel;
        }

        public final int getChannel() {
            return channel;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // The instanceof test rejects null and OmniChannel, so a SingleChannel never equals
            // the omni instance.
            if (!(o instanceof ChannelChoice.SingleChannel)) {
                return false;
            }
            ChannelChoice.SingleChannel other = (ChannelChoice.SingleChannel) o;
            return channel == other.channel;
        }

        @Override
        public final int hashCode() {
            return Integer.hashCode(channel);
        }

        @Override
        public final String toString() {
            return "Single(channel=" + channel + ")";
        }
    }

}
