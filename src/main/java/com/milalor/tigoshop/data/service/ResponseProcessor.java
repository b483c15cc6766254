/*
 * Turns each Retrofit Response into a CacheEntry for the downstream observer, and turns non-2xx
 * replies and upstream failures into AppException.ErrorCodeException errors. As an RxJava
 * operator, apply wraps downstream, passing subscription and completion straight through. A
 * successful body is stamped with the current time and status code. An error body is parsed as
 * TigoModels.TokenInfo when present, and each error goes through reportError as well as to
 * downstream.
 */
package com.milalor.tigoshop.data.service;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.gson.GsonProvider;
import com.milalor.tigoshop.data.model.TigoModels;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppException;
import com.milalor.tigoshop.util.Strings;

import java.io.IOException;

import timber.log.Timber;
import retrofit2.HttpException;
import retrofit2.Response;

public class ResponseProcessor<T> implements ObservableOperator<CacheEntry<T>, Response<T>> {

    /**
     * Analytics tag; when Strings.isEmpty judges it empty, reportError sends nothing.
     */
    private String tag;

    public ResponseProcessor(String tag) {
        this.tag = tag;
    }

    @Override
    public Observer<? super Response<T>> apply(final Observer<? super CacheEntry<T>> downstream) throws Exception {
        return new Observer<Response<T>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Hands the upstream Disposable through unchanged, so disposing downstream cancels
                // the upstream request.
                downstream.onSubscribe(d);
            }

            @Override
            public void onNext(Response<T> response) {
                processResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                Timber.d(e, "ProcessResponse onError message:%s, ", e.getMessage());
                // Default for failures that are neither HTTP nor I/O; for example, a Gson
                // exception rethrown from processResponse ends up with code 500.
                int statusCode = 500;
                TigoModels.TokenInfo errorWrapper = null;
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    Timber.d(e, "ProcessResponse onError HttpException.code:%s, ", httpException.code());
                    statusCode = httpException.code();

                    Gson gson = GsonProvider.getGson();
                    // A missing or unreadable error body, or one that parses to null, is caught
                    // here and leaves errorWrapper null, while the HTTP status code is kept.
                    try {
                        Response<?> rawResponse = httpException.response();
                        String body = rawResponse.errorBody().string();
                        errorWrapper = gson.fromJson(body, TigoModels.TokenInfo.class);
                        Timber.e("ProcessResponse onError errorWrapper:%s", errorWrapper.toString());
                    } catch (Exception ex) {
                        Timber.e("ProcessResponse onError failed to parse errorBody");
                    }

                } else if (e instanceof IOException) {
                    // network failure
                    statusCode = 600;
                }

                // The original message is kept; for example, an IOException from a dropped
                // connection becomes code 600 with that exception's message.
                AppException.ErrorCodeException ex = new AppException.ErrorCodeException(statusCode, e.getMessage(), errorWrapper);
                reportError(ex);
                downstream.onError(ex);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

            // A successful response emits one entry. An unsuccessful one ends the stream with an
            // error that carries its status code; for example, a 404 with body "{}" gives code 404
            // and a null wrapper. Any throwable raised here is routed through onError and remapped
            // there.
            private void processResponse(Response<T> response) {
                try {
                    Timber.d("ProcessResponse.onNext response code: %s", response.code());
                    if (response.isSuccessful()) {
                        // Fields in order: body as data, a null slot, the time in milliseconds,
                        // the status code, and another null slot.
                        CacheEntry<T> entry = new CacheEntry<>(response.body(), null, System.currentTimeMillis(), response.code(), null);
                        downstream.onNext(entry);

                    } else {
                        Timber.w("ProcessResponse.onNext Unsuccessful response code, so try ...");

                        String str = response.errorBody().string();
                        Timber.d("responseBody:" + str);

                        AppException.ErrorCodeException exception;
                        // An empty or "{}" body skips Gson entirely, so no wrapper is attached.
                        if (Strings.isEmpty(str) || str.equals("{}")) {
                            exception = new AppException.ErrorCodeException(response.code(), "Unsuccessful API response", null);
                            downstream.onError(exception);
                            reportError(exception);
                        } else {
                            Gson gson = GsonProvider.getGson();
                            TigoModels.TokenInfo errorWrapper = gson.fromJson(str, TigoModels.TokenInfo.class);

                            if (errorWrapper != null)
                                Timber.d("errorWrapper:%s", errorWrapper);

                            exception = new AppException.ErrorCodeException(response.code(), "Unsuccessful API response", errorWrapper);
                            reportError(exception);
                            downstream.onError(exception);
                        }
                    }

                } catch (Throwable t) {
                    // A failure while reading the error body arrives here as an IOException and
                    // becomes code 600; other throwables, which are never HttpException here,
                    // become 500.
                    onError(t);
                }
            }
        };
    }

    /**
     * Protected, so a subclass can change where errors are reported.
     */
    protected void reportError(Throwable throwable) {
        if (!Strings.isEmpty(this.tag)) {
            AnalyticsTracker.trackError(this.tag, throwable);
        }
    }
}
