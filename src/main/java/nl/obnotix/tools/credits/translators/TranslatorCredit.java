/*
 * Holds one translator's display name and a ready-made, comma-joined list of language names; both
 * are fixed when built, and the details may be empty.
 */
package nl.obnotix.tools.credits.translators;

/**
 * A translator and what they translated (the languages, named for the reader's locale).
 */
public final class TranslatorCredit {
    private final String name;
    private final String details;

    public TranslatorCredit(String name, String details) {
        this.name = name;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public String getDetails() {
        return details;
    }
}
