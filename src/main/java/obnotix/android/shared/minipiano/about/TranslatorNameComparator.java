/*
 * Orders translator credits by name in ascending natural order. A null name sorts before any
 * non-null name.
 */
package obnotix.android.shared.minipiano.about;

import java.util.Comparator;

import nl.obnotix.tools.credits.translators.TranslatorCredit;

public final class TranslatorNameComparator implements Comparator<TranslatorCredit> {
    @Override
    public final int compare(TranslatorCredit first, TranslatorCredit second) {
        Comparable name = first.getName();
        Comparable otherName = second.getName();
        // Comparing references first returns 0 for the same string object or for two null names,
        // so compareTo is never called on null; for example, null against "Anna" gives -1.
        if (name == otherName) {
            return 0;
        } else if (name == null) {
            return -1;
        } else {
            if (otherName == null) {
                return 1;
            }
            return name.compareTo(otherName);
        }
    }
}
