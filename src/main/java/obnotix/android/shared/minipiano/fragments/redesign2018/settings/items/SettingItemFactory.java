/*
 * Builds settings display rows from value objects. A SettingItemFactory turns its value into a
 * SettingItem, given the click callback and the active Composer. MidiOutChannel holds the chosen
 * MIDI output channel numbers and produces a choice row. Its summary lists those channels
 * one-based or, when none are chosen, shows a fallback text formatted with 1.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings.items;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.ClickMode;
import obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.base.SettingItem;

public interface SettingItemFactory {
    /**
     * Must be called during composition, since MidiOutChannel's version reads string resources and
     * opens groups on composer.
     */
    SettingItem toSettingItem(Function0<Unit> onClick, Composer composer);

    /**
     * Value class: equality and hash depend only on the contents of the channel list.
     */
    public static final class MidiOutChannel implements SettingItemFactory {
        private final List<Integer> channels;

        @Override
        public final int hashCode() {
            return this.channels.hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MidiOutChannel)) {
                return false;
            }
            return Intrinsics.areEqual(this.channels, ((MidiOutChannel) obj).channels);
        }

        public MidiOutChannel(List<Integer> channels) {
            Intrinsics.checkNotNullParameter(channels, "");
            this.channels = channels;
        }

        @Override
        public final String toString() {
            return "MidiOutChannel(channels=" + this.channels + ")";
        }

        @Override
        public final SettingItem toSettingItem(Function0<Unit> onClick, Composer composer) {
            Intrinsics.checkNotNullParameter(onClick, "");
            composer.startReplaceGroup(-414254397);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-414254397, 0, -1, "obnotix.android.shared.minipiano.fragments.redesign2018.settings.compose.MidiSettingsItem.MidiOutChannel.toSettingItem (MidiSettingsItem.kt:14)");
            }
            Iterable<Integer> channelIterable = this.channels;
            Intrinsics.checkNotNullParameter(channelIterable, "");
            // Channels are stored zero-based and shown one-based
            ArrayList<Integer> displayChannels = new ArrayList<>(channelIterable instanceof Collection ? ((Collection<?>) channelIterable).size() : 10);
            for (Integer channel : channelIterable) {
                displayChannels.add(channel.intValue() + 1);
            }
            // A limit of -1 means no truncation, so the "..." marker is never added; channels [0,
            // 9] give "1, 10".
            String joinedChannels = CollectionsKt.joinToString(displayChannels, ", ", "", "", -1, "...", null);
            String title = StringResources_androidKt.stringResource(R.string.fq, composer, 0);
            List<Integer> list = this.channels;
            String channelsSummary = null;
            // An empty list is mapped to null, so the formatted summary below is not built and the
            // fallback text is used instead.
            if (list.isEmpty()) {
                list = null;
            }
            // This group wraps the conditional stringResource call, so its slots exist only when
            // channels were chosen, without shifting the slots that follow.
            composer.startReplaceGroup(1333495248);
            if (list != null) {
                channelsSummary = StringResources_androidKt.stringResource(R.string.fo, new Object[]{joinedChannels}, composer, 0);
            }
            composer.endReplaceGroup();
            String summary;
            if (channelsSummary == null) {
                // Fallback summary: resource fp formatted with the number 1.
                summary = StringResources_androidKt.stringResource(R.string.fp, new Object[]{1}, composer, 0);
            } else {
                summary = channelsSummary;
            }
            // ClickMode.Both and the remaining arguments are fixed values; only title, summary and
            // onClick vary.
            SettingItem.ChoiceSettingItem choiceSettingItem = new SettingItem.ChoiceSettingItem(title, summary, true, onClick, ClickMode.Both, null);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer.endReplaceGroup();
            return choiceSettingItem;
        }
    }
}
