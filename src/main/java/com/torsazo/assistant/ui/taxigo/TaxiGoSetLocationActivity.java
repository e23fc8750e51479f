/*
 * Lets the user choose one of their saved TaxiGo favorite addresses as the new default location.
 * Each time the screen starts, it fetches the profile on the io scheduler and shows the current
 * default and the favorites on the ui scheduler. A tap on a favorite sends that item to the
 * server; success sets RESULT_OK and closes the screen. Every subscription goes into one
 * CompositeSubscription, which is created in onCreate and released in onDestroy. Every error path
 * shows a dialog whose confirm button closes the activity.
 */
package com.torsazo.assistant.ui.taxigo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.network.model.TaxiGoLocationItem;
import com.torsazo.assistant.data.network.model.TaxiGoProfile;
import com.torsazo.assistant.data.network.model.TaxiGoResponse;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Activity that allows a user to setup new default location for TaxiGo.
 * <li>Displays the favorite locations the user added before</li>
 * <li>Once selected modify user's default location to the new one.</li>
 */
public class TaxiGoSetLocationActivity extends BaseActivity {

    @BindView(R.id.address_list)
    ListView mAddressList;

    /**
     * Collects the profile fetch and each address update. It must exist before onStart adds to it,
     * and it is unsubscribed in onDestroy so results are no longer delivered to a destroyed
     * activity.
     */
    private CompositeSubscription mCompositeSubscription;

    @BindView(R.id.current_address)
    TextView mCurrentAddress;

    /**
     * With withoutResult true the screen is started plainly and its result is ignored. With false
     * it is started for a result with request code 1, so the caller's onActivityResult receives
     * RESULT_OK after a successful change.
     */
    public static void start(BaseActivity context, boolean withoutResult) {
        Intent starter = new Intent(context, TaxiGoSetLocationActivity.class);
        if (withoutResult) {
            context.startActivity(starter);
        } else {
            context.startActivityForResult(starter, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.taxigo_title);

        // Created here because onStart, which runs after onCreate, adds the first subscription.
        mCompositeSubscription = new CompositeSubscription();

        Timber.tag("TaxiGoChangeLocation").d("onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, not only on creation, so coming back to the screen fetches the
        // profile again and rebuilds the list.
        initLocationList();
    }

    private void initLocationList() {
        // Reset to the not-set text first; it stays that way unless the response reports a default
        // location.
        mCurrentAddress.setText(R.string.taxigo_current_location_not_setting);

        showLoading(getString(R.string.progress_loding_msg));

        Subscription subscription = Injection.providerDataManager()
                .getTaxiGoProfile(AccountPreferenceHelper.getWwid())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        hideLoading();
                    }
                })
                .subscribe(new Action1<TaxiGoResponse.TaxiGoProfileResponse>() {
                    @Override
                    public void call(final TaxiGoResponse.TaxiGoProfileResponse taxiGoProfileResponse) {
                        Timber.tag("TaxiGoChangeLocation")
                                .d("taxiGoProfileResponse: " + JsonUtils.toJson(
                                        taxiGoProfileResponse));
                        // Only error code 0 reaches the list. The listed codes get their own
                        // message and any other code gets the generic server error; each of these
                        // dialogs closes the screen when confirmed.
                        switch (taxiGoProfileResponse.getErrorCode()) {
                            case 0: // success
                                final TaxiGoProfile.TaxiGoLocations taxiGoLocations = taxiGoProfileResponse
                                        .getUserProfile().getLocations();
                                showLocationList(taxiGoLocations);
                                break;

                            case 1003: // third-party service error
                                showErrorDialog(R.string.taxigo_dialog_3rd_party_service_error_msg);
                                break;

                            case 1301: // unauthorized
                                showErrorDialog(R.string.taxigo_dialog_unauthorized_msg);
                                break;

                            default:
                                showErrorDialog(R.string.taxigo_dialog_server_error_msg);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures of the request itself land here rather than in the error-code
                    // switch.
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("TaxiGoChangeLocation").e(throwable);

                        showErrorDialog(R.string.network_error_fail);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    private void showLocationList(final TaxiGoProfile.TaxiGoLocations taxiGoLocations) {
        Timber.tag("TaxiGoChangeLocation").d("TaxiGoLocations: " + JsonUtils.toJson(taxiGoLocations));

        // Without a default location, the placeholder set in initLocationList stays visible.
        if (taxiGoLocations.isDefaultLocationSet()) {
            mCurrentAddress.setText(taxiGoLocations.getDefaultLocation().getAddress());
        }

        // With no favorites there is nothing to choose, so the dialog ends the screen.
        if (!taxiGoLocations.isFavoriteLocationsExist()) {
            showErrorDialog(R.string.taxigo_dialog_favorite_locations_not_exist_msg);
            return;
        }

        // Addresses are copied in list order, so an adapter position equals the index into
        // getFavoriteLocations(). The click handler relies on this: tapping the third row gives
        // position 2, which selects getFavoriteLocations().get(2).
        final List<String> favoriteLocationsList = new ArrayList<>();
        for (int i = 0; i < taxiGoLocations.getFavoriteLocations().size(); ++i) {
            favoriteLocationsList.add(taxiGoLocations.getFavoriteLocations().get(i).getAddress());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.item_taxi_go_address_list, favoriteLocationsList);
        mAddressList.setAdapter(adapter);
        mAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateSelectedLocation(taxiGoLocations.getFavoriteLocations().get(position));
            }
        });
    }

    /**
     * Sends the chosen favorite as the new default without showing a loading indicator. On success
     * the activity returns RESULT_OK and finishes; otherwise an error dialog closes it.
     */
    private void updateSelectedLocation(final TaxiGoLocationItem selectedTaxiGoLocationItem) {
        Timber.tag("TaxiGoChangeLocation")
                .d("Select Location: " + selectedTaxiGoLocationItem.toString());

        Subscription subscription = Injection.providerDataManager()
                .modifyTaxiGoAddress(AccountPreferenceHelper.getWwid(),
                        selectedTaxiGoLocationItem)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<TaxiGoResponse>() {
                    @Override
                    public void call(final TaxiGoResponse taxiGoResponse) {
                        Timber.tag("TaxiGoChangeLocation")
                                .d("TaxiGoResponse: " + JsonUtils.toJson(taxiGoResponse));

                        if (taxiGoResponse.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showErrorDialog(R.string.taxigo_dialog_server_error_msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("TaxiGoChangeLocation").e(throwable);

                        showErrorDialog(R.string.network_error_fail);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    private void showErrorDialog(final int msgId) {
        this.showErrorDialog(this.getString(msgId));
    }

    /**
     * Shows a one-button dialog whose confirm dismisses it and also finishes the activity, so
     * every error leaves this screen. onCancel does nothing.
     */
    private void showErrorDialog(final String msg) {
        final TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
        dialog.setMessage(msg);
        dialog.setButtonText(
                this.getString(
                        R.string.confirm));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onSubmit() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        Timber.tag("TaxiGoChangeLocation").d("onDestroy");

        // Stops any request still in flight before the activity is torn down.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taxi_go_set_location;
    }

    @Override
    protected String getPageName() {
        return "auth";
    }
}
