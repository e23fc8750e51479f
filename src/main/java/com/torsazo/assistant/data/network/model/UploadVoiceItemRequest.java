/*
 * Wraps a list of VoiceItem entries for upload, all sharing one content type T.
 */
package com.torsazo.assistant.data.network.model;

import com.torsazo.android.common.json.JsonBean;

import java.util.List;

public class UploadVoiceItemRequest<T> implements JsonBean {

    public List<VoiceItem<T>> items;
}
