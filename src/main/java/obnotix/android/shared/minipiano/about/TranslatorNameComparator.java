package obnotix.android.shared.minipiano.about;

import java.util.Comparator;

import nl.obnotix.tools.credits.translators.TranslatorCredit;

/**
 * Orders credits by name. Null names sort first, and two null names compare equal.
 */
public final class TranslatorNameComparator<T> implements Comparator<TranslatorCredit> {
    @Override
    public final int compare(TranslatorCredit translatorCredit, TranslatorCredit translatorCredit2) {
        Comparable comparable = translatorCredit.getName();
        Comparable comparable2 = translatorCredit2.getName();
        // The reference check also covers the case where both names are null.
        if (comparable == comparable2) {
            return 0;
        } else if (comparable == null) {
            return -1;
        } else {
            if (comparable2 == null) {
                return 1;
            }
            return comparable.compareTo(comparable2);
        }
    }
}
