/*
 * Shows a calculation answer using the calc layout. The expression appears as given. The result is
 * placed into a localized format string. onBindData reads both values from the data's params.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.data.CalcData;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;

public class CalcDataTemplate extends OnlineBaseTemplate<CalcData, CalcDataTemplate.ViewHolder> {

    public CalcDataTemplate(Context context, OnlineAnswer answer) {
        super(context, answer);
    }

    @Override
    protected ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindData(ViewHolder holder, CalcData data) {
        CalcData.Param param = data.params;
        holder.mExpr.setText(param.getExpr());
        // The result is supplied as the format argument of the calc_result string instead of being
        // shown alone.
        holder.mResult.setText(mContext.getString(R.string.calc_result, param.getResult()));
    }

    @Override
    protected int getTemplateLayout() {
        return R.layout.layout_template_calc;
    }

    /**
     * The expression and result views are filled by CalcDataTemplate$ViewHolder_ViewBinding from
     * the annotated ids.
     */
    static class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
        @BindView(R.id.expr)
        TextView mExpr;

        @BindView(R.id.result)
        TextView mResult;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
