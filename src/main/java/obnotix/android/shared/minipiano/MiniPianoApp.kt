/*
 * Application base class that starts Koin, then Amplify, then schedules the ads job behind
 * consent. initKoin does nothing once GlobalContext holds a Koin, so Activities can call it as
 * well. The ads job waits for a ConsentState.Delayed from the Navigator, waits for its delay, then
 * runs AdsService.runJob once.
 */
package obnotix.android.shared.minipiano

import android.app.Application
import com.github.stkent.amplify.tracking.Amplify
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import obnotix.android.shared.minipiano.consent.ConsentState
import obnotix.android.shared.minipiano.jobs.AdsService
import obnotix.android.shared.minipiano.koin.ModuleLoader
import obnotix.android.shared.minipiano.navigation.Navigator
import obnotix.android.shared.tools.analytics.analyticsModule

/**
 * Base Application of the MiniPiano apps: Koin is up with every module once onCreate returns.
 */
open class MiniPianoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must come first: runAdsJobAfterConsent calls GlobalContext.get(), which throws when Koin
        // has not been started.
        initKoin(this)
        Amplify.initSharedInstance(this)
        runAdsJobAfterConsent()
    }

    /** The ads start-up job runs once, when the consent state first lets it. */
    private fun runAdsJobAfterConsent() {
        val koin = GlobalContext.get()
        // MainScope runs on the main dispatcher, and since the scope is not kept, nothing cancels
        // this coroutine.
        MainScope().launch {
            // first() suspends until a Delayed state arrives and skips other states; if the flow
            // ends without one, it throws NoSuchElementException.
            val consent = koin.get<Navigator>().observeConsentState().filterIsInstance<ConsentState.Delayed>().first()
            delay(consent.delay)
            koin.get<AdsService>().runJob()
        }
    }

    companion object {
        /**
         * The app's ModuleLoader. It lives in the app, which shared code cannot name, so it is
         * found by its class name.
         */
        private const val MODULE_LOADER = "obnotix.android.koin.ActualKoin"

        /**
         * Starts Koin for [application] with the analytics module, then loads the app's modules
         * (ActualKoin) on top. Activities call this too; once Koin is up it does nothing.
         */
        @JvmStatic
        fun initKoin(application: Application) {
            if (GlobalContext.getOrNull() != null) return
            // Only analyticsModule is loaded at start; the app's modules follow through the class
            // named by MODULE_LOADER, which needs a no-argument constructor, or the reflective
            // lookup throws.
            startKoin {
                androidContext(application)
                modules(analyticsModule)
            }
            (Class.forName(MODULE_LOADER).getDeclaredConstructor().newInstance() as ModuleLoader).loadModules()
            // Loading modules into a running Koin leaves their createdAtStart singles to first use.
            GlobalContext.get().createEagerInstances()
        }
    }
}
