/*
 * Handles an online answer whose client action is a website link, and binds no data to a view.
 * When its auto action runs, it first does the base template's auto action and then opens the
 * action's URL with an ACTION_VIEW intent. If launching fails, it shows a toast instead.
 */
package com.torsazo.assistant.ui.main.voice.template;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.action.WebsiteAction;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;

public class WebsiteActionTemplate extends OnlineBaseTemplate<WebsiteAction,WebsiteActionTemplate.ViewHolder>{

    /**
     * Kept so executeAutoAction can read the answer's client action later.
     */
    private OnlineAnswer answer;

    public WebsiteActionTemplate(Context context, OnlineAnswer answer) {
        super(context, answer);
        this.answer = answer;
    }

    static class ViewHolder extends OnlineBaseTemplate.OnlineBaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }


    @Override
    protected int getTemplateLayout() {
        return -1;
    }

    @Override
    protected void onBindData(ViewHolder holder, WebsiteAction data) {

    }

    @Override
    public void executeAutoAction(){
        super.executeAutoAction();
        parseWebsiteAction(answer);
    }


    private void parseWebsiteAction(final OnlineAnswer answer){
        // The cast fails if the client action is some other type. A null action or an empty URL
        // means nothing is opened.
        WebsiteAction action = (WebsiteAction)answer.getClientAction();
        if(action!=null && !TextUtils.isEmpty(action.getUrl())){
            Uri uri = Uri.parse(action.getUrl());
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            try {
                mContext.startActivity(it);
            } catch (Exception e) {
                Toast.makeText(mContext,R.string.find_no_browser,Toast.LENGTH_LONG).show();
            }
        }
    }

}
