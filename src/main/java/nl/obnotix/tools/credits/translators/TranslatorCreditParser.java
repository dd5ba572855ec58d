/*
 * Turns credit text into TranslatorCredit objects in line order, naming each language tag in the
 * parser's locale.
 */
package nl.obnotix.tools.credits.translators;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads translator credits, one per line: the name, a ';', then the language tags the person
 * translated, separated by ',' (for example "Ana Souza;pt-BR,es"). Blank lines and lines that
 * start with '#' are skipped. The languages are named in the given locale.
 */
public final class TranslatorCreditParser {
    private final Locale locale;

    public TranslatorCreditParser(Locale locale) {
        this.locale = locale;
    }

    public Iterable<TranslatorCredit> parse(String text) {
        List<TranslatorCredit> credits = new ArrayList<>();
        // Splits on LF or CRLF, so files with Windows line endings parse the same way.
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int separator = line.indexOf(';');
            // A line without ';' is taken whole as the name, and that credit has no languages.
            String name = (separator < 0 ? line : line.substring(0, separator)).trim();
            List<String> languages = new ArrayList<>();
            if (separator >= 0) {
                for (String tag : line.substring(separator + 1).split(",")) {
                    if (!tag.trim().isEmpty()) {
                        // Empty tags, such as the gap in "es,,fr" or after a trailing comma, are
                        // skipped. In an English locale "pt-BR,es" becomes "Portuguese (Brazil),
                        // Spanish".
                        languages.add(Locale.forLanguageTag(tag.trim()).getDisplayName(locale));
                    }
                }
            }
            // Duplicate names are not merged; every line gives its own credit.
            credits.add(new TranslatorCredit(name, String.join(", ", languages)));
        }
        return credits;
    }
}
