/*
 * A shared, stateless Runnable that does nothing when run, used as an empty callback.
 */
package app.chat;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
        // Intentionally does nothing
    }
}
