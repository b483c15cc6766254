/*
 * Fetches usage for a range through the API service, observes the result on the Android main
 * thread, and passes either chart data or an error state to the view. Requests are tracked in a
 * CompositeDisposable that subscribe creates and unsubscribe disposes, so subscribe must run
 * before loadUsage. Each success and each failure is also reported to analytics with the range's
 * track value.
 */
package com.milalor.tigoshop.ui.internetDetails;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import com.milalor.tigoshop.data.gson.CacheEntry;
import com.milalor.tigoshop.data.model.TigoModels.UsageSummary;
import com.milalor.tigoshop.data.repository.ApiService;
import com.milalor.tigoshop.ui.internetDetails.model.TimeRange;
import com.milalor.tigoshop.ui.internetDetails.model.UsageData;
import com.milalor.tigoshop.util.AnalyticsTracker;
import com.milalor.tigoshop.util.AppException;
import com.milalor.tigoshop.util.rx.ApiErrorHandler.ErrorObserver;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Loads the data usage of a time range (getDataUsage with the day count and today's date) and
 * hands it to the chart as UsageData.
 */
public class InternetDetailsPresenter implements InternetDetailsContract.Presenter {

    private ApiService repository;
    private InternetDetailsContract.View view;
    /**
     * Recreated by subscribe when it is absent or disposed, because a disposed CompositeDisposable
     * disposes anything added to it afterwards.
     */
    private CompositeDisposable disposables;
    /**
     * Holds the request for the last requested range. Loading a new range removes it from
     * disposables, and removal also disposes it.
     */
    private ErrorObserver<UsageSummary> usageSubscriber;

    public InternetDetailsPresenter(InternetDetailsContract.View view, ApiService repository) {
        this.view = view;
        this.repository = repository;
        // Registers this presenter with the view, so creating the presenter is enough to connect
        // both sides.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        Timber.d("CompositeDisposable subscribe");
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void unsubscribe() {
        Timber.d("CompositeDisposable unsubscribe");
        // Cancels pending requests. A later loadUsage needs subscribe to run first, or its request
        // is disposed as soon as it is added.
        disposables.dispose();
    }

    @Override
    public void loadUsage(TimeRange range) {
        // Formats today's date as year-month-day with Locale.US, so the digits do not depend on
        // the device locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // Only the latest range's answer reaches the chart.
        if (usageSubscriber != null) disposables.remove(usageSubscriber);
        usageSubscriber = repository.getDataUsage(String.valueOf(range.getNumberOfDays()), date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ErrorObserver<UsageSummary>(view) {
                    @Override
                    public void handleResponse(CacheEntry<UsageSummary> response) {
                        UsageData data = new UsageData(range, response.data);
                        // Converts total bytes to megabytes with one decimal; for example,
                        // 5,242,880 bytes / 1,048,576 gives 5.0. The decimal separator follows the
                        // device's default locale.
                        String megabytes = new DecimalFormat("0.0").format(response.data.totalVolumeBytes() / (1024f * 1024f));
                        AnalyticsTracker.dataUsageHistoryReceived(range.getTrackValue(), data.getDetails(), megabytes);
                        view.showUsage(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base class's handling runs first; this override then adds tracking
                        // and the error view.
                        super.onError(e);
                        Timber.e("getDataUsage onError");
                        String message = e.getMessage();
                        // When an ErrorCodeException carries a server error body, that body's
                        // message replaces the exception message for tracking.
                        if (e instanceof AppException.ErrorCodeException && ((AppException.ErrorCodeException) e).getErrorBody() != null) {
                            message = ((AppException.ErrorCodeException) e).getErrorBody().message();
                        }
                        AnalyticsTracker.dataUsageHistoryFailed(range.getTrackValue(), getErrorCode(e), message);
                        view.showLoadError();
                    }
                });
        // Adding the request to the current composite lets unsubscribe or the next loadUsage
        // cancel it.
        disposables.add(usageSubscriber);
    }
}
