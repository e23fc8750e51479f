package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;

/**
 * A taxi user's saved locations.
 */
public class TaxiGoProfile implements JsonBean {
    @SerializedName("locations")
    private TaxiGoLocations locations;

    public TaxiGoLocations getLocations() {
        return locations;
    }

    public static class TaxiGoLocations implements JsonBean {
        @SerializedName("defaultLocation")
        private TaxiGoLocationItem defaultLocation;
        @SerializedName("favoriteLocations")
        private List<TaxiGoLocationItem> favoriteLocations;

        public boolean isDefaultLocationSet() {
            return defaultLocation != null;
        }

        public TaxiGoLocationItem getDefaultLocation() {
            return defaultLocation;
        }

        public boolean isFavoriteLocationsExist() {
            return favoriteLocations != null && !favoriteLocations.isEmpty();
        }

        public List<TaxiGoLocationItem> getFavoriteLocations() {
            return favoriteLocations;
        }
    }
}
