package com.torsazo.assistant.data.model;

import com.torsazo.assistant.ui.booklist.model.BaseResponse;

import java.util.List;

/**
 * The recommended goods of a feed.
 */
public class ABPodcastListResponse extends BaseResponse {
    public List<GoodsBean> goods;
}
