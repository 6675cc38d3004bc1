/*
 * Runs a subclass's work with the current thread temporarily renamed, which lets thread dumps and
 * logs show which task is running.
 */
package net.braretro;

import okhttp3.internal.Util;

public abstract class NamedRunnable implements Runnable {
    protected final String threadName;
    public NamedRunnable(String format, Object... args) {
        // The name is formatted once at construction, so every run of this instance uses the same
        // name.
        threadName = Util.format(format, args);
    }

    /**
     * Final, so subclasses put their work in execute and cannot skip restoring the old thread
     * name, which the finally block does even when execute throws.
     */
    @Override public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

    protected abstract void execute();
}
