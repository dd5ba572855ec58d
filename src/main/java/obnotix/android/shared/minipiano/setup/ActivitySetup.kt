/*
 * Gives every screen one setup call, prepare, which hands the activity to a new
 * ScreenOrientationHelper.
 */
package obnotix.android.shared.minipiano.setup

import androidx.appcompat.app.AppCompatActivity
import obnotix.android.shared.minipiano.helper.ScreenOrientationHelper

/**
 * What every app screen does before it is created: it follows the screen-orientation setting
 * (screens that are ScreenTrackable keep their own).
 */
object ActivitySetup {
    fun prepare(activity: AppCompatActivity) {
        // A fresh helper is built on each call, so no helper instance is shared between
        // activities.
        ScreenOrientationHelper().applyScreenOrientationWhenFlow(activity)
    }
}
