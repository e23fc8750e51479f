/*
 * Renders a RecyclerView list of third-party service authorization entries and sends each row's
 * tap to the matching screen. onBindViewHolder picks the status text, arrow visibility and click
 * action from the entry's type and flags. Book types and taxi_go have fixed screens, redirects
 * open a URL, needAuth entries bind or revoke, and choice entries open AuthSelectActivity.
 * Revoking asks for confirmation, calls the data manager off the main thread and, on success, asks
 * the hosting AuthActivity to reload its list.
 */
package com.torsazo.assistant.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.booklist.BookListActivity;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity;
import com.torsazo.assistant.ui.taxigo.TaxiGoIndexActivity;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.GlideHelper;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Package-private. The same Context is used for inflation, Glide and starting activities, and in
 * the revoke and choice paths it is cast to AuthActivity.
 */
class AuthSubListAdapter extends RecyclerView.Adapter<AuthSubListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Backing list, which may be null, in which case getItemCount reports zero. setData replaces
     * the reference rather than copying it.
     */
    private List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> mOauthInfoList;
    /**
     * Both transformations are built once in the constructor and reused for every row's image
     * load.
     */
    private RoundedCornersTransformation mRoundedCorners;
    private CenterCrop mCenterCrop;

    AuthSubListAdapter(Context context, List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> oauthInfoList) {
        this.mContext = context;
        this.mOauthInfoList = oauthInfoList;

        // The corner radius comes from a dimension resource converted to pixels, so the rounding
        // scales with screen density.
        mRoundedCorners = GlideHelper.createBitmapRoundedCorners(
                mContext,
                mContext.getResources().getDimensionPixelSize(R.dimen.common_card_image_radius));
        mCenterCrop = new CenterCrop();
    }

    /**
     * Swaps in a new list and redraws all rows. There is no diffing, so every visible holder is
     * rebound.
     */
    public void setData(List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> data) {
        mOauthInfoList = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.auth_subtype_list_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every path below sets authTips, the visibility of next and the item click listener, so a
        // recycled holder never keeps the previous entry's text, arrow or tap action.
        final AuthListResponse.OauthServiceInfoBean.OauthInfoBean oauthInfoBean = mOauthInfoList.get(position);
        String serviceImage = oauthInfoBean.iconUrl;
        // With no icon URL, the bundled default drawable is shown with rounded corners only. With
        // a URL, that drawable serves as placeholder and error image, and the remote bitmap is
        // center-cropped before rounding, so the corners are cut on the cropped shape.
        if (TextUtils.isEmpty(serviceImage)) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(R.drawable.restaurant_default_preview)
                    .transform(mRoundedCorners)
                    .into(holder.icon);
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(serviceImage)
                    .placeholder(R.drawable.restaurant_default_preview)
                    .error(R.drawable.restaurant_default_preview)
                    .transform(mCenterCrop, mRoundedCorners)
                    .into(holder.icon);
        }
        holder.title.setText(oauthInfoBean.name);
        // A type that maps to a BookType, compared ignoring case, always opens the book list and
        // needs no authorization. The early return skips the choice message and the
        // redirect/needAuth click logic below.
        if (BookType.fromTypeNameIgnoreCase(oauthInfoBean.type) != null) {
            final BookType bookType = BookType.fromTypeNameIgnoreCase(oauthInfoBean.type);
            holder.authTips.setText(R.string.no_need_auth);
            holder.next.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bookType", bookType);

                    mContext.startActivity(new Intent(mContext, BookListActivity.class).putExtras(bundle));
                }
            });
            return;
        } else if (oauthInfoBean.type != null && oauthInfoBean.type.equals("taxi_go")) {
            // The taxi_go check is case-sensitive and is reached only when the type is not a
            // BookType. It shows the bound state, but the tap opens the TaxiGo screen whether the
            // entry is bound or not.
            holder.authTips.setText(oauthInfoBean.isBound ? R.string.have_auth : R.string.no_auth);

            holder.next.setVisibility(View.VISIBLE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaxiGoIndexActivity.start(mContext);
                }
            });

            return;
        } else if (!oauthInfoBean.needAuth) {
            // Entries that need no authorization hide the arrow, unless the choice block below
            // turns it back on.
            holder.authTips.setText(R.string.no_need_auth);
            holder.next.setVisibility(View.GONE);
        } else {
            holder.authTips.setText(oauthInfoBean.isBound ? R.string.have_auth : R.string.no_auth);
            holder.next.setVisibility(View.VISIBLE);
        }
        // A non-empty choiceMsg on a choice entry overrides the status text set above. For
        // example, needAuth false with isChoice true shows choiceMsg and a visible arrow.
        if (oauthInfoBean.isChoice && oauthInfoBean.choiceMsg != null && !TextUtils.isEmpty(oauthInfoBean.choiceMsg)) {
            holder.authTips.setText(oauthInfoBean.choiceMsg);
            holder.next.setVisibility(View.VISIBLE);
        }
        // A redirect takes precedence over needAuth and isChoice when the click target is picked.
        // If no branch matches, the holder's click listener is cleared.
        if (oauthInfoBean.isRedirect) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAuth(oauthInfoBean.redirectUrl);
                }
            });
        } else if(oauthInfoBean.needAuth){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (oauthInfoBean.isBound) {
                        revokeAuth(oauthInfoBean.type, mContext, oauthInfoBean.name);
                    } else {
                        bindAuth(oauthInfoBean.authUrl, oauthInfoBean.type, mContext);
                    }
                }
            });
        }else if(oauthInfoBean.isChoice){
            // Requires mContext to be an AuthActivity; any other context throws ClassCastException
            // here, during binding.
            AuthActivity authActivity = (AuthActivity) mContext;
            // Opened from the music bind page: go straight to the provider selection
            if( authActivity.getIntent().getStringExtra("head")!=null && authActivity.getIntent().getStringExtra("head").equals("music_bind_page") ) {
                // Removing the extra before starting AuthSelectActivity makes the automatic jump
                // happen once per launch instead of on every rebind of this row.
                authActivity.getIntent().removeExtra("head");
                Intent newIntent = new Intent(mContext, AuthSelectActivity.class);
                newIntent.putExtra("oauthinfo",oauthInfoBean.choiceName);
                mContext.startActivity(newIntent);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent newIntent = new Intent(mContext, AuthSelectActivity.class);
                    newIntent.putExtra("oauthinfo",oauthInfoBean.choiceName);
                    mContext.startActivity(newIntent);
                }
            });
        } else {
            // Entries with no redirect, no needAuth and no choice are not tappable. Clearing the
            // listener stops a recycled holder from running an earlier row's action.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mOauthInfoList == null ? 0 : mOauthInfoList.size();
    }

    /**
     * Redirect entries open their redirectUrl in the in-app browser, then log the URL under a
     * fixed tag.
     */
    private void openAuth(String authUrl) {
        openBrowserUrl(mContext, authUrl);
        Timber.tag("AuthSubListAdapter").d("openAuth: " + authUrl);
    }

    /**
     * Asks for confirmation before unbinding, and cancelling only dismisses the dialog. On submit,
     * the revoke request for the current session and this type runs on the io scheduler. Its
     * result is delivered on the ui scheduler, so the toasts and the list refresh run on the main
     * thread.
     */
    private void revokeAuth(final String type, final Context context,
                            String name) {

        final TorsazoAlertDialog dialog = new TorsazoAlertDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.unbind_tips_title, name),
                mContext.getString(R.string.unbind_tips, name, name));
        dialog.setButtonText(mContext.getString(R.string.auth_no),
                mContext.getString(R.string.auth_ok));
        dialog.setCallback(new TorsazoAlertDialog.Callback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onSubmit() {
                dialog.dismiss();
                Injection.providerDataManager().revokeAuth(UserPreferenceHelper.getSessionId(),
                        type)
                        .subscribeOn(Injection.provideSchedulerProvider().io())
                        .observeOn(Injection.provideSchedulerProvider().ui())
                        .subscribe(new Action1<CommonResponse>() {
                            @Override
                            public void call(CommonResponse response) {
                                // A null response, a non-success response and a thrown error all
                                // show the same failure toast. Only success reloads the list
                                // through the hosting AuthActivity.
                                if (response != null && response.isSuccess()) {
                                    Toast.makeText(context, R.string.unbind_success,
                                            Toast.LENGTH_SHORT).show();
                                    ((AuthActivity) context).getAuthList();

                                } else {
                                    Toast.makeText(context, R.string.unbind_fail,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Toast.makeText(context, R.string.unbind_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
        dialog.show();
    }

    private void bindAuth(String authUrl, String type, Context context) {
        // Types containing "friday" open BrowserUIActivity with a fixed title and the type, and
        // all others open BrowserActivity with just the URL. type must be non-null because
        // contains is called on it.
        if (!type.contains("friday")) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", authUrl);
            context.startActivity(intent);
        } else {
            BrowserUIActivity.Companion.start(context, authUrl, "三方授权", type);
        }
    }

    private void openBrowserUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * Its views are filled through these package-private fields by
     * AuthSubListAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.need_auth_tips)
        TextView authTips;
        @BindView(R.id.next)
        ImageView next;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
