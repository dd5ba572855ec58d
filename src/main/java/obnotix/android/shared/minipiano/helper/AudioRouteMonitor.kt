/*
 * Polls the system's audio output devices on a background coroutine and shows a non-cancelable
 * alert dialog when a Bluetooth A2DP or BLE headset or speaker output is present. startDeviceWatch
 * runs the polling loop on Dispatchers.IO, and the loop ends when deactivate clears isMonitoring
 * or when the preferences no longer ask for the warning. showWarningIfNeeded marks the warning as
 * shown before it switches to the main thread for the dialog, so the preferences are the state
 * that ends the loop.
 */
package obnotix.android.shared.minipiano.helper

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.fragments.PianoFragmentActivity
import obnotix.android.shared.minipiano.preferences.PianoPreferences

/**
 * Watches the audio output devices and shows a one-time warning dialog
 * when a Bluetooth audio device is connected.
 */
class AudioRouteMonitor(private val activity: PianoFragmentActivity) : KoinComponent {

    private val preferences: PianoPreferences by inject()

    private var isMonitoring: Boolean = false
    private val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager


    /**
     * Starts polling the output devices every five seconds and shows the warning when needed.
     */
    fun startDeviceWatch(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            // A second call while a loop is running returns a job that completes at once.
            if (isMonitoring) return@launch

            isMonitoring = true

            while (isMonitoring && preferences.shouldShowWarning()) {
                val deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

                for (deviceInfo in deviceInfos) {
                    when(deviceInfo.type) {
                        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                        AudioDeviceInfo.TYPE_BLE_HEADSET,
                        AudioDeviceInfo.TYPE_BLE_SPEAKER -> {
                            showWarningIfNeeded()
                            // This leaves only the device scan; the outer loop polls again after
                            // the delay.
                            break
                        }
                    }
                }
                // A deactivate call is seen at the next check, which can be up to five seconds
                // later.
                delay(5000)
            }
        }
    }

    fun deactivate() {
        isMonitoring = false
    }

    /**
     * Shows the warning dialog as a one-time notification to the user.
     */
    private suspend fun showWarningIfNeeded() {
        if (preferences.shouldShowWarning()) {
            // The warning is marked as shown before the dialog appears, so the loop condition
            // fails on its next check.
            preferences.markWarningShown()

            // The dialog is built on the main thread, and this coroutine resumes once show
            // returns, without waiting for the user to dismiss it.
            withContext(Dispatchers.Main) {
                AlertDialog.Builder(activity)
                    .setTitle(R.string.bn)
                    .setMessage(R.string.bm)
                    .setPositiveButton(R.string.fM, null)
                    .setCancelable(false)
                    .create()
                    .show()
            }
        }
    }
}
