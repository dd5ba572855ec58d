/*
 * Sends a feedback report to a server as a JSON POST and returns the outcome as a Result instead
 * of throwing. sendFeedback builds the body from its arguments, the app package, the verified
 * installer, the analytics extras and the current piano and audio settings. It then posts the body
 * on the IO dispatcher and turns non-2xx replies and thrown errors into failures, while
 * cancellation still propagates.
 */
package obnotix.android.shared.minipiano.fragments.feedback

import android.app.Application
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import ru.gildor.coroutines.okhttp.await
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.data.AudioEngineStats
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.ratings.FeedbackService
import obnotix.android.shared.tools.analytics.statsd.AnalyticsTracker

class FeedbackSubmitter(
    private val application: Application,
    private val feedbackService: FeedbackService,
    private val audioEngineStats: AudioEngineStats,
    private val preferences: PianoPreferences,
    private val analytics: AnalyticsTracker
) : KoinComponent {

    /**
     * Each constant's value string is what gets sent in the feedback_type field.
     */
    enum class FeedbackType(val value: String) {
        Positive("positive"),
        Negative("negative"),
        Feedback("feedback")
    }

    /**
     * Throws only the caller's cancellation. Network errors, serialisation errors and non-2xx
     * responses all come back as Result.failure.
     */
    suspend fun sendFeedback(type: FeedbackType, message: String, email: String): Result<Unit> {
        return try {
            // Preference reads, JSON building and the network wait all run on Dispatchers.IO, off
            // the caller's thread; the return@withContext values become the value of the try.
            withContext(Dispatchers.IO) {
                val body = JSONObject().apply {
                    put("feedback_type", type.value)
                    put("message", message)
                    put("email", email)
                    put("package", application.packageName)
                    put("installer", AnalyticsTracker.getVerifiedInstaller(application))

                    // Analytics extras are copied first and the four piano keys are put after
                    // them, so JSONObject.put replaces any extra that uses one of those names.
                    put("extras", JSONObject().apply {
                        analytics.getExtras().forEach { (key, value) ->
                            put(key, value)
                        }
                        put("piano-type", preferences.getPianoType())
                        put("instrument-primary", preferences.getPrimaryInstrument())
                        put("instrument-secondary", preferences.getSecondaryInstrument())
                        put("audio-engine-stats", audioEngineStats.getLabel())
                    })
                }

                val httpClient = OkHttpClient()
                val request = Request.Builder()
                    .url(feedbackService.getFeedbackUrl())
                    .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()

                // await suspends until the call completes; a transport error is thrown here and
                // comes back through the Throwable catch as Result.failure.
                val response = httpClient.newCall(request).await()
                if (response.isSuccessful) {
                    // On success the body is never read, so closing the response is what frees the
                    // connection.
                    response.close()
                    return@withContext Result.success(Unit)
                } else {
                    val responseBody = response.body?.string()
                    // The message joins the body text, if any, with the status code: body "bad
                    // request" and code 400 give "bad request; 400", and a null body leaves just
                    // "400".
                    val errorDescription = listOfNotNull(responseBody, response.code)
                        .joinToString("; ")

                    return@withContext Result.failure(IOException(errorDescription))
                }
            }
        } catch (e: CancellationException) {
            // Without this rethrow, the Throwable catch below would swallow cancellation as an
            // ordinary failure and the cancelled coroutine would carry on.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
