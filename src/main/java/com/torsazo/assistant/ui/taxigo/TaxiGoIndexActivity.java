/*
 * Shows whether the signed-in account is linked to the taxi service and lets the user link, unlink
 * or change the pickup location. Each onStart queries the link status again. A linked result
 * enables an unlink button and chains a profile query that fills in the default address, while an
 * unlinked result points the button at the OAuth screen. Every network call runs on the io
 * scheduler, delivers on the ui scheduler and is added to one CompositeSubscription that onDestroy
 * unsubscribes. Most failures end in an error dialog whose confirm button closes this screen.
 */
package com.torsazo.assistant.ui.taxigo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.network.model.TaxiGoProfile;
import com.torsazo.assistant.data.network.model.TaxiGoResponse;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.JsonUtils;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class TaxiGoIndexActivity extends BaseActivity {

    @BindView(R.id.service_icon)
    ImageView mServiceIcon;

    @BindView(R.id.auth_status)
    TextView mAuthStatus;

    @BindView(R.id.switch_auth_btn)
    Button mSwitchAuthBtn;

    @BindView(R.id.current_address)
    TextView mCurrentAddress;

    /**
     * Holds every in-flight request started here. It is created in onCreate, before onStart can
     * make the first request, and is unsubscribed only in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription;

    public static void start(Context context) {
        Intent starter = new Intent(context, TaxiGoIndexActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.taxigo_title);

        mCompositeSubscription = new CompositeSubscription();
        loadIcon();

        Timber.tag("TaxiGoIndex").d("onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        getAuthStatus();
    }

    /**
     * Loads the service icon from a fixed remote image as a bitmap. The same local drawable shows
     * while it loads and on failure, and FitCenter scales the image to fit inside the view without
     * cropping.
     */
    private void loadIcon() {
        Glide.with(this)
                .asBitmap()
                .load("https://cdn.example/icon/taxigo.png")
                .placeholder(R.drawable.restaurant_default_preview)
                .error(R.drawable.restaurant_default_preview)
                .transform(new FitCenter())
                .into(mServiceIcon);
    }

    /**
     * Asks the server for the link state of the current account id and rebuilds the button and
     * address views from the returned error code. Each call adds a new subscription to the
     * composite, and earlier ones are not removed until onDestroy.
     */
    private void getAuthStatus() {
        Subscription subscription = Injection.providerDataManager().checkTaxiGoOauthStatus(AccountPreferenceHelper.getWwid())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<TaxiGoResponse>() {
                    @Override
                    public void call(TaxiGoResponse taxiGoResponse) {
                        Timber.tag("TaxiGoIndex").d("getAuthStatus: " + JsonUtils.toJson(taxiGoResponse));
                        // The error code picks one of three layouts. 0 is the linked layout, 1321
                        // and 1322 share the not-linked layout, and any other code disables the
                        // button and shows the server error dialog.
                        switch (taxiGoResponse.getErrorCode()) {
                            case 0:
                                mAuthStatus.setText(R.string.have_auth);
                                mSwitchAuthBtn.setText(R.string.taxigo_switch_auth_btn_do_unlink);
                                mSwitchAuthBtn.setEnabled(true);
                                mSwitchAuthBtn.setBackgroundResource(R.drawable.btn_red_20_gray);
                                // Unlinking goes through a confirmation dialog first rather than
                                // calling the server directly.
                                mSwitchAuthBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmUnlinkOauth();
                                    }
                                });
                                // The address row reacts to taps only while the account is linked.
                                mCurrentAddress.setClickable(true);
                                // Get current address.
                                getCurrentAddress();
                                break;
                            case 1322:
                            case 1321:
                                mAuthStatus.setText(R.string.no_auth);
                                mSwitchAuthBtn.setText(R.string.taxigo_switch_auth_btn_do_link);
                                mSwitchAuthBtn.setEnabled(true);
                                mSwitchAuthBtn.setBackgroundResource(R.drawable.btn_red_gray);
                                // Linking leaves this screen for the OAuth web page, and the new
                                // state is read by onStart when the user comes back.
                                mSwitchAuthBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doLinkOauth();
                                    }
                                });
                                mCurrentAddress.setClickable(false);
                                break;
                            default:
                                // Disable Sign-In button and TextView.
                                mSwitchAuthBtn.setEnabled(false);
                                mSwitchAuthBtn.setBackgroundResource(R.drawable.btn_red_gray);
                                mCurrentAddress.setClickable(false);
                                // Show dialog
                                showErrorDialog(R.string.taxigo_dialog_server_error_msg);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("TaxiGoIndex").e(throwable);
                        // Show Error Dialog
                        showErrorDialog(R.string.taxigo_dialog_network_unavailable_msg);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Resets the address row to the not-set text and line background before querying, so the row
     * keeps that look whenever the profile has no default location or the query fails. It is
     * called only from the linked branch of getAuthStatus.
     */
    private void getCurrentAddress() {
        // First, change the TextView appearance.
        mCurrentAddress.setText(R.string.taxigo_current_location_not_setting);
        mCurrentAddress.setBackgroundResource(R.color.device_line);

        // Query the latest userProfile.
        Subscription subscription = Injection.providerDataManager().getTaxiGoProfile(AccountPreferenceHelper.getWwid())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<TaxiGoResponse.TaxiGoProfileResponse>() {
                    @Override
                    public void call(TaxiGoResponse.TaxiGoProfileResponse taxiGoProfileResponse) {
                        Timber.tag("TaxiGoIndex").d("taxiGoProfileResponse: " + JsonUtils.toJson(taxiGoProfileResponse));
                        switch (taxiGoProfileResponse.getErrorCode()) {
                            case 0:
                                TaxiGoProfile.TaxiGoLocations locations = taxiGoProfileResponse.getUserProfile().getLocations();
                                // Code 0 without a default location leaves the not-set text in
                                // place and shows no dialog.
                                if (locations.isDefaultLocationSet()) {
                                    mCurrentAddress.setText(locations.getDefaultLocation().getAddress());
                                    mCurrentAddress.setBackgroundColor(Color.TRANSPARENT);
                                }
                                break;
                            // 1003 and 1301 each get their own dialog message, and any other
                            // nonzero code falls back to the generic server error.
                            case 1003:
                                showErrorDialog(R.string.taxigo_dialog_3rd_party_service_error_msg);
                                break;
                            case 1301:
                                showErrorDialog(R.string.taxigo_dialog_unauthorized_msg);
                                break;
                            default:
                                showErrorDialog(R.string.taxigo_dialog_server_error_msg);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("TaxiGoIndex").e(throwable);
                        showErrorDialog(R.string.network_error_fail);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Only starts the OAuth screen and requests no result. The new link state is picked up by the
     * next onStart.
     */
    private void doLinkOauth() {
        TaxiGoOauthActivity.start(this);
    }

    /**
     * Calls the server to unlink the current account. Code 0 closes this screen, 1321 and 1323
     * show the server's own error detail in a long toast and keep the screen open, and any other
     * code shows the server error dialog.
     */
    private void doUnlinkOauth() {
        Subscription subscription = Injection.providerDataManager().unlinkTaxiGoAccount(AccountPreferenceHelper.getWwid())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<TaxiGoResponse>() {
                    @Override
                    public void call(TaxiGoResponse taxiGoResponse) {
                        Timber.tag("TaxiGoIndex").d("doUnlinkOauth: " + JsonUtils.toJson(taxiGoResponse));
                        switch (taxiGoResponse.getErrorCode()) {
                            case 0:
                                finish();
                                break;
                            case 1321:
                            case 1323:
                                Toast.makeText(TaxiGoIndexActivity.this, taxiGoResponse.getErrorDetail(), Toast.LENGTH_LONG).show();
                                break;
                            default:
                                showErrorDialog(R.string.taxigo_dialog_server_error_msg);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("TaxiGoIndex").e(throwable);
                        showErrorDialog(R.string.network_error_fail);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Asks the user to confirm before unlinking. Cancel only dismisses the dialog, while submit
     * dismisses it first and then sends the unlink request.
     */
    private void confirmUnlinkOauth() {
        final TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
        dialog.setMessage(R.string.taxigo_dialog_confirm_unlink_title,
                R.string.taxigo_dialog_confirm_unlink_msg);
        dialog.setButtonText(getString(R.string.taxigo_dialog_confirm_unlink_cancel),
                getString(R.string.taxigo_dialog_confirm_unlink_confirm));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                doUnlinkOauth();
            }
        });
        dialog.show();
    }

    /**
     * Public and taking a View, which is the shape of a click handler. It opens the location
     * screen with false, where the OAuth screen passes true.
     */
    public void changeLocation(View view) {
        TaxiGoSetLocationActivity.start(this, false);
    }

    private void showErrorDialog(int msgResId) {
        showErrorDialog(getString(msgResId));
    }

    /**
     * Every error dialog built here closes this activity when its button is pressed, and its
     * onCancel does nothing.
     */
    private void showErrorDialog(String msg) {
        final TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
        dialog.setMessage(msg);
        dialog.setButtonText(getString(R.string.confirm));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK shows a success message, and any other result goes to the
        // base class unchanged. This dialog sets no callback, so it does not finish the screen.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Set Location Success
            TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
            dialog.setMessage(getString(R.string.taxigo_dialog_change_location_success_msg));
            dialog.setButtonText(getString(R.string.confirm));
            dialog.show();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        Timber.tag("TaxiGoIndex").d("onDestroy");
        // Unsubscribing before super.onDestroy stops pending responses from touching the views of
        // a destroyed activity.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the four view ids bound by the view binding, since each lookup
        // there is required.
        return R.layout.activity_taxi_go_index;
    }

    @Override
    protected String getPageName() {
        return "auth";
    }
}
