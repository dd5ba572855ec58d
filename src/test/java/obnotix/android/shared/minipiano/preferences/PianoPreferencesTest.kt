/*
 * Checks PianoPreferences against the app's settings storage. Values written through one instance
 * must read back through its own getters and through a fresh instance. A preference's flow must
 * report changes made through any instance, in the order they were made.
 */
package obnotix.android.shared.minipiano.preferences

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.KeyboardLayoutMode
import obnotix.apollo.base.LocalizedOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Runs with the plain Application, so the app's own application class is not created, and the
 * tests build PianoPreferences directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PianoPreferencesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /** What the settings screens store under one caller's name, the piano reads under the other's. */
    @Test
    fun aSettingStoredByOneScreenIsReadByAnother() {
        val settings = PianoPreferences(context)
        settings.setPianoType("songs")                             // Indonesian prompt (was setSelectedTab)
        settings.setKeyboardLayoutMode(KeyboardLayoutMode.Split)   // dual page (was setPrimaryKeyboardMode)
        settings.setDualKeyboardLayoutMode(KeyboardLayoutMode.PerKeyboard) // was setSecondaryKeyboardMode
        settings.setSplitPoint(55)                                 // was setSelectedNote
        settings.setTranspose(-3)
        settings.setTransposeOptionEnabled(true)                   // read by MIDI input as transposeEnabled
        settings.setPrimaryInstrument(7)                           // read as primaryInstrument()/getInstrument()
        settings.setLocalizedOption(LocalizedOption.NUMERICAL)     // was setLabelOption(NUMERICAL)
        settings.setHideOutOfSeasonSongs(true)                     // read as isChristmasDismissed()
        settings.setScreenOrientation(ScreenOrientation.Landscape) // read as screenOrientation()
        settings.setTuningFrequency(432)
        settings.acceptPolicy()                                    // read as getEnabledSetting()/getConsentPreference()

        // Reading through both the writing instance and a new one shows that the values are
        // persisted, not just held in the instance.
        for (piano in listOf(settings, PianoPreferences(context))) {
            assertEquals("songs", piano.pianoType)
            assertEquals(KeyboardLayoutMode.Split, piano.keyboardLayoutMode)
            assertEquals(KeyboardLayoutMode.PerKeyboard, piano.dualKeyboardLayoutMode)
            assertEquals(55, piano.splitPoint)
            assertEquals(-3, piano.transpose)
            assertTrue(piano.isTransposeOptionEnabled)
            assertEquals(7, piano.primaryInstrument)
            // Checks both the plain getter and the current() of the setting object, as it does
            // below for orientation and consent.
            assertEquals(LocalizedOption.NUMERICAL, piano.localizedOption())
            assertEquals(LocalizedOption.NUMERICAL, piano.localizedOptionSetting().current())
            assertTrue(piano.isHideOutOfSeasonSongs)
            assertEquals(ScreenOrientation.Landscape, piano.screenOrientationPreference().current())
            // The tuning frequency surfaces through samplerSettings() rather than through its own
            // getter.
            assertEquals(432, piano.samplerSettings().tuningFrequency)
            assertTrue(piano.consentPreference.current())
        }
    }

    /** A flow handed out by one instance emits what is set, also through another instance. */
    @Test
    fun preferenceFlowEmitsTheValuesThatAreSet() = runBlocking {
        val observer = PianoPreferences(context)
        val seen = mutableListOf<ScreenOrientation>()
        // Unconfined runs the collector in place up to its first suspension, so its first value is
        // taken at once. Nothing has been stored yet in this test, so that value is Auto.
        val job = launch(Dispatchers.Unconfined) {
            observer.screenOrientationPreference().asFlow().collect { seen += it }
        }
        observer.setScreenOrientation(ScreenOrientation.Landscape)
        // Portrait written through a second instance still reaches the observer's flow, which
        // shows the flow follows the stored value.
        PianoPreferences(context).setScreenOrientation(ScreenOrientation.Portrait)
        // Runs anything posted to the main looper before the job is cancelled, so changes
        // delivered there are included in seen.
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        assertEquals(listOf(ScreenOrientation.Auto, ScreenOrientation.Landscape, ScreenOrientation.Portrait), seen)
    }
}
