/*
 * Holds a latitude and longitude with a readable string form; coordinates are set only through
 * parseFromDouble, while the constructor zeroes them.
 */
package com.torsazo.speech.location;

public class GeoPoint {
        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        private String city; // city name
        private double lat;
        private double lng;

        private static double xPi = (3.14159265358979324 * 3000.0) / 180.0;

        public GeoPoint () {
            city = "";
            lat = 0.0;
            lng = 0.0;
        }

        /**
         * For example, parseFromDouble(1.5, 2.0) prints as [lat=1.5, lng=2.0].
         */
        public static GeoPoint parseFromDouble(double lat, double lng) {
            GeoPoint g = new GeoPoint();
            g.lat = lat;
            g.lng = lng;
            return g;
        }

        @Override
        public String toString() {
            return "[" + "lat=" + lat + ", " + "lng=" + lng + "]";
        }
    }
