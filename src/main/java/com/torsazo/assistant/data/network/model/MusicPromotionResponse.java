package com.torsazo.assistant.data.network.model;

import com.torsazo.android.common.json.JsonBean;

/**
 * One music promotion tip (an item of music_promotion.json).
 */
public class MusicPromotionResponse implements JsonBean {
    public String title;
    public String description;
}
