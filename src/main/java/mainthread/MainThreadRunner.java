/*
 * Provides one process-wide TaskExecutor that posts work to the main thread through a Handler on
 * the main looper, created on first use. Disk-IO work is passed to the executor held in
 * MainHandlerHolder. mainExecutor exposes postToMainThread as a plain Executor.
 */
package mainthread;

import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadRunner extends androidx.arch.core.executor.TaskExecutor {
    public static volatile MainThreadRunner instance;

    public static final Executor mainExecutor = new Executor() {
        @Override
        public final void execute(final Runnable command) {
            MainThreadRunner.getInstance().postToMainThread(command);
        }
    };

    public final MainHandlerHolder mainHandlerHolder = new MainHandlerHolder();

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set. The
     * second null check under the lock keeps two racing threads from each creating an instance.
     */
    public static MainThreadRunner getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (MainThreadRunner.class) {
            if (instance == null) {
                instance = new MainThreadRunner();
            }
        }

        return instance;
    }

    @Override
    public final void executeOnDiskIO(final Runnable runnable) {
        mainHandlerHolder.executor.execute(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public final void postToMainThread(final Runnable runnable) {
        final MainHandlerHolder holder = mainHandlerHolder;
        // Create the main-thread handler lazily, once
        if (holder.mainHandler == null) {
            // This is the same double check as in getInstance, done on holder.lock, so concurrent
            // first posts create only one handler.
            synchronized (holder.lock) {
                if (holder.mainHandler == null) {
                    holder.mainHandler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        holder.mainHandler.post(runnable);
    }
}
