/*
 * Base template for one online answer card in the conversation list. onCreateViewHolder inflates a
 * common frame and nests the subclass layout from getTemplateLayout inside its content area.
 * onBindViewHolder then fills the display text and logo, passes the flattened payload to
 * onBindData, and shows context hints only on the last list item. Values given to setAppKey,
 * setHintTimeout and setOnlineAnswerType are read during binding, so they take effect only if set
 * before the holder is bound.
 */
package com.torsazo.assistant.ui.main.voice.template.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.voice.adapter.FlattenTypeAdapter;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.adapter.ContextHintAdapter;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;
import com.torsazo.speech.QaControlParam;

import java.util.List;

import timber.log.Timber;

/**
 * T is the payload type passed to onBindData, and VH is the holder the subclass builds from the
 * inflated root.
 */
public abstract class OnlineBaseTemplate<T, VH extends OnlineBaseTemplate.OnlineBaseViewHolder>
    extends TemplateViewBinder<OnlineAnswer, VH> {

  private VH mHolder;
  private View mContentView;
  private String mQuery;
  private String mAppkey;
  public String mMessageId;
  protected String mAnswerType;
  private boolean mHintTimeout;

  public OnlineBaseTemplate(Context context, OnlineAnswer onlineAnswer) {
    super(context, onlineAnswer);

    // The message id is taken once here and read by ListClientDataAdapter.trackEntryClick through
    // this public field.
    mMessageId = onlineAnswer.getMessageId();
  }

  protected abstract VH onCreateViewHolder(View root);

  @Override
  protected VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    Timber.tag("OnlineBaseTemplate").d("onCreateViewHolder");
    View root = inflater.inflate(R.layout.layout_template_online_base, parent, false);
    // A layout id of zero or below means no content area: the frame is hidden, and only the
    // display text and hints remain.
    int templateId = getTemplateLayout();
    FrameLayout contentLayout = root.findViewById(com.torsazo.assistant.R.id.content_layout);
    if (templateId > 0) {
      contentLayout.setVisibility(View.VISIBLE);
      View content = inflater.inflate(getTemplateLayout(), parent, false);
      // This fixed id lets onBindViewHolder find the nested content again as mContentView.
      content.setId(com.torsazo.assistant.R.id.template_view);
      contentLayout.addView(content);
    } else {
      contentLayout.setVisibility(View.GONE);
    }
    root.setTag(false);

    return onCreateViewHolder(root);
  }

  @Override
  protected void onBindViewHolder(VH holder, OnlineAnswer data) {
    mHolder = holder;
    onBindDisplayText(holder, data);

    // onBindData runs only for a non-null flattened payload, and the cast to T is unchecked, so a
    // payload of the wrong type is not caught here.
    if (getFlattenType() != null) {
      onBindData(holder, (T) Preconditions.checkNotNull(getFlattenType()));
    }
    onBindContextHint(holder, data);

    mQuery = data.getQuery();
    mContentView = holder.itemView.findViewById(com.torsazo.assistant.R.id.template_view);
  }

  protected abstract int getTemplateLayout();

  protected abstract void onBindData(VH holder, T data);

  public void setAppKey(String key) {
    mAppkey = key;
  }

  public void setHintTimeout() {
    mHintTimeout = true;
  }

  public void setOnlineAnswerType(String type) {
    mAnswerType = type;
  }

  @Override
  public void executeAutoAction() {
    super.executeAutoAction();
  }

  private void onBindDisplayText(VH holder, OnlineAnswer data) {
    // getLanguageOutput must not return null; a null or empty display text hides the whole display
    // row.
    String text = data.getLanguageOutput().getDisplayText();
    if (!TextUtils.isEmpty(text)) {
      holder.displayTextView.setVisibility(View.VISIBLE);
      holder.displayText.setText(text);
      holder.displayText.setTag(false);
      // The logo follows mAppkey, so setAppKey must run before binding to take effect.
      holder.displayLogo.setImageResource(getLogoByAppKey(mAppkey));

    } else {
      holder.displayTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Hints show only when this holder sits at the adapter's last position: in a five-item list only
   * position 4 shows them.
   */
  private void onBindContextHint(VH holder, OnlineAnswer data) {
    //只在最后一个对话显示
    if (holder.getAdapterPosition() != (mAdapter.getItemCount() - 1)) {
      holder.hintView.setVisibility(View.GONE);
      return;
    }

    // When the answer has no context hint, the hint row is still shown, and a null list is passed
    // to the adapter.
    List<OnlineAnswer.ContextHint.HintInfo> adapter = null;
    OnlineAnswer.ContextHint contextHint = data.getContextHint();
    if (contextHint != null) {
      adapter = contextHint.getHints();
    }
    holder.hintView.setVisibility(View.VISIBLE);
    initContextHintAdapter(holder.hintView, adapter);
  }

  /**
   * The layout manager, spacing decoration and adapter are created once per RecyclerView; later
   * binds only refresh the answer, timeout and hints, so the decoration is not added again.
   */
  private void initContextHintAdapter(RecyclerView holder, List<OnlineAnswer.ContextHint.HintInfo> hintInfos) {
    if (holder.getAdapter() == null) {
      LinearLayoutManager mLayoutManager = new LinearLayoutManager(holder.getContext());
      mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
      holder.setLayoutManager(mLayoutManager);

      int model = 1;
      int space = holder.getContext().getResources().getDimensionPixelSize(R.dimen.hint_item_margin);
      int color = ContextCompat.getColor(mContext, android.R.color.transparent);
      // Items are spaced by hint_item_margin pixels, in a transparent color.
      holder.addItemDecoration(new RecyclerViewItemDecoration(model, color, space, 0));

      ContextHintAdapter answerCardHintAdapter = new ContextHintAdapter(hintInfos);
      answerCardHintAdapter.setOnlineAnswer((OnlineAnswer) getData(), mAnswerType);
      // The timeout flag is copied at bind time, so a later setHintTimeout reaches the adapter
      // only on the next bind.
      answerCardHintAdapter.setTimeout(mHintTimeout);
      holder.setAdapter(answerCardHintAdapter);
    } else {
      ContextHintAdapter hintAdapter = (ContextHintAdapter) holder.getAdapter();
      hintAdapter.setOnlineAnswer((OnlineAnswer) getData(), mAnswerType);
      hintAdapter.setTimeout(mHintTimeout);
      hintAdapter.setData(hintInfos);
    }
  }

  @Override
  public void setTypeConvertAdapter(FlattenTypeAdapter<OnlineAnswer> adapter) {
    super.setTypeConvertAdapter(adapter);
  }


  /**
   * A null or unmatched key, including one read before setAppKey is called, gives the default
   * ic_vpa logo.
   */
  private int getLogoByAppKey(String appKey) {
    if ("APP_KEY_PLACEHOLDER_1".equals(appKey)) {
      return R.drawable.ic_tichome_head;
    } else if ("APP_KEY_PLACEHOLDER_2".equals(appKey)) {
      return R.drawable.ic_tichome_head_fox;
    } else if ("APP_KEY_PLACEHOLDER_3".equals(appKey)) {
      return R.drawable.ic_tichome_head_min;
    } else {
      return R.drawable.ic_vpa;
    }
  }

  /**
   * 设置联想控制参数：选项名词(选择多）
   *
   * @param index 序号
   */
  public void setSpeechSelectionsParam(List<List<String>> index) {
    // Builds a multi-selection control parameter that holds the given phrase lists under
    // sel_index_phrase, and logs its JSON.
    QaControlParam qaControlParam = new QaControlParam();
    qaControlParam.type = "dialogue.fdt.multi_selection";

    JSONObject data = new JSONObject();
    data.put("sel_index_phrase", index);
    qaControlParam.data = data;
    Timber.tag("OnlineBaseTemplate").d("qaControlParam=" + data.toJSONString());
  }

  /**
   * Holder for the common frame; the binding requires all five views, so each subclass layout sits
   * inside content_layout rather than replacing the frame.
   */
  public static class OnlineBaseViewHolder extends BaseViewHolder {
    @BindView(R.id.display_text_layout)
    public View displayTextView;

    @BindView(R.id.display_logo)
    public ImageView displayLogo;

    @BindView(R.id.content_layout)
    public View contentView;

    @BindView(R.id.hint_layout)
    public RecyclerView hintView;

    @BindView(R.id.display_text)
    public TextView displayText;

    public OnlineBaseViewHolder(View itemView) {
      super(itemView);
    }

  }
}
