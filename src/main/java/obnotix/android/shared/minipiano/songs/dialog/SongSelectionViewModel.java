/*
 * Holds the song-list choices shared between screens: the chosen SongSort, a flag exposed as
 * enabled, and the song the user picked. The sort and the flag start from PianoPreferences and
 * every change is written back at once. selection is a plain LiveData that observers such as
 * TabbedSongListActivity react to.
 */
package obnotix.android.shared.minipiano.songs.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.LazyKt;

import kotlinx.coroutines.flow.StateFlowKt;

import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

import obnotix.android.shared.minipiano.songs.SongSort;

public final class SongSelectionViewModel extends ViewModel implements org.koin.core.component.KoinComponent {
  /**
   * PreferencesProvider resolves this through Koin, in the lazy mode that Koin picks for the
   * platform.
   */
  private final kotlin.Lazy<obnotix.android.shared.minipiano.preferences.PianoPreferences> preferences;
  private final kotlinx.coroutines.flow.MutableStateFlow<obnotix.android.shared.minipiano.songs.SongSort> _selectedSort;
  private final kotlinx.coroutines.flow.StateFlow<obnotix.android.shared.minipiano.songs.SongSort> selectedSort;
  private final kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> _enabled;
  private final kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> enabled;
  @org.jetbrains.annotations.NotNull()
  private androidx.lifecycle.MutableLiveData<obnotix.android.shared.minipiano.songs.Song> selection;
  
  public SongSelectionViewModel() {
    super();
    preferences = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new PreferencesProvider(this));
    // getValue here forces the lookup during construction, so Koin must be running before this
    // ViewModel is created.
    _selectedSort = StateFlowKt.MutableStateFlow(preferences.getValue().getSongSort());
    selectedSort = _selectedSort;
    // Starts from isSongSortAscending, and toggleEnabled writes back through setSongSortAscending,
    // so this flag holds the saved sort direction.
    _enabled = StateFlowKt.MutableStateFlow(preferences.getValue().isSongSortAscending());
    enabled = _enabled;
    selection = new MutableLiveData<>();
  }
  
  @java.lang.Override()
  @org.jetbrains.annotations.NotNull()
  public final org.koin.core.Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }
  
  @org.jetbrains.annotations.NotNull()
  public final kotlinx.coroutines.flow.StateFlow<obnotix.android.shared.minipiano.songs.SongSort> getSelectedSort() {
    return selectedSort;
  }
  
  @org.jetbrains.annotations.NotNull()
  public final kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> getEnabled() {
    return enabled;
  }
  
  @org.jetbrains.annotations.NotNull()
  public final androidx.lifecycle.MutableLiveData<obnotix.android.shared.minipiano.songs.Song> getSelection() {
    return selection;
  }
  
  /**
   * Emits to collectors of selectedSort and saves the sort, so the next ViewModel starts from it.
   */
  public final void selectSort(@org.jetbrains.annotations.NotNull()
  obnotix.android.shared.minipiano.songs.SongSort songSort) {
    _selectedSort.setValue(songSort);
    preferences.getValue().setSongSort(songSort);
  }
  
  /**
   * Flips the flow and saves the new value: for example true becomes false, and
   * setSongSortAscending(false) is stored.
   */
  public final void toggleEnabled() {
    boolean newValue = !_enabled.getValue().booleanValue();
    _enabled.setValue(newValue);
    preferences.getValue().setSongSortAscending(newValue);
  }
  
  @java.lang.Override()
  protected final void onCleared() {
    // selectSort has already stored every change, so this only writes the last value again.
    SongSort value = selectedSort.getValue();
    if (value != null) {
      preferences.getValue().setSongSort(value);
    }
    super.onCleared();
  }
}
