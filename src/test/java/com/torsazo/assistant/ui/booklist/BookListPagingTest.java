package com.torsazo.assistant.ui.booklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torsazo.assistant.ui.booklist.category.CategoryContract;
import com.torsazo.assistant.ui.booklist.category.CategoryPresneter;
import com.torsazo.assistant.ui.booklist.goods.GoodsContract;
import com.torsazo.assistant.ui.booklist.goods.GoodsPresenter;
import com.torsazo.assistant.ui.booklist.model.CateGoryResponse;
import com.torsazo.assistant.ui.booklist.model.GoodsResponse;
import com.torsazo.assistant.ui.booklist.model.Paging;
import com.torsazo.assistant.ui.booklist.model.SeriesResponse;
import com.torsazo.assistant.ui.booklist.series.SeriesContract;
import com.torsazo.assistant.ui.booklist.series.SeriesPresenter;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.subscriptions.CompositeSubscription;

/**
 * Through the book-list presenters and the stand-in's KIZPAD feed: categories, a category's
 * series a page at a time, a series' goods a page at a time; and a feed that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class BookListPagingTest {

    @Before
    public void setUp() {
        BackendStandIn.start();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the category, series and goods screens are told. */
    static class Screen {
        final List<CateGoryResponse.CateGory> categories = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        Paging paging;
        int calls;
        int networkErrors;

        void page(List<String> page, Paging paging) {
            names.addAll(page);
            this.paging = paging;
            calls++;
        }

        final CategoryContract.View category = new CategoryContract.View() {
            @Override public void injectCategorys(List<CateGoryResponse.CateGory> list) { categories.addAll(list); calls++; }
            @Override public void hasSeries(CateGoryResponse.CateGory c, SeriesResponse.Series s) { names.add(s.getSerName()); calls++; }
            @Override public void hasMoreSeries(CateGoryResponse.CateGory c, List<SeriesResponse.Series> s, Paging p) { series.injectSeries(s, p); }
            @Override public void onNetworkError() { networkErrors++; calls++; }
            @Override public void onApiError() { calls++; }
            @Override public void showLoading(boolean bool) { }
            @Override public void setPresenter(CategoryContract.Presenter presenter) { }
        };

        final SeriesContract.View series = new SeriesContract.View() {
            @Override public void injectSeries(List<SeriesResponse.Series> s, Paging p) {
                List<String> page = new ArrayList<>();
                for (SeriesResponse.Series one : s) page.add(one.getSerName());
                page(page, p);
            }
            @Override public void onNetworkError() { networkErrors++; calls++; }
            @Override public void onApiError() { calls++; }
            @Override public void showLoading(boolean bool) { }
            @Override public void setPresenter(SeriesContract.Presenter presenter) { }
        };

        final GoodsContract.View goods = new GoodsContract.View() {
            @Override public void injectGoods(List<GoodsResponse.Goods> g, Paging p) {
                List<String> page = new ArrayList<>();
                for (GoodsResponse.Goods one : g) page.add(one.getGdsName());
                page(page, p);
            }
            @Override public void onNetworkError() { networkErrors++; calls++; }
            @Override public void onApiError() { calls++; }
            @Override public void showLoading(boolean bool) { }
            @Override public void setPresenter(GoodsContract.Presenter presenter) { }
        };
    }

    @Test
    public void loadMoreGivesTheNextPageOfSeriesAndGoods() throws Exception {
        Screen screen = new Screen();
        CompositeSubscription subscriptions = new CompositeSubscription();
        CategoryPresneter categories = new CategoryPresneter(RuntimeEnvironment.getApplication(),
                screen.category, subscriptions, BookType.KIZPAD);
        categories.getCategorys();
        waitFor(() -> screen.calls == 1);
        assertEquals("Picture books", screen.categories.get(0).getCatgName());

        // a category with several series: the first page, then the next one
        categories.getSeries(screen.categories.get(0));
        waitFor(() -> screen.calls == 2);
        SeriesPresenter series = new SeriesPresenter(RuntimeEnvironment.getApplication(), screen.series, subscriptions);
        series.getSeries(screen.categories.get(0), screen.paging);
        waitFor(() -> screen.calls == 3);
        assertEquals("[Animals, Seasons, Bedtime]", screen.names.toString());
        assertNull(screen.paging.getNext());

        // the goods of one series, a page at a time
        screen.names.clear();
        GoodsPresenter goods = new GoodsPresenter(RuntimeEnvironment.getApplication(), screen.goods, subscriptions, BookType.KIZPAD);
        SeriesResponse.Series animals = new com.google.gson.Gson().fromJson(
                "{\"serId\":\"kp-s1\",\"serName\":\"Animals\"}", SeriesResponse.Series.class);
        goods.getGoods(animals, null);
        waitFor(() -> screen.calls == 4);
        goods.getGoods(animals, screen.paging);
        waitFor(() -> screen.calls == 5);
        assertEquals("[The Bear, The Owl, The Whale]", screen.names.toString());
        assertNull(screen.paging.getNext());
    }

    @Test
    public void aFeedThatFailsIsReportedAsANetworkError() throws Exception {
        Screen screen = new Screen();
        GoodsPresenter goods = new GoodsPresenter(RuntimeEnvironment.getApplication(), screen.goods,
                new CompositeSubscription(), BookType.IBO);
        goods.getDescripiton("no-such-list.json");
        waitFor(() -> screen.calls == 1);
        assertEquals(1, screen.networkErrors);
        assertTrue(screen.names.isEmpty());
    }
}
