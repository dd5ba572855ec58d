/*
 * Four stages of an ad's app download, each carrying the app name when it is known; only a failed
 * download records how far it got, as a percentage.
 */
package obnotix.android.shared.tools.analytics.statsd.events

/**
 * Analytics form of an ad's app-download progress (see ads.ui.adapters.DownloadEvent).
 */
sealed class AdEvent {
    data class Downloaded(val totalSize: Long, val appName: String?) : AdEvent()
    data class FailedDownload(val totalSize: Long, val downloadedPercent: Int, val appName: String?) : AdEvent()
    data class Installed(val appName: String?) : AdEvent()
    data class Start(val totalSize: Long, val appName: String?) : AdEvent()
}
