/*
 * Builds the tab screen once its view exists: it wires the header button, lets the subclass bind
 * the header, asks loadTabs for the tabs, adds one strip entry per tab and then reopens the
 * remembered tab or the first one. Every selection goes through onTabSelected, both on start and
 * on a tap. onTabSelected swaps the child fragment, highlights the entry and stores the id. The
 * tabs list and the id-to-entry map are filled only in onViewCreated, so onTabSelected relies on
 * that having run.
 */
package obnotix.android.shared.minipiano.fragments.redesign2018.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import android.preference.PreferenceManager
import obnotix.android.shared.minipiano.R

/**
 * A screen of tabs: a header with a button and the subclass's own views, a strip with one entry per
 * tab, and the selected tab's fragment below. The selected tab's id is remembered in the default
 * shared preferences under [getPreferenceKey].
 */
abstract class TabbedFragment : Fragment() {
    /**
     * Called on each view creation with the fragment's context. The list order is the strip order,
     * and the first tab is the fallback selection.
     */
    abstract fun loadTabs(context: Context): List<Tab<Fragment>>

    /**
     * Subclasses need distinct keys to remember their tabs separately in the shared preferences
     * file.
     */
    abstract fun getPreferenceKey(): String

    /** Binds the header; its `R.id.bN` group takes the subclass's views. Runs before the first tab shows. */
    abstract fun bindHeader(view: View)

    abstract fun onHeaderButtonClicked()

    private var tabs: List<Tab<Fragment>> = emptyList()
    /**
     * Strip entries keyed by tab id, walked by onTabSelected to mark one entry and dim the rest.
     * If two tabs share an id, only the later entry is tracked.
     */
    private val tabViews = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.P, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tab_header_button).setOnClickListener { onHeaderButtonClicked() }
        bindHeader(view)

        tabs = loadTabs(requireContext())
        val strip = view.findViewById<ViewGroup>(R.id.tab_strip)
        for (tab in tabs) {
            // The entry is inflated with the strip as parent for its layout params but not
            // attached, then added by hand so entries keep the tab order.
            val item = layoutInflater.inflate(R.layout.tab_item, strip, false)
            item.findViewById<ImageView>(R.id.tab_icon).setImageResource(tab.icon)
            item.findViewById<TextView>(R.id.tab_name).text = tab.name
            item.setOnClickListener { onTabSelected(tab) }
            strip.addView(item)
            tabViews[tab.id] = item
        }

        // Int.MIN_VALUE is the default when nothing is stored, so unless a tab uses that id it
        // matches none and the first tab opens. With no tabs at all, nothing is selected.
        val lastUsed = preferences().getInt(getPreferenceKey(), Int.MIN_VALUE)
        (tabs.firstOrNull { it.id == lastUsed } ?: tabs.firstOrNull())?.let { onTabSelected(it) }
    }

    /** Shows the tab's fragment, marks its strip entry and remembers it. */
    open fun onTabSelected(tab: Tab<*>) {
        tabViews.forEach { (id, item) -> item.isSelected = id == tab.id; item.alpha = if (id == tab.id) 1f else 0.6f }
        // replace, not add, so only the chosen tab's fragment sits in the content area. The Tab
        // keeps the same fragment object, so reselecting a tab shows that same instance again.
        childFragmentManager.beginTransaction().replace(R.id.tab_content, tab.contents).commit()
        // apply writes in the background. The stored id is what onViewCreated reads back the next
        // time the view is made.
        preferences().edit().putInt(getPreferenceKey(), tab.id).apply()
    }

    @Suppress("DEPRECATION")
    private fun preferences() = PreferenceManager.getDefaultSharedPreferences(requireContext())
}
