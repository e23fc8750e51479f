/*
 * Models a goods reply, which is a page of goods plus a Paging record, on top of the shared error
 * fields. Its fields carry no SerializedName, unlike those of the category and series responses,
 * so Gson matches JSON keys to the field names exactly, such as "gdsName" or "aliasGdsName".
 */
package com.torsazo.assistant.ui.booklist.model;

import java.util.List;

public class GoodsResponse extends BaseResponse {
    private Paging paging;
    private List<Goods> goods;

    public Paging getPaging() {
        return paging;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    @Override
    public String toString() {
        return "GoodsResponse{" +
                "paging=" + paging +
                ", goods=" + goods +
                '}';
    }

    /**
     * Declared static, so it can be created without an enclosing GoodsResponse instance, unlike
     * the nested category and series classes.
     */
    public static class Goods {
        private String gdsId;
        private String gdsName;
        private String coverName;
        private String coverUrl;
        private String description;
        private String aliasGdsName;

        public String getGdsName() {
            return gdsName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getAliasGdsName() {
            return aliasGdsName;
        }

        @Override
        public String toString() {
            return "Goods{" +
                    "gdsId='" + gdsId + '\'' +
                    ", gdsName='" + gdsName + '\'' +
                    ", coverName='" + coverName + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", description='" + description + '\'' +
                    ", aliasGdsName='" + aliasGdsName + '\'' +
                    '}';
        }
    }
}
