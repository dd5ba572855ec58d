/*
 * Turns the system volume-change broadcast into a Flow that emits true once for each change
 * reported for the music stream. The receiver is registered when collection starts, and it is
 * unregistered when the collector cancels.
 */
package obnotix.android.shared.minipiano.volume

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun Context.observeVolumeChanges(): Flow<Boolean> = callbackFlow {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the stream-type extra is read as 0, and it is forwarded only if
            // 0 equals STREAM_MUSIC.
            if (intent.getIntExtra(
                    "android.media.EXTRA_VOLUME_STREAM_TYPE", 0
                ) == AudioManager.STREAM_MUSIC
            ) {
                // trySend does not suspend. If the channel buffer is full, the value is dropped.
                trySend(true)
            }
        }
    }

    registerReceiver(receiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))

    awaitClose { unregisterReceiver(receiver) }
}
