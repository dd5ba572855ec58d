/*
 * Shows a settings screen where the user picks a keyboard layout mode for the primary and
 * secondary keyboards with two radio groups, and picks a split note by tapping a scrollable piano.
 * onCreateView restores the radio buttons from PianoPreferences, attaches listeners that write any
 * new choice back, and sets up a touch piano driven by a scroll-bar piano spanning PianoRanges. A
 * tap on a key posts applyHighlightedNote, which stores the note as the split point, highlights it
 * on both pianos and rewrites the title. onResume posts a scroll that centres the stored split key
 * and then posts the same highlight step, so both run only once a view exists.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.PianoRanges;
import obnotix.android.shared.minipiano.R;
import obnotix.android.shared.minipiano.databinding.SettingsFragmentDualInstrumentBinding;
import obnotix.android.shared.minipiano.preferences.PianoPreferences;
import obnotix.android.shared.minipiano.visualisation.HorizontalScrollChild;
import obnotix.android.shared.text.MusicSymbols;
import obnotix.android.shared.visualpiano.KeyContainer;
import obnotix.android.shared.visualpiano.PianoSide;
import obnotix.android.shared.visualpiano.abstracts.PianoKey;
import obnotix.android.shared.visualpiano.abstracts.PianoTouchManager;
import obnotix.android.shared.visualpiano.implementations.MiddleCKey;
import obnotix.android.shared.visualpiano.implementations.pianos.TouchPiano;
import obnotix.apollo.base.Note;
import obnotix.apollo.base.NoteSpelling;

public final class DualInstrumentSettingsFragment extends BaseSettingsFragment implements KoinComponent {

    /**
     * Assigned in onCreateView; the static helpers reach every view through this field, so they
     * must not run before the view is created.
     */
    public SettingsFragmentDualInstrumentBinding binding;

    // Preferences are resolved lazily from the Koin scope of this component
    private final Lazy<PianoPreferences> preferences = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<PianoPreferences>() {
        // Only component is read by invoke; qualifier and defaultProvider stay null and are not
        // passed to the lookup.
        private KoinComponent component = DualInstrumentSettingsFragment.this;
        private Qualifier qualifier = null;
        private Function0 defaultProvider = null;

        @Override
        public final PianoPreferences invoke() {
            KoinComponent scopeOwner = component;
            // Uses the component's own scope when it has one, otherwise the Koin root scope; the
            // Lazy runs this once and caches the result.
            return (scopeOwner instanceof KoinScopeComponent
                    ? ((KoinScopeComponent)scopeOwner).getScope()
                    : scopeOwner.getKoin().getScopeRegistry().getRootScope())
                    .get(Reflection.getOrCreateKotlinClass(PianoPreferences.class), null, null);

        }
    });

    @Override
    public final Koin getKoin() { return KoinComponent.DefaultImpls.getKoin(this); }

    @Override
    public final String getScreenName() {
        return "DualInstrumentSettings";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SettingsFragmentDualInstrumentBinding binding =
                SettingsFragmentDualInstrumentBinding.inflate(inflater);

        this.binding = binding;

        // The primary group has no PerKeyboard button, so a stored PerKeyboard leaves every
        // primary button unchecked.
        switch (preferences.getValue().getKeyboardLayoutMode()) {
            case Single: binding.primarySingleButton.setChecked(true); break;
            case Split: binding.primarySplitButton.setChecked(true); break;
            case Dual: binding.primaryDualButton.setChecked(true); break;
            case PerKeyboard: break;
        }

        switch (preferences.getValue().getDualKeyboardLayoutMode()) {
            case Single: binding.secondarySingleButton.setChecked(true); break;
            case Split: binding.secondarySplitButton.setChecked(true); break;
            case Dual: binding.secondaryDualButton.setChecked(true); break;
            case PerKeyboard: binding.secondaryPerKeyboardButton.setChecked(true); break;
        }

        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not write it straight back to preferences.
        binding.primaryModeGroup.setOnCheckedChangeListener((group, checkedId) ->
                onPrimaryModeChecked(this, group, checkedId));

        binding.secondaryModeGroup.setOnCheckedChangeListener((group, checkedId) ->
                onSecondaryModeChecked(this, group, checkedId));

        binding.fakeScrollPiano.setKeyType(TouchPiano.KeyType.HighRes);
        binding.fakeScrollPiano.setNumberOfWhiteKeysVisible(20);
        // The scroll bar scrolls fakeScrollPiano, which is cast to the scroll-child interface the
        // bar expects.
        binding.scrollBarPiano.setHorizontalScrollChild((HorizontalScrollChild) binding.fakeScrollPiano);
        binding.scrollBarPiano.setNoteRange(PianoRanges.lowestNote, PianoRanges.highestNote);
        binding.scrollBarPiano.setScrollLock(false, false);
        // Keeps parent views such as the ScrollView from intercepting drags on the scroll bar.
        binding.scrollBarPiano.setDisableParentTouchIntercepting(true);

        binding.fakeScrollPiano.configure(
            PianoRanges.lowestNote,
            PianoRanges.highestNote,
            false,
            PianoSide.Both);

        // Replaces the default touch handling: only ACTION_DOWN finds the key under the finger, so
        // sliding across keys does not change the selection.
        binding.fakeScrollPiano.setTouchManager(new PianoTouchManager(binding.fakeScrollPiano) {
            @Override
            public final boolean onTouchEvent(MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    final PianoKey note = DualInstrumentSettingsFragment.this.binding.fakeScrollPiano.findKey(
                        0,
                        (int)event.getX(),
                        (int)event.getY());

                    if (note != null) {
                        highlightNote(note.getNote().getIndex());
                    }
                }

                // Returns true for every event, null included, so the piano consumes the whole
                // gesture even when no key was hit.
                return true;
            }
        });

        // Set last, after range, scroll child and touch manager are in place.
        binding.scrollBarPiano.setPianoIsReady(true);

        return binding.getRootLayout();
    }

    /**
     * Posts to the view's message queue; when the fragment has no view the selection is dropped
     * and nothing is saved.
     */
    public final void highlightNote(int note) {
        View view = getView();

        if (view != null) {
            view.post(() -> applyHighlightedNote(this, note));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        View view = getView();

        if (view != null) {
            view.post(() -> scrollToSelectedKey(this));
        }

        // This post is queued after the scroll post, so the key is centred first and then
        // highlighted; the stored split point is written back unchanged.
        final int selectedNote = preferences.getValue().getSplitPoint();

        view = getView();

        if (view != null) {
            view.post(() -> applyHighlightedNote(this, selectedNote));
        }
    }

    @Override
    public final ScrollView getScrollView() { return binding.scrollView; }

    /**
     * Maps the checked button id to a mode; an id matching none of the three primary buttons
     * throws IllegalArgumentException.
     */
    private static final void onPrimaryModeChecked(DualInstrumentSettingsFragment fragment,
                                                   RadioGroup radioGroup,
                                                   int checkedId) {
        final KeyboardLayoutMode mode;

        if (checkedId == fragment.binding.primarySingleButton.getId()) {
            mode = KeyboardLayoutMode.Single;
        } else if (checkedId == fragment.binding.primaryDualButton.getId()) {
            mode = KeyboardLayoutMode.Dual;
        } else if (checkedId == fragment.binding.primarySplitButton.getId()) {
            mode = KeyboardLayoutMode.Split;
        } else {
            throw new IllegalArgumentException();
        }

        fragment.preferences.getValue().setKeyboardLayoutMode(mode);
    }

    /**
     * Same mapping as onPrimaryModeChecked but over four buttons, PerKeyboard included, and saved
     * as the dual keyboard mode.
     */
    private static final void onSecondaryModeChecked(DualInstrumentSettingsFragment fragment,
                                                     RadioGroup radioGroup,
                                                     int checkedId) {
        final KeyboardLayoutMode mode;

        if (checkedId == fragment.binding.secondarySingleButton.getId()) {
            mode = KeyboardLayoutMode.Single;
        } else if (checkedId == fragment.binding.secondaryDualButton.getId()) {
            mode = KeyboardLayoutMode.Dual;
        } else if (checkedId == fragment.binding.secondarySplitButton.getId()) {
            mode = KeyboardLayoutMode.Split;
        } else if (checkedId == fragment.binding.secondaryPerKeyboardButton.getId()) {
            mode = KeyboardLayoutMode.PerKeyboard;
        } else {
            throw new IllegalArgumentException();
        }

        fragment.preferences.getValue().setDualKeyboardLayoutMode(mode);
    }

    /**
     * Does nothing once the fragment has lost its context. The note is saved first, then every key
     * on both pianos is set so that only the key with that index stays highlighted; for example
     * note 64 lights key 64 and clears any key lit before.
     */
    private static final void applyHighlightedNote(DualInstrumentSettingsFragment fragment,
                                                   int selectedNote) {
        Context context = fragment.getContext();

        if (context != null) {
            fragment.preferences.getValue().setSplitPoint(selectedNote);

            ArrayList<PianoKey> keys;

            KeyContainer container = fragment.binding.fakeScrollPiano.getKeyContainer();
            if (container != null && (keys = container.getKeys()) != null) {
                for (PianoKey key : keys) {
                    key.setHighlighted(key.getNote().getIndex() == selectedNote);
                }
            }

            fragment.binding.fakeScrollPiano.postInvalidate();

            // The note name is built from the index with sharp and flat spellings and the user's
            // localized option, then inserted into the selected-note format string.
            fragment.binding.titleText.setText(MusicSymbols.format(context,
                String.format(
                    fragment.getString(R.string.selected_note_format),
                    Note.of(
                        selectedNote,
                        CollectionsKt.listOf(new NoteSpelling[] { NoteSpelling.Sharp, NoteSpelling.Flat })).
                            format(fragment.preferences.getValue().localizedOption())
                )
            ));

            // Refreshes the scroll bar before re-highlighting its keys, so the new highlight is
            // what it draws.
            fragment.binding.scrollBarPiano.refresh();

            // The scroll bar's keyboard may not exist yet; in that case only the main piano and
            // title are updated.
            if (fragment.binding.scrollBarPiano.getKeyBoard() != null) {
                for (PianoKey key : fragment.binding.scrollBarPiano.getKeyBoard().getContainer().getKeys()) {
                    key.setHighlighted(key.getNote().getIndex() == selectedNote);
                }

                fragment.binding.scrollBarPiano.postInvalidate();
            }
        }
    }

    /**
     * Skips everything until the piano has a key container.
     */
    private static final void scrollToSelectedKey(DualInstrumentSettingsFragment fragment) {
        if (fragment.binding.fakeScrollPiano.getKeyContainer() != null) {
            PianoKey key;

            ArrayList<PianoKey> keys;
            KeyContainer container = fragment.binding.fakeScrollPiano.getKeyContainer();

            // MIDI note 60 is middle C
            if (container != null && (keys = container.getKeys()) != null) {
                // Looks for the key with index 60 so its label can be shown.
                key = keys.stream().filter(k -> k.getNote().getIndex() == 60).findFirst().orElse(null);
            } else {
                key = null;
            }

            if (key instanceof MiddleCKey) {
                ((MiddleCKey)key).showLabel();
            }

            final int width = fragment.binding.fakeScrollPiano.getScrollChildWidth();

            container = fragment.binding.fakeScrollPiano.getKeyContainer();

            if (container != null && (keys = container.getKeys()) != null) {
                // Finds the key whose index equals the stored split point, reading the preference
                // again for each key tested.
                key = keys.stream()
                    .filter(k -> k.getNote().getIndex() == fragment.preferences.getValue().getSplitPoint()).findFirst()
                        .orElse(null);
            } else {
                key = null;
            }

            if (key != null) {
                // Only sets the highlight; other keys are left as they are, and
                // applyHighlightedNote, posted after this in onResume, clears them.
                key.setHighlighted(true);
            }

            // Centre the selected key, or the middle of the keyboard if none is found
            final int keyCenterX =
                key != null && key.getBounds() != null
                    ? key.getBounds().centerX()
                    : width / 2;

            // Scroll offset puts the chosen point at the middle of the visible piano: a key
            // centred at 900 in a 600 px wide view gives scrollTo(600, 0); with no key and a 2000
            // px scroll child it gives 1000 - 300 = 700.
            final int distanceToCenter = keyCenterX -
                fragment.binding.fakeScrollPiano.getWidth() / 2;

            fragment.binding.fakeScrollPiano.scrollTo(distanceToCenter, 0);
        }
    }
}
