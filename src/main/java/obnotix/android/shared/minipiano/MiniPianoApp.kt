package obnotix.android.shared.minipiano

import android.app.Application
import com.github.stkent.amplify.tracking.Amplify
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import obnotix.android.shared.minipiano.koin.ModuleLoader
import obnotix.android.shared.tools.analytics.analyticsModule

/**
 * Base Application of the MiniPiano apps: Koin is up with every module once onCreate returns.
 */
open class MiniPianoApp : Application() {

    override fun onCreate() {
        super.onCreate()
        initAnalytics(this)
        Amplify.initSharedInstance(this)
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
        fun initAnalytics(application: Application) {
            if (GlobalContext.getOrNull() != null) return
            startKoin {
                androidContext(application)
                modules(analyticsModule)
            }
            (Class.forName(MODULE_LOADER).getDeclaredConstructor().newInstance() as ModuleLoader).loadModules()
        }
    }
}
