/*
 * The contract between the piano screen and its piano fragment. Its defaults mean a fragment needs
 * to supply only its name, mode, scroll lock, octave count, key targets, padding and touch piano.
 * The refresh calls chain down to configureScrollPiano. The lifecycle and scroll hooks do nothing
 * unless they are overridden.
 */
package obnotix.android.shared.minipiano.fragments

import android.app.Activity
import obnotix.android.shared.minipiano.PianoRanges
import obnotix.android.shared.minipiano.audio.AudioEngine
import obnotix.android.shared.minipiano.fragments.pianos.ChannelChoice
import obnotix.android.shared.visualpiano.abstracts.PianoKey
import obnotix.android.shared.visualpiano.implementations.pianos.PianoKeyboardState
import obnotix.apollo.base.Note
import org.koin.java.KoinJavaComponent

/** What the piano screen asks of the piano fragment it shows. */
interface PianoControls {
    val pianoName: String

    /**
     * Zero while there is no touch piano.
     */
    val numberOfKeys: Int
        get() = getTouchPiano()?.numberOfKeys ?: 0

    val isDualMode: Boolean

    val supportsAutoScroll: Boolean
        get() = true

    fun setScrollLock(lock: Boolean, animated: Boolean)

    /** The number of white keys shown at a time (at least 8). */
    fun setNumberOfOctaves(numberOfOctaves: Int)

    fun getNumberOfOctaves(): Int

    /** The channel a key plays on, or null to play nothing. */
    fun getKeyboardTarget(key: PianoKey): ChannelChoice?

    fun getBottomPadding(activity: Activity): Int

    fun getTouchPiano(): PianoKeyboardState?

    fun getKeyboardState(): PianoKeyboardState? = getTouchPiano()

    fun updateScrollPosition(scrollX: Int, scrollY: Int) {}

    fun configureScrollPiano() {}

    /** Shows a changed number of visible white keys. */
    fun refreshKeyboard() = configureScrollPiano()

    fun refresh() = refreshKeyboard()

    fun getOctaveCount(): Int = getNumberOfOctaves()

    /** The most white keys that can be shown at a time: all of the keyboard's. */
    fun getMaxNumberOfOctaves(): Int =
        (PianoRanges.defaultStart.index..PianoRanges.defaultEnd.index)
            .count { !Note.of(it).pitchClass.isSharp }

    fun onKeyRangeChanged(keyFrom: Int, keyTo: Int) {}

    fun onPianoShown() {}

    fun onPianoHidden() {}

    fun onHostPause() {}

    fun onHostResume() {}

    fun setInstruments(primary: Int, secondary: Int) {
        // The engine is looked up in Koin on every call, so the result of the load shows in its
        // hasLoadFailed.
        KoinJavaComponent.get<AudioEngine>(AudioEngine::class.java).setInstruments(primary, secondary)
    }
}
