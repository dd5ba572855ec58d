/*
 * Runs several AdsService jobs at the same time as one job, which succeeds only if every job
 * succeeds. Each job runs in its own async child of a coroutineScope, so runJob returns only after
 * all of them finish. With no jobs the result is Success, because all over an empty list is true.
 */
package obnotix.android.minipiano.ads.ui.adapters

import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import obnotix.android.shared.minipiano.jobs.AdsService
import obnotix.android.shared.minipiano.jobs.JobResult
import obnotix.android.shared.tools.analytics.AnalyticsLog

class CombiningInitJob(vararg val initJobs: AdsService) : AdsService() {
    override suspend fun runJob(): JobResult = coroutineScope{
        initJobs.map { job ->
            async {
                try {
                    // Other exceptions are reported and counted as Failure, so one throwing job
                    // cannot cancel the others. Cancellation is rethrown, so the scope still
                    // stops.
                    job.runJob()
                } catch (ce: CancellationException) {
                    throw ce
                } catch(ex: Exception) {
                    AnalyticsLog.reportException(ex)
                    JobResult.Failure
                }
            }
        }.awaitAll().all { jobResult: JobResult ->
            jobResult == JobResult.Success
        }.let { jobSuccess ->
            if(jobSuccess) JobResult.Success else JobResult.Failure
        }
    }
}
