/*
 * Immutable value holding a region flag and two feedback strings. Equality, hashing and the text
 * form are all derived from the three fields.
 */
package obnotix.android.shared.minipiano.settings;

import kotlin.jvm.internal.Intrinsics;

public final class Customization
{
    private final boolean isChina;
    /**
     * Has no getter here, but it still counts in equals, hashCode and toString.
     */
    private final String feedbackEmailAddress;
    private final String feedbackSummaryText;

    /**
     * Both strings are checked for null first, so a constructed instance never holds a null
     * string; hashCode depends on that.
     */
    public Customization(boolean isChina, String feedbackEmailAddress, String feedbackSummaryText)
    {
        Intrinsics.checkNotNullParameter(feedbackEmailAddress, "");
        Intrinsics.checkNotNullParameter(feedbackSummaryText, "");
        this.isChina = isChina;
        this.feedbackEmailAddress = feedbackEmailAddress;
        this.feedbackSummaryText = feedbackSummaryText;
    }


    public final boolean isChina()
    {
        return this.isChina;
    }

    public final String getFeedbackSummaryText()
    {
        return this.feedbackSummaryText;
    }


    /**
     * Fields are compared in declaration order, and the first mismatch returns false. Strings
     * compare by content, so two instances built from equal arguments are equal.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof Customization))
        {
            return false;
        }
        Customization customization = (Customization) obj;
        if (this.isChina != customization.isChina)
        {
            return false;
        }
        if (!Intrinsics.areEqual(this.feedbackEmailAddress, customization.feedbackEmailAddress))
        {
            return false;
        }
        if (!Intrinsics.areEqual(this.feedbackSummaryText, customization.feedbackSummaryText))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        // Uses the usual 31-multiplier combination. With isChina false, Boolean.hashCode gives
        // 1237, so the result is (1237*31 + h1)*31 + h2, where h1 and h2 are the two strings'
        // hashes; the arithmetic wraps on int overflow.
        return (((Boolean.hashCode(this.isChina) * 31) + this.feedbackEmailAddress.hashCode()) * 31) + this.feedbackSummaryText.hashCode();
    }

    @Override
    public final String toString()
    {
        return "Customization(isChina=" + this.isChina + ", feedbackEmailAddress=" + this.feedbackEmailAddress + ", feedbackSummaryText=" + this.feedbackSummaryText + ")";
    }
}
