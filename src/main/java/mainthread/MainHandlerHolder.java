package mainthread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** What MainThreadRunner delegates to: a disk-IO thread pool and the lazily made main-thread handler. */
public final class MainHandlerHolder {
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public volatile Handler mainHandler;

    /** A handler whose messages skip the vsync barrier where the platform offers it. */
    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }
}
