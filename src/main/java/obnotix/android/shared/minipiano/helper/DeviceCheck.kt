/*
 * Reports support by asking the AudioEngine from Koin to initialize and then checking whether its
 * load failed.
 */
package obnotix.android.shared.minipiano.helper

import androidx.appcompat.app.AppCompatActivity
import obnotix.android.shared.minipiano.audio.AudioEngine
import org.koin.java.KoinJavaComponent

/** Whether the app's features work on this device: its audio engine has loaded. */
object DeviceCheck {
    @JvmStatic
    fun isSupported(@Suppress("UNUSED_PARAMETER") activity: AppCompatActivity): Boolean {
        val engine = KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java)
        // Initialization comes first, so hasLoadFailed reflects a load attempt rather than an
        // engine that has not tried yet.
        engine.ensureInitialized()
        return !engine.hasLoadFailed()
    }
}
