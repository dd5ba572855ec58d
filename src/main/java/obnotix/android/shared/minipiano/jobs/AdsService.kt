/*
 * Subclasses supply runJob, which returns Success or Failure when their work ends.
 */
package obnotix.android.shared.minipiano.jobs

/**
 * A start-up job of the ads area, run once in a coroutine; it reports its outcome as a JobResult.
 */
abstract class AdsService {
    abstract suspend fun runJob(): JobResult
}
