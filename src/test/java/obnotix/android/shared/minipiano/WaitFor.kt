/*
 * Polls a condition every 10 ms on the calling thread and throws IllegalStateException after five
 * seconds.
 */
package obnotix.android.shared.minipiano

/** Waits up to five seconds for [condition], which work on other threads makes true. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}
