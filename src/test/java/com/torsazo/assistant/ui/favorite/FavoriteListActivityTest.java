package com.torsazo.assistant.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.network.FavoriteApiHelper;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * With the app's own application: the favourites from the stand-in, one selected and deleted;
 * the server and the tabs agree. Nothing in the app opens FavoriteListActivity, so it starts as the
 * manifest declares it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteListActivityTest {
    private String mSession;

    @Before
    public void setUp() {
        BackendStandIn backend = BackendStandIn.start();
        mSession = backend.registerAndLogIn("favourites@mail.example", Md5Util.encrypt("secret12"), "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = mSession;
        info.wwid = backend.accounts.wwidOf(mSession);
        AccountPreferenceHelper.setAccountInfo(info);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String tab(TabLayout tabs, int i) {
        return tabs.getTabAt(i) == null ? null : String.valueOf(tabs.getTabAt(i).getText());
    }

    @Test
    public void selectedFavouriteIsDeletedOnServerAndFromTheTabs() throws Exception {
        ActivityController<FavoriteListActivity> controller =
                Robolectric.buildActivity(FavoriteListActivity.class).setup();
        FavoriteListActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("All 3", tab(tabs, 0));
        assertEquals("Music 2", tab(tabs, 1));
        assertEquals("Stories 1", tab(tabs, 2));

        // the "all" page: its list holds every favourite
        MyFavoriteFragment all = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.list);
            if (f instanceof MyFavoriteFragment && list.getAdapter().getItemCount() == 3) {
                all = (MyFavoriteFragment) f;
            }
        }
        all.getView().findViewById(R.id.manage).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(delete instanceof FavoriteDeleteDialog);
        RecyclerView rows = delete.findViewById(R.id.list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // select "Lullaby" (Music)
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("1 selected", ((TextView) delete.findViewById(R.id.title)).getText().toString());
        delete.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit).performClick();

        waitFor(() -> "All 2".equals(tab(tabs, 0)));
        assertEquals("Music 1", tab(tabs, 1));
        assertEquals("Stories 1", tab(tabs, 2));
        assertEquals(2, ((RecyclerView) all.getView().findViewById(R.id.list)).getAdapter().getItemCount());
        // the stand-in no longer holds it
        assertEquals(1, new FavoriteApiHelper().getFavoriteList(mSession, 1).toBlocking().single().data.size());
        controller.destroy();
    }

    /** How many rows each page that the pager holds shows. */
    private static Set<Integer> pageRows(FavoriteListActivity activity) {
        Set<Integer> rows = new HashSet<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFavoriteFragment) {
                rows.add(((RecyclerView) f.getView().findViewById(R.id.list)).getAdapter().getItemCount());
            }
        }
        return rows;
    }

    @Test
    public void pagesKeepTheirFavouritesWhenTheScreenIsRecreated() throws Exception {
        ActivityController<FavoriteListActivity> controller =
                Robolectric.buildActivity(FavoriteListActivity.class).setup();
        TabLayout before = controller.get().findViewById(R.id.tablayout);
        waitFor(() -> before.getTabCount() == 3);
        // the "all" page and the first category's page
        Set<Integer> rows = pageRows(controller.get());
        assertEquals(2, rows.size());

        controller.recreate(); // e.g. on rotation
        TabLayout tabs = controller.get().findViewById(R.id.tablayout);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(rows, pageRows(controller.get()));
        controller.destroy();
    }
}
