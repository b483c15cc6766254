package com.milalor.tigoshop.data.gson;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * The fetching flag and subject are read and written from both the caller and the observer
 * callback without locks.
 */
@SuppressWarnings("WeakerAccess")
public class SimpleCache<T> {
  private Observable<CacheEntry<T>> source;
  private boolean fetching = false;
  private BehaviorSubject<CacheEntry<T>> subject;
  /**
   * 10 * 60 * 1000 = 600000 ms. An entry stamped at t counts as expired after t + 600000.
   */
  private static long MAX_AGE_MILLIS = 10 * 60 * 1000; // Valid for 10 minutes

  /**
   * Creates a cache that loads its entries from the given source
   */
  public SimpleCache(Observable<CacheEntry<T>> source) {
    subject = BehaviorSubject.create();
    this.source = source;
  }

  /**
   * Provides a stream of the {@link CacheEntry} model, fetching from the source when the cached
   * entry is missing, failed or expired
   */
  public Observable<CacheEntry<T>> loadCached() {
    // A fetch is needed when there is no value yet, the last value failed or had null data, or the
    // value has expired.
    boolean updateNeeded =
        !subject.hasValue() || !isSuccessful(subject.getValue()) || isExpired(subject.getValue());
    // The fetching flag stops a second request from starting while one is still in progress.
    if (!fetching && updateNeeded) {
      fetching = true;

      // Only the first emission from the source is taken, so a single load needs one value.
      source.take(1)
          .observeOn(Schedulers.io())
          .subscribeOn(Schedulers.newThread())
          .subscribe(new DisposableObserver<CacheEntry<T>>() {
            @Override
            public void onNext(CacheEntry<T> response) {
              handleResult(response);
            }

            @Override
            public void onError(Throwable t) {
              Timber.d(t, "SimpleCache onError");
              fetching = false;
              // An error ends the current subject for everyone subscribed to it. clear() then
              // swaps in a fresh subject, so the next call to loadCached starts over.
              subject.onError(t);
              clear();
            }

            @Override
            public void onComplete() {
              Timber.d("SimpleCache onComplete");
              fetching = false;
            }

            private void handleResult(CacheEntry<T> response) {
              fetching = false;
              Timber.d("SimpleCache onNext status: %s", response.statusCode);
              // A previous success is carried forward only when the new response is paired with
              // it. The merged entry keeps the new response's meta.
              if (subject.hasValue()) {
                CacheEntry<T> previous = subject.getValue();
                // Keep the last successful data next to the new response
                if (isSuccessful(previous)) {
                  response =
                      new CacheEntry<>(response.data, previous.data, response.timestamp,
                          response.statusCode, response.meta);
                }
              }
              subject.onNext(response);
            }
          });
    }
    // Callers get the subject that exists at call time. After clear() they need to call again to
    // see new values.
    return subject;
  }

  private boolean isSuccessful(CacheEntry<T> subjectValue) {
    if (subjectValue == null) {
      return false;
    } else {
      // Only 2xx codes with non-null data count as success. For example, a 204 with null data
      // fails.
      boolean successResp = subjectValue.statusCode >= 200 && subjectValue.statusCode < 300;
      return successResp && subjectValue.data != null;
    }
  }

  private boolean isExpired(CacheEntry<T> subjectValue) {
    if (subjectValue == null) {
      // A missing entry is never called expired. The check on whether a value exists covers that
      // case.
      return false;
    } else {
      long expiration = subjectValue.timestamp + MAX_AGE_MILLIS;
      return expiration < System.currentTimeMillis();
    }
  }

  public void clear() {
    subject = BehaviorSubject.create();
  }
}
