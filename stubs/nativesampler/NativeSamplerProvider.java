// Stand-in for the native sampler's provider: hands out the one NativeSampler stand-in.
package nativesampler;

import android.content.Context;

public final class NativeSamplerProvider {
    private NativeSamplerProvider() {
    }

    public static NativeSampler getSampler(Context context) {
        return NativeSampler.getInstance(context);
    }
}
