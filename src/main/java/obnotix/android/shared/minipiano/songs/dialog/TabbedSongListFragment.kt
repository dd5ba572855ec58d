/*
 * Builds the song selection screen as tabs: one song list per category, plus a recordings tab,
 * under a header holding a sort dropdown. getSongCategories picks and orders the categories from
 * locale, region flag, date and a preference, and loadTabs turns each one into a SongList
 * fragment. bindHeader connects a spinner to a SongSelectionViewModel shared with the activity and
 * keeps the two in sync in both directions through the view model's flows. The companion functions
 * make the view R.id.bn catch clicks only while the spinner's dropdown is open, so a click outside
 * the dropdown closes it.
 */
package obnotix.android.shared.minipiano.songs.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Calendar
import java.util.GregorianCalendar
import obnotix.android.shared.minipiano.R
import obnotix.android.shared.minipiano.databinding.SongsListDropdownBinding
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.Tab
import obnotix.android.shared.minipiano.fragments.redesign2018.tab.TabbedFragment
import obnotix.android.shared.minipiano.helper.IndonesianPromptHelper
import obnotix.android.shared.minipiano.preferences.PianoPreferences
import obnotix.android.shared.minipiano.settings.Customization
import obnotix.android.shared.minipiano.songs.SongSort
import obnotix.android.shared.minipiano.songs.dialog.category.SongCategory
import obnotix.android.shared.minipiano.visualisation.ReselectableSpinner

/**
 * Song selection dialog.
 */
class TabbedSongListFragment : TabbedFragment(), KoinComponent {
    /**
     * These are resolved through Koin on first access, not at construction.
     */
    private val featureFlags: Customization by inject()
    private val helper: IndonesianPromptHelper by inject()
    private val preferences: PianoPreferences by inject()
    
    // ID for the recording tab
    private val RECORDING_TAB_ID = 99
    
    /**
     * Each category tab uses the category's ordinal as its id. onTabSelected recognises the
     * recording tab only by RECORDING_TAB_ID, so that id must differ from every category ordinal.
     */
    override fun loadTabs(context: Context): List<Tab<Fragment>> {
        val tabs = getSongCategories().map { category ->
            val fragment = SongList().apply {
                arguments = Bundle().apply {
                    // The category reaches the fragment as its enum name under this key.
                    putString("key_songs_category", category.name)
                }
            }
            Tab<Fragment>(
                id = category.ordinal,
                icon = category.icon(),
                name = category.displayName(context),
                contents = fragment,
                false,
            )
        }.toMutableList()
        
        // Add recording tab
        val recordingFragment = RecordingList()
        tabs.add(
            Tab(
                id = RECORDING_TAB_ID,
                icon = R.drawable.u,
                name = context.getString(R.string.gh),
                contents = recordingFragment,
                false,
            )
        )
        
        return tabs
    }
    
    /**
     * Example: with an English, non-Indonesian locale, no China flag and a date of December 10,
     * the result is Christmas, Classical, Various, Japanese, Basuri.
     */
    private fun getSongCategories(): List<SongCategory> {
        val categories = mutableListOf<SongCategory>()
        val calendar = GregorianCalendar()

        // In case the user's locale is Japanese, start with the Japanese repertoire
        val iso3Language = try { resources.configuration.locale.isO3Language } catch (e: Exception) { "" }
        if (iso3Language == "jpn") {
            categories.add(SongCategory.Japanese)
            categories.add(SongCategory.Classical)
            categories.add(SongCategory.Various)
        } else {
            categories.add(SongCategory.Classical)
            categories.add(SongCategory.Various)
            categories.add(SongCategory.Japanese)
        }

        if (helper.isIndonesianLocale()) {
            // Indonesian users get Basuri as the first tab; everyone else gets it after the base
            // three.
            categories.add(0, SongCategory.Basuri)
        } else {
            categories.add(SongCategory.Basuri)
        }

        if (featureFlags.isChina()) {
            // Removal happens after ordering, so the remaining categories keep their relative
            // order.
            categories.remove(SongCategory.Japanese)
        }

        // Arabic locales never get the Christmas category, whatever the date or preference.
        if (resources.configuration.locale.language != "ar") {
            // add the christmas songs during December until the 26th
            if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.DAY_OF_MONTH) <= 26) {
                val language = resources.configuration.locale.language
                if (language?.equals("en", ignoreCase = true) == true) {
                    // english locale: add at the top
                    categories.add(0, SongCategory.Christmas)
                } else {
                    // otherwise: add at the end
                    categories.add(SongCategory.Christmas)
                }
            }
            // add christmas collection any time if user hasn't dismissed it (yet)
            else if (!preferences.isHideOutOfSeasonSongs()) {
                // Outside the window, Christmas goes last, and only while the user has not chosen
                // to hide out-of-season songs.
                categories.add(SongCategory.Christmas)
            }
        }

        return categories
    }
    
    override fun getPreferenceKey(): String = "tabbed_song_list_last_used"
    
    /**
     * This is assigned in bindHeader. onTabSelected reads it, so a tab selection before the header
     * is bound would throw.
     */
    lateinit var spinner: ReselectableSpinner
    
    override fun onTabSelected(tab: Tab<*>) {
        super.onTabSelected(tab)
        // Hide sort options when recording tab is selected
        spinner.visibility = if (tab.id == RECORDING_TAB_ID) View.GONE else View.VISIBLE
    }
    
    override fun bindHeader(view: View) {
        // inflater: inflate into the dropdown container
        val container = view.findViewById<ViewGroup>(R.id.bN)
        val binding = SongsListDropdownBinding.inflate(LayoutInflater.from(context), container)
        // The view model is retrieved from the activity's store, so it outlives this fragment's
        // view.
        this.spinner = binding.spinner
        // view model: shared with the hosting activity
        val vm = ViewModelProvider(requireActivity()).get(SongSelectionViewModel::class.java)
        // adapter: create an adapter with the sort options and the view model's current state
        val options = listOf(SongSort.Title, SongSort.Composer, SongSort.Difficulty)
        val adapter = OptionAdapter(
            requireContext(),
            options,
            vm.selectedSort.value,
            vm.enabled.value,
        )
        // spinner: attach the adapter and select the current option
        spinner.adapter = adapter
        spinner.setSelection(options.indexOf(vm.selectedSort.value))
        val dropdown = binding.dropdownContainer
        dropdown.setOnClickListener { onDropdownClicked(vm, it) }
        // keep the spinner selection in sync with the view model
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run in viewLifecycleOwner's scope and are cancelled when the view is
            // destroyed.
            vm.selectedSort.collectLatest {
                val index = adapter.options.indexOf(it)
                // Without this guard, setSelection could fire onItemSelected and call
                // vm.selectSort again for the sort the view model just emitted.
                if (spinner.selectedItemPosition != index) {
                    spinner.setSelection(index)
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The adapter is refreshed because it was built with the initial enabled value. When
            // disabled, the dropdown container is shown rotated 180 degrees.
            vm.enabled.collectLatest { enabled ->
                adapter.notifyDataSetChanged()
                dropdown.rotation = when {
                    enabled -> 0f
                    else -> 180f
                }
            }
        }
        spinner.setOnOpenListener { onSpinnerOpened(this@TabbedSongListFragment, it) }
        // Both callbacks first stop R.id.bn from catching clicks, which undoes what
        // onSpinnerOpened set up.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                disableDropdownTrigger(this@TabbedSongListFragment)
            }
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                disableDropdownTrigger(this@TabbedSongListFragment)
                // The position indexes adapter.options, which holds the same order as the options
                // list passed in: Title, Composer, Difficulty.
                val option = adapter.options[position]
                adapter.setSelected(option)
                vm.selectSort(option)
            }
        }
    }

    /**
     * The header button closes the whole host activity, not just this fragment.
     */
    override fun onHeaderButtonClicked() {
        activity?.finish()
    }

    companion object {
        private fun onDropdownClicked(vm: SongSelectionViewModel, view: View) {
            // The enabled collector in bindHeader reacts to this by refreshing the adapter and
            // rotating the container.
            vm.toggleEnabled()
        }
        private fun onDropdownCloseClicked(fragment: TabbedSongListFragment, view: View) {
            // close the dropdown and stop intercepting clicks on the overlay view
            fragment.spinner.closeDropdown()
            // After the dropdown closes, R.id.bn stops taking clicks and focus so the views
            // beneath it respond again.
            fragment.requireView().findViewById<View>(R.id.bn).apply {
                setOnClickListener(null)
                isClickable = false
                isFocusable = false
            }
        }
        /**
         * This is called when the spinner is opened
         * This allows users to dismiss the opened dropdown
         */
        private fun onSpinnerOpened(fragment: TabbedSongListFragment, view: View) {
            fragment.requireView().findViewById<View>(R.id.bn).apply {
                // Until the dropdown is closed or a selection clears it, a click on R.id.bn closes
                // the dropdown.
                setOnClickListener { onDropdownCloseClicked(fragment, it) }
                isClickable = true
                isFocusable = true
            }
        }
        /**
         * This is called once a spinner selection was handled
         * This stops the overlay view from intercepting clicks
         */
        fun disableDropdownTrigger(fragment: TabbedSongListFragment) {
            // This is the same reset as onDropdownCloseClicked without closing the dropdown,
            // because a selection or "nothing selected" event comes after the dropdown is already
            // dismissed.
            fragment.requireView().findViewById<View>(R.id.bn).apply {
                setOnClickListener(null)
                isClickable = false
                isFocusable = false
            }
        }
    }

}
