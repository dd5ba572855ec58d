/*
 * Sorts any values by their toString text with the default locale's Collator.
 */
package obnotix.util

import java.text.Collator

/**
 * Orders titles as a reader expects in the current locale: letters before case, so "apple" and
 * "Apple" sit together before "banana". Anything else is compared by its text (a recording by its
 * name).
 */
object TitleComparator : Comparator<Any?> {
    /**
     * null compares as empty text; the Collator is fetched anew on each call.
     */
    override fun compare(a: Any?, b: Any?): Int =
        Collator.getInstance().compare(a?.toString() ?: "", b?.toString() ?: "")
}
