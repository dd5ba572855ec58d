/*
 * A StateProvider whose flow starts at false, and nothing in this class changes it, so collectors
 * see false.
 */
package obnotix.android.minipiano.state;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class DefaultStateProvider implements StateProvider {
  private StateFlow<Boolean> state = StateFlowKt.MutableStateFlow(false);

  @Override
  public final StateFlow<Boolean> getState() {
    return this.state;
  }
}
