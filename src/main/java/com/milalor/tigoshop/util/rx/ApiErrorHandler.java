/*
 * RxJava observer base for CacheEntry streams that turns errors into status codes and reacts on
 * the view. Code 503 opens maintenance and 401 logs out. Subclasses override handleResponse for
 * data.
 */
package com.milalor.tigoshop.util.rx;

import io.reactivex.observers.DisposableObserver;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.ui.DataView;
import com.milalor.tigoshop.util.AppException;
import timber.log.Timber;

import retrofit2.HttpException;

public class ApiErrorHandler {

    public static class ErrorObserver<T> extends DisposableObserver<CacheEntry<T>> {
        private DataView listener;
        /**
         * getClass() returns the runtime subclass, so log lines name the concrete observer.
         */
        private String tag = getClass().getSimpleName();

        public ErrorObserver(DataView listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete() {
            Timber.d("%s.onComplete", tag);
        }

        @Override
        public void onNext(CacheEntry<T> tCacheEntry) {
            handleResponse(tCacheEntry);
        }

        public void handleResponse(CacheEntry<T> tCacheEntry) {
            Timber.d("%s.onNext", tag);
        }

        @Override
        public void onError(Throwable e) {
            Timber.e("%s.onError", tag);
            // A code of 0 means the error carried no status, and it triggers neither branch.
            int code = getErrorCode(e);
            if (isMaintenance(code)) {
                Timber.d("Maintenance mode detected");
                listener.openMaintenance();
            }
            if (isUnauthenticated(code)) {
                Timber.d("Unauthenticated user response");
                listener.logout();
            }
        }

        public boolean isCustomError(Throwable e) {
            return isCustomErrorCode(getErrorCode(e));
        }

        public int getErrorCode(Throwable e) {
            int returnValue = 0;
            // ErrorCodeException is checked before HttpException. Any other throwable yields 0.
            if (e instanceof AppException.ErrorCodeException) {
                returnValue = ((AppException.ErrorCodeException) e).getStatusCode();
            } else if (e instanceof HttpException) {
                returnValue = ((HttpException) e).code();
            }
            return returnValue;
        }

        public boolean isMaintenance(int code) {
            return code == 503;
        }

        public boolean isUnauthenticated(int code) {
            return code == 401;
        }

        public boolean isCustomErrorCode(int code) {
            // Used by isCustomError, which runs getErrorCode first, so only a status of exactly
            // 600 matches.
            return code == 600;
        }
    }
}
