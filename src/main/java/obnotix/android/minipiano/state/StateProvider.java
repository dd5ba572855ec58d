/*
 * Exposes one Boolean state as a read-only StateFlow for observers.
 */
package obnotix.android.minipiano.state;

import kotlinx.coroutines.flow.StateFlow;

public interface StateProvider {
  StateFlow<Boolean> getState();
}
