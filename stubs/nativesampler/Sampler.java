// Stand-in for the native sampler's older entry points: the same instance as NativeSampler (see
// there; it plays no sound).
package nativesampler;

import android.content.Context;

public final class Sampler {
    private Sampler() {
    }

    public static void onAppResume() {
        NativeSampler.onActivityResumed();
    }

    public static NativeSampler getInstance(Context context) {
        return NativeSampler.getInstance(context);
    }
}
