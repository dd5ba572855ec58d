/*
 * Collects id and label pairs in insertion order for a popup menu, resolving string resource
 * labels through the given Context at the moment they are added.
 */
package obnotix.android.shared.minipiano.choices;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a popup menu: an id and a label each, in the order they were added.
 */
public final class ChoiceList {

    private final Context context;
    private final List<ChoiceItem> choices = new ArrayList<>();

    public ChoiceList(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself, so later add calls show up in it and changes made to it
     * change the menu.
     */
    public List<ChoiceItem> getChoices() {
        return choices;
    }

    public void add(int id, int label) {
        add(id, context.getString(label));
    }

    public void add(int id, String label) {
        choices.add(new ChoiceItem(id, label));
    }

    public static final class ChoiceItem {
        public final int id;
        public final CharSequence label;

        public ChoiceItem(int id, CharSequence label) {
            this.id = id;
            this.label = label;
        }
    }
}
