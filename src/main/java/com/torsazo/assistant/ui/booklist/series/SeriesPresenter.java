/*
 * Fetches one page of series for a category on an IO thread and delivers the result to the view on
 * the main thread, with a flag that keeps fetches from overlapping. The constructor registers the
 * presenter with its view. Each subscription is added to the shared CompositeSubscription, which
 * unsubscribe clears to drop replies that are still pending.
 */
package com.torsazo.assistant.ui.booklist.series;

import android.content.Context;
import android.util.Log;

import com.torsazo.assistant.ui.booklist.KizpadApiHelper;
import com.torsazo.assistant.ui.booklist.KizpadService;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SeriesPresenter implements SeriesContract.Presenter {

    public static final String TAG = "SeriesPresenter";
    private Context context;
    private SeriesContract.View view;
    private CompositeSubscription mSubscriptions;
    private KizpadService bookService;

    /**
     * Set when getSeries starts a fetch and reset in both callbacks, which run on the main thread.
     */
    private volatile boolean runningSeriesTask;

    public SeriesPresenter(Context context, SeriesContract.View view, CompositeSubscription compositeSubscription) {
        this.context = context;
        this.view = view;
        mSubscriptions = compositeSubscription;
        bookService = new KizpadApiHelper().getBookService();
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }


    @Override
    public void getSeries(CateGoryResponse.CateGory cateGory, Paging paging) {
        // A call made while a fetch is running returns at once, so several scroll events at the
        // end of the list give a single request.
        if (runningSeriesTask) {
            return;
        }
        runningSeriesTask = true;

        // Loading is turned off again in whichever callback runs; for example, a next of 2.0 is
        // sent below as page 2 together with the category id.
        view.showLoading(true);
        // paging.getNext() is a number (Gson parses it into a Double), sent as the page to load.
        Subscription seriesSubscription = bookService.getSeries(new KizpadService.SeriesRequest(cateGory.getCatgId(), ((Number) paging.getNext()).intValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SeriesResponse>() {
                    @Override
                    public void call(SeriesResponse seriesResponse) {
                        view.showLoading(false);
                        // Only an errCode of exactly "00" counts as success; any other code
                        // reports an API error and injects nothing.
                        if (seriesResponse.getErrCode().equals("00")) {
                            for (SeriesResponse.Series s : seriesResponse.getSeries()) {
                                Log.d(TAG, "s=" + s.toString());
                            }
                            view.injectSeries(seriesResponse.getSeries(), seriesResponse.getPaging());
                        } else {
                            view.onApiError();
                        }
                        // Reset after the view is updated, so the next scroll can request the page
                        // after the one just added.
                        runningSeriesTask = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "throwable=" + throwable.toString());
                        view.showLoading(false);
                        // Any error emitted by the request ends up here and is reported as a
                        // network error.
                        view.onNetworkError();
                        runningSeriesTask = false;
                    }
                });
        // Tracked so that unsubscribe can cancel the request.
        mSubscriptions.add(seriesSubscription);
    }
}
