/*
 * Getter-only contract for sampler settings. Some getters return nullable wrappers (Boolean,
 * Integer) and others return primitives that always have a value.
 */
package obnotix.android.shared.tools.analytics.statsd;

public interface SamplerConfig {
    String getSampleRate();

    boolean isDebugEnabled();

    boolean isSamplingEnabled();

    boolean isThreadAffinitySet();

    String getPlayerType();

    Boolean isAffinityEnabled();

    String getAudioApi();

    int getBufferSizeCode();

    int getBufferSize();

    Integer getUnderrunCount();

    Integer getThreadCount();

    Boolean getUnderruns();

    int getRetryCount();

    String getDeviceName();

    boolean isWavCache();

    boolean isTracing();

    int getPriority();
}
