/*
 * The two outcomes a start-up job such as AdsService.runJob can report.
 */
package obnotix.android.shared.minipiano.jobs

enum class JobResult {
    Success,
    Failure,
}
