/*
 * Obtains an advertising identifier through MdidSdkHelper, turning every outcome into an OaidInfo
 * or null and reporting it to the tracker. fetchOaid calls ensureInit, which checks
 * Defaults.isEnabled and turns any thrown error into a logged exception and null. initSdk then
 * loads the native library, registers the certificate, and suspends until OaidListener or the
 * error branch resumes the coroutine. The initialized flag lives on the instance, so the
 * certificate step is repeated on each call until it succeeds.
 */
package obnotix.android.minipiano.ads.oaid

import android.content.Context
import android.content.pm.ApplicationInfo
import com.bun.miitmdid.core.MdidSdkHelper
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import obnotix.android.shared.tools.analytics.AnalyticsLog
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker

class OaidHelper(
    val context: Context,
    private val certSource: OaidCertManager,
    private val reporter: AnalyticsTracker
) {

    companion object Defaults {
        fun isEnabled(): Boolean = checkEnabled()

        private fun checkEnabled(): Boolean {
            return true
        }
    }

    suspend fun fetchOaid(): OaidInfo? {
        return ensureInit().also {
            // A null result counts as limited tracking, so a failure reports success false and
            // limitAdTracking true.
            val success = it != null && it.oaid != null
            val isLimitAdTracking = it == null || it.limitAdTracking
            reporter.reportOaidStatus(success, isLimitAdTracking)
        }
    }

    private suspend fun ensureInit(): OaidInfo? = try {
        if (Defaults.isEnabled()) {
            initSdk()
        } else null
    } catch (err: Throwable) {
        AnalyticsLog.reportException(err)
        null
    }

    private var initialized = false
    private suspend fun initSdk(): OaidInfo? { return try {
        System.loadLibrary("msaoaidsec")
        if (!initialized) {
            // If cert2 is null, initialized stays false and the method returns null before InitSdk
            // is reached.
            certSource.cert2?.let {
                initialized = MdidSdkHelper.run {
                    try {
                        // A failure to set the timeout is swallowed so that it cannot stop the
                        // certificate from being registered.
                        setGlobalTimeout(4500)
                    } catch (ignored: Throwable) { }
                    InitCert(context, it)
                }
            }
            if (!initialized) return null // still not initialized
        }
        // Whether FLAG_DEBUGGABLE is set in the app's own flags is passed as InitSdk's second
        // argument.
        val isDebuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        suspendCoroutine { cont ->
            val code = MdidSdkHelper.InitSdk(
                context,
                isDebuggable,
                true,
                false,
                false,
                OaidListener(cont)
            )
            // Each return code becomes a breadcrumb text; for OK and DELAY, resuming the coroutine
            // is left to OaidListener.
            when (code) {
                1008610 ->
                    "OAID InitSDK: INIT_INFO_RESULT_OK"
                1008614 ->
                    "OAIDHelper InitSDK(): INIT_INFO_RESULT_DELAY"
                1008611 -> {
                    "OAIDHelper InitSDK(): INIT_ERROR_MANUFACTURER_NOSUPPORT"
                }
                1008612 -> {
                    "OAIDHelper InitSDK(): INIT_ERROR_DEVICE_NOSUPPORT"
                }
                1008613 -> {
                    "OAIDHelper InitSDK(): INIT_ERROR_LOAD_CONFIGFILE"
                }
                1008615 -> {
                    "OAIDHelper InitSDK(): INIT_ERROR_SDK_CALL_ERROR"
                }
                1008616 ->
                    "OAIDHelper InitSDK(): INIT_ERROR_CERT_ERROR"
                else -> {
                    "OAIDHelper InitSDK(): INIT_ERROR unknown $code"
                }
            }.also {
                AnalyticsLog.logBreadcrumb(it)
            }
            // On errors the listener is never called, so resume here
            if (code != 1008610 && code != 1008614) {
                cont.resume(null)
            }
        }
    } catch (err: Throwable) {
        AnalyticsLog.reportException(err)
        null
    } }

}
