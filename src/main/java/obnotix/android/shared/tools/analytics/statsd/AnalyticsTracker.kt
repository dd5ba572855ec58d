/*
 * Turns each tracking call into a statsd counter: an aspect name plus a tag map, merged with the
 * common tags and sent from a background coroutine through the client Koin provides. initialize
 * fills the common tags; metrics sent before it carry no app, version or channel tag. setEnabled
 * gates each send at the moment of the call. Extras and device info are only handed back to
 * callers, never sent. The companion finds the installing package without an instance.
 */
package obnotix.android.shared.tools.analytics.statsd

import android.app.Application
import android.content.Context
import android.os.Build
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Usage analytics over statsd: each call becomes one counter sent through [StatsdClientHolder].
 * Nothing is sent until [setEnabled] turns it on (in the China build only after consent).
 */
class AnalyticsTracker(
    private val context: Context,
    private val tagSource: StatsdTagSource,
) : KoinComponent {
    // Resolved on the first send, so the client is built with the settings Koin holds then.
    private val clientHolder by inject<StatsdClientHolder>()
    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later sends still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Concurrent maps, since the IO coroutines read the common tags while other threads may be
     * writing them.
     */
    private val commonTags = ConcurrentHashMap<String, String>()
    private val extras = ConcurrentHashMap<String, String>()

    @Volatile
    private var enabled = false

    /** Collects the tags sent with every metric: app, version and distribution channel. */
    fun initialize() {
        commonTags["app"] = context.packageName
        // A missing package or a null versionName leaves an empty version tag instead of failing
        // initialize.
        commonTags["version"] = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        // The channel tag is added only when the tag source returns non-null.
        tagSource.getTag()?.let { commonTags["channel"] = it }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun trackEvent(category: String, action: String, label: String) =
        send("event", mapOf("category" to category, "action" to action, "label" to label))

    /**
     * Sends the same counter as trackEvent with category, action and label.
     */
    fun logEvent(category: String, action: String, label: String) = trackEvent(category, action, label)

    /** [interaction] tells that the user acted, e.g. answered the dialog, not just saw it. */
    fun trackEvent(event: String, interaction: Boolean = false) =
        send("event", mapOf("name" to event, "interaction" to interaction.toString()))

    fun logViewShown(view: String) = send("view", mapOf("view" to view, "state" to "shown"))

    fun logViewHidden(view: String, interaction: Boolean) =
        send("view", mapOf("view" to view, "state" to "hidden", "interaction" to interaction.toString()))

    fun trackSongSelection(title: String, songId: String, arrangement: String, difficulty: String, artist: String) =
        send("song_selection", mapOf(
            "title" to title, "song" to songId, "arrangement" to arrangement,
            "difficulty" to difficulty, "artist" to artist,
        ))

    fun track(tags: SamplerStatsdTags) = send("sampler", tags.toTagMap())

    fun reportOaidStatus(success: Boolean, limitAdTracking: Boolean) =
        send("oaid", mapOf("success" to success.toString(), "limit_ad_tracking" to limitAdTracking.toString()))

    /** Kept for the feedback report, not sent as a metric. */
    fun setUserProperty(name: String, value: Boolean) {
        // A later call with the same name replaces the earlier value.
        extras[name] = value.toString()
    }

    /**
     * Returns a copy, so callers cannot change the stored extras and later sets do not show in it.
     */
    fun getExtras(): Map<String, String> = HashMap(extras)

    /**
     * linkedMapOf keeps these entries in the order written when they are listed.
     */
    fun getDeviceInfo(): Map<String, String> = linkedMapOf(
        "Manufacturer" to Build.MANUFACTURER,
        "Model" to Build.MODEL,
        "Android" to "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
        "Locale" to Locale.getDefault().toString(),
    )

    private fun send(aspect: String, tags: Map<String, String>) {
        if (!enabled) return
        // Off the main thread: building the client resolves the host, and Android forbids
        // network calls on the main thread.
        scope.launch {
            // On a key clash the event's tag wins over the common one, because plus lets the
            // right-hand map overwrite. A null client drops the metric silently.
            clientHolder.getClient()?.increment(aspect, commonTags + tags)
        }
    }

    companion object {
        /** The package of the store that installed the app as the system recorded it, or null. */
        @JvmStatic
        fun getVerifiedInstaller(application: Application): String? = try {
            val packageManager = application.packageManager
            // getInstallSourceInfo exists only from Android R (API 30); older systems use the
            // deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager.getInstallSourceInfo(application.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(application.packageName)
            }
        } catch (e: Exception) {
            // Any failure, such as the package not being found, gives null.
            null
        }
    }
}
