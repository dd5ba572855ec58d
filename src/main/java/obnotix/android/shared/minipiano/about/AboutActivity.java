/*
 * Shows the about screen as a tabbed activity. The base TabbedActivity gets its content from
 * createFragment, which always returns a new AboutTabbedFragment. addMenuProvider is overridden
 * with an empty body and does not call super, so menu providers passed to this activity have no
 * effect.
 */
package obnotix.android.shared.minipiano.about;

import android.os.Bundle;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedActivity;
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedFragment;

public class AboutActivity extends TabbedActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final TabbedFragment createFragment() {
		return new AboutTabbedFragment();
	}

	@Override
	public void addMenuProvider(MenuProvider menuProvider, LifecycleOwner lifecycleOwner,
								Lifecycle.State state) {

	}
}
