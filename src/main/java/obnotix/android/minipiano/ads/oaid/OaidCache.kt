/*
 * Fetches the OAID from the helper on the first call and returns that same result, even null,
 * afterwards.
 */
package obnotix.android.minipiano.ads.oaid

class OaidCache(private val helper: OaidHelper) {

    private var loaded = false
    private var cachedResult: OaidInfo? = null

    suspend fun getCachedOaid(): OaidInfo? {
        if (!loaded) {
            cachedResult = helper.fetchOaid()
            loaded = true
        }
        return cachedResult
    }

}
