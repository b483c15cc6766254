package com.milalor.tigoshop;

import android.os.Looper;

import com.milalor.tigoshop.data.gson.CacheEntry;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, where the app's answers arrive, for the tests.
 */
public final class MainLooper {

    /** Runs it for a while. */
    public static void idle() throws InterruptedException {
        // 30 rounds with 10 ms sleeps, about 300 ms in all, give background threads time to post
        // their answers before the next idle.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs it until done, or gives up after about ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms is about ten seconds. Unlike waitFor, it returns without failing,
        // so the caller's own assertions report what is wrong.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs it until the value is there (not null, not false), which it returns; fails after about ten seconds. */
    public static <T> T waitFor(Callable<T> value) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            T result = value.call();
            // Boolean.FALSE counts as "not there yet", so a Callable<Boolean> condition keeps
            // polling until it becomes true.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    /** Runs it until the first item or error. */
    public static <T> TestObserver<CacheEntry<T>> run(Observable<CacheEntry<T>> source) throws InterruptedException {
        // take(1) ends the observer at the first item, even if the source emits again or never
        // completes.
        TestObserver<CacheEntry<T>> observer = source.take(1).test();
        idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        return observer;
    }

    /** The data of the first item, which must come without error. */
    public static <T> T await(Observable<CacheEntry<T>> source) throws InterruptedException {
        return run(source).assertNoErrors().values().get(0).data;
    }
}
