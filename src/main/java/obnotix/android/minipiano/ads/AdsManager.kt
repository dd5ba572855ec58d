/*
 * Runs the ad start-up steps in order on the IO dispatcher: certificate refresh, an OAID read
 * whose result is discarded, then setup of the ad SDK.
 */
package obnotix.android.minipiano.ads

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obnotix.android.minipiano.ads.oaid.OaidCache
import obnotix.android.minipiano.ads.oaid.OaidCertManager
import obnotix.android.minipiano.ads.ui.adapters.PangleAdAdapter
import obnotix.android.minipiano.ads.ui.adapters.SetupResult
import obnotix.android.shared.minipiano.jobs.AdsService
import obnotix.android.shared.minipiano.jobs.JobResult

/**
 * The ads start-up job: refreshes the OAID certificate, reads the OAID once and sets up the ad
 * SDK. It succeeds when the ad SDK is set up.
 */
class AdsManager(
    private val context: Application,
    private val oaidCache: OaidCache,
    private val oaidCertManager: OaidCertManager,
) : AdsService() {
    override suspend fun runJob(): JobResult = withContext(Dispatchers.IO) {
        // The OAID SDK reads the certificate, so it is refreshed first.
        oaidCertManager.ensureFresh()
        oaidCache.getCachedOaid()
        // Any setup result other than Success fails the job; exceptions from the earlier steps
        // propagate out of runJob.
        if (PangleAdAdapter.setupStatic(context) == SetupResult.Success) JobResult.Success else JobResult.Failure
    }
}
