/*
 * Lets an ad event name its source: a creative or an adapter label.
 */
package obnotix.android.minipiano.ads.ui;

/**
 * An ad event that tells which source (creative or adapter label) it came from; may be null.
 */
public interface AdPayload {
    String getSource();
}
