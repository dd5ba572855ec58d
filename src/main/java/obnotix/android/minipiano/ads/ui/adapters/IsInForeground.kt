/*
 * Tracks whether the app process is resumed by registering with the process lifecycle at
 * construction and flipping a flag on pause and resume; callers read it by invoking the instance.
 */
package obnotix.android.minipiano.ads.ui.adapters

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class IsInForeground: DefaultLifecycleObserver {
    /**
     * Starts true, so reads before any lifecycle callback report foreground.
     */
    private var inForeground = true
    init {
        // Lifecycle observers must be added on the main thread
        runBlocking(Dispatchers.Main.immediate) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@IsInForeground)
        }
    }
    operator fun invoke() = inForeground
    override fun onPause(owner: LifecycleOwner) { inForeground = false }
    override fun onResume(owner: LifecycleOwner) { inForeground = true }
}
