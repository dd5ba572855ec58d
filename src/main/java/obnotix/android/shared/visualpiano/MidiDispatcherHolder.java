/*
 * Supplies one coroutine dispatcher backed by a pool of four threads, created with the holder and
 * returned unchanged by every dispatcher() call.
 */
package obnotix.android.shared.visualpiano;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class MidiDispatcherHolder implements DispatcherProvider {
    private final CoroutineDispatcher dispatcher;

    public MidiDispatcherHolder() {
        ExecutorService service = Executors.newFixedThreadPool(4, MidiDispatcherHolder::newThread);
        dispatcher = ExecutorsKt.from(service);
    }

    @Override
    public final CoroutineDispatcher dispatcher() {
        return dispatcher;
    }

    private static Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Priority 8 is above the default of 5, so these threads are favoured over normally
        // prioritized ones.
        thread.setPriority(8);
        thread.setName("MidiFlow Dispatcher");
        return thread;
    }
}
