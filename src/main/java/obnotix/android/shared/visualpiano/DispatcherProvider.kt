/*
 * Puts the choice of coroutine dispatcher behind one method.
 */
package obnotix.android.shared.visualpiano

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatcher that MIDI events are sent and collected on. */
interface DispatcherProvider {
    fun dispatcher(): CoroutineDispatcher
}
