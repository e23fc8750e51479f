/*
 * Loads the book categories for one book source and, for a chosen category, its series, and
 * reports each result to a CategoryContract view. The constructor builds only the service that
 * matches the BookType and then registers itself with the view. getCategorys calls that service on
 * an IO thread and delivers the result on the main thread. getSeries asks the kizpad service for a
 * category's series and tells the view whether there is one series or several. Both requests are
 * added to the shared CompositeSubscription, so unsubscribe cancels any that are still pending.
 */
package com.torsazo.assistant.ui.booklist.category;

import android.content.Context;
import android.util.Log;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.ui.AstroService;
import com.torsazo.assistant.ui.booklist.AstroApiHelper;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.booklist.BookastApiHelper;
import com.torsazo.assistant.ui.booklist.BookastService;
import com.torsazo.assistant.ui.booklist.IboApiHelper;
import com.torsazo.assistant.ui.booklist.IboService;
import com.torsazo.assistant.ui.booklist.KizpadApiHelper;
import com.torsazo.assistant.ui.booklist.KizpadService;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class CategoryPresneter implements CategoryContract.Presenter {
    public static final String TAG = "CategoryPresneter";
    /**
     * Shared with the caller. Every request made here is added to it, and unsubscribe clears it,
     * which cancels pending requests but leaves it usable for new ones.
     */
    private CompositeSubscription mSubscriptions;
    private Context context;
    private CategoryContract.View view;
    /**
     * Only the service for bookType is created in the constructor; the other three stay null.
     */
    private KizpadService kizpadService;
    private AstroService astroService;
    private BookastService bookastService;
    private IboService iboService;
    /**
     * Fixed at construction. It selects both the service that is created and the branch that
     * getCategory takes.
     */
    private BookType bookType;

    public CategoryPresneter(Context context,
                      CategoryContract.View view,
                      CompositeSubscription subscription, BookType bookType) {
        this.context = context;
        this.view = view;
        this.mSubscriptions = subscription;
        this.bookType = bookType;
        // getCategory switches on the same bookType, so it always reaches the service set here.
        switch (bookType){
            case KIZPAD:
                kizpadService = new KizpadApiHelper().getBookService();
                break;
            case BOOKAST:
                bookastService = new BookastApiHelper().getBookService();
                break;
            case IBO:
                iboService = new IboApiHelper().getIboService();
                break;
            case ASTRO:
                astroService = new AstroApiHelper().getAstroService();
                break;
        }

        // Registering with the view last means the view only receives a presenter whose service is
        // already built.
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void getCategorys() {
        getCategory();
    }

    /**
     * Subscribes to the category request of the service chosen by bookType. Results are observed
     * on the main thread so the view callbacks can update the UI.
     */
    private void getCategory(){
        Subscription subscription = null;
        switch (bookType){
            case KIZPAD:
                 subscription = kizpadService.getCategory()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CateGoryResponse>() {
                            @Override
                            public void call(CateGoryResponse response) {
                                // The category list reaches the view only when the error code is
                                // "00"; any other code calls onApiError. A failure of the request
                                // itself goes to the Throwable callback instead.
                                if (response.getErrCode().equals("00")) {
                                    LogUtil.d(TAG, "cateGory=" + response.toString());
                                    // The loop only logs each category.
                                    for(CateGoryResponse.CateGory cate : response.getCateGories()){
                                        LogUtil.d(TAG,"cate=" + cate.toString());
                                    }

                                    view.injectCategorys(response.getCateGories());
                                } else {
                                    view.onApiError();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any failure of the request is logged and then ends in
                                // onNetworkError.
                                LogUtil.d(TAG, "throwable=" + throwable.toString());
                                view.onNetworkError();
                            }
                        });
                break;
            case BOOKAST:
                subscription = bookastService.getCategory()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CateGoryResponse>() {
                            @Override
                            public void call(CateGoryResponse response) {
                                if (response.getErrCode().equals("00")) {
                                    LogUtil.d(TAG, "cateGory=" + response.toString());
                                    for(CateGoryResponse.CateGory cate : response.getCateGories()){
                                        Timber.d(TAG,"cate=" + cate.toString());
                                    }

                                    view.injectCategorys(response.getCateGories());
                                } else {
                                    view.onApiError();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.d(TAG, "throwable=" + throwable.toString());
                                view.onNetworkError();
                            }
                        });
                break;
            case IBO:
                subscription = iboService.getCategory().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CateGoryResponse>() {
                            @Override
                            public void call(CateGoryResponse cateGoryResponse) {
                                // IBO and ASTRO responses skip the error-code check and pass the
                                // category list straight to the view.
                                view.injectCategorys(cateGoryResponse.getCateGories());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.d(TAG, "throwable=" + throwable.toString());
                                view.onNetworkError();
                            }
                        });
                break;
            case ASTRO:
                subscription = astroService.getCategory().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CateGoryResponse>() {
                            @Override
                            public void call(CateGoryResponse cateGoryResponse) {
                                view.injectCategorys(cateGoryResponse.getCateGories());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.d(TAG, "throwable=" + throwable.toString());
                                view.onNetworkError();
                            }
                        });
                break;
        }


        // Tracking the subscription lets unsubscribe cancel a request that is still in flight when
        // the view goes away.
        mSubscriptions.add(subscription);
    }

    @Override
    public void getSeries(final CateGoryResponse.CateGory cateGory) {
        // The loading indicator is shown before the request; both the success callback and the
        // error callback hide it again.
        view.showLoading(true);
        // Always asks the kizpad service for page 1 of the category's series, whatever the
        // bookType is.
        Subscription subscription = kizpadService.getSeries(new KizpadService.SeriesRequest(cateGory.getCatgId(),1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SeriesResponse>() {
                    @Override
                    public void call(SeriesResponse series) {
                        Log.d(TAG, "series=" + series);
                        view.showLoading(false);
                        if(series.getErrCode().equals("00")) {
                            // One series goes to hasSeries, and more than one goes to
                            // hasMoreSeries together with the paging. An empty list with code "00"
                            // only hides the loading indicator.
                            if(series.getSeries().size() == 1) {
                                view.hasSeries(cateGory, series.getSeries().get(0));
                            }
                            else if(series.getSeries().size() > 1){
                                view.hasMoreSeries(cateGory, series.getSeries(), series.getPaging());
                            }
                        }else{
                            view.onApiError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "throwable=" + throwable.toString());
                        view.showLoading(false);
                        view.onNetworkError();
                    }
                });

        mSubscriptions.add(subscription);
    }
}
