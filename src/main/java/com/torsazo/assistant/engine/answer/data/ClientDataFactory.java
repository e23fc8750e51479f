/*
 * Turns a payload type key and its JSON object into the matching OnlineAnswer.ClientData subclass.
 * The key only picks the class, while the element goes unchanged to that class's constructor. Each
 * constructor shown in this package passes the same key on to its superclass, so the key stored on
 * the result matches the one that chose it.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.util.Locale;

public class ClientDataFactory {

    /**
     * Keys match exactly and case-sensitively through a String switch, so "Movie_one" or a
     * trailing space falls to the default branch. A null type makes the switch itself throw
     * NullPointerException before any case is tried, as Java switches on strings do. Several keys
     * do not echo their class name: "text_one" builds JokeData, "flight_one" builds AirplaneData
     * while "flightinfo_one" builds FlightInfoData, "traffic_six" builds BusStationData and
     * "subway_two" builds SubwayStationData.
     */
    public static OnlineAnswer.ClientData create(String type, JsonObject element) {
        switch (type) {
            case "baike_one":
                return new BaikeData(element);
            case "news_one":
                return new NewsData(element);
            case "restaurant_one":
                return new RestaurantData(element);
            case "video_one":
                return new VideoData(element);
            case "music_one":
                return new MusicData(element);
            case "podcast_one":
                return new PodcastData(element);
            case "weather_one":
                return new WeatherData(element);
            case "train_one":
                return new TrainData(element);
            case "flight_one":
                return new AirplaneData(element);
            case "poi_one":
                return new PoiData(element);
            case "agenda_one":
                return new AgendaData(element);
            case "alarm_one":
                return new AlarmData(element);
            case "search_one":
                return new SearchData(element);
            case "hotel_one":
                return new HotelData(element);
            case "text_one":
                return new JokeData(element);
            case "flightinfo_one":
                return new FlightInfoData(element);
            case "movie_one":
                return new MovieData(element);
            case "traffic_restrict":
                return new TrafficRestrictData(element);
            case "subway_one":
                return new SubwayData(element);
            case "bus_one":
                return new BusData(element);
            case "traffic_six":
                return new BusStationData(element);
            case "subway_two":
                return new SubwayStationData(element);
            case "calculator_one":
                return new CalcData(element);
            case "current_time_one":
                return new CurrentTimeData(element);
            case "translate_one":
                return new TranslateData(element);
            case "calendar_one":
                return new CalendarData(element);
            case "navigation_one":
                return new NavigationData(element);
            case "message_machine_one":
                return new MessageMachineData(element);
            case "stock_one":
                return new StockData(element);
            case "conversion_one":
                return new ConversionData(element);
            case "constellation_one":
                return new ConstellationData(element);
            case "where_one":
                return new LocationData(element);
            case "picture_two":
                return new FunnyPhotoData(element);
            case "roadcondition_two":
                return new RoadConditionData(element);
            case "xiaoshuimian_one":
                return new ShortNapData(element);
            case "lottery_one":
                return new LotteryData(element);
            case "carplay_location":
                return new CarLocationData(element);
            case "beauty_two":
                return new BeautyData(element);
            case "cinema_one":
                return new CinemaData(element);
            case "movie_schedule":
                return new MovieScheduleData(element);
            // Any key not listed fails fast with an unchecked exception naming it, e.g. "foo_one"
            // gives "unknown client data type [foo_one]". Locale.US keeps the message formatting
            // the same whatever the device locale is.
            default:
                throw new RuntimeException(String.format(Locale.US, "unknown client data type [%s]", type));
        }
    }
}
