/*
 * Base template that shows an answer's client data entries as a list card, with an optional more
 * button and a source footer. The constructor fills mDataMeta from createDataMeta, so a subclass
 * sets orientation, header, more button and item limit there before any binding runs. onBindData
 * creates the list adapter through createAdapter on the first bind and reuses it afterwards. It
 * then toggles the more button and picks the list background from the same meta.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.ClientDataParams;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.voice.DataSourceUtils;
import com.torsazo.assistant.util.UiUtils;

/**
 * ClientData 数据展示的模板基类
 */
public abstract class ClientDataTemplate<Entry, Params extends ClientDataParams<Entry>,
    Data extends OnlineAnswer.ClientData<Entry, Params>, VH extends ClientDataTemplate.ViewHolder>
    extends OnlineBaseTemplate<Data, VH> {
  protected ClientDataMeta mDataMeta;


  public ClientDataTemplate(Context context, OnlineAnswer onlineAnswer) {
    super(context, onlineAnswer);
    // createDataMeta runs inside the constructor, before subclass field initialisers, so an
    // override must not rely on the subclass's own instance fields.
    mDataMeta = createDataMeta();
  }

  /**
   * 如果继承 ClientDataTemplate， 对 展示数据有不同的要求需要重写该方法， 配置相关信息
   */
  protected ClientDataMeta createDataMeta(){
    return new ClientDataMeta();
  }

  protected abstract ListClientDataAdapter createAdapter(Entry[] entries);

  @Override
  protected void onBindData(VH holder, Data data) {
    Entry[] entries = data.params.getEntries();
    if (entries != null && entries.length > 0 && holder.listView != null) {
      holder.listView.setVisibility(View.VISIBLE);
      // The adapter stays on the RecyclerView, so the layout manager and divider are set only when
      // the adapter is first created, and a reused holder only swaps entries through setData.
      ListClientDataAdapter adapter = (ListClientDataAdapter) holder.listView.getAdapter();
      if (adapter == null) {
        adapter = createAdapter(entries);
        holder.listView.setAdapter(adapter);
        if (mDataMeta.isVerticalList) {
          holder.listView.setLayoutManager(new LinearLayoutManager(mContext));
          UiUtils.addHorizontalDivider(mContext, holder.listView, mDataMeta.showStartDivider);
        } else {
          holder.listView.setLayoutManager(
              new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
          UiUtils.addVerticalDivider(mContext, holder.listView);
        }
      } else {
        adapter.setData(entries, this);
      }
    } else if (holder.listView != null) {
      // A null or empty entries array hides the list.
      holder.listView.setVisibility(View.GONE);
    }

    // The button shows when showMoreButton forces it, or when maxShowItemSize is positive and
    // exceeded: with maxShowItemSize 3, five entries show it and three do not, and 0 turns the
    // count rule off.
    if ((mDataMeta.showMoreButton || (entries != null && mDataMeta.maxShowItemSize > 0 && entries.length > mDataMeta.maxShowItemSize))
        && holder.moreBtn != null) {
      holder.moreBtn.setVisibility(View.VISIBLE);
      holder.moreBtn.setText(mDataMeta.moreResId);

      // A listener from the meta wins; otherwise a non-empty web page url opens in the browser,
      // and with neither the button keeps whatever listener it already had.
      if (mDataMeta.moreBtnClickListener != null) {
        holder.moreBtn.setOnClickListener(mDataMeta.moreBtnClickListener);
      } else {
        if (!TextUtils.isEmpty(data.params.getWebPageUrl())) {
          holder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              BrowserActivity.start(mContext, data.params.getWebPageUrl());
            }
          });
        }
      }
    } else if (holder.moreBtn != null) {
      holder.moreBtn.setVisibility(View.GONE);
    }
    // The background depends only on meta flags, not on whether the more button actually became
    // visible.
    updateListBackground(holder, data.params);

    if (holder.sourceText != null && holder.sourceLogo != null) {
      // The source footer is bound only when both views exist, and always with null as the third
      // argument.
      DataSourceUtils.bindData(holder.sourceText, holder.sourceLogo, null);
    }
  }

  /**
   * Picks corner rounding so the list joins a header above and a more button below: both gives no
   * corners, header only gives bottom corners, button only gives top corners, and neither gives
   * all corners.
   */
  private void updateListBackground(ViewHolder holder, ClientDataParams params) {
    boolean hasHeader = mDataMeta.hasListHeader;
    boolean hasMoreBtn = mDataMeta.showMoreButton;

    if (holder.listView != null) {
      if (hasHeader && hasMoreBtn) {
        holder.listView.setBackgroundResource(R.drawable.common_card_bg_no_corners);
      } else if (hasHeader) {
        holder.listView.setBackgroundResource(R.drawable.common_card_bg_bottom_corners);
      } else if (hasMoreBtn) {
        holder.listView.setBackgroundResource(R.drawable.common_card_bg_top_corners);
      } else {
        holder.listView.setBackgroundResource(R.drawable.common_card_bg_all_corners);
      }
    }
  }


  /**
   * Display settings read by onBindData, updateListBackground and the list template's layout
   * choice; the defaults give a vertical list with no header, no start divider and no forced more
   * button.
   */
  public static class ClientDataMeta{
    public boolean isVerticalList = true;
    /**
     * 是否有通用的 List Header。
     */
    public boolean hasListHeader = false;
    public boolean showStartDivider = false;
    public boolean showMoreButton = false;
    public int moreResId = R.string.common_get_more;
    /**
     * 是否是小卡片。
     * 小卡片的模板布局不同，分别为 layout_template_commont_list_vertical_small 和
     * layout_template_common_list_vertical。
     * 具体差异可看对应的 layout 文件
     */
    public boolean isSmallCard = false;

    /**
     * More 按钮点击事件
     */
    public View.OnClickListener moreBtnClickListener;

    /**
     * 如果大于 0，当数据量大于该值，显示 more 按钮
     */
    public int maxShowItemSize;

    /**
     * Outside this package, instances can be created only through a subclass of ClientDataMeta.
     */
    protected ClientDataMeta(){

    }
  }

  /**
   * Holder for list-card layouts; the list and footer views may be missing from a layout, so the
   * binding can leave them null.
   */
  public static class ViewHolder extends OnlineBaseViewHolder {
    @BindView(R.id.list)
    public RecyclerView listView;

    @BindView(R.id.more_btn)
    Button moreBtn;

    @BindView(R.id.source_logo)
    public ImageView sourceLogo;

    @BindView(R.id.source_text)
    public TextView sourceText;

    public ViewHolder(View itemView) {
      super(itemView);
    }
  }
}
