/*
 * Models a category reply as Gson maps it: a list of categories on top of the shared error fields,
 * where each category carries cover and goods links and a list of sample items. Both the category
 * and its items are Serializable, so a category can travel in a fragment's Bundle, as the series
 * screen reads it under the "category" key.
 */
package com.torsazo.assistant.ui.booklist.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CateGoryResponse extends BaseResponse {
    @SerializedName("categories")
    private List<CateGory> cateGories;

    public List<CateGory> getCateGories() {
        return cateGories;
    }

    @Override
    public String toString() {
        return "CateGory{" +
                "cateGories=" + cateGories +
                '}';
    }

    /**
     * One category: getCatgId supplies the id that the series request is sent with, and
     * getCatgName gives the series screen its title.
     */
    public class CateGory implements Serializable {
        @SerializedName("catgId")
        private String catgId;
        @SerializedName("catgName")
        private String catgName;
        @SerializedName("coverName")
        private String coverName;
        @SerializedName("coverUrl")
        private String coverUrl;
        @SerializedName("goodsUrl")
        private String goodsUrl;
        /**
         * Sample entries of this category, mapped from the "items" key.
         */
        @SerializedName("items")
        private List<Item> items;

        public String getCatgId() {
            return catgId;
        }

        public String getCatgName() {
            return catgName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public List<Item> getItems() {
            return items;
        }

        /**
         * Leaves out the items list, so logging a category does not print its samples.
         */
        @Override
        public String toString() {
            return "CateGory{" +
                    "catgId='" + catgId + '\'' +
                    ", catgName='" + catgName + '\'' +
                    ", coverName='" + coverName + '\'' +
                    ", coverUrl='" + coverUrl + '\'' +
                    ", goodsUrl='" + goodsUrl + '\'' +
                    '}';
        }

        /**
         * One sample entry of a category, holding a name, a sample string and a cover image link.
         */
        public class Item implements Serializable {
            @SerializedName("coverUrl")
            private String coverUrl;
            @SerializedName("name")
            private String name;
            @SerializedName("sample")
            private String sample;

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getName() {
                return name;
            }

            public String getSample() {
                return sample;
            }

            @Override
            public String toString() {
                return "Item{" +
                        "name='" + name + '\'' +
                        ", sample='" + sample + '\'' +
                        ", coverUrl='" + coverUrl + '\'' +
                        '}';
            }
        }
    }


}
