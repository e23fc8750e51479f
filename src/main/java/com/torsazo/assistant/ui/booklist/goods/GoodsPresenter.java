/*
 * Loads goods for the goods view from one of three book services, chosen by BookType. The
 * constructor builds only the matching service and registers itself with the view. Each loader
 * shows the loading indicator, runs its request on an IO thread, handles the result on the main
 * thread, passes goods and paging to injectGoods, and hides the indicator. Every request is added
 * to the shared CompositeSubscription, so unsubscribe cancels pending ones. The runningGoodTask
 * flag makes each loader return early while it is set.
 */
package com.torsazo.assistant.ui.booklist.goods;

import android.content.Context;
import android.util.Log;

import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.booklist.BookastApiHelper;
import com.torsazo.assistant.ui.booklist.BookastService;
import com.torsazo.assistant.ui.booklist.IboApiHelper;
import com.torsazo.assistant.ui.booklist.IboService;
import com.torsazo.assistant.ui.booklist.KizpadApiHelper;
import com.torsazo.assistant.ui.booklist.KizpadService;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GoodsPresenter implements GoodsContract.Presenter {
    public static final String TAG = "GoodsPresenter";

    private CompositeSubscription mSubscriptions;
    private Context context;
    private GoodsContract.View view;
    private KizpadService kizpadService;
    private BookastService bookService;
    private IboService iboService;
    private BookType bookType;
    /**
     * Set by the kizpad loader and cleared in every callback. Each loader returns at once while it
     * is true, so repeated scroll events do not request the same page twice.
     */
    private volatile boolean runningGoodTask;

    public GoodsPresenter(Context context,
                   GoodsContract.View view,
                   CompositeSubscription subscription, BookType bookType) {
        this.context = context;
        this.view = view;
        this.mSubscriptions = subscription;
        this.bookType = bookType;
        // Only the service for bookType is built and the other two stay null. The fragment calls
        // the loader that matches its type.
        switch (bookType){
            case KIZPAD:
                kizpadService = new KizpadApiHelper().getBookService();
                break;
            case BOOKAST:
                bookService = new BookastApiHelper().getBookService();
                break;
            case IBO:
                iboService = new IboApiHelper().getIboService();
                break;
        }

        // Registers with the view only after the service exists.
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();

    }

    /**
     * Does nothing; loading starts from the view's calls.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void getGoods(SeriesResponse.Series series, Paging paging) {
        // A call made while a page is still loading is dropped, not queued. The fragment's scroll
        // listener fires again on the next scroll to the bottom.
        if(runningGoodTask){
            return;
        }
        runningGoodTask = true;
        // The indicator is shown only after the guard, so a dropped call leaves it as it is.
        view.showLoading(true);
        // The first load has no paging yet and asks for page 1; later loads ask for the next page.
        Subscription subscription = kizpadService.getGoods(new KizpadService.GoodsRequest(series.getSerId(),
                paging == null ? 1 : ((Number) paging.getNext()).intValue()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsResponse>() {
                    @Override
                    public void call(GoodsResponse goodsResponse) {
                        view.showLoading(false);
                        // Only error code "00" passes goods and paging to the view. Other codes
                        // call onApiError, which in GoodsFragment closes the screen.
                        if(goodsResponse.getErrCode().equals("00")) {
                            Log.d(TAG, "goodsResponse=" + goodsResponse.toString());
                            // The loop only logs each item.
                            for(GoodsResponse.Goods goods : goodsResponse.getGoods()){
                                Log.d(TAG,goods.toString());
                            }

                            view.injectGoods(goodsResponse.getGoods(),
                                    goodsResponse.getPaging());
                        }else{
                            view.onApiError();
                        }
                        // Cleared after both the success path and the API-error path, so the next
                        // scroll can request another page.
                        runningGoodTask = false;

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "throwable=" + throwable.toString());
                        view.showLoading(false);
                        view.onNetworkError();
                        // The flag is cleared on failure too, so a later call is not blocked.
                        runningGoodTask = false;
                    }
                });

        mSubscriptions.add(subscription);
    }

    @Override
    public void getGoods(String categoryId) {
        // Shares the runningGoodTask guard, so it returns early while a kizpad request is running.
        if(runningGoodTask){
            return;
        }
        view.showLoading(true);
        // Sends only the category id; this request carries no page number.
        Subscription subscription = bookService.getGoods(new BookastService.GoodsRequest(categoryId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsResponse>() {
                    @Override
                    public void call(GoodsResponse goodsResponse) {
                        view.showLoading(false);
                        if(goodsResponse.getErrCode().equals("00")) {
                            Log.d(TAG, "goodsResponse=" + goodsResponse.toString());
                            for(GoodsResponse.Goods goods : goodsResponse.getGoods()){
                                Log.d(TAG,goods.toString());
                            }

                            view.injectGoods(goodsResponse.getGoods(),
                                    goodsResponse.getPaging());
                        }else{
                            view.onApiError();
                        }
                        runningGoodTask = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "throwable=" + throwable.toString());
                        view.showLoading(false);
                        view.onNetworkError();
                        runningGoodTask = false;
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void getDescripiton(String description) {
        // description is passed unchanged to iboService.getGoods. GoodsFragment supplies the
        // category's goods URL here.
        if(runningGoodTask){
            return;
        }
        view.showLoading(true);
        // This request is added to mSubscriptions, so unsubscribe() cancels it. There
        // is no error-code check, so any response body goes straight to the view.
        Subscription subscription = iboService.getGoods(description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsResponse>() {
                    @Override
                    public void call(GoodsResponse goodsResponse) {
                        view.showLoading(false);
                        Log.d(TAG, "goodsResponse=" + goodsResponse.toString());
                        for(GoodsResponse.Goods goods : goodsResponse.getGoods()){
                            Log.d(TAG,goods.toString());
                        }

                        view.injectGoods(goodsResponse.getGoods(),
                                goodsResponse.getPaging());
                        runningGoodTask = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "throwable=" + throwable.toString());
                        view.showLoading(false);
                        view.onNetworkError();
                        runningGoodTask = false;
                    }
                });
        mSubscriptions.add(subscription);
    }
}
