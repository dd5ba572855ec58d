/*
 * Holds the recipient, subject and body of a feedback email and turns them into an Android SENDTO
 * intent. The same three values are carried twice: once inside the mailto URI and once as the
 * EMAIL, SUBJECT and TEXT extras. Equality, hash and text form are all built from the three fields
 * in the same order.
 */
package obnotix.android.shared.minipiano.fragments.feedback;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class EmailContent {
    private final String body;

    private final String recipient;

    private final String subject;

    /**
     * Throws at once if any argument is null, so every method below can use the fields without
     * null checks.
     */
    public EmailContent(String recipient, String subject, String body) {
        Intrinsics.checkNotNullParameter(recipient, "");
        Intrinsics.checkNotNullParameter(subject, "");
        Intrinsics.checkNotNullParameter(body, "");
        this.recipient = recipient;
        this.subject = subject;
        this.body = body;
    }

    public final Intent toIntent() {
        Intent intent = new Intent("android.intent.action.SENDTO");
        // Subject and body are percent-encoded so spaces, ampersands and line breaks cannot break
        // the query; for example, "Hi there" becomes "Hi%20there". The recipient is inserted
        // unencoded.
        intent.setData(Uri.parse("mailto:" + this.recipient + "?subject=" + Uri.encode(this.subject) + "&body=" + Uri.encode(this.body)));
        intent.putExtra("android.intent.extra.EMAIL", new String[]{this.recipient});
        intent.putExtra("android.intent.extra.SUBJECT", this.subject);
        intent.putExtra("android.intent.extra.TEXT", this.body);
        return intent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EmailContent)) {
            return false;
        }
        EmailContent emailContent = (EmailContent) other;
        if (!Intrinsics.areEqual(this.recipient, emailContent.recipient)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subject, emailContent.subject)) {
            return false;
        }
        return Intrinsics.areEqual(this.body, emailContent.body);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination over recipient, subject and body. Two objects
        // that are equal under equals therefore always share a hash.
        return (((this.recipient.hashCode() * 31) + this.subject.hashCode()) * 31) + this.body.hashCode();
    }

    @Override
    public final String toString() {
        // The labels "to" and "title" differ from the field names recipient and subject.
        return "EmailContent(to=" + this.recipient + ", title=" + this.subject + ", body=" + this.body + ")";
    }
}
