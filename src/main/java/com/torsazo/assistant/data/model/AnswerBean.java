package com.torsazo.assistant.data.model;

import android.content.Context;

import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.assistant.data.network.model.UploadVoiceItemRequest;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.data.network.model.VoiceMessageContent;

import java.util.ArrayList;

/**
 * One voice message clip between the phone and a speaker, as kept in the "voice_message" table.
 */
public class AnswerBean {
    /** The message uuid. */
    public String id;
    public String source;
    public String updatedBy;
    public long updatedAt;
    /** Clip length in seconds. */
    public int duration;
    public String filePath;
    public String url;
    public String deviceIdFrom;
    public String deviceIdTo;
    /** The wwid of the owner. */
    public String userId;
    /** 1 unread, 2 read. */
    public int readStatus;
    /** 0 sending, 1 failed, 2 sent. */
    public int sendStatus;
    public long createAt;
    public String updateSource;
    public String updateDeviceId;
    public int syncOpt;
    /** 0 a clip sent by the user, 1 a clip from the speaker, 2 a time separator. */
    public int viewType;

    /**
     * Builds the upload of one message's state (its read status) for the voice_message endpoint;
     * this phone is named as the device that made the change.
     */
    public static UploadVoiceItemRequest<VoiceMessageContent> makeUploadRequest(Context context,
            AnswerBean bean) {
        VoiceMessageContent content = new VoiceMessageContent();
        content.id = bean.id;
        content.deviceIdFrom = bean.deviceIdFrom;
        content.deviceIdTo = bean.deviceIdTo;
        content.addTime = bean.createAt;
        content.updateTime = System.currentTimeMillis();
        content.recordDuration = bean.duration;
        content.url = bean.url;
        content.source = bean.source;
        content.updateSource = "ticassistant";
        content.updateDeviceId = DeviceIdUtil.getPhoneDeviceId(context);
        content.wwid = bean.userId;
        content.status = bean.readStatus == 1 ? 2 : bean.readStatus;

        VoiceItem<VoiceMessageContent> item = new VoiceItem<>();
        item.id = bean.id;
        item.dataType = "voice_message";
        item.updatedAt = content.updateTime;
        item.updatedBy = "ticassistant";
        item.syncOpt = 2;
        item.content = content;

        UploadVoiceItemRequest<VoiceMessageContent> request = new UploadVoiceItemRequest<>();
        request.items = new ArrayList<>();
        request.items.add(item);
        return request;
    }
}
