/*
 * Models download events as sealed subtypes, each with a display name, and maps any of them to the
 * analytics AdEvent with matching fields.
 */
package obnotix.android.minipiano.ads.ui.adapters

import obnotix.android.shared.tools.analytics.statsd.events.AdEvent

sealed class DownloadEvent(val name: String) {
    data class Downloaded(val totalSize: Long, val appName: String?): DownloadEvent("Downloaded")
    data class FailedDownload(val totalSize: Long, val downloadedPercent: Int, val appName: String?): DownloadEvent("Failed to Download")
    data class Installed(val appName: String?): DownloadEvent("Installed")
    data class Start(val totalSize: Long, val appName: String?): DownloadEvent("Start Download")

    /**
     * The when is exhaustive, so a new subtype needs a branch here to compile; name is not carried
     * over.
     */
    fun toAdEvent(): AdEvent = when (this) {
        is Downloaded -> AdEvent.Downloaded(totalSize, appName)
        is FailedDownload -> AdEvent.FailedDownload(totalSize, downloadedPercent, appName)
        is Installed -> AdEvent.Installed(appName)
        is Start -> AdEvent.Start(totalSize, appName)
    }
}
