/*
 * Models one page of a series reply: the series of a category and the Paging whose next value
 * decides whether another page is fetched, on top of the shared error fields. The presenter hands
 * both the list and the paging to the series screen. Series objects are Serializable so that the
 * screen can put one in a Bundle for the goods screen.
 */
package com.torsazo.assistant.ui.booklist.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SeriesResponse extends BaseResponse {
    @SerializedName("series")
    private List<Series> series;
    @SerializedName("paging")
    private Paging paging;

    public List<Series> getSeries() {
        return series;
    }

    public Paging getPaging() {
        return paging;
    }

    @Override
    public String toString() {
        return "Series{" +
                "series=" + series +
                ", paging=" + paging +
                '}';
    }

    /**
     * Each field maps to the JSON key of the same name, and its getter returns null when that key
     * is missing from the reply.
     */
    public class Series implements Serializable {

        @SerializedName("serId")
        private String serId;
        @SerializedName("serName")
        private String serName;
        @SerializedName("description")
        private String description;
        @SerializedName("coverName")
        private String coverName;
        @SerializedName("coverUrl")
        private String coverUrl;

        public String getSerId() {
            return serId;
        }

        public String getSerName() {
            return serName;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        @Override
        public String toString() {
            return "SubSeries{" +
                    "serId='" + serId + '\'' +
                    ", serName='" + serName + '\'' +
                    ", coverName=" + coverName + '\'' +
                    ", description=" + description + '\'' +
                    ", coverUrl=" + coverUrl + '\'' +
                    '}';
        }
    }
}
