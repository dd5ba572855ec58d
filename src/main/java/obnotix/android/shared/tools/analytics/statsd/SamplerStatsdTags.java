/*
 * An immutable set of seven sampler values turned into StatsD tags. toTagMap converts them into a
 * string map with fixed tag names. equals, hashCode and toString give value semantics over all
 * seven fields.
 */
package obnotix.android.shared.tools.analytics.statsd;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.builders.MapBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class SamplerStatsdTags {
    private final String sampleRate;
    private final String bufferSize;
    private final String playerType;
    private final String audioApi;
    private final boolean wavCache;
    /**
     * Null means unknown, and the underruns tag is then omitted.
     */
    private final Integer underruns;
    private final boolean threadAffinitySet;

    /**
     * The four strings must be non-null, while underruns may be null.
     */
    public SamplerStatsdTags(String sampleRate, String bufferSize, String playerType, String audioApi, boolean wavCache, Integer underruns, boolean threadAffinitySet) {
        Intrinsics.checkNotNullParameter(sampleRate, "");
        Intrinsics.checkNotNullParameter(bufferSize, "");
        Intrinsics.checkNotNullParameter(playerType, "");
        Intrinsics.checkNotNullParameter(audioApi, "");
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
        this.playerType = playerType;
        this.audioApi = audioApi;
        this.wavCache = wavCache;
        this.underruns = underruns;
        this.threadAffinitySet = threadAffinitySet;
    }

    public final Map<String, String> toTagMap() {
        // MapBuilder collects the entries and becomes read-only at build().
        Map result = new MapBuilder();
        // Booleans become "true" or "false". For example, sampleRate "48000", bufferSize "256",
        // wavCache true and threadAffinitySet false give samplerate=48000, buffer_size=256,
        // wav_cache=true and thread_affinity=false, plus player_type and audio_api.
        Pair[] pairs = new Pair[]{new Pair("samplerate", this.sampleRate), new Pair("buffer_size", this.bufferSize), new Pair("player_type", this.playerType), new Pair("audio_api", this.audioApi), new Pair("wav_cache", String.valueOf(this.wavCache)), new Pair("thread_affinity", String.valueOf(this.threadAffinitySet))};
        result.putAll(MapsKt.mapOf(pairs));
        // Without underruns the map has six tags, and with it seven; underruns 4 adds underruns=4.
        if (this.underruns != null) {
            result.put("underruns", this.underruns.toString());
        }

        Intrinsics.checkNotNullParameter(result, "");
        // The returned map is read-only, so callers cannot add tags to it.
        return ((MapBuilder) result).build();
    }

    @Override
    public String toString() {
        return "SamplerStatsdTags(sampleRate=" + this.sampleRate + ", bufferSize=" + this.bufferSize + ", playerType=" + this.playerType + ", audioApi=" + this.audioApi + ", wavCache=" + this.wavCache + ", underruns=" + this.underruns + ", threadAffinitySet=" + this.threadAffinitySet + ")";
    }

    @Override
    public int hashCode() {
        // A multiply-by-31 chain over the fields in declaration order, where a null underruns
        // contributes 0. It uses the same seven fields as equals, which keeps the two consistent.
        int result = ((((this.sampleRate.hashCode() * 31 + this.bufferSize.hashCode()) * 31 + this.playerType.hashCode()) * 31 + this.audioApi.hashCode()) * 31
                + Boolean.hashCode(this.wavCache)) * 31;
        Integer underruns = this.underruns;
        return (result + (underruns == null ? 0 : underruns.hashCode())) * 31 + Boolean.hashCode(this.threadAffinitySet);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SamplerStatsdTags) {
                SamplerStatsdTags that = (SamplerStatsdTags) other;
                // Intrinsics.areEqual treats two nulls as equal, so two tag sets without underruns
                // can still match.
                if (Intrinsics.areEqual(this.sampleRate, that.sampleRate) && Intrinsics.areEqual(this.bufferSize, that.bufferSize) && Intrinsics.areEqual(this.playerType, that.playerType) && Intrinsics.areEqual(this.audioApi, that.audioApi) && this.wavCache == that.wavCache && Intrinsics.areEqual(this.underruns, that.underruns) && this.threadAffinitySet == that.threadAffinitySet) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
