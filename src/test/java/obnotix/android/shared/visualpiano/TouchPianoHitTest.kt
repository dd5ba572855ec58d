/*
 * Builds a real AutoDetectTouchCapabilitiesPiano under Robolectric, gives it a note range and lays
 * it out at an exact size so its keys get geometry. The tests check which key a touch hits, the
 * gesture exclusion rectangles, that pressed keys are drawn differently, and that a full 88-key
 * range still lays out when squeezed into 40 px. Koin is stopped after each test.
 */
package obnotix.android.shared.visualpiano

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View.MeasureSpec
import obnotix.android.shared.visualpiano.implementations.pianos.AutoDetectTouchCapabilitiesPiano
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano
import obnotix.apollo.base.Note
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Which key a touch on the drawn keyboard hits. */
@RunWith(RobolectricTestRunner::class)
class TouchPianoHitTest {
    @After
    fun stopKoinAfterTest() {
        stopKoin()
    }

    /**
     * Keys only have bounds after measure and layout, so both run here at exactly width by height
     * px.
     */
    private fun piano(first: Int, last: Int, width: Int, height: Int): TouchPiano {
        val piano = AutoDetectTouchCapabilitiesPiano(RuntimeEnvironment.getApplication(), null)
        piano.configure(Note.of(first), Note.of(last), false, PianoSide.Both)
        piano.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
        )
        piano.layout(0, 0, width, height)
        return piano
    }

    /**
     * Null when findKey finds no key at that point.
     */
    private fun TouchPiano.noteAt(x: Int, y: Int): Int? = findKey(0, x, y)?.note?.index

    @Test
    fun aTouchHitsTheBlackKeyOverTheWhiteOneAndNothingPastTheEdges() {
        // C4 to C5: eight white keys 100 px wide; black keys cover the upper part of the joins.
        val piano = piano(60, 72, 800, 400)

        assertEquals(60, piano.noteAt(50, 350))   // C4, low on the key
        // x = 100 is the C/D join and y = 100 lies in the upper part, so the black key wins over
        // both white keys.
        assertEquals(61, piano.noteAt(100, 100))  // C#4 lies over the C/D join
        // x = 95 is still on C4, and at y = 350 it lies below the black key.
        assertEquals(60, piano.noteAt(95, 350))   // below the black key: the white one
        assertEquals(62, piano.noteAt(100, 350))
        assertEquals(60, piano.noteAt(0, 10))     // first pixel
        // x = 799 is the last pixel of the eighth white key, 700 to 799.
        assertEquals(72, piano.noteAt(799, 10))   // last pixel: C5
        // x = 800 lies just past the 800 px width, so no key is hit.
        assertNull(piano.noteAt(800, 10))         // past the right edge
        assertNull(piano.noteAt(-1, 10))          // left of the keyboard
    }

    @Test
    fun theGestureExclusionCoversThePianoInItsOwnCoordinates() {
        // Re-laid out 100 px lower; the expected rectangle stays at the origin, since exclusion
        // rectangles are given in the view's own coordinates.
        val piano = piano(60, 72, 800, 400).apply { layout(0, 100, 800, 500) }
        assertEquals(listOf(Rect(0, 0, 800, 400)), piano.systemGestureExclusionRects)
    }

    /** White keys are drawn from the art that KeyDrawableResolver names by number; a press shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pressedKeysAreDrawnWithTheirOwnArt() {
        val piano = piano(60, 72, 800, 400)
        piano.setNotePressed(62, true)
        val bitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        piano.draw(Canvas(bitmap))

        // C4 at (50, 350) is released and below any black key.
        val released = bitmap.getPixel(50, 350)
        assertEquals(0xFFFFFFFF.toInt(), released)
        // D4 spans x 100 to 199, so (150, 350) falls on the pressed key.
        assertNotEquals(released, bitmap.getPixel(150, 350))  // D4, pressed
        assertNotEquals(released, bitmap.getPixel(100, 100))  // C#4, black
    }

    @Test
    fun keysNarrowerThanTwoPixelsStillGiveAKeyboard() {
        // 52 white keys over 40 px: every key is 0 or 1 px wide. Laid out on a daemon thread, so a
        // hit-test index that never finishes fails the test instead of hanging the run.
        var piano: TouchPiano? = null
        // The thread is a daemon so a stuck layout cannot keep the test JVM alive.
        val layout = Thread { piano = piano(21, 108, 40, 200) }.apply { isDaemon = true }
        layout.start()
        // Waits at most 10 s; if layout has not finished, piano is still null.
        layout.join(10_000)

        // piano is only assigned once piano() returns, so null here means layout never finished.
        assertNotNull(piano?.keyContainer)
        // Notes 21 to 108 inclusive give 108 - 21 + 1 = 88 keys, all kept despite 52 white keys
        // sharing 40 px.
        assertEquals(88, piano!!.keyContainer!!.keys.size)
    }
}
