/*
 * Outcome of a setup step: success, or failure with a code and optional message.
 */
package obnotix.android.minipiano.ads.ui.adapters

sealed class SetupResult {
    object Success: SetupResult()
    data class Failure(val errorCode: Int, val message: String?): SetupResult()
}
