/*
 * Shows a conversion answer as a "from" row and a "to" row that the user can swap with the swap
 * button. `onBindData` draws the normal order and installs a click listener. Each tap flips
 * `mIsReversed` and redraws both rows through `fillData`. When a target currency symbol exists,
 * the lower number is normalised to four decimal places.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.ConversionData;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.util.ViewUtils;

import java.util.Locale;

import timber.log.Timber;

public class ConversionTemplate
        extends OnlineBaseTemplate<ConversionData, ConversionTemplate.ViewHolder> {

    /**
     * Tracks the current row order between taps; it is flipped each click and is not reset by
     * `onBindData`.
     */
    private boolean mIsReversed;

    public ConversionTemplate(Context context, OnlineAnswer answer) {
        super(context, answer);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindData(final ViewHolder holder, final ConversionData item) {
        // The first draw always uses the unreversed order, with the from-currency on top.
        fillData(holder, item, false);

        // The listener captures this holder and item, so each tap redraws the same data with the
        // opposite orientation.
        holder.swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsReversed = !mIsReversed;
                fillData(holder, item, mIsReversed);
            }
        });
    }

    /**
     * When reversed, the top row takes the to-side code, symbol and unit but keeps
     * `getFromNumber()`. The bottom row then shows the from-side fields with
     * `getReversedNumber()`. Unreversed, it shows the to-side fields with `getToNumber()`.
     */
    private void fillData(ViewHolder holder, ConversionData item, boolean isReversed) {
        String code = isReversed ? item.params.getToCurrencyCode() :
                item.params.getFromCurrencyCode();
        String symbol = isReversed ? item.params.getToCurrencySymbol() :
                item.params.getFromCurrencySymbol();
        String unit = isReversed ? item.params.getToUnit() :
                item.params.getFromUnit();
        String number = item.params.getFromNumber();

        ViewUtils.setText(holder.fromCode, code);
        ViewUtils.setText(holder.fromSymbol, symbol);
        holder.fromNumber.setText(number);
        holder.fromUnit.setText(unit);

        code = !isReversed ? item.params.getToCurrencyCode() :
                item.params.getFromCurrencyCode();
        symbol = !isReversed ? item.params.getToCurrencySymbol() :
                item.params.getFromCurrencySymbol();
        unit = !isReversed ? item.params.getToUnit() :
                item.params.getFromUnit();
        number = !isReversed ? item.params.getToNumber() :
                item.params.getReversedNumber();

        // Formatting depends only on whether the to-currency symbol is present, not on the current
        // orientation. For example, "1234.5" becomes "1234.5000". `Locale.US` keeps a dot as the
        // decimal separator.
        if (!TextUtils.isEmpty(item.params.getToCurrencySymbol())) {
            try {
                double dNum = Double.valueOf(number);  // 转成double类型
                number = String.format(Locale.US, "%.4f", dNum);  //保留四位小数
            } catch (NumberFormatException e) {  // 如果转换成 Double 失败, keep the raw number
                Timber.tag("ConversionTemplate")
                        .e(e, "to Number string convert to double error");
            }
        }

        ViewUtils.setText(holder.toCode, code);
        ViewUtils.setText(holder.toSymbol, symbol);
        holder.toNumber.setText(number);
        holder.toUnit.setText(unit);
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_conversion;
    }

    /**
     * Its fields are filled by the matching ViewBinding class.
     */
    static class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
        @BindView(R.id.from_symbol) TextView fromSymbol;
        @BindView(R.id.from_number) TextView fromNumber;
        @BindView(R.id.from_unit) TextView fromUnit;
        @BindView(R.id.from_code) TextView fromCode;
        @BindView(R.id.to_symbol) TextView toSymbol;
        @BindView(R.id.to_number) TextView toNumber;
        @BindView(R.id.to_unit) TextView toUnit;
        @BindView(R.id.to_code) TextView toCode;
        @BindView(R.id.swap) ImageView swap;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
