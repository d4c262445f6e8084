package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu map SDK's SuggestionResult: only its SuggestionInfo, one suggested place
 * (key, city, district).
 */
public class SuggestionResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;

        public String getKey() {
            return key;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }
    }
}
