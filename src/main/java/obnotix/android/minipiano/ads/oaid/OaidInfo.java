/*
 * An immutable value that pairs an OAID string, which may be null, with a limit-ad-tracking flag.
 * Equality, hashing and the text form all cover both fields, so two instances holding the same
 * values compare equal and hash alike.
 */
package obnotix.android.minipiano.ads.oaid;

import kotlin.jvm.internal.Intrinsics;

public final class OaidInfo {
    private final String oaid;
    private final boolean limitAdTracking;

    public OaidInfo(String oaid, boolean limitAdTracking) {
        this.oaid = oaid;
        this.limitAdTracking = limitAdTracking;
    }

    public final String getOaid() {
        return this.oaid;
    }

    public final boolean getLimitAdTracking() {
        return this.limitAdTracking;
    }

    /**
     * Compares both fields and uses Intrinsics.areEqual for the oaid, which may be null. This stays consistent
     * with hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof OaidInfo)) {
            return false;
        }

        OaidInfo otherOaid = (OaidInfo) other;
        if (!Intrinsics.areEqual(oaid, otherOaid.oaid)) {
            return false;
        }

        if (limitAdTracking != otherOaid.limitAdTracking) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        String oaid = this.oaid;
        int oaidHash = 0;
        if (oaid != null) {
            oaidHash = oaid.hashCode();
        }

        // Example: oaid "a" (hash 97) with limitAdTracking true (Boolean.hashCode 1231) gives 97 *
        // 31 + 1231 = 4238. A null oaid contributes 0.
        return Boolean.hashCode(limitAdTracking) + oaidHash * 31;
    }

    @Override
    public final String toString() {
        return "OAID(oaid=" + oaid + ", limitAdTracking=" + this.limitAdTracking + ")";
    }
}
