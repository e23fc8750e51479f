/*
 * Drives the outer auth list, whose rows are either OAuth service groups or one validity response,
 * with each row's layout chosen by the row object's class. Every row hosts a nested RecyclerView.
 * Its adapter is created on the first bind of a recycled holder and then refreshed on later binds.
 * The validity row starts collapsed and expands or collapses on tap. It also shares the activity's
 * layout manager so it can scroll the outer list back to the top.
 */
package com.torsazo.assistant.ui.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;
import com.torsazo.assistant.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * auth列表的视图适配器
 */
public class AuthListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Holds the rows in display order: groups appended by addDatas and ValidityResponse rows
     * inserted at index 0 by addDatasToTop. Because both kinds share one list, each row's kind is
     * read with instanceof.
     */
    private List<T> datas;
    private Context mContext;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int TYPE_VALIDITY = 1;
    private final int TYPE_OTHER = 2;
    /**
     * The outer list's layout manager, used by the validity row's bind and click to scroll the
     * outer list to position 0.
     */
    private LinearLayoutManager layoutManager;

    public AuthListAdapter(Context context, LinearLayoutManager linearLayoutManager) {
        this.mContext = context;
        this.layoutManager = linearLayoutManager;
        datas = new ArrayList<>();
    }

    /**
     * Only index 0 is notified, so rows already present shift down by one. E.g. with two groups
     * shown, a validity row lands at 0 and the groups move to 1 and 2.
     */
    public void addDatasToTop(T data) {
        datas.add(0, data);
        notifyItemInserted(0);
    }

    public void addDatas(List<T> more) {
        // start is taken before addAll so the notice covers only the new range. With 3 rows and 2
        // more it reports positions 3 and 4, and an empty list notifies a zero-length range.
        int start = datas.size();
        datas.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }


    @Override
    public int getItemViewType(int position) {

        // Groups map to TYPE_OTHER and validity responses to TYPE_VALIDITY; any other class falls
        // back to the superclass's view type.
        if (datas.get(position) instanceof AuthListResponse.OauthServiceInfoBean) {
            return TYPE_OTHER;
        } else if (datas.get(position) instanceof ValidityResponse) {
            return TYPE_VALIDITY;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == TYPE_OTHER) {
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.auth_subtype_item,
                            parent, false));
        } else if (viewType == TYPE_VALIDITY) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.validity_subtype_item,
                    parent, false);
            return new ValidityViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder basevh, final int position) {

        // Holders are recycled, so each branch sets up the nested list only when it has no adapter
        // yet. This keeps dividers and item decorations from stacking up on every rebind.
        if (basevh instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) basevh;
            holder.subListTitle.setText(((AuthListResponse.OauthServiceInfoBean) datas.get
                    (position)).serviceType);
            if (holder.authSubList.getAdapter() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ApplicationUtils
                        .getApplication());
                holder.authSubList.setLayoutManager(linearLayoutManager);
                UiUtils.addHorizontalDivider(mContext, holder.authSubList, true);
                // The nested adapter gets the copy returned by filterSubList, not the group's own
                // oauthInfo list; on later binds the existing adapter only gets new data through
                // setData.
                AuthSubListAdapter
                        authSubListAdapter = new AuthSubListAdapter(mContext,
                        filterSubList(((
                                AuthListResponse.OauthServiceInfoBean) datas.get
                                (position)).oauthInfo));
                holder.authSubList.setAdapter(authSubListAdapter);
                int dividerSize = ApplicationUtils.getApplication().getResources()
                        .getDimensionPixelSize(R.dimen.auth_sub_list_divider);
                int color = ContextCompat.getColor(mContext,
                        R.color.transparent);
                holder.authSubList.addItemDecoration(new RecyclerViewItemDecoration(0, color,
                        dividerSize, 0));
            } else {
                ((AuthSubListAdapter) holder.authSubList.getAdapter()).setData(
                        filterSubList(((AuthListResponse.OauthServiceInfoBean) datas.get
                                (position)).oauthInfo));
            }
        } else if (basevh instanceof ValidityViewHolder) {

            final ValidityViewHolder holder = (ValidityViewHolder) basevh;
            holder.subListTitle.setText(mContext.getText(R.string.validity_service));
            if (holder.authSubList.getAdapter() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager
                        (ApplicationUtils.getApplication());
                holder.authSubList.setLayoutManager(linearLayoutManager);
                UiUtils.addHorizontalDivider(mContext, holder.authSubList, true);
                // With a null data list no nested adapter is set here. An empty list gives the
                // adapter a separate new ArrayList rather than the response's own list.
                if (((ValidityResponse) datas.get(position)).getValidityDataList() != null) {

                    if (((ValidityResponse) datas.get(position)).getValidityDataList().size() > 0) {

                        ValiditySubListAdapter<ValidityResponse.ValidityData> validityAdapter =
                                new ValiditySubListAdapter<>(mContext, ((ValidityResponse) datas
                                        .get(position)).getValidityDataList());
                        holder.authSubList.setAdapter(validityAdapter);
                    } else {

                        List<ValidityResponse.ValidityData> serviceExpiredList = new ArrayList<>();

                        ValiditySubListAdapter<ValidityResponse.ValidityData> validityAdapter =
                                new ValiditySubListAdapter<>(mContext, serviceExpiredList);
                        holder.authSubList.setAdapter(validityAdapter);
                    }

                }
                int dividerSize = ApplicationUtils.getApplication().getResources()
                        .getDimensionPixelSize(R.dimen.auth_sub_list_divider);
                int color = ContextCompat.getColor(mContext,
                        R.color.transparent);
                holder.authSubList.addItemDecoration(new RecyclerViewItemDecoration(0, color,
                        dividerSize, 0));
            } else {

                // Unlike the group branch, a rebind builds a new ValiditySubListAdapter every time
                // instead of updating the existing one.
                if (((ValidityResponse) datas.get(position)).getValidityDataList() != null) {
                    if (((ValidityResponse) datas.get(position)).getValidityDataList().size() > 0) {
                        ValiditySubListAdapter<ValidityResponse.ValidityData> validityAdapter =
                                new ValiditySubListAdapter<>(mContext, ((ValidityResponse) datas
                                        .get(position)).getValidityDataList());
                        holder.authSubList.setAdapter(validityAdapter);
                    } else {

                        List<ValidityResponse.ValidityData> serviceExpiredList = new ArrayList<>();

                        ValiditySubListAdapter<ValidityResponse.ValidityData> validityAdapter =
                                new ValiditySubListAdapter<>(mContext, serviceExpiredList);
                        holder.authSubList.setAdapter(validityAdapter);
                    }
                }
            }
            // A tap anywhere on the row toggles it, using the adapter's item count as the expanded
            // state. Zero means collapsed, so show() is called and the arrow set to btu_up; any
            // other count calls hide() and sets btu_down. Either way the outer list returns to its
            // first row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ValiditySubListAdapter<ValidityResponse.ValidityData> adapter =
                            (ValiditySubListAdapter) holder.authSubList.getAdapter();
                    // The indicator is looked up from the clicked view, which is this row's
                    // itemView.
                    ImageView imageView = (ImageView) v.findViewById(com.torsazo.assistant.R.id.sub_list_indicator);
                    if (adapter.getItemCount() == 0) {
                        adapter.show();
                        imageView.setImageResource(R.drawable.btu_up);
                    } else {
                        adapter.hide();
                        imageView.setImageResource(R.drawable.btu_down);
                    }
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
            ((ValiditySubListAdapter<ValidityResponse.ValidityData>) holder.authSubList
                    .getAdapter()).hide();
            // Together with hide() just above, every bind leaves the row collapsed with a down
            // arrow, even if it was expanded before being rebound.
            holder.subListIndicator.setImageResource(R.drawable.btu_down);
            // Scrolls the outer list to position 0 with no offset on each bind, so a validity row
            // inserted at the top comes into view.
            layoutManager.scrollToPositionWithOffset(0, 0);

        }

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns a null or empty input as the same instance. Otherwise it returns a new ArrayList
     * with every element in the same order, so the nested adapter holds its own list.
     */
    private
    List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> filterSubList(
            final List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> subList) {
        if (subList == null || subList.isEmpty()) {
            return subList;
        }

        ApplicationUtils.getAppVersionCode();

        List<AuthListResponse.OauthServiceInfoBean.OauthInfoBean> newSubList = new
                ArrayList<>();
        for (AuthListResponse.OauthServiceInfoBean.OauthInfoBean oauthInfoBean : subList) {
            newSubList.add(oauthInfoBean);
        }
        return newSubList;

    }

    /**
     * Holder for a group row: a title set from serviceType and a nested list of that group's OAuth
     * entries.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.sub_list_title)
        TextView subListTitle;
        @BindView(R.id.auth_sub_list)
        RecyclerView authSubList;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the validity row, which adds the collapse indicator image to the title and the
     * nested list.
     */
    public static class ValidityViewHolder extends BaseViewHolder {
        @BindView(R.id.sub_list_title)
        TextView subListTitle;
        @BindView(R.id.sub_list_indicator)
        ImageView subListIndicator;
        @BindView(R.id.auth_sub_list)
        RecyclerView authSubList;

        public ValidityViewHolder(View itemView) {
            super(itemView);
        }
    }
}
