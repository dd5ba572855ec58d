/*
 * Connects the SDK callback to a suspended coroutine: onSupport resumes it with an OaidInfo built
 * from the supplier's oaid and isLimited, or with null when the supplier is null.
 */
package obnotix.android.minipiano.ads.oaid

import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class OaidListener(private val continuation: Continuation<OaidInfo?>)
    : IIdentifierListener
{

    override fun onSupport(supplier: IdSupplier?) {
        val info = supplier?.let {
            OaidInfo(it.oaid, it.isLimited)
        }
        continuation.resume(info)
    }

}
